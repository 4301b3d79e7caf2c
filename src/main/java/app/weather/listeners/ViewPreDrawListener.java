/*
 * Runs a pending list item animation once, just before the view's next draw, by passing the item
 * holder, position and payload to ListAnimationHelper.
 */
package app.weather.listeners;

import android.view.View;
import android.view.ViewTreeObserver;

class ViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final ListAnimationHelper owner;
    final View view;
    final ListAnimationHelper.ItemHolder holder;
    final int position;
    final Object payload;

    ViewPreDrawListener(ListAnimationHelper owner, View view, ListAnimationHelper.ItemHolder holder, int position, Object payload) {
        this.owner = owner;
        this.view = view;
        this.holder = holder;
        this.position = position;
        this.payload = payload;
    }

    @Override
    public boolean onPreDraw() {
        // Removing itself first makes the listener fire only once. Returning true lets the draw go
        // ahead.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        ListAnimationHelper.runPendingAnimation(owner, holder, position, payload);
        return true;
    }
}
