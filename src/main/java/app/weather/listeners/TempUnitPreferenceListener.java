/*
 * Toggles the temperature unit between C and F on each click, swaps the preference icon to match
 * the new unit, and saves the result.
 */
package app.weather.listeners;

import android.preference.Preference;

import app.theme.mobile.microphone.burningcar.WeatherConfigActivity;
import app.theme.weather.R;

public class TempUnitPreferenceListener implements Preference.OnPreferenceClickListener {
    final WeatherConfigActivity activity;

    public TempUnitPreferenceListener(WeatherConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference p) {
        // toggle between Celsius and Fahrenheit
        if ("C".equals(WeatherConfigActivity.getTempUnit(activity))) {
            p.setIcon(R.drawable.temp_unit_f);
            WeatherConfigActivity.setTempUnit(activity, "F");
        } else {
            p.setIcon(R.drawable.temp_unit_c);
            WeatherConfigActivity.setTempUnit(activity, "C");
        }
        // Any value other than C, including none, switches to C, so after a click the unit is set
        // to either C or F.
        WeatherSettings.saveTempUnit(activity.getContentResolver(), WeatherConfigActivity.getTempUnit(activity));
        return true;
    }
}
