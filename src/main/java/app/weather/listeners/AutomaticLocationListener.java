/*
 * Receives the result of a city lookup. On success it takes the first city as the automatic
 * location: it cancels the pending toast, broadcasts the city name to this app's package under the
 * action set_automatic_value, and stores the location. An error or an empty result shows a message
 * instead.
 */
package app.weather.listeners;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.theme.mobile.microphone.burningcar.CitySearchDialog;
import app.theme.weather.R;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public class AutomaticLocationListener implements WeatherClient.CityEventListener {
    final CitySearchDialog.LocationFinder holder;
    final Toast toast;
    final Context context;

    public AutomaticLocationListener(CitySearchDialog.LocationFinder holder, Toast toast, Context context) {
        this.holder = holder;
        this.toast = toast;
        this.context = context;
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        if (cities != null && cities.size() > 0) {
            toast.cancel();
            // setPackage limits the broadcast to this app's package. AutomaticValueReceiver
            // handles this action.
            Intent intent = new Intent("set_automatic_value").putExtra("value", cities.get(0).getName()).setPackage(context.getPackageName());
            holder.getContext().sendBroadcast(intent);
            // The location is stored as name,id. For example, a city named Paris with id 123 is
            // saved as "Paris,123".
            WeatherSettings.saveLocation(context.getContentResolver(), cities.get(0).getName() + "," + cities.get(0).getId());
        } else {
            CitySearchDialog.LocationFinder.showMessage(context, R.string.weather_no_data);
        }
    }

    @Override
    public void onWeatherError(WeatherLibException wle) {
        CitySearchDialog.LocationFinder.showMessage(context, R.string.weather_no_data);
    }

    @Override
    public void onConnectionError(Throwable throwable) {
        CitySearchDialog.LocationFinder.showMessage(context, R.string.weather_no_network);
    }

}
