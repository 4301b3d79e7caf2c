/*
 * Completes widget configuration. It returns RESULT_OK with the widget id to the host, starts a
 * weather refresh, and then closes the configuration activity.
 */
package app.weather.listeners;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import app.theme.mobile.microphone.burningcar.WeatherConfigActivity;

public class ConfirmWidgetClickListener implements View.OnClickListener {
    final WeatherConfigActivity activity;

    public ConfirmWidgetClickListener(WeatherConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The widget host reads the widget id from this result. Any result other than RESULT_OK
        // cancels placing the widget.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, WeatherConfigActivity.getAppWidgetId(activity)));
        WeatherRefresher.refresh(activity.getApplication());
        activity.finish();
    }
}
