package app.weather.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports each minute of the system clock, for the widgets' clocks.
 */
public class WidgetUpdateMonitor extends BroadcastReceiver {

    public interface Callback {
        /**
         * @param expectedAlarmTime the minute of this tick, in minutes since the epoch
         */
        void onUpdate(int expectedAlarmTime);
    }

    private final Context context;
    private final Callback callback;
    private boolean registered = false;

    public WidgetUpdateMonitor(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_TIME_TICK));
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
        callback.onUpdate((int) (System.currentTimeMillis() / 60000L));
    }
}
