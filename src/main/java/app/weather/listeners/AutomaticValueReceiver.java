/*
 * Receives the set_automatic_value broadcast and passes its value extra, the city name, to the
 * configuration activity it was built with.
 */
package app.weather.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.theme.mobile.microphone.burningcar.WeatherConfigActivity;

public class AutomaticValueReceiver extends BroadcastReceiver {
    final WeatherConfigActivity activity;

    public AutomaticValueReceiver(WeatherConfigActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if ("set_automatic_value".equals(intent.getAction())) {
            WeatherConfigActivity.setAutomaticLocation(activity, intent.getStringExtra("value"));
        }
    }
}
