package app.weather.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the screen going on (enabled) or off, so the widgets stop redrawing while nobody sees
 * them.
 */
public class WidgetEnableMonitor extends BroadcastReceiver {

    public interface Callback {
        void onEnableChanged(boolean enabled);
    }

    private final Context context;
    private final Callback callback;
    private boolean registered = false;

    public WidgetEnableMonitor(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    public void stop() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onEnableChanged(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
    }
}
