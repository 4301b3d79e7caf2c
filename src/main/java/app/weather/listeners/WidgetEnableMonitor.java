package app.weather.listeners;

import android.content.Context;
import android.content.Intent;

/**
 * Reports the screen going on (enabled) or off, so the widgets stop redrawing while nobody sees
 * them.
 */
public class WidgetEnableMonitor extends WidgetMonitor {

    public interface Callback {
        void onEnableChanged(boolean enabled);
    }

    private final Callback callback;

    public WidgetEnableMonitor(Context context, Callback callback) {
        super(context, Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF);
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onEnableChanged(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
    }
}
