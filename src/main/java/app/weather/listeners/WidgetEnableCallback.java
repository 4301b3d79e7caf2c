/*
 * Follows the widget enable state. When enabled, it resumes the service's updates and then
 * refreshes the widgets at once. When disabled, it only pauses updates.
 */
package app.weather.listeners;

import app.theme.mobile.microphone.burningcar.WeatherWidgetService;

public class WidgetEnableCallback implements WidgetEnableMonitor.Callback {
    final WeatherWidgetService service;

    public WidgetEnableCallback(WeatherWidgetService service) {
        this.service = service;
    }

    @Override
    public void onEnableChanged(boolean enabled) {
        if (enabled) {
            WeatherWidgetService.resumeUpdates(service);
            WeatherWidgetService.refreshWidgets(service);
        } else {
            WeatherWidgetService.pauseUpdates(service);
        }
    }
}
