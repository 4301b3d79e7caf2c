/*
 * Passes a click to the uninstall prompt activity's refreshContent and does nothing else, so the
 * activity decides what refreshing means.
 */
package app.weather.listeners;

import android.view.View;

import app.theme.mobile.microphone.burningcar.UninstallPromptActivity;

public class ContentRefreshClickListener implements View.OnClickListener {
    final UninstallPromptActivity activity;

    public ContentRefreshClickListener(UninstallPromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.refreshContent();
    }
}
