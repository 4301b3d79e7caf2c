package app.weather.listeners;

import android.content.Context;
import android.widget.RemoteViews;

import app.theme.mobile.microphone.burningcar.WeatherWidgetProvider;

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
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.SUCESSED);
        WeatherManager weatherManager = WeatherManager.getInstance(context);
        // Saved before the views are rebuilt. Null views are skipped here, while the error paths
        // push whatever buildViews returns.
        weatherManager.saveCurrentWeather(currentWeather);
        RemoteViews views = WeatherWidgetProvider.buildViews(context);
        if (views != null) {
            WeatherWidgetProvider.updateWidget(context, views);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException wLibException) {
        WeatherWidgetProvider.setLoadState(WeatherWidgetProvider.LoadState.FAILED);
        RemoteViews views = WeatherWidgetProvider.buildViews(context);
        WeatherWidgetProvider.updateWidget(context, views);
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        // Unlike the other widget listeners, a connection error leaves the load state unchanged.
        // The redraw uses whatever state was last set.
        RemoteViews views = WeatherWidgetProvider.buildViews(context);
        WeatherWidgetProvider.updateWidget(context, views);
    }
}
