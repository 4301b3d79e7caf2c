/*
 * Refreshes the service's widgets on each update signal from the update monitor, whatever alarm
 * time it reports.
 */
package app.weather.listeners;

import app.theme.mobile.microphone.burningcar.WeatherWidgetService;

public class WidgetUpdateCallback implements WidgetUpdateMonitor.Callback {
    final WeatherWidgetService service;

    public WidgetUpdateCallback(WeatherWidgetService service) {
        this.service = service;
    }

    @Override
    public void onUpdate(int expectedAlarmTime) {
        WeatherWidgetService.refreshWidgets(service);
    }
}
