/*
 * Reacts to a settings change before it is stored. A list preference gets its entry label as
 * summary, and the value is saved as the sync frequency, followed by a reschedule. A location
 * preference gets a formatted summary and is saved as the location. Any other preference just
 * shows the raw value. The method always returns true, so the new value is accepted.
 */
package app.weather.listeners;

import android.preference.ListPreference;
import android.preference.Preference;

import app.theme.mobile.microphone.burningcar.WeatherConfigActivity;
import app.theme.weather.pref.WeatherLocationPreference;

public class SettingsChangeListener implements Preference.OnPreferenceChangeListener {
    final WeatherConfigActivity activity;

    public SettingsChangeListener(WeatherConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference.getKey().equals("sync_frequency")) {
            String stringValue = newValue.toString();
            String oldValue = preference.getSharedPreferences().getString("sync_frequency", "-1");
            if (!oldValue.equals(stringValue)) {
            }
        }
        if (preference instanceof ListPreference) {
            String stringValue = newValue.toString();
            ListPreference listPreference = (ListPreference) preference;
            // findIndexOfValue returns -1 for a value not in the list, such as an unknown
            // frequency. That leaves the summary as the text null and the selection unchanged.
            int index = listPreference.findIndexOfValue(stringValue);
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : "null");
            if (index >= 0) {
                listPreference.setValueIndex(index);
            }
            WeatherSettings.saveSyncFrequency(activity.getContentResolver(), stringValue);
            SyncScheduler.reschedule(activity);
        } else if (preference instanceof WeatherLocationPreference) {
            String stringValue = newValue.toString();
            preference.setSummary(WeatherLocationPreference.formatLocation(activity.getApplicationContext(), stringValue));
            WeatherSettings.saveLocation(activity.getContentResolver(), stringValue);
        } else {
            preference.setSummary(newValue.toString());
        }
        return true;
    }
}
