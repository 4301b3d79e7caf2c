package app.weather.listeners;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.mobile.microphone.burningcar.WeatherWidgetProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

/**
 * Resolves a city for the widget. A match leads to a weather request, and every other outcome
 * redraws the widget.
 */
public final class CityWidgetListener implements WeatherClient.CityEventListener {
    final Context context;

    public CityWidgetListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCityListRetrieved(List cities) {
        // A successful lookup counts as loaded even when it returns no cities.
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.SUCESSED);
        if (cities != null && cities.size() > 0) {
            // Only the first match is used. Any further cities are ignored.
            WeatherWidgetProvider.requestWeather(context, ((City) cities.get(0)).getId());
        } else {
            RemoteViews views = WeatherWidgetProvider.buildViews(context);
            WeatherWidgetProvider.updateWidget(context, views);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException wLibException) {
        // Both error callbacks set the failed state before the views are built, so buildViews sees
        // it.
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.FAILED);
        RemoteViews views = WeatherWidgetProvider.buildViews(context);
        WeatherWidgetProvider.updateWidget(context, views);
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.FAILED);
        RemoteViews views = WeatherWidgetProvider.buildViews(context);
        WeatherWidgetProvider.updateWidget(context, views);
    }
}
