/*
 * Closes an alert dialog and then finishes the uninstall prompt activity that showed it, so a
 * single click both removes the dialog and leaves the screen.
 */
package app.weather.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.theme.mobile.microphone.burningcar.UninstallPromptActivity;

public class AlertDismissClickListener implements View.OnClickListener {
    final UninstallPromptActivity activity;
    final AlertDialog dialog;

    public AlertDismissClickListener(UninstallPromptActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
