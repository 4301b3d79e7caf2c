/*
 * Runs a city search when a message with what 0 arrives, using the message object as the query
 * text. CitySearchTextWatcher posts these messages after a delay of 500 ms.
 */
package app.weather.listeners;

import android.os.Handler;
import android.os.Message;

import app.theme.mobile.microphone.burningcar.CitySearchDialog;

public class CitySearchHandler extends Handler {
    final CitySearchDialog dialog;

    public CitySearchHandler(CitySearchDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                CitySearchDialog.searchCity(dialog, (String) msg.obj);
                break;
        }
    }
}
