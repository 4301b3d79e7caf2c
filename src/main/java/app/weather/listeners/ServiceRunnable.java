/*
 * Wraps a task handler in a Runnable, so running it calls UpdateTaskService.TaskHandler.runTask on
 * that handler.
 */
package app.weather.listeners;

import app.theme.mobile.microphone.burningcar.UpdateTaskService;

public class ServiceRunnable implements Runnable {
    final UpdateTaskService.TaskHandler holder;

    public ServiceRunnable(UpdateTaskService.TaskHandler holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        UpdateTaskService.TaskHandler.runTask(holder);
    }

}
