/*
 * On click, reads the name of the package to remove from a string resource and asks the uninstall
 * prompt activity to uninstall that package.
 */
package app.weather.listeners;

import android.view.View;

import app.theme.R;
import app.theme.mobile.microphone.burningcar.UninstallPromptActivity;

public class UninstallClickListener implements View.OnClickListener {
    final UninstallPromptActivity activity;

    public UninstallClickListener(UninstallPromptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String uninstallpackage = activity.getResources().getString(R.string.intrnal_uninstall_QQ_q_key);
        activity.uninstallPackage(uninstallpackage);
    }
}
