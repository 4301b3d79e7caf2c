/*
 * Keeps one process-wide tracker on the application context; each click reads "count" from the
 * "theme_clicks" preferences (0 if absent), adds one and writes it back with apply().
 */
package app.weather.listeners;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts clicks on themes, kept across runs.
 */
public class ThemeClickTracker {
    private static ThemeClickTracker instance;
    private final SharedPreferences prefs;

    private ThemeClickTracker(Context context) {
        prefs = context.getSharedPreferences("theme_clicks", Context.MODE_PRIVATE);
    }

    public static synchronized ThemeClickTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeClickTracker(context.getApplicationContext());
        }
        return instance;
    }

    public void onThemeClicked() {
        prefs.edit().putInt("count", prefs.getInt("count", 0) + 1).apply();
    }
}
