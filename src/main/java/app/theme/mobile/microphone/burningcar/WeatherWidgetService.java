/*
 * A sticky service that, while alive, runs three monitors: widget changes, widget enablement and
 * periodic updates, each with a callback holding this service. start and stop wrap startService
 * and stopService. refreshWidgets redraws both widget providers. resumeUpdates and pauseUpdates
 * toggle only the update monitor, while the other two run from onCreate until onDestroy.
 */
package app.theme.mobile.microphone.burningcar;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.weather.listeners.WidgetCallback;
import app.weather.listeners.WidgetChangeMonitor;
import app.weather.listeners.WidgetEnableCallback;
import app.weather.listeners.WidgetEnableMonitor;
import app.weather.listeners.WidgetUpdateCallback;
import app.weather.listeners.WidgetUpdateMonitor;

/**
 * Keeps both widgets current while any is placed: redraws each minute while the screen is on and
 * on time, time-zone and locale changes.
 */
public class WeatherWidgetService extends Service {
    private WidgetChangeMonitor changeMonitor;
    private WidgetEnableMonitor enableMonitor;
    private WidgetUpdateMonitor updateMonitor;

    public static void start(Context context) {
        context.startService(new Intent(context, WeatherWidgetService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, WeatherWidgetService.class));
    }

    public static void refreshWidgets(Context context) {
        xhAmProvider.refreshWidget(context);
        ClockWeatherWidgetProvider.refreshWidget(context);
    }

    public static void resumeUpdates(WeatherWidgetService service) {
        // updateMonitor is set in onCreate, so these helpers may be called only on a created
        // service.
        service.updateMonitor.start();
    }

    public static void pauseUpdates(WeatherWidgetService service) {
        service.updateMonitor.stop();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        changeMonitor = new WidgetChangeMonitor(this, new WidgetCallback(this));
        enableMonitor = new WidgetEnableMonitor(this, new WidgetEnableCallback(this));
        updateMonitor = new WidgetUpdateMonitor(this, new WidgetUpdateCallback(this));
        // The monitors start only after all three exist, so a callback that fires at once can
        // already reach updateMonitor through pauseUpdates or resumeUpdates.
        changeMonitor.start();
        enableMonitor.start();
        updateMonitor.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then restarts the monitors. Repeated starts add nothing, because the monitors start only
        // in onCreate.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Stops all three monitors started in onCreate.
        changeMonitor.stop();
        enableMonitor.stop();
        updateMonitor.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
