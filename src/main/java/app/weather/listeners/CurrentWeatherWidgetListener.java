/*
 * Receives current weather for the clock widget, stores it through the WeatherManager singleton,
 * and redraws the widget. A library error or a connection error marks the load as failed and still
 * publishes freshly built views, so the widget shows the failure.
 */
package app.weather.listeners;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.mobile.microphone.burningcar.ClockWeatherWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

public final class CurrentWeatherWidgetListener implements WeatherClient.WeatherEventListener {
    final Context context;

    public CurrentWeatherWidgetListener(Context context) {
        this.context = context;
    }

    @Override
    public void onWeatherRetrieved(CurrentWeather currentWeather) {
        // The state is set before the views are built, so they are built in the succeeded state.
        ClockWeatherWidgetProvider.setLoadState(ClockWeatherWidgetProvider.LoadState.SUCESSED);
        WeatherManager weatherManager = WeatherManager.getInstance(context);
        // The weather is saved first, so it is already stored when the views are rebuilt.
        weatherManager.saveCurrentWeather(currentWeather);
        RemoteViews views = ClockWeatherWidgetProvider.buildRemoteViews(context);
        // On success the views are published only when buildRemoteViews returns non-null. The
        // error paths below publish without this check.
        if (views != null) {
            ClockWeatherWidgetProvider.publishViews(context, views);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException wLibException) {
        ClockWeatherWidgetProvider.setLoadState(ClockWeatherWidgetProvider.LoadState.FAILED);
        RemoteViews views = ClockWeatherWidgetProvider.buildRemoteViews(context);
        ClockWeatherWidgetProvider.publishViews(context, views);
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        ClockWeatherWidgetProvider.setLoadState(ClockWeatherWidgetProvider.LoadState.FAILED);
        RemoteViews views = ClockWeatherWidgetProvider.buildRemoteViews(context);
        ClockWeatherWidgetProvider.publishViews(context, views);
    }
}
