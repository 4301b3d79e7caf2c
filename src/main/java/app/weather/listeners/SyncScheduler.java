package app.weather.listeners;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import app.theme.mobile.microphone.burningcar.UpdateTaskService;

/**
 * Keeps one repeating alarm that starts UpdateTaskService at the saved sync frequency.
 */
public class SyncScheduler {

    /**
     * Replaces the alarm; a frequency of -1 (never) only cancels it.
     */
    public static void reschedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getService(context, 0, new Intent(context, UpdateTaskService.class), 0);
        alarmManager.cancel(operation);
        long minutes = Long.parseLong(WeatherSettings.getSyncFrequency(context.getContentResolver()));
        if (minutes > 0) {
            long interval = minutes * DateUtils.MINUTE_IN_MILLIS;
            alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval, interval, operation);
        }
    }
}
