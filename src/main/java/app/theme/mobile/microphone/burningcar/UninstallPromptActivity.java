/*
 * Shows whether the package named by R.string.intrnal_uninstall_QQ_q_key is installed and offers
 * to remove it. onCreate fills the status text and opens a PromptDialog, giving its confirm and
 * cancel listeners this activity and the dialog. uninstallPackage opens the system uninstall
 * screen when the package exists and otherwise explains in an alert. isInstalled is the single
 * check that the status text and the uninstall path share.
 */
package app.theme.mobile.microphone.burningcar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import app.weather.listeners.ActionConfirmClickListener;
import app.weather.listeners.AlertDismissClickListener;
import app.weather.listeners.ContentRefreshClickListener;
import app.weather.listeners.DialogDismissClickListener;
import app.weather.listeners.PromptDialog;
import app.weather.listeners.UninstallClickListener;

/**
 * Offers to uninstall the package named by R.string.intrnal_uninstall_QQ_q_key.
 */
public class UninstallPromptActivity extends Activity {
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uninstall_prompt);
        contentText = findViewById(R.id.uninstall_content);
        findViewById(R.id.uninstall_button).setOnClickListener(new UninstallClickListener(this));
        findViewById(R.id.refresh_button).setOnClickListener(new ContentRefreshClickListener(this));
        // refreshContent writes to contentText, so it must run after findViewById has set it.
        refreshContent();

        PromptDialog dialog = new PromptDialog(this);
        dialog.setMessage(getString(R.string.uninstall_prompt));
        dialog.setConfirmListener(new ActionConfirmClickListener(this, dialog));
        dialog.setCancelListener(new DialogDismissClickListener(this, dialog));
        dialog.show();
    }

    public void performAction() {
        uninstallPackage(getString(R.string.intrnal_uninstall_QQ_q_key));
    }

    public void uninstallPackage(String packageName) {
        if (isInstalled(packageName)) {
            // ACTION_DELETE with a "package:" URI opens the system uninstall confirmation. Its
            // result isn't observed, so the status text changes only when refreshContent runs
            // again.
            startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        } else {
            AlertDialog alert = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.uninstall_not_installed, packageName))
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
            alert.show();
            // getButton returns the button only after show(). The builder's null listener is then
            // replaced here with AlertDismissClickListener.
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new AlertDismissClickListener(this, alert));
        }
    }

    public void refreshContent() {
        String packageName = getString(R.string.intrnal_uninstall_QQ_q_key);
        // Both status strings take the package name as their format argument.
        contentText.setText(getString(isInstalled(packageName) ? R.string.uninstall_installed : R.string.uninstall_not_installed, packageName));
    }

    private boolean isInstalled(String packageName) {
        try {
            // Flags of 0 request no extra package details; only success versus
            // NameNotFoundException matters.
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
