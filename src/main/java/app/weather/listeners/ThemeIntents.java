/*
 * Builds an intent with the apply-theme action carrying the theme's package and the app name as
 * string extras, under the public key constants so receivers and tests read them back.
 */
package app.weather.listeners;

import android.content.Intent;

/**
 * Intents for the launcher that applies this app's themes.
 */
public class ThemeIntents {
    public static final String ACTION_APPLY_THEME = "app.theme.action.APPLY_THEME";
    public static final String EXTRA_THEME_PACKAGE = "theme_package";
    public static final String EXTRA_APP_NAME = "app_name";

    public static Intent buildApplyIntent(String themePackage, String appName) {
        return new Intent(ACTION_APPLY_THEME)
                .putExtra(EXTRA_THEME_PACKAGE, themePackage)
                .putExtra(EXTRA_APP_NAME, appName);
    }
}
