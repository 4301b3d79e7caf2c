/*
 * Handles the answer to a weather-library city lookup for the widget drawn by xhAmProvider. It
 * first records the outcome in xhAmProvider's shared load state. It then either passes the first
 * city's id to xhAmProvider.refreshWithLocation or, on an empty answer or an error, rebuilds the
 * widget views and pushes them so the widget shows that state.
 */
package app.weather.listeners;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.mobile.microphone.burningcar.xhAmProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public final class CityLookupCallback implements WeatherClient.CityEventListener {
    final Context context;

    public CityLookupCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        xhAmProvider.setLoadState(xhAmProvider.WeatherState.SUCESSED);
        // A null or empty list still counts as a successful load, but with no city to refresh
        // with, the widget is redrawn at once instead.
        if (cities != null && cities.size() > 0) {
            xhAmProvider.refreshWithLocation(context, cities.get(0).getId());
        } else {
            RemoteViews views = xhAmProvider.buildViews(context);
            xhAmProvider.pushViews(context, views);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException wLibException) {
        xhAmProvider.setLoadState(xhAmProvider.WeatherState.FAILED);
        RemoteViews views = xhAmProvider.buildViews(context);
        xhAmProvider.pushViews(context, views);
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        xhAmProvider.setLoadState(xhAmProvider.WeatherState.FAILED);
        RemoteViews views = xhAmProvider.buildViews(context);
        xhAmProvider.pushViews(context, views);
    }
}
