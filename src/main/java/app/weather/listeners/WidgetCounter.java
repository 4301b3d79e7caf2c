/*
 * Counts enabled widgets in a static field shared across the process. A disable that leaves the
 * count at zero or less stops the widget service.
 */
package app.weather.listeners;

import android.content.Context;
import android.util.Log;

import app.theme.mobile.microphone.burningcar.WeatherWidgetService;

/**
 * 这是一个用来统小部件数目的类，当消除所有小部件时，我们停止自己的服务
 */
public class WidgetCounter {
	private static int widgetCount = 0;
	
	public static void onWidgetEnabled(Context context) {
		widgetCount++;
		Log.i("WeatherWidgetService","onWidgetEnabled count: "+widgetCount);
	}
	
	public static void onWidgetDisabled(Context context) {
		widgetCount--;
		Log.i("WeatherWidgetService","onWidgetDisabled count: "+widgetCount);
		// An extra disable at 0 gives -1, which resets to 0 and stops the service again.
		if(widgetCount <= 0) {
			widgetCount = 0;
			WeatherWidgetService.stop(context);
		}
	}
}
