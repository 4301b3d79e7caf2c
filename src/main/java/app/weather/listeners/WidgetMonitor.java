/*
 * Base for receivers of a fixed set of broadcast actions given at construction. start() registers
 * with the stored context and stop() unregisters; the registered flag makes a repeated call of
 * either one do nothing.
 */
package app.weather.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

/**
 * A receiver of system broadcasts that matter to the widgets, registered between start() and
 * stop().
 */
abstract class WidgetMonitor extends BroadcastReceiver {
    private final Context context;
    private final IntentFilter filter;
    private boolean registered = false;

    WidgetMonitor(Context context, String... actions) {
        this.context = context;
        filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
    }

    public void start() {
        if (!registered) {
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    public void stop() {
        if (registered) {
            // The flag matters here since Android throws IllegalArgumentException when
            // unregistering a receiver that isn't registered.
            context.unregisterReceiver(this);
            registered = false;
        }
    }
}
