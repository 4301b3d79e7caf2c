/*
 * Robolectric tests of the two home-screen widgets: xhAmProvider with layout widget_main and
 * ClockWeatherWidgetProvider with widget_main_2. They run with native graphics so the drawn widget
 * bitmaps can be checked for colours. Widgets are created through the shadow AppWidgetManager, and
 * each provider's static loadState is read by reflection to follow a fetch from LOADDING to a
 * settled state. Location providers are disabled in setup, so only a stored city or an explicit
 * fix gives a place. The helpers for city ids, icon mapping, temperature conversion and date
 * formatting are also checked directly.
 */
package app.theme.mobile.microphone.burningcar;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.provider.AlarmClock;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.theme.weather.pref.WeatherLocationPreference;
import app.weather.listeners.DateFormatHelper;
import app.weather.listeners.WeatherIconMapper;
import app.weather.listeners.WeatherManager;
import app.weather.listeners.WeatherSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.WidgetManagerShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetWeatherTest {
    /**
     * Colours looked for anywhere in a drawn widget bitmap. Finding RAIN_ICON shows the rain icon
     * was drawn, and CLEAR_ICON the clear one.
     */
    private static final int RAIN_ICON = 0xFF1E88E5;
    private static final int CLEAR_ICON = 0xFFFFC107;

    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.useWeatherStub();
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        // Providers start off in every test, so the location tests must add a fix themselves.
        TestSupport.disableLocationProviders();
    }

    private Object clockState() {
        return TestSupport.getStatic(ClockWeatherWidgetProvider.class, "loadState");
    }

    private Object digitalState() {
        return TestSupport.getStatic(xhAmProvider.class, "loadState");
    }

    @Test
    public void storedCityShowsItsIconAndTheTemperatureInTheStoredUnit() throws Exception {
        WeatherSettings.saveLocation(app.getContentResolver(), "London,2643743");
        // Creating each widget starts its weather load at once, as the LOADDING checks that follow
        // show.
        int digital = widgets.createWidget(xhAmProvider.class, R.layout.widget_main);
        int analog = widgets.createWidget(ClockWeatherWidgetProvider.class, R.layout.widget_main_2);
        assertEquals(ClockWeatherWidgetProvider.LoadState.LOADDING, clockState());
        assertEquals(xhAmProvider.WeatherState.LOADDING, digitalState());
        // Polls until both widgets' bitmaps contain the rain colour, meaning London's weather was
        // fetched and drawn on both.
        TestSupport.idleUntil(() -> TestSupport.hasColor(TestSupport.widgetBitmap(widgets.getViewFor(digital), R.id.widget), RAIN_ICON)
                && TestSupport.hasColor(TestSupport.widgetBitmap(widgets.getViewFor(analog), R.id.widget_2), RAIN_ICON));

        // 54.5 is the current temperature as the manager holds it while the stored unit is still
        // the default.
        assertEquals(54.5f, WeatherManager.getInstance(app).getCurrentWeather().weather.temperature.getTemp(), 0.01f);
        // The copy is taken so the picture drawn in °F can be compared with the one drawn after
        // the unit switches to C.
        Bitmap fahrenheit = TestSupport.widgetBitmap(widgets.getViewFor(analog), R.id.widget_2).copy(Bitmap.Config.ARGB_8888, false);

        WeatherSettings.saveTempUnit(app.getContentResolver(), "C");
        ClockWeatherWidgetProvider.refreshWidget(app);
        // Only the stored unit changes before the refresh, so the analog bitmap must differ from
        // the °F copy.
        assertFalse(fahrenheit.sameAs(TestSupport.widgetBitmap(widgets.getViewFor(analog), R.id.widget_2)));
        // 54 with true gives (54 − 32) × 5 / 9 = 12.2, returned as 12; false returns 54 unchanged.
        assertEquals(12, WeatherSettings.convertTemperature(54, true));
        assertEquals(54, WeatherSettings.convertTemperature(54, false));
    }

    @Test
    public void widgetsDrawTheCurrentTimeInTwelveHourMode() {
        widgets.createWidget(xhAmProvider.class, R.layout.widget_main);
        Date now = new Date();
        // The expected strings use hh, so hours run 01 to 12, and a gives the AM/PM marker of the
        // default locale.
        assertEquals(new SimpleDateFormat("hh", Locale.getDefault()).format(now), DateFormatHelper.getInstance().getHour());
        assertEquals(new SimpleDateFormat("mm", Locale.getDefault()).format(now), DateFormatHelper.getInstance().getMinute());
        assertEquals(new SimpleDateFormat("a", Locale.getDefault()).format(now), DateFormatHelper.getInstance().getAmPm());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseDateReadsYearMonthDay() throws Exception {
        String[] drawn = new String[1];
        // The static canvas is replaced with one that records the text passed to drawTextOnPath.
        // This captures the date string the clock widget draws on refresh.
        TestSupport.setStatic(ClockWeatherWidgetProvider.class, "widgetCanvas", new Canvas() {
            @Override
            public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint) {
                drawn[0] = text;
            }
        });
        ClockWeatherWidgetProvider.refreshWidget(app);
        // Under the zh-rCN qualifier, the expected date is formatted with year, month and day
        // markers for the China locale.
        assertEquals(new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5", Locale.CHINA).format(new Date()), drawn[0]);
    }

    @Test
    public void withoutStoredCityTheNearestCityToTheDeviceIsShown() throws Exception {
        // A fix near central Paris with no stored city: the nearest city is looked up and its
        // clear icon drawn.
        TestSupport.giveLocationFix(48.86, 2.35);

        int digital = widgets.createWidget(xhAmProvider.class, R.layout.widget_main);
        TestSupport.idleUntil(() -> TestSupport.hasColor(TestSupport.widgetBitmap(widgets.getViewFor(digital), R.id.widget), CLEAR_ICON));
        assertEquals("Paris", WeatherManager.getInstance(app).getCurrentWeather().weather.location.getCity());
    }

    @Test
    public void withoutCityAndProviderTheWidgetsSayNoLocation() throws Exception {
        // With no stored city and every provider disabled, both widgets settle on NOPROVIDER as
        // soon as they are created.
        widgets.createWidget(xhAmProvider.class, R.layout.widget_main);
        widgets.createWidget(ClockWeatherWidgetProvider.class, R.layout.widget_main_2);
        assertEquals(xhAmProvider.WeatherState.NOPROVIDER, digitalState());
        assertEquals(ClockWeatherWidgetProvider.LoadState.NOPROVIDER, clockState());
    }

    @Test
    public void unknownCityOrUnreachableServerGivesNoData() throws Exception {
        // An id missing from the weather server's table gets a 404 reply, so the digital widget
        // ends FAILED.
        WeatherSettings.saveLocation(app.getContentResolver(), "Nowhere,1");
        widgets.createWidget(xhAmProvider.class, R.layout.widget_main);
        TestSupport.idleUntil(() -> digitalState() == xhAmProvider.WeatherState.FAILED);

        // With the server stopped, even a known city fails and the manager is left holding no
        // current weather.
        TestSupport.stopWeatherStub();
        WeatherSettings.saveLocation(app.getContentResolver(), "London,2643743");
        widgets.createWidget(ClockWeatherWidgetProvider.class, R.layout.widget_main_2);
        TestSupport.idleUntil(() -> clockState() == ClockWeatherWidgetProvider.LoadState.FAILED);
        assertEquals(null, WeatherManager.getInstance(app).getCurrentWeather());
    }

    @Test
    public void clockAreaOpensTheClockAppAndWeatherAreaTheSettings() {
        // Registers an activity for ACTION_SHOW_ALARMS so the clock area's intent has something to
        // resolve to.
        ResolveInfo clockApp = new ResolveInfo();
        clockApp.activityInfo = new ActivityInfo();
        clockApp.activityInfo.packageName = "com.example.clock";
        clockApp.activityInfo.name = "com.example.clock.Alarms";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(AlarmClock.ACTION_SHOW_ALARMS), clockApp);

        View analog = widgets.getViewFor(widgets.createWidget(ClockWeatherWidgetProvider.class, R.layout.widget_main_2));
        // Clicking areas of the rendered widget view fires the intents set on them. For both
        // layouts, the clock area opens the alarms action and the weather area opens
        // WeatherConfigActivity.
        analog.findViewById(R.id.widget_clock_2).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
        analog.findViewById(R.id.widget_weather_2).performClick();
        assertEquals(WeatherConfigActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        View digital = widgets.getViewFor(widgets.createWidget(xhAmProvider.class, R.layout.widget_main));
        digital.findViewById(R.id.widget_clock).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadowOf(app).getNextStartedActivity().getAction());
        digital.findViewById(R.id.widget_weather).performClick();
        assertEquals(WeatherConfigActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedLocationAndConditionIdRules() {
        // Stored locations take the form "name,id": getCityId returns the id after the comma, or
        // empty for null. formatLocation returns the name, or the automatic-location string when
        // nothing is stored.
        assertEquals("2643743", WeatherLocationPreference.getCityId("London,2643743"));
        assertEquals("", WeatherLocationPreference.getCityId(null));
        assertEquals("New York", WeatherLocationPreference.formatLocation(app, "New York,5128581"));
        assertEquals(app.getString(R.string.weather_location_auto), WeatherLocationPreference.formatLocation(app, null));
        // Pairs of condition id and expected icon, including range edges: 300 and 599 both map to
        // rain, 800 is clear and 801 is clouds.
        int[][] idToIcon = {{200, R.drawable.weather_thunder}, {300, R.drawable.weather_rain}, {599, R.drawable.weather_rain},
                {600, R.drawable.weather_snow}, {741, R.drawable.weather_fog}, {800, R.drawable.weather_clear}, {801, R.drawable.weather_clouds}};
        for (int[] pair : idToIcon) {
            assertEquals("id " + pair[0], pair[1], WeatherIconMapper.getIconResId("", pair[0]));
        }
    }
}
