/*
 * Robolectric tests of how the widget service is started, stopped and scheduled. Widget updates
 * are counted through the static updates counter of TestSupport.WidgetManagerShadow, read before
 * and after each broadcast. The tests check that enabling a provider starts the service and that
 * it stops once both providers are disabled. They also check that it redraws both widgets on time
 * and locale broadcasts only while the screen is on, and that the sync frequency preference
 * schedules a repeating alarm whose firing starts UpdateTaskService.
 */
package app.theme.mobile.microphone.burningcar;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import app.weather.listeners.WeatherManager;
import app.weather.listeners.WeatherSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.WidgetManagerShadow.class)
public class WidgetServiceTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
    }

    /** Sends the broadcast and returns how many widget updates it caused. */
    private int updatesOn(String action) {
        // The counter is static and shared across everything, so the difference is returned rather
        // than the raw value. Idling the main looper delivers the broadcast before the second
        // read. For example, a tick that redraws both widgets gives 2.
        int before = TestSupport.WidgetManagerShadow.updates;
        app.sendBroadcast(new Intent(action));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return TestSupport.WidgetManagerShadow.updates - before;
    }

    @Test
    public void enablingStartsTheServiceAndDisablingBothKindsStopsIt() {
        // Enabling one provider is enough to start WeatherWidgetService; enabling the second kind
        // records nothing that is checked here.
        new ClockWeatherWidgetProvider().onEnabled(app);
        assertEquals(WeatherWidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        new xhAmProvider().onEnabled(app);

        new xhAmProvider().onDisabled(app);
        // With the clock provider still enabled, disabling the digital one records no stop. The
        // stop appears only after the clock provider is disabled too.
        assertNull(shadowOf(app).getNextStoppedService());
        new ClockWeatherWidgetProvider().onDisabled(app);
        assertEquals(WeatherWidgetService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void serviceRedrawsBothWidgetsOnTicksAndChangesWhileTheScreenIsOn() {
        // a settled state, so a redraw starts no weather fetch
        ClockWeatherWidgetProvider.setLoadState(ClockWeatherWidgetProvider.LoadState.FAILED);
        xhAmProvider.setLoadState(xhAmProvider.WeatherState.FAILED);
        // The service is only created, never started with a command. The receivers it registers
        // then are what the broadcasts below reach, and the final tick after destroy() gives 0
        // updates.
        ServiceController<WeatherWidgetService> service = Robolectric.buildService(WeatherWidgetService.class).create();

        assertEquals(2, updatesOn(Intent.ACTION_TIME_TICK));
        assertEquals(2, updatesOn(Intent.ACTION_TIME_CHANGED));
        assertEquals(2, updatesOn(Intent.ACTION_TIMEZONE_CHANGED));
        assertEquals(2, updatesOn(Intent.ACTION_LOCALE_CHANGED));
        // SCREEN_OFF draws nothing and silences the following tick. SCREEN_ON redraws at once and
        // brings tick redraws back.
        assertEquals(0, updatesOn(Intent.ACTION_SCREEN_OFF));
        assertEquals(0, updatesOn(Intent.ACTION_TIME_TICK));
        assertEquals(2, updatesOn(Intent.ACTION_SCREEN_ON));
        assertEquals(2, updatesOn(Intent.ACTION_TIME_TICK));

        service.destroy();
        assertEquals(0, updatesOn(Intent.ACTION_TIME_TICK));
    }

    @Test
    public void chosenSyncFrequencyStartsTheSyncThatFetchesWeatherForBothWidgets() throws Exception {
        TestSupport.useWeatherStub();
        WeatherSettings.saveLocation(app.getContentResolver(), "Paris,2988507");
        WeatherConfigActivity settings = Robolectric.buildActivity(WeatherConfigActivity.class).setup().get();
        Preference sync = settings.findPreference("sync_frequency");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // The listener returns true to accept "45". Changing to "60" then leaves a single
        // scheduled alarm, not two, with an interval of 60 × 60 × 1000 = 3,600,000 ms and an
        // hourly summary.
        assertTrue(sync.getOnPreferenceChangeListener().onPreferenceChange(sync, "45"));
        sync.getOnPreferenceChangeListener().onPreferenceChange(sync, "60");
        assertEquals("Every hour", sync.getSummary().toString());
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
        assertEquals(60 * 60 * 1000L, alarm.getIntervalMs());

        // Firing the alarm only records a start of UpdateTaskService, because Robolectric does not
        // run started services by itself. The test builds the service from that intent and calls
        // onStartCommand.
        alarms.fireAlarm(alarm);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(UpdateTaskService.class.getName(), start.getComponent().getClassName());
        ServiceController<UpdateTaskService> task = Robolectric.buildService(UpdateTaskService.class, start).create().startCommand(0, 1);
        // Waits until both providers have loaded, then checks the fetched city and that the task
        // service stopped itself.
        TestSupport.idleUntil(TestSupport::bothLoaded);
        assertEquals("Paris", WeatherManager.getInstance(app).getCurrentWeather().weather.location.getCity());
        assertTrue(shadowOf(task.get()).isStoppedBySelf());

        // "-1" turns syncing off and removes the scheduled alarm.
        sync.getOnPreferenceChangeListener().onPreferenceChange(sync, "-1");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }
}
