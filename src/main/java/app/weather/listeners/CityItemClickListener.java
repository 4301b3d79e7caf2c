/*
 * Turns a tap in the city list into a chosen location. It reads the city at the tapped position,
 * broadcasts it within the app under set_value, marks a value as selected, and closes the search
 * screen.
 */
package app.weather.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.theme.mobile.microphone.burningcar.CitySearchDialog;

public class CityItemClickListener implements AdapterView.OnItemClickListener {
    final CitySearchDialog dialog;

    public CityItemClickListener(CitySearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        String city = CitySearchDialog.cityAdapter(dialog).getValueAt(position);
        Intent i = new Intent("set_value").putExtra("value", city).setPackage(dialog.getPackageName());
        dialog.sendBroadcast(i);
        CitySearchDialog.setValueSelected(dialog, true);
        dialog.finish();
    }
}
