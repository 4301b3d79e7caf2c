package app.weather.listeners;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

/**
 * Reports each minute of the system clock, for the widgets' clocks.
 */
public class WidgetUpdateMonitor extends WidgetMonitor {

    public interface Callback {
        /**
         * @param expectedAlarmTime the minute of this tick, in minutes since the epoch
         */
        void onUpdate(int expectedAlarmTime);
    }

    private final Callback callback;

    public WidgetUpdateMonitor(Context context, Callback callback) {
        super(context, Intent.ACTION_TIME_TICK);
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        callback.onUpdate((int) (System.currentTimeMillis() / DateUtils.MINUTE_IN_MILLIS));
    }
}
