package app.weather.listeners;

import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.provider.Settings;

import com.survivingwithandroid.weather.lib.WeatherClient;

/**
 * The weather settings shared by both widgets, kept in Settings.System.
 */
public class WeatherSettings {
    private static final String KEY_LOCATION = "burningcar_weather_location";
    private static final String KEY_TEMP_UNIT = "burningcar_weather_temp_unit";
    private static final String KEY_SYNC_FREQUENCY = "burningcar_weather_sync_frequency";

    /**
     * The chosen city as "name,id", or null when none is chosen.
     */
    public static String getLocation(ContentResolver resolver) {
        return Settings.System.getString(resolver, KEY_LOCATION);
    }

    public static void saveLocation(ContentResolver resolver, String value) {
        Settings.System.putString(resolver, KEY_LOCATION, value);
    }

    /**
     * "C" or "F"; "F" until one is saved.
     */
    public static String getTempUnit(ContentResolver resolver) {
        String unit = Settings.System.getString(resolver, KEY_TEMP_UNIT);
        return unit == null ? "F" : unit;
    }

    public static void saveTempUnit(ContentResolver resolver, String unit) {
        Settings.System.putString(resolver, KEY_TEMP_UNIT, unit);
    }

    /**
     * Minutes between weather syncs; "-1" (never) until one is saved.
     */
    public static String getSyncFrequency(ContentResolver resolver) {
        String frequency = Settings.System.getString(resolver, KEY_SYNC_FREQUENCY);
        return frequency == null ? "-1" : frequency;
    }

    public static void saveSyncFrequency(ContentResolver resolver, String frequency) {
        Settings.System.putString(resolver, KEY_SYNC_FREQUENCY, frequency);
    }

    /**
     * The server reports °F; toCelsius converts, otherwise the value is returned as it is.
     */
    public static int convertTemperature(int fahrenheit, boolean toCelsius) {
        return toCelsius ? Math.round((fahrenheit - 32) * 5 / 9f) : fahrenheit;
    }

    /**
     * The enabled location provider the weather client would use, or null when there is none.
     */
    public static String getLocationProvider(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager.getBestProvider(WeatherClient.createDefaultCriteria(), true);
    }
}
