/*
 * On a preference click, shows the preference's title in a long toast and starts a weather refresh
 * for the application. Returning true marks the click as handled.
 */
package app.weather.listeners;

import android.preference.Preference;
import android.widget.Toast;

import app.theme.mobile.microphone.burningcar.WeatherConfigActivity;

public class PreferenceToastListener implements Preference.OnPreferenceClickListener {
    final WeatherConfigActivity activity;

    public PreferenceToastListener(WeatherConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Toast.makeText(activity.getApplicationContext(), preference.getTitle(), Toast.LENGTH_LONG).show();
        WeatherRefresher.refresh(activity.getApplication());
        return true;
    }
}
