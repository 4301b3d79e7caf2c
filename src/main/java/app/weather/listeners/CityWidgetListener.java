/*
 * Handles a city lookup made for the clock weather widget. On a result it marks the load as
 * succeeded and asks for weather at the first city's id. When the list is null or empty, or the
 * lookup fails, it rebuilds the widget views and publishes them, so the widget shows the current
 * load state instead of waiting.
 */
package app.weather.listeners;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.mobile.microphone.burningcar.ClockWeatherWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public final class CityWidgetListener implements WeatherClient.CityEventListener {
    final Context context;

    public CityWidgetListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        // The state is set to succeeded even for an empty list, so the views built below show a
        // finished load, not a failure.
        ClockWeatherWidgetProvider.setLoadState(ClockWeatherWidgetProvider.LoadState.SUCESSED);
        if (cities != null && cities.size() > 0) {
            ClockWeatherWidgetProvider.refreshWeatherForLocation(context, cities.get(0).getId());
        } else {
            RemoteViews views = ClockWeatherWidgetProvider.buildRemoteViews(context);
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
