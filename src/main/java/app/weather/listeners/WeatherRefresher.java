/*
 * Asks each widget provider, xhAmProvider then ClockWeatherWidgetProvider, to fetch weather with
 * the given context.
 */
package app.weather.listeners;

import android.content.Context;

import app.theme.mobile.microphone.burningcar.ClockWeatherWidgetProvider;
import app.theme.mobile.microphone.burningcar.xhAmProvider;

/**
 * Fetches fresh weather for both widgets.
 */
public class WeatherRefresher {

    public static void refresh(Context context) {
        xhAmProvider.fetchWeather(context);
        ClockWeatherWidgetProvider.fetchWeather(context);
    }
}
