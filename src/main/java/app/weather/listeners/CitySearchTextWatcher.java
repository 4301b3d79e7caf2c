package app.weather.listeners;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import app.theme.mobile.microphone.burningcar.CitySearchDialog;

public class CitySearchTextWatcher implements TextWatcher {
    final CitySearchDialog dialog;

    public CitySearchTextWatcher(CitySearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // debounce: a change replaces the pending search message, so one is pending at a time
        CitySearchDialog.searchHandler(dialog).removeMessages(0);
        // An empty query clears the list at once, but a search is still queued for it.
        if (TextUtils.isEmpty(s)) {
            CitySearchDialog.cityAdapter(dialog).clear();
        }
        // Waits 500 ms after the last change, so the search uses the text as last typed.
        CitySearchDialog.searchHandler(dialog).sendMessageDelayed(CitySearchDialog.searchHandler(dialog).obtainMessage(0, s.toString()), 500L);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
