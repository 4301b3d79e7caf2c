package app.weather.listeners;

import android.content.Context;
import android.content.Intent;

/**
 * Reports a change of the time, the time zone or the locale, each of which changes what the
 * widgets draw.
 */
public class WidgetChangeMonitor extends WidgetMonitor {

    public interface Callback {
        void onChanged();
    }

    private final Callback callback;

    public WidgetChangeMonitor(Context context, Callback callback) {
        super(context, Intent.ACTION_TIME_CHANGED, Intent.ACTION_TIMEZONE_CHANGED, Intent.ACTION_LOCALE_CHANGED);
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onChanged();
    }
}
