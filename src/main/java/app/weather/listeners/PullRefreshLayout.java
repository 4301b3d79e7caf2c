/*
 * Watches touches before the wrapped list gets them and, when a drag that began with the list at
 * its top moves down past 64 dp, sets refreshing and posts the task. The refreshing flag blocks
 * further pulls until the caller clears it with setRefreshing(false).
 */
package app.weather.listeners;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Wraps a list and runs a task when the list, scrolled to its top, is pulled down.
 */
public class PullRefreshLayout extends FrameLayout {
    private final float pullDistance = DensityUtil.dpToPx(64f);
    private float downY = -1;
    private boolean refreshing = false;
    private Runnable refreshTask;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The task is posted once for each pull.
     */
    public void setOnRefreshListener(Runnable refreshTask) {
        this.refreshTask = refreshTask;
    }

    public boolean isPullRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // downY of -1 means no pull is being tracked; canScrollVertically(-1) is true
                // while the list can still scroll up, so it is not yet at its top.
                downY = getChildAt(0).canScrollVertically(-1) ? -1 : event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !refreshing && event.getY() - downY > pullDistance) {
                    refreshing = true;
                    downY = -1;
                    post(refreshTask);
                }
                break;
            default:
                // Up, cancel and other actions end tracking, so a later move without a new down
                // never fires.
                downY = -1;
        }
        // Returning false never takes the gesture away, so the list still scrolls as usual.
        return false;
    }
}
