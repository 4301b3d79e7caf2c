/*
 * A weather-library listener for current conditions that records the load state for xhAmProvider
 * and redraws the widget. On success, it sets the success state, saves the weather through
 * WeatherManager and pushes freshly built views. Both error callbacks set the failed state and
 * push whatever views buildViews returns.
 */
package app.weather.listeners;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.mobile.microphone.burningcar.xhAmProvider;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;

public final class CurrentConditionCallback implements WeatherClient.WeatherEventListener {
    final Context context;

    public CurrentConditionCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onWeatherRetrieved(CurrentWeather currentWeather) {
        // The state is set before buildViews runs, so the rebuilt views see the success state.
        xhAmProvider.setLoadState(xhAmProvider.WeatherState.SUCESSED);
        WeatherManager weatherManager = WeatherManager.getInstance(context);
        // Saved before the views are rebuilt. Null views are skipped here, while the error paths
        // push whatever buildViews returns.
        weatherManager.saveCurrentWeather(currentWeather);
        RemoteViews views = xhAmProvider.buildViews(context);
        if (views != null) {
            xhAmProvider.pushViews(context, views);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException wLibException) {
        // Library errors and connection errors take the same path.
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
