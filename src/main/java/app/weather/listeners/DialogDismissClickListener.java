/*
 * Cancels the prompt: the click dismisses the dialog and finishes the activity without calling
 * performAction, unlike ActionConfirmClickListener.
 */
package app.weather.listeners;

import android.view.View;

import app.theme.mobile.microphone.burningcar.UninstallPromptActivity;

public class DialogDismissClickListener implements View.OnClickListener {
    final UninstallPromptActivity activity;
    final PromptDialog dialog;

    public DialogDismissClickListener(UninstallPromptActivity activity, PromptDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.finish();
    }
}
