/*
 * Fills the city search list with lookup results by replacing the adapter's contents and telling
 * the list to redraw.
 */
package app.weather.listeners;

import app.theme.mobile.microphone.burningcar.CitySearchDialog;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.WeatherLibException;
import com.survivingwithandroid.weather.lib.model.City;

import java.util.List;

public class CityListAdapterListener implements WeatherClient.CityEventListener {
    final CitySearchDialog dialog;

    public CityListAdapterListener(CitySearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCityListRetrieved(List<City> cities) {
        // Clearing first means results from an earlier query never mix with new ones.
        CitySearchDialog.cityAdapter(dialog).clear();
        CitySearchDialog.cityAdapter(dialog).addAll(cities);
        CitySearchDialog.cityAdapter(dialog).notifyDataSetChanged();
    }

    /**
     * On an error the current list stays unchanged and nothing is shown.
     */
    @Override
    public void onWeatherError(WeatherLibException wle) {
    }

    @Override
    public void onConnectionError(Throwable throwable) {
    }
}
