package app.weather.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports a change of the time, the time zone or the locale, each of which changes what the
 * widgets draw.
 */
public class WidgetChangeMonitor extends BroadcastReceiver {

    public interface Callback {
        void onChanged();
    }

    private final Context context;
    private final Callback callback;
    private boolean registered = false;

    public WidgetChangeMonitor(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {
        if (!registered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_LOCALE_CHANGED);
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
        callback.onChanged();
    }
}
