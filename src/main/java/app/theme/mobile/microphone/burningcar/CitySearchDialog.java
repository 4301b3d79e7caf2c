/*
 * Lets the user pick a city, either from search results for typed text or from the device
 * location. onCreate wires the search field to a CitySearchTextWatcher, the result list to
 * CityAdapter and CityItemClickListener, and the locate button to a LocationFinder. The static
 * accessors take the dialog as an argument, so the listener classes in app.weather.listeners can
 * reach its private adapter, handler and selection flag. searchCity hands the text to the
 * WeatherManager client with a CityListAdapterListener for the results.
 */
package app.theme.mobile.microphone.burningcar;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.City;

import app.weather.listeners.AutomaticLocationListener;
import app.weather.listeners.CityItemClickListener;
import app.weather.listeners.CityListAdapterListener;
import app.weather.listeners.CitySearchHandler;
import app.weather.listeners.CitySearchTextWatcher;
import app.weather.listeners.WeatherManager;

/**
 * Finds a city by name as the user types, or by the device location; a picked city goes back to
 * the settings screen.
 */
public class CitySearchDialog extends Activity {
    private CityAdapter cityAdapter;
    private CitySearchHandler searchHandler;
    /**
     * Starts false and changes only through setValueSelected.
     */
    private boolean valueSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_search);
        // The adapter and handler exist before any listener is attached, so the listeners can read
        // them through the static accessors from their first callback.
        cityAdapter = new CityAdapter(this);
        searchHandler = new CitySearchHandler(this);
        ((EditText) findViewById(R.id.city_search_text)).addTextChangedListener(new CitySearchTextWatcher(this));
        ListView cityList = findViewById(R.id.city_list);
        cityList.setAdapter(cityAdapter);
        cityList.setOnItemClickListener(new CityItemClickListener(this));
        findViewById(R.id.city_locate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new finder, with this activity as its context.
                new LocationFinder(CitySearchDialog.this).find();
            }
        });
    }

    public static CityAdapter cityAdapter(CitySearchDialog dialog) {
        return dialog.cityAdapter;
    }

    public static CitySearchHandler searchHandler(CitySearchDialog dialog) {
        return dialog.searchHandler;
    }

    public static void setValueSelected(CitySearchDialog dialog, boolean valueSelected) {
        dialog.valueSelected = valueSelected;
    }

    public static void searchCity(CitySearchDialog dialog, String text) {
        // The client is fetched from WeatherManager on every call, and results go to a new
        // CityListAdapterListener bound to this dialog.
        WeatherManager.getInstance(dialog).getClient().searchCity(text, new CityListAdapterListener(dialog));
    }

    public static class CityAdapter extends ArrayAdapter<City> {

        public CityAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        /**
         * The stored form of the city at that position: "name,id".
         */
        public String getValueAt(int position) {
            // WeatherLocationPreference takes the id after the last comma, so a comma inside the
            // name still parses: "Springfield, IL,123" gives the id "123" and the name
            // "Springfield, IL".
            return getItem(position).getName() + "," + getItem(position).getId();
        }
    }

    public static class LocationFinder {
        private final Context context;

        public LocationFinder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public void find() {
            // The long toast is shown before the request and passed to AutomaticLocationListener
            // along with this finder.
            Toast toast = Toast.makeText(context, R.string.weather_locating, Toast.LENGTH_LONG);
            toast.show();
            // When no location provider is found or the location permission is denied
            // (SecurityException), the user gets a short message instead of a crash.
            try {
                WeatherManager.getInstance(context).getClient().searchCityByLocation(WeatherClient.createDefaultCriteria(),
                        new AutomaticLocationListener(this, toast, context));
            } catch (LocationProviderNotFoundException | SecurityException e) {
                showMessage(context, R.string.weather_no_location);
            }
        }

        public static void showMessage(Context context, int resId) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }
}
