/*
 * Picks the icon by the id's hundreds range: 2xx thunder, 3xx and 5xx rain, 6xx snow, 7xx fog,
 * exactly 800 clear. Every other id, including 801 upward and ids outside these ranges, gets
 * clouds; the condition string is not read.
 */
package app.weather.listeners;

import app.theme.mobile.microphone.burningcar.R;

/**
 * Picks the widget's weather icon from an OpenWeatherMap condition id.
 */
public class WeatherIconMapper {

    public static int getIconResId(String condition, int weatherId) {
        if (weatherId >= 200 && weatherId < 300) {
            return R.drawable.weather_thunder;
        } else if ((weatherId >= 300 && weatherId < 400) || (weatherId >= 500 && weatherId < 600)) {
            return R.drawable.weather_rain;
        } else if (weatherId >= 600 && weatherId < 700) {
            return R.drawable.weather_snow;
        } else if (weatherId >= 700 && weatherId < 800) {
            return R.drawable.weather_fog;
        } else if (weatherId == 800) {
            return R.drawable.weather_clear;
        }
        return R.drawable.weather_clouds;
    }
}
