/*
 * Preference screen for the widgets' weather settings, which may be opened with an app-widget id
 * in its intent. onCreate loads the preferences from XML, shows the stored location as a summary,
 * sets the unit icon, and attaches listeners that call back through the static helpers here. It
 * registers AutomaticValueReceiver for "set_automatic_value" broadcasts, and onDestroy unregisters
 * it. tempUnit caches the stored unit after the first read, and setTempUnit changes only that
 * cache.
 */
package app.theme.mobile.microphone.burningcar;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import app.theme.weather.pref.WeatherLocationPreference;
import app.weather.listeners.AutomaticValueReceiver;
import app.weather.listeners.ConfirmWidgetClickListener;
import app.weather.listeners.PreferenceClickListener;
import app.weather.listeners.PreferenceToastListener;
import app.weather.listeners.SettingsChangeListener;
import app.weather.listeners.TempUnitPreferenceListener;
import app.weather.listeners.WeatherSettings;

/**
 * The widgets' weather settings: location, temperature unit, sync frequency and a refresh, with a
 * confirm button under the list. Also the widgets' configure activity.
 */
public class WeatherConfigActivity extends PreferenceActivity {
    private String tempUnit;
    private Preference locationPreference;
    private AutomaticValueReceiver automaticValueReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_config);
        addPreferencesFromResource(R.xml.weather_preferences);

        locationPreference = findPreference("pref_key_location");
        // An empty or comma-less stored value shows the automatic-location text from
        // formatLocation.
        locationPreference.setSummary(WeatherLocationPreference.formatLocation(this, WeatherSettings.getLocation(getContentResolver())));
        locationPreference.setOnPreferenceClickListener(new PreferenceClickListener(this));
        // The location and sync-frequency preferences share the SettingsChangeListener type, each
        // with its own instance.
        locationPreference.setOnPreferenceChangeListener(new SettingsChangeListener(this));

        Preference unitPreference = findPreference(getString(R.string.pref_key_temp_unit));
        // Any unit other than exactly "C", including an unset one, gets the F icon.
        unitPreference.setIcon("C".equals(getTempUnit(this)) ? R.drawable.temp_unit_c : R.drawable.temp_unit_f);
        unitPreference.setOnPreferenceClickListener(new TempUnitPreferenceListener(this));

        findPreference("sync_frequency").setOnPreferenceChangeListener(new SettingsChangeListener(this));
        findPreference("pref_key_refresh").setOnPreferenceClickListener(new PreferenceToastListener(this));
        findViewById(R.id.weather_confirm).setOnClickListener(new ConfirmWidgetClickListener(this));

        automaticValueReceiver = new AutomaticValueReceiver(this);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, since
        // unregistering a receiver that was never registered throws.
        registerReceiver(automaticValueReceiver, new IntentFilter("set_automatic_value"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(automaticValueReceiver);
        // Lets each preference drop what it registered.
        getPreferenceScreen().removeAll();
        super.onDestroy();
    }

    public static int getAppWidgetId(WeatherConfigActivity activity) {
        // Returns INVALID_APPWIDGET_ID when the intent carries no widget id.
        return activity.getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    public static void showLocationPicker(WeatherConfigActivity activity) {
        activity.startActivity(new Intent(activity, CitySearchDialog.class));
    }

    public static String getTempUnit(WeatherConfigActivity activity) {
        // The content resolver is read only on the first call; after that the cached value, or
        // whatever setTempUnit stored, is returned.
        if (activity.tempUnit == null) {
            activity.tempUnit = WeatherSettings.getTempUnit(activity.getContentResolver());
        }
        return activity.tempUnit;
    }

    public static void setTempUnit(WeatherConfigActivity activity, String unit) {
        activity.tempUnit = unit;
    }

    public static void setAutomaticLocation(WeatherConfigActivity activity, String name) {
        // Changes only the shown summary; the stored location is not written here.
        activity.locationPreference.setSummary(name);
    }
}
