/*
 * Asks the weather widget service to refresh its widgets whenever the change monitor reports a
 * change.
 */
package app.weather.listeners;

import app.theme.mobile.microphone.burningcar.WeatherWidgetService;

public class WidgetCallback implements WidgetChangeMonitor.Callback {
    final WeatherWidgetService service;

    public WidgetCallback(WeatherWidgetService service) {
        this.service = service;
    }

    @Override
    public void onChanged() {
        WeatherWidgetService.refreshWidgets(service);
    }
}
