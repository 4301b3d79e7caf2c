/*
 * Robolectric tests of the weather widget settings screen, WeatherConfigActivity, opened for
 * widget id 7. They call the preferences' click and change listeners directly, follow the city
 * search activity that the location preference starts, and check what ends up in the stored
 * settings and in the preference summaries and toasts. The stored settings are read back through
 * WeatherSettings and the content resolver. Waiting is done by idling the main looper, either for
 * a fixed time or until a condition holds.
 */
package app.theme.mobile.microphone.burningcar;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.weather.listeners.WeatherSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.WidgetManagerShadow.class)
public class WeatherSettingsScreenTest {
    private Application app;
    private WeatherConfigActivity settings;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        TestSupport.useWeatherStub();
        app = RuntimeEnvironment.getApplication();
        // The widget id 7 put in the starting intent is the value the confirm test expects back in
        // the result intent.
        settings = Robolectric.buildActivity(WeatherConfigActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)).setup().get();
    }

    /** Opens the city search as the location preference does. */
    private CitySearchDialog openCitySearch() {
        Preference location = settings.findPreference("pref_key_location");
        // Calling the click listener directly starts the search activity. Its recorded intent is
        // then used to build the CitySearchDialog, so the dialog sees the same extras the real
        // start would give it.
        location.getOnPreferenceClickListener().onPreferenceClick(location);
        return Robolectric.buildActivity(CitySearchDialog.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    private void type(CitySearchDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.city_search_text)).setText(text);
        // Advances 500 ms of main-looper time after setting the text, so work the dialog posts
        // with a delay of up to that long runs before the caller looks at the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void typedNameListsMatchesAndThePickedCityBecomesTheLocation() throws Exception {
        CitySearchDialog dialog = openCitySearch();
        ListView cities = (ListView) dialog.findViewById(R.id.city_list);
        ((EditText) dialog.findViewById(R.id.city_search_text)).setText("par");
        type(dialog, "lon");
        TestSupport.idleUntil(() -> cities.getAdapter().getCount() == 1);
        // The adapter value is the name,id form that gets stored as the location, not just the
        // displayed name.
        assertEquals("London,2643743", CitySearchDialog.cityAdapter(dialog).getValueAt(0));

        ((EditText) dialog.findViewById(R.id.city_search_text)).setText("");
        // The list is empty right after clearing, with no idling. The idle that follows lets any
        // pending work finish before the next search starts.
        assertEquals(0, cities.getAdapter().getCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        type(dialog, "par");
        TestSupport.idleUntil(() -> cities.getAdapter().getCount() == 1);
        // Clicking the only row finishes the dialog and stores "Paris,2988507". The settings
        // summary shows only the name part before the comma.
        cities.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isFinishing());
        assertEquals("Paris,2988507", WeatherSettings.getLocation(app.getContentResolver()));
        assertEquals("Paris", settings.findPreference("pref_key_location").getSummary().toString());
    }

    @Test
    public void locateButtonSavesTheNearestCityOrSaysWhyNot() throws Exception {
        // With every location provider off, the locate button only toasts weather_no_location and
        // stores nothing.
        TestSupport.disableLocationProviders();
        CitySearchDialog dialog = openCitySearch();
        dialog.findViewById(R.id.city_locate).performClick();
        assertEquals(app.getString(R.string.weather_no_location), ShadowToast.getTextOfLatestToast());

        // A fix near Tokyo makes the button toast weather_locating, then the nearest city the
        // server reports is stored and shown as the summary.
        TestSupport.giveLocationFix(35.7, 139.7);
        dialog.findViewById(R.id.city_locate).performClick();
        assertEquals(app.getString(R.string.weather_locating), ShadowToast.getTextOfLatestToast());
        TestSupport.idleUntil(() -> "Tokyo,1850147".equals(WeatherSettings.getLocation(app.getContentResolver())));
        assertEquals("Tokyo", settings.findPreference("pref_key_location").getSummary().toString());

        // Once the weather server is stopped, the same button ends in the weather_no_network toast
        // rather than a stored city.
        TestSupport.stopWeatherStub();
        dialog.findViewById(R.id.city_locate).performClick();
        TestSupport.idleUntil(() -> app.getString(R.string.weather_no_network).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unitPreferenceTogglesTheStoredUnitAndItsIcon() {
        Preference unit = settings.findPreference(app.getString(R.string.pref_key_temp_unit));
        // The unit preference starts on F. Each click flips the stored unit and swaps the icon,
        // which is checked by the drawable resource the icon was created from.
        assertEquals(R.drawable.temp_unit_f, shadowOf(unit.getIcon()).getCreatedFromResId());
        unit.getOnPreferenceClickListener().onPreferenceClick(unit);
        assertEquals("C", WeatherSettings.getTempUnit(app.getContentResolver()));
        assertEquals(R.drawable.temp_unit_c, shadowOf(unit.getIcon()).getCreatedFromResId());
        unit.getOnPreferenceClickListener().onPreferenceClick(unit);
        assertEquals("F", WeatherSettings.getTempUnit(app.getContentResolver()));
    }

    @Test
    public void refreshNowFetchesAndConfirmReturnsTheWidgetId() {
        // A location is saved first so the refresh has a city to fetch for. The test only checks
        // that both providers' static loadState becomes LOADDING, not that data arrives.
        WeatherSettings.saveLocation(app.getContentResolver(), "Berlin,2950159");
        Preference refresh = settings.findPreference("pref_key_refresh");
        refresh.getOnPreferenceClickListener().onPreferenceClick(refresh);
        assertEquals(app.getString(R.string.refresh_now_title), ShadowToast.getTextOfLatestToast());
        assertEquals(ClockWeatherWidgetProvider.LoadState.LOADDING, TestSupport.getStatic(ClockWeatherWidgetProvider.class, "loadState"));
        assertEquals(xhAmProvider.WeatherState.LOADDING, TestSupport.getStatic(xhAmProvider.class, "loadState"));

        // Confirm hands back RESULT_OK with the same widget id 7 it was opened with, which is how
        // a widget host learns that configuration finished.
        settings.findViewById(R.id.weather_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(7, shadowOf(settings).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(settings.isFinishing());
    }
}
