/*
 * Receives a weather-library forecast for the context it was built with. A result is saved through
 * the WeatherManager singleton before xhAmProvider's shared load state is set to succeeded, while
 * a library or connection error sets it to failed. Every path then rebuilds the widget views and
 * pushes them, so the redraw reads the state just set.
 */
package app.weather.listeners;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.mobile.microphone.burningcar.xhAmProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.WeatherForecast;

public final class ForecastCallback implements WeatherClient.ForecastWeatherEventListener {
    final Context context;

    public ForecastCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onWeatherRetrieved(WeatherForecast weatherForecast) {
        WeatherManager.getInstance(context).saveForecast(weatherForecast);
        xhAmProvider.setLoadState(xhAmProvider.WeatherState.SUCESSED);
        RemoteViews views = xhAmProvider.buildViews(context);
        xhAmProvider.pushViews(context, views);
    }

    @Override
    public void onWeatherError(WeatherLibException wLibException) {
        xhAmProvider.setLoadState(xhAmProvider.WeatherState.FAILED);
        RemoteViews views = xhAmProvider.buildViews(context);
        xhAmProvider.pushViews(context, views);
    }

    /**
     * A connection failure is handled exactly like a library error: the same failed state and the
     * same redraw.
     */
    @Override
    public void onConnectionError(Throwable throwable) {
        xhAmProvider.setLoadState(xhAmProvider.WeatherState.FAILED);
        RemoteViews views = xhAmProvider.buildViews(context);
        xhAmProvider.pushViews(context, views);
    }
}
