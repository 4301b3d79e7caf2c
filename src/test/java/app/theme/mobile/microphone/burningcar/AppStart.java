package app.theme.mobile.microphone.burningcar;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.File;
import java.io.FileOutputStream;

import app.weather.listeners.WeatherManager;
import app.weather.listeners.WeatherSettings;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here, under Robolectric as its host (not part of the test run): launches the
 * launcher screen, places both widgets with the weather stand-in serving, and writes what a user
 * would see to target/start/*.png. Run: mvn -B test -Dtest=AppStart
 * -Dlocation="London,2643743" stores a city first; without it the widgets look for the device
 * location, which this host doesn't have, and show that they are still loading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.WidgetManagerShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.useWeatherStub();
        File out = new File("target/start");
        out.mkdirs();
        Activity launcher = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        write(render(launcher.getWindow().getDecorView()), new File(out, "launcher.png"));

        String city = System.getProperty("location");
        if (city != null) {
            WeatherSettings.saveLocation(launcher.getContentResolver(), city);
        }
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(launcher));
        int digital = widgets.createWidget(xhAmProvider.class, R.layout.widget_main);
        int analog = widgets.createWidget(ClockWeatherWidgetProvider.class, R.layout.widget_main_2);
        System.out.println("widgets placed, updates so far: " + TestSupport.WidgetManagerShadow.updates);
        if (city != null) {
            TestSupport.idleUntil(TestSupport::bothLoaded);
            System.out.println("weather: " + WeatherManager.getInstance(launcher).getCurrentWeather().weather.location.getCity()
                    + ", updates: " + TestSupport.WidgetManagerShadow.updates);
            // the next minute's redraw, so both show the weather whichever answer came last
            WeatherWidgetService.refreshWidgets(launcher);
        }
        write(TestSupport.widgetBitmap(widgets.getViewFor(digital), R.id.widget), new File(out, "widget_digital.png"));
        write(TestSupport.widgetBitmap(widgets.getViewFor(analog), R.id.widget_2), new File(out, "widget_analog.png"));
        System.out.println("wrote " + out.getAbsolutePath() + "/{launcher,widget_digital,widget_analog}.png");
    }

    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void write(Bitmap bitmap, File file) throws Exception {
        FileOutputStream stream = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
    }
}
