package app.theme.weather.pref;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.Preference;
import android.text.TextUtils;
import android.util.AttributeSet;

import app.theme.weather.R;

/**
 * The weather location, stored as "name,id". The city search dialog hands the picked city over
 * with a "set_value" broadcast.
 */
public class WeatherLocationPreference extends Preference {

    private final BroadcastReceiver valueReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String value = intent.getStringExtra("value");
            if (callChangeListener(value)) {
                persistString(value);
            }
        }
    };

    public WeatherLocationPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();
        getContext().registerReceiver(valueReceiver, new IntentFilter("set_value"));
    }

    @Override
    protected void onPrepareForRemoval() {
        getContext().unregisterReceiver(valueReceiver);
        super.onPrepareForRemoval();
    }

    /**
     * The city id of a "name,id" value; "" when no city is set.
     */
    public static String getCityId(String value) {
        if (TextUtils.isEmpty(value) || value.lastIndexOf(',') < 0) {
            return "";
        }
        return value.substring(value.lastIndexOf(',') + 1);
    }

    /**
     * The city name of a "name,id" value, for the summary.
     */
    public static String formatLocation(Context context, String value) {
        if (TextUtils.isEmpty(value) || value.lastIndexOf(',') < 0) {
            return context.getString(R.string.weather_location_auto);
        }
        return value.substring(0, value.lastIndexOf(','));
    }
}
