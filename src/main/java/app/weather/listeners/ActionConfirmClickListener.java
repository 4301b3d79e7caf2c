/*
 * Handles a click on a prompt dialog's confirm button. It dismisses the dialog, asks the activity
 * to perform its action, and then finishes the activity.
 */
package app.weather.listeners;

import android.view.View;

import app.theme.mobile.microphone.burningcar.UninstallPromptActivity;

public class ActionConfirmClickListener implements View.OnClickListener {
    final UninstallPromptActivity activity;
    final PromptDialog dialog;

    public ActionConfirmClickListener(UninstallPromptActivity activity, PromptDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.performAction();
        activity.finish();
    }
}
