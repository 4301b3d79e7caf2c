package app.weather.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import app.theme.mobile.microphone.burningcar.R;

/**
 * A message with confirm and cancel buttons. The listeners are set after construction, since
 * they take the dialog itself.
 */
public class PromptDialog extends Dialog {

    public PromptDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.prompt_dialog);
    }

    public void setMessage(CharSequence message) {
        ((TextView) findViewById(R.id.prompt_message)).setText(message);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        findViewById(R.id.prompt_confirm).setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        findViewById(R.id.prompt_cancel).setOnClickListener(listener);
    }
}
