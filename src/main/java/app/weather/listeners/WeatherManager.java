/*
 * Keeps one process-wide holder, built on the application context, of a lazily created weather
 * client, the config it was built with, and the latest current weather and forecast saved by
 * callers. Readers get whatever was saved last, or null before any save.
 */
package app.weather.listeners;

import android.content.Context;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.client.okhttp.WeatherDefaultClient;
import com.survivingwithandroid.weather.lib.exception.WeatherProviderInstantiationException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;
import com.survivingwithandroid.weather.lib.provider.openweathermap.OpenweathermapProviderType;

/**
 * Holds the one weather client and the last weather it brought, for both widgets.
 */
public class WeatherManager {
    private static WeatherManager instance;

    private final Context context;
    /**
     * The same config instance goes to the builder and is returned by getConfig().
     */
    private final WeatherConfig config = new WeatherConfig();
    private WeatherClient client;
    private CurrentWeather currentWeather;
    private WeatherForecast forecast;

    private WeatherManager(Context context) {
        this.context = context;
    }

    public static synchronized WeatherManager getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding on to the activity or
            // service that first asked.
            instance = new WeatherManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Built on first use; null when the provider can't be created.
     */
    public synchronized WeatherClient getClient() {
        // The method is synchronized, so concurrent first calls build only one client.
        if (client == null) {
            try {
                client = new WeatherClient.ClientBuilder().attach(context)
                        .provider(new OpenweathermapProviderType())
                        .httpClient(WeatherDefaultClient.class)
                        .config(config)
                        .build();
            } catch (WeatherProviderInstantiationException e) {
                // The failure is not remembered: client stays null and the next call tries to
                // build again, so each caller must handle null.
                return null;
            }
        }
        return client;
    }

    public WeatherConfig getConfig() {
        return config;
    }

    public CurrentWeather getCurrentWeather() {
        return currentWeather;
    }

    /**
     * The value saved here is what getCurrentWeather returns, replacing any earlier one.
     */
    public void saveCurrentWeather(CurrentWeather currentWeather) {
        this.currentWeather = currentWeather;
    }

    public void saveForecast(WeatherForecast forecast) {
        this.forecast = forecast;
    }
}
