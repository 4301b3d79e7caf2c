/*
 * Each start posts one weather refresh to the main thread, then the service stops itself.
 * onStartCommand posts a ServiceRunnable wrapping the TaskHandler. runTask does the work:
 * WeatherRefresher.refresh with the service, then stopSelf. START_NOT_STICKY keeps the system from
 * restarting the service after it is killed.
 */
package app.theme.mobile.microphone.burningcar;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import app.weather.listeners.ServiceRunnable;
import app.weather.listeners.WeatherRefresher;

/**
 * The periodic weather sync: started by SyncScheduler's alarm, fetches the weather for both
 * widgets and stops.
 */
public class UpdateTaskService extends Service {
    private TaskHandler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new TaskHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.post(new ServiceRunnable(handler));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class TaskHandler extends Handler {
        final UpdateTaskService service;

        TaskHandler(UpdateTaskService service) {
            // Bound to the main looper, so posted work runs on the UI thread no matter which
            // thread created the handler.
            super(Looper.getMainLooper());
            this.service = service;
        }

        public static void runTask(TaskHandler handler) {
            WeatherRefresher.refresh(handler.service);
            // stopSelf() without a start id stops the service even when further starts arrived
            // meanwhile.
            handler.service.stopSelf();
        }
    }
}
