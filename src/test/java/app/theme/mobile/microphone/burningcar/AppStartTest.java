/*
 * Starts the launcher screen under Robolectric with the app's static state reset and the weather
 * stub serving. It checks that the theme list has two rows, saves a city, places both widgets and
 * waits until each widget's bitmap shows the expected colour.
 */
package app.theme.mobile.microphone.burningcar;

import android.appwidget.AppWidgetManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.weather.listeners.WeatherSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.WidgetManagerShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        // The reset comes first so singletons and widget state from an earlier test don't carry
        // over.
        TestSupport.resetApp();
        TestSupport.useWeatherStub();
    }

    @Test
    public void launcherShowsThemesAndBothWidgetsShowWeather() throws Exception {
        ThemeActivity activity = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        ListView themes = (ListView) activity.findViewById(R.id.theme_list);
        assertEquals(2, themes.getAdapter().getCount());

        // With a city saved, the widgets fetch by city instead of waiting for a device location
        // this host doesn't have.
        WeatherSettings.saveLocation(activity.getContentResolver(), "London,2643743");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int digital = widgets.createWidget(xhAmProvider.class, R.layout.widget_main);
        int analog = widgets.createWidget(ClockWeatherWidgetProvider.class, R.layout.widget_main_2);
        // The colour the test expects in each widget's drawing once weather has loaded; hasColor
        // needs an exact pixel match.
        int rainIcon = 0xFF1E88E5;
        // idleUntil pumps the main looper until both bitmaps contain the colour, and fails with
        // "timed out" if they never do.
        TestSupport.idleUntil(() -> TestSupport.hasColor(TestSupport.widgetBitmap(widgets.getViewFor(digital), R.id.widget), rainIcon)
                && TestSupport.hasColor(TestSupport.widgetBitmap(widgets.getViewFor(analog), R.id.widget_2), rainIcon));
    }
}
