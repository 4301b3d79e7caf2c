package app.weather.listeners;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.TextView;

/**
 * Fades each list row in the first time its position is drawn.
 */
public class ListAnimationHelper {
    private final SparseBooleanArray shownPositions = new SparseBooleanArray();

    /**
     * The views of one row: the row itself and, per theme slot, its item, title and new mark.
     */
    public static class ItemHolder {
        final View row;
        final View[] items;
        final TextView[] titles;
        final View[] newMarks;

        ItemHolder(View row, int perRow) {
            this.row = row;
            items = new View[perRow];
            titles = new TextView[perRow];
            newMarks = new View[perRow];
        }
    }

    /**
     * Schedules the row's animation for its next draw.
     */
    public void animate(View view, ItemHolder holder, int position, Object payload) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewPreDrawListener(this, view, holder, position, payload));
    }

    static void runPendingAnimation(ListAnimationHelper owner, ItemHolder holder, int position, Object payload) {
        if (owner.shownPositions.get(position)) {
            return;
        }
        owner.shownPositions.put(position, true);
        holder.row.setAlpha(0f);
        holder.row.animate().alpha(1f).setDuration(300).start();
    }
}
