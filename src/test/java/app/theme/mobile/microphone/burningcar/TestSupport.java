package app.theme.mobile.microphone.burningcar;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLocationManager;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.weather.listeners.ThemeClickTracker;
import app.weather.listeners.WeatherManager;
import app.weather.listeners.WidgetCounter;
import weatherstub.WeatherServerStub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the weather stand-in behind the JVM's HTTP proxy, the reset of the app's
 * static state between tests, and the widget host gap of Robolectric.
 */
public class TestSupport {
    private static WeatherServerStub stub;
    private static int stubPort = -1;

    /** Starts the stand-in once and routes the weather library's requests to it. */
    public static void useWeatherStub() throws Exception {
        if (stubPort < 0) {
            stub = new WeatherServerStub("stubs/cities.csv");
            stubPort = stub.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stubPort));
    }

    /** Takes the stand-in down, with the connections the library keeps to it. */
    public static void stopWeatherStub() {
        stub.stop();
        stubPort = -1;
    }

    /** Clears what the app keeps in static fields, as a new process would have it. */
    public static void resetApp() throws Exception {
        setStatic(WeatherManager.class, "instance", null);
        setStatic(ClockWeatherWidgetProvider.class, "loadState", ClockWeatherWidgetProvider.LoadState.UNKOWN);
        setStatic(ClockWeatherWidgetProvider.class, "lastLocation", "");
        setStatic(ClockWeatherWidgetProvider.class, "clickIntentReady", false);
        setStatic(xhAmProvider.class, "loadState", xhAmProvider.WeatherState.UNKOWN);
        setStatic(xhAmProvider.class, "lastLocation", "");
        setStatic(xhAmProvider.class, "clockInitialized", false);
        setStatic(WidgetCounter.class, "widgetCount", 0);
        for (String field : new String[]{"widgetBitmap", "widgetCanvas"}) {
            setStatic(ClockWeatherWidgetProvider.class, field, null);
        }
        for (String field : new String[]{"canvasBitmap", "canvas"}) {
            setStatic(xhAmProvider.class, field, null);
        }
        setStatic(ThemeClickTracker.class, "instance", null);
    }

    static Object getStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Turns every location provider off, as on a device without one. */
    public static void disableLocationProviders() {
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            locations().setProviderEnabled(provider, false);
        }
    }

    /** Turns the network provider on with a fresh fix at that place. */
    public static void giveLocationFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        locations().setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locations().setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    private static ShadowLocationManager locations() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    /** Whether both widgets' weather fetches have succeeded. */
    public static boolean bothLoaded() {
        return WeatherManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentWeather() != null
                && getStatic(xhAmProvider.class, "loadState") == xhAmProvider.WeatherState.SUCESSED
                && getStatic(ClockWeatherWidgetProvider.class, "loadState") == ClockWeatherWidgetProvider.LoadState.SUCESSED;
    }

    /**
     * Runs the main looper until the condition holds and no request is in flight, as answers
     * arrive from the HTTP thread (a late one would land in the next test).
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // A latch, not Thread.sleep: Robolectric's clock may stand still in the sandbox.
        for (int i = 0; i < 200 && !(condition.getAsBoolean() && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("OkHttp Dispatcher") && t.getState() == Thread.State.RUNNABLE)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            new CountDownLatch(1).await(50, TimeUnit.MILLISECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The bitmap the widget view shows. */
    public static Bitmap widgetBitmap(View widget, int imageId) {
        return ((BitmapDrawable) ((ImageView) widget.findViewById(imageId)).getDrawable()).getBitmap();
    }

    /** Whether the bitmap holds a pixel of that colour. */
    public static boolean hasColor(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Robolectric's widget manager ignores updateAppWidget(ComponentName, …), which both
     * providers use: pass it on to the placed widgets, and count the updates.
     */
    @Implements(AppWidgetManager.class)
    public static class WidgetManagerShadow extends ShadowAppWidgetManager {
        public static int updates;

        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updates++;
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }
}
