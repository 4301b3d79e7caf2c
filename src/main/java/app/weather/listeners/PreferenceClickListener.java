/*
 * Opens the location picker when the preference is clicked. It returns true so the preference
 * framework treats the click as handled and does nothing further.
 */
package app.weather.listeners;

import android.preference.Preference;

import app.theme.mobile.microphone.burningcar.WeatherConfigActivity;

public class PreferenceClickListener implements Preference.OnPreferenceClickListener {
    final WeatherConfigActivity activity;

    public PreferenceClickListener(WeatherConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        WeatherConfigActivity.showLocationPicker(activity);
        return true;
    }
}
