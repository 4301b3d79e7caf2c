/*
 * Draws an analog clock, the date, the weekday and the current weather into one cached bitmap, and
 * pushes it to every instance of this app widget as a RemoteViews image. The usual path is
 * resolveViews, then createWidgetViews, which applies the time and date formats and may start a
 * fetch, then renderWidget and drawWidget, and finally applyViews to publish. Weather fetching
 * runs through the WeatherManager client with listener callbacks, and loadState is shared with
 * those callbacks through setLoadState. All state is static, so every widget instance and every
 * call shares the same bitmap, canvas, click intent, last location and load state.
 */
package app.theme.mobile.microphone.burningcar;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import app.theme.weather.pref.WeatherLocationPreference;

import com.survivingwithandroid.weather.lib.WeatherClient;
import com.survivingwithandroid.weather.lib.WeatherConfig;
import com.survivingwithandroid.weather.lib.exception.LocationProviderNotFoundException;
import com.survivingwithandroid.weather.lib.model.CurrentWeather;
import com.survivingwithandroid.weather.lib.request.WeatherRequest;

import java.lang.reflect.Field;
import java.util.Locale;

import app.weather.listeners.DateFormatHelper;
import app.weather.listeners.DensityUtil;
import app.weather.listeners.FontLoader;
import app.weather.listeners.ClickIntentFactory;
import app.weather.listeners.WeatherManager;
import app.weather.listeners.WeatherIconMapper;
import app.weather.listeners.WeatherSettings;
import app.weather.listeners.WidgetCounter;
import app.weather.listeners.CityWidgetListener;
import app.weather.listeners.CurrentWeatherWidgetListener;
import app.weather.listeners.ForecastWidgetListener;

/**
 * Every helper is static and works on class-level state, so callers such as the service and the
 * listeners can redraw without a provider instance.
 */
public class ClockWeatherWidgetProvider extends AppWidgetProvider {
    /**
     * Only ever assigned, by updateWidgetViews and updateWidgetById; applyViews still publishes to
     * all instances of the provider, not just this id.
     */
    public static int widgetId;

    /**
     * Chooses the placeholder text drawWidget shows when no weather is cached; LOADDING also
     * blocks overlapping fetchWeather calls.
     */
    public static enum LoadState {
        UNKOWN, LOADDING, SUCESSED, FAILED, NOPROVIDER
    }

    /**
     * Built once by ClickIntentFactory; if the factory returns null it stays null, because
     * clickIntentReady is set anyway and the factory is not asked again.
     */
    private static PendingIntent clickIntent;
    private static boolean clickIntentReady = false;
    /**
     * Created lazily by renderWidget and reused for every redraw, then recycled by releaseBitmaps;
     * the canvas must always be bound to this same bitmap.
     */
    private static Bitmap widgetBitmap;
    private static Canvas widgetCanvas;

    private final static float designWidth = DensityUtil.dpToPx(1080f);
    private final static float baseHeight = DensityUtil.dpToPx(524f);
    private final static float baseSize = DensityUtil.dpToPx(524f);

    //Enlarge the widget size on high-resolution screens
    private final static float maxWidth = DensityUtil.getScreenWidth() > 1080 ? baseHeight * 120 / 100 : baseHeight;
    /**
     * The max width grows by 20% above 1080 screen pixels, and the height base grows by 20% only
     * above 1920, so the aspect ratio below shifts between those thresholds.
     */
    private final static float scaledBaseSize = DensityUtil.getScreenWidth() > 1920 ? baseSize * 120 / 100 : baseSize;

    /**
     * Let B be dpToPx(524f); on a 1440 px wide screen maxWidth is 1.2B and scaledBaseSize is B, so
     * aspectRatio is 1/1.2, about 0.83.
     */
    private final static float aspectRatio = scaledBaseSize / maxWidth;
    private final static float scaleRatio = maxWidth / designWidth;

    /**
     * The width follows the screen width times scaleRatio but is capped at maxWidth; the height
     * then follows it through aspectRatio, so both sides scale together.
     */
    private final static int bitmapWidth = Math.min((int) (DensityUtil.getScreenWidth() * scaleRatio), (int) maxWidth);
    private final static int bitmapHeight = (int) (aspectRatio * bitmapWidth);
    private final static int padding = DensityUtil.dpToPx(10f);
    /**
     * City id used for the last render; resolveViews compares it with the stored location to
     * decide whether a fresh fetch is needed.
     */
    private static String lastLocation = "";
    private static boolean is12HourFormat = false;
    private static String[] weekDayNames = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Divisors for the design-grid offsets in drawWidget, where a position is written as width * n
     * / widthDivisor on a widthDivisor-unit scale.
     */
    private final static int widthDivisor = DensityUtil.pxToDp(baseHeight);
    private final static int heightDivisor = DensityUtil.pxToDp(baseSize);
    private static String celsiusUnit = "C";
    private static String fahrenheitUnit = "F";
    /**
     * Starts as UNKOWN, which lets applyLocaleFormats trigger the first fetch when no weather is
     * cached yet.
     */
    private static LoadState loadState = LoadState.UNKOWN;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The provider does no drawing itself on update; the service is expected to call back into
        // the static update methods.
        WeatherWidgetService.refreshWidgets(context);
    }

    @Override
    public void onEnabled(Context context) {
        WeatherWidgetService.start(context);
        WidgetCounter.onWidgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Frees the shared bitmap when the last widget goes away; the next render creates it
        // again.
        releaseBitmaps();
        WidgetCounter.onWidgetDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
    }

    /**
     * forceFetch is passed straight through, so a true value always starts fetchWeather unless a
     * fetch is already running.
     */
    public static void updateWidgetViews(Context context, boolean forceFetch, int wId) {
        widgetId = wId;
        RemoteViews remoteViews = createWidgetViews(context, forceFetch);
        applyViews(context, remoteViews);
    }

    /**
     * Unlike updateWidgetViews, this lets resolveViews decide whether to fetch, based on whether
     * the stored city changed.
     */
    public static void updateWidgetById(Context context, int id) {
        widgetId = id;
        RemoteViews remoteViews = resolveViews(context);
        applyViews(context, remoteViews);
    }

    public static void refreshWidget(Context context) {
        RemoteViews remoteViews = resolveViews(context);
        applyViews(context, remoteViews);
    }

    /**
     * The canvas is dropped along with the bitmap so renderWidget never draws through a canvas
     * still bound to a recycled bitmap.
     */
    private static void releaseBitmaps() {
        if (widgetBitmap != null && !widgetBitmap.isRecycled()) {
            widgetBitmap.recycle();
            widgetBitmap = null;
        }
        if (widgetCanvas != null) {
            widgetCanvas = null;
        }
    }

    /**
     * Formats are applied before rendering because drawWidget reads the time, date and week
     * strings from the DateFormatHelper singleton configured here.
     */
    private static RemoteViews createWidgetViews(Context context, boolean forceFetch) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_main_2);
        applyLocaleFormats(context, forceFetch);
        remoteViews.setImageViewBitmap(R.id.widget_2, renderWidget(context));
        // The clock area gets the cached factory intent, while the weather area gets a new intent
        // that opens WeatherConfigActivity on each build.
        if (!clickIntentReady) {
            clickIntent = ClickIntentFactory.create(context);
            clickIntentReady = true;
        }
        if (clickIntent != null) {
            remoteViews.setOnClickPendingIntent(R.id.widget_clock_2, clickIntent);
        }
        remoteViews.setOnClickPendingIntent(R.id.widget_weather_2, createClickIntent(context));
        return remoteViews;
    }

    /**
     * Looks up the stored city id on every call and forces a fetch only when it differs from
     * lastLocation.
     */
    private static RemoteViews resolveViews(Context context) {
        String cityId = WeatherLocationPreference.getCityId(WeatherSettings.getLocation(context.getContentResolver()));
        RemoteViews remoteViews;
        // Forces a fetch unless both ids are empty or they are equal; for example lastLocation "a"
        // and a stored "b" records "b" and fetches, while "" and "" render from cache.
        if (!((TextUtils.isEmpty(cityId) && TextUtils.isEmpty(lastLocation)) || lastLocation.equals(cityId))) {
            lastLocation = cityId;
            remoteViews = createWidgetViews(context, true);
        } else {
            remoteViews = createWidgetViews(context, false);
        }
        return remoteViews;
    }

    /**
     * The hour pattern follows the system 24-hour setting, so drawWidget may get "HH" values up to
     * 23 or "hh" values from 01 to 12.
     */
    private static void applyLocaleFormats(Context context, boolean forceFetch) {
        if (DateFormat.is24HourFormat(context)) {
            DateFormatHelper.getInstance().setTimeFormat("HH", "mm");
            is12HourFormat = false;
        } else {
            DateFormatHelper.getInstance().setTimeFormat("hh", "mm");
            is12HourFormat = true;
        }
        // For the CN country the date uses its own patterns and the weekday is formatted with the
        // English locale; other countries get abbreviated names in the default locale.
        if (Locale.getDefault().getCountry().equals("CN")) {
            DateFormatHelper.getInstance().setDateFormat("MM\u6708", "dd\u65e5", "yyyy\u5e74");
            DateFormatHelper.getInstance().setWeekFormat("EEEE", Locale.ENGLISH);
        } else {
            DateFormatHelper.getInstance().setDateFormat("MMM", "dd", "yyyy");
            DateFormatHelper.getInstance().setWeekFormat("EEE", Locale.getDefault());
        }
        DateFormatHelper.getInstance().init(context);
        CurrentWeather weather = WeatherManager.getInstance(context).getCurrentWeather();
        // A fetch starts on its own only when nothing is cached and no load has ever been
        // attempted; after a failure, only forceFetch retries.
        boolean isNewWeather = null == weather && loadState == LoadState.UNKOWN;
        if (isNewWeather || forceFetch) {
            fetchWeather(context);
        }
    }


    /**
     * Returns the same shared bitmap every time, so the RemoteViews receives a snapshot of
     * whatever drawWidget last drew into it.
     */
    private static Bitmap renderWidget(Context context) {
        if (widgetBitmap == null) {
            // The bitmap includes padding on all four sides around the bitmapWidth by bitmapHeight
            // content area.
            widgetBitmap = Bitmap.createBitmap((bitmapWidth + padding * 2), (bitmapHeight + padding * 2), Bitmap.Config.ARGB_8888);
        }
        if (widgetCanvas == null) {
            widgetCanvas = new Canvas(widgetBitmap);
        }
        // Clearing to transparent is needed because the bitmap is reused, and text or hands from
        // the previous render would otherwise remain.
        widgetBitmap.eraseColor(Color.TRANSPARENT);
        drawWidget(context);
        return widgetBitmap;
    }

    /**
     * Draws in a fixed order, with the background first, then the face, hands, centre dock,
     * weekday, date and the weather or status text, so later items paint over earlier ones.
     */
    private static void drawWidget(Context context) {
        String countryCode = Locale.getDefault().getCountry();
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bgBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.widget_bg_2);
        Bitmap clockBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.widget2_font);
        Bitmap hourBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.widget2_hour);
        Bitmap minuteBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.widget2_min);
        Bitmap dockBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.widget2_center);

        Matrix m = new Matrix();
        // A scale of 1 makes resizeBitmap the same size as the background; every later position
        // comes from its width and height, so changing this factor moves the whole layout.
        m.postScale(1f, 1f);
        Bitmap resizeBitmap = Bitmap.createBitmap(bgBitmap, 0, 0, bgBitmap.getWidth(), bgBitmap.getHeight(), m, true);

        //Get the left top coordinate of the clock and weather background
        int width = resizeBitmap.getWidth();
        int height = resizeBitmap.getHeight();
        // Centres the background inside the padded bitmap; if the background is larger than
        // bitmapWidth, the start goes below padding and the image is clipped.
        int clockStartX = padding + (bitmapWidth - width) / 2;
        int clockStartY = padding + (bitmapHeight - height) / 2;

        //Get center point of the clock
        int centerX = resizeBitmap.getWidth() / 2 + clockStartX;
        // The pivot sits at the horizontal centre and at 26% of the background height, where the
        // clock face is drawn.
        int centerY = (int) (resizeBitmap.getHeight() * 26 / 100f) + clockStartY;

        //Calculate the translate distance of clock pointer
        int hourStartX = centerX - hourBitmap.getWidth() / 2 - DensityUtil.dpToPx(0.5f);
        // Places each hand so its bottom centre ends 2dp above the pivot, which makes rotating
        // about the pivot swing the hand around the dial.
        int hourStartY = centerY - hourBitmap.getHeight() - DensityUtil.dpToPx(2f);
        int minuteStartX = centerX - minuteBitmap.getWidth() / 2;
        int minuteStartY = centerY - minuteBitmap.getHeight() - DensityUtil.dpToPx(2f);

        //Draw clock background
        widgetCanvas.drawBitmap(resizeBitmap, clockStartX, clockStartY, mPaint);

        //Draw clock face
        int clockBitmapX = clockStartX + (width - clockBitmap.getWidth()) / 2;
        int clockBitmapY = clockStartY + (height - clockBitmap.getHeight()) / 2;

        widgetCanvas.drawBitmap(clockBitmap, clockBitmapX, clockBitmapY, mPaint);

        DateFormatHelper.getInstance().updateTime();
        final String hour = DateFormatHelper.getInstance().getHour();
        final String minute = DateFormatHelper.getInstance().getMinute();
        final String year = DateFormatHelper.getInstance().getYear();
        final String day = DateFormatHelper.getInstance().getDay();
        final String month = DateFormatHelper.getInstance().getMonth();
        String week = DateFormatHelper.getInstance().getWeek();
        Rect bounds = new Rect();

        //Calculate already translate angle of clock
        if (!(TextUtils.isEmpty(hour) || TextUtils.isEmpty(minute))) {
            // Each minute is 6 degrees, so minute "45" gives 270.
            int minuteRotate = Integer.parseInt(minute) * 360 / 60;
            int hourRotate;
            // Hours above 12 are folded back, and the hour hand moves 30 degrees per hour plus
            // half a degree per minute with integer truncation; 15:45 gives 3*30 + 45*30/60 = 90 +
            // 22 = 112.
            if (Integer.parseInt(hour) > 12) {
                hourRotate = (Integer.parseInt(hour) - 12) * 360 / 12 + Integer.parseInt(minute) * 30 / 60;
            } else {
                hourRotate = Integer.parseInt(hour) * 360 / 12 + Integer.parseInt(minute) * 30 / 60;
            }

            //Draw the update clock pointer
            drawRotatedBitmap(widgetCanvas, hourBitmap, hourStartX, hourStartY, centerX, centerY, mPaint, hourRotate);
            // The minute hand is drawn after the hour hand, so it paints over it; the dock drawn
            // next covers both at the pivot.
            drawRotatedBitmap(widgetCanvas, minuteBitmap, minuteStartX, minuteStartY, centerX, centerY, mPaint, minuteRotate);
        }
        //Draw clock dock
        widgetCanvas.drawBitmap(dockBitmap, centerX - dockBitmap.getWidth() / 2, centerY - dockBitmap.getHeight() / 2, mPaint);

        //Draw week
        if (!TextUtils.isEmpty(week)) {
            // The formatted week string is used as the name of a field on R.string; when no such
            // field exists the exception is caught and the raw week text is drawn instead.
            int weekResId = 0;
            try {
                Field field = R.string.class.getField(week);
                weekResId = (Integer) field.get(null);
                week = context.getResources().getString(weekResId);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }

            Typeface weekTypeFace = FontLoader.getTypeface(context, context.getResources().getString(R.string.week_font_type_2));
            mPaint.setTypeface(weekTypeFace);
            // A new Paint resets the typeface just set to the default, so CN weekday text does not
            // use the custom font; the replaced Paint also carries over to the later sections.
            if (countryCode.equals("CN")) {
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            }
            //Draw week
            week = week.toUpperCase();
            mPaint.setTextAlign(Align.RIGHT);
            mPaint.setTextSize(context.getResources().getDimension(R.dimen.week_font_size_2));
            mPaint.setColor(context.getResources().getColor(R.color.week_font_color_2));
            mPaint.getTextBounds(week, 0, week.length(), bounds);
            // The text is right-aligned, so this x is where the weekday ends, at 176 units on the
            // widthDivisor grid plus 1dp.
            int weekStartX = clockStartX + width * 176 / widthDivisor + DensityUtil.dpToPx(1f);
            int weekStartY = clockStartY + height * 343 / heightDivisor + bounds.height() + DensityUtil.dpToPx(2f);
            widgetCanvas.drawText(week, weekStartX, weekStartY, mPaint);
        }

        //Draw date
        if (!(TextUtils.isEmpty(month) || TextUtils.isEmpty(day) || TextUtils.isEmpty(year))) {
            String date;
            // CN joins year, month and day with no separators and uses a fresh default-typeface
            // Paint; other countries get "month day year" in the date font.
            if (countryCode.equals("CN")) {
                date = year + month + day;
                mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            } else {
                date = month + " " + day.toUpperCase() + " " + year;
                Typeface typeFace = FontLoader.getTypeface(context, context
                        .getResources().getString(R.string.date_font_type_2));
                mPaint.setTypeface(typeFace);
            }
            mPaint.setTextAlign(Align.LEFT);
            mPaint.setTextSize(context.getResources().getDimension(R.dimen.date_font_size_2));
            mPaint.setColor(context.getResources().getColor(R.color.date_font_color_2));
            mPaint.getTextBounds(date, 0, date.length(), bounds);
            // The date is drawn along a circle of radius 60dp, and the 250dp offset along the path
            // sets where on the arc the text starts.
            int circleCenterX = clockStartX + (width - date.length()) / 2;
            int circleCenterY = clockStartY + (int) (height * 15 / 100f) + bounds.height();

            float voffset = 0f;
            Path path = new Path();
            // The counter-clockwise direction decides which way the text runs around the circle.
            path.addCircle(circleCenterX, circleCenterY, DensityUtil.dpToPx(60f), Direction.CCW);
            widgetCanvas.drawTextOnPath(date, path, DensityUtil.dpToPx(250f), voffset, mPaint);
        }

        //Draw weather of icon and temperature
        CurrentWeather weather = WeatherManager.getInstance(context).getCurrentWeather();
        // The weather icon and temperature are drawn only when the manager holds a current
        // weather; otherwise a status message for loadState is drawn in the same slot.
        if (null != weather) {
            int mWeatherResId = WeatherIconMapper.getIconResId(weather.weather.currentCondition.getCondition(), weather.weather.currentCondition.getWeatherId());
            Bitmap colorBitmap = BitmapFactory.decodeResource(context.getResources(), mWeatherResId);

            //Scale the weather icon according to the design proportion
            int iconWidth = colorBitmap.getWidth();
            int iconHeight = colorBitmap.getHeight();
            m = new Matrix();
            // The icon is drawn at 60% of its resource size, centred horizontally and starting at
            // 60% of the background height.
            m.postScale(0.6f, 0.6f);
            resizeBitmap = Bitmap.createBitmap(colorBitmap, 0, 0, iconWidth, iconHeight, m, true);
            int iconRestX = clockStartX + (width - resizeBitmap.getWidth()) / 2;
            int iconRestY = clockStartY + (int) (height * 60 / 100f);
            widgetCanvas.drawBitmap(resizeBitmap, iconRestX, iconRestY, mPaint);

            //Draw temperature
            String unit = WeatherSettings.getTempUnit(context.getContentResolver());
            WeatherSettings.getLocation(context.getContentResolver());
            int temperature = (int) weather.weather.temperature.getTemp();
            // The reading is truncated to an int before conversion, and the boolean tells
            // convertTemperature whether the chosen unit is "C"; the degree sign and unit letter
            // are then appended.
            String temp = "" + WeatherSettings.convertTemperature(temperature, unit.equals(celsiusUnit));
            temp = temp + "\u00B0" + unit;
            if (!TextUtils.isEmpty(temp)) {
                Typeface temperatureTypeFace = FontLoader.getTypeface(context, context
                        .getResources().getString(R.string.temp_font_type_2));
                mPaint.setTypeface(temperatureTypeFace);
                // As with the weekday, CN drops the custom typeface by starting again from a plain
                // Paint.
                if (countryCode.equals("CN")) {
                    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                }
                mPaint.setTextAlign(Align.LEFT);
                mPaint.setTextSize(context.getResources().getDimension(R.dimen.temp_font_size_2));
                mPaint.setColor(context.getResources().getColor(R.color.temp_font_color_2));
                mPaint.getTextBounds(temp, 0, temp.length(), bounds);
                int tempStartX = clockStartX + width * 351 / widthDivisor + DensityUtil.dpToPx(1f);
                int tempStartY = clockStartY + height * 343 / heightDivisor + bounds.height() + DensityUtil.dpToPx(3f);
                widgetCanvas.drawText(temp, tempStartX, tempStartY, mPaint);
            }
        } else {
            //Draw loading text
            String txt = "";
            Typeface placeFontFace = FontLoader.getTypeface(context, context.getResources().getString(R.string.loading_font_type_2));
            mPaint.setTypeface(placeFontFace);
            mPaint.setTextAlign(Align.LEFT);
            mPaint.setTextSize(context.getResources().getDimension(R.dimen.loading_font_size_2));
            mPaint.setColor(context.getResources().getColor(R.color.loading_font_color_2));
            // FAILED and UNKOWN show the no-data text, LOADDING shows loading, and NOPROVIDER
            // shows no-location; SUCESSED without cached weather leaves txt empty, so nothing is
            // drawn.
            if (loadState == LoadState.FAILED || loadState == LoadState.UNKOWN) {
                txt = context.getResources().getString(R.string.weather_no_data_1);
            } else if (loadState == LoadState.LOADDING) {
                txt = context.getResources().getString(R.string.text_loading);
            } else if (loadState == LoadState.NOPROVIDER) {
                txt = context.getResources().getString(R.string.weather_no_location);
            }
            mPaint.getTextBounds(txt, 0, txt.length(), bounds);
            int textStartX = clockStartX + width * 351 / widthDivisor + DensityUtil.dpToPx(1f);
            int textStartY = clockStartY + height * 343 / heightDivisor + bounds.height() + DensityUtil.dpToPx(5f);
            widgetCanvas.drawText(txt, textStartX, textStartY, mPaint);
        }
    }

    /**
     * Entry point for loading weather; it either resolves a city from the device location through
     * CityWidgetListener or asks directly for the stored city.
     */
    public static void fetchWeather(final Context context) {
        if (loadState == LoadState.LOADDING) {
            return;
        }
        // LOADDING is set before resolveViews because that call can reach applyLocaleFormats and
        // fetchWeather again, and the guard above then returns at once instead of recursing.
        loadState = LoadState.LOADDING;
        resolveViews(context);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String cityId = WeatherLocationPreference.getCityId(WeatherSettings.getLocation(context.getContentResolver()));
        // An empty city id means no city is stored, so the device location has to be turned into a
        // city first.
        if (TextUtils.isEmpty(cityId)) {
            String provider = WeatherSettings.getLocationProvider(context);
            // With no location provider the status becomes NOPROVIDER and the widget is
            // republished, so the no-location text appears.
            if (null == provider) {
                loadState = LoadState.NOPROVIDER;
                resolveViews(context);
                ClockWeatherWidgetProvider.refreshWidget(context);
                return;
            }
            WeatherClient client = WeatherManager.getInstance(context).getClient();
            if (null != client) {
                try {
                    // The city search runs with a callback, so loadState stays LOADDING here; a
                    // missing provider or permission error switches it to FAILED and republishes.
                    client.searchCityByLocation(WeatherClient.createDefaultCriteria(), new CityWidgetListener(context));
                } catch (LocationProviderNotFoundException | SecurityException e) {
                    loadState = LoadState.FAILED;
                    RemoteViews rv = resolveViews(context);
                    applyViews(context, rv);
                }
            } else {
                loadState = LoadState.FAILED;
                RemoteViews rv = resolveViews(context);
                applyViews(context, rv);
            }

        } else {
            fetchWeatherForLocation(context, cityId);
        }
    }

    /**
     * Configures the shared client and sends two requests for the same city, one for current
     * conditions and one for the forecast.
     */
    private static void fetchWeatherForLocation(final Context context, String cityId) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        WeatherClient weatherClient = WeatherManager.getInstance(context).getClient();
        if (null == weatherClient) {
            loadState = LoadState.FAILED;
            applyViews(context, resolveViews(context));
            return;
        }
        WeatherConfig config = WeatherManager.getInstance(context).getConfig();
        config.ApiKey = "YOUR_API_KEY";
        String units = prefs.getString(context.getString(R.string.pref_key_temp_unit), fahrenheitUnit);
        // Asks for at most 3 results and 3 forecast days, using the imperial unit system.
        config.maxResult = 3;
        config.numDays = 3;
        config.unitSystem = WeatherConfig.UNIT_SYSTEM.I;
        weatherClient.updateWeatherConfig(config);
        WeatherRequest request = new WeatherRequest(cityId);
        // Both requests run through listener callbacks, so this method returns before any data
        // arrives and leaves loadState as it was.
        weatherClient.getCurrentCondition(request, new CurrentWeatherWidgetListener(context));
        weatherClient.getForecastWeather(request, new ForecastWidgetListener(context));
    }

    /**
     * Uses the provider's ComponentName, so the views replace the content of every placed instance
     * of this widget.
     */
    private static void applyViews(Context context, RemoteViews remoteViews) {
        ComponentName componentName = new ComponentName(context, ClockWeatherWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(componentName, remoteViews);
    }

    /**
     * Lets outside code, such as fetch callbacks, report progress; returns the state it just set.
     */
    public static LoadState setLoadState(LoadState s) {
        loadState = s;
        return loadState;
    }

    public static RemoteViews buildRemoteViews(Context context) {
        return resolveViews(context);
    }

    public static void publishViews(Context context, RemoteViews remoteViews) {
        applyViews(context, remoteViews);
    }

    public static void refreshWeatherForLocation(Context context, String cityId) {
        fetchWeatherForLocation(context, cityId);
    }

    /**
     * Request code 0 with no flags, so every call describes the same pending intent for
     * WeatherConfigActivity.
     */
    private static PendingIntent createClickIntent(Context context) {
        Intent intent = new Intent(context, WeatherConfigActivity.class);
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    /**
     * Rotates the canvas about (px, py), draws the bitmap at its unrotated position and rotates
     * back, so only this bitmap is turned; a degree of 0 skips the rotation.
     */
    static void drawRotatedBitmap(Canvas canvas, Bitmap src, float srcX, float srcY, float px, float py, Paint paint, float degree) {
        widgetCanvas.save();
        if (degree != 0) {
            canvas.rotate(degree, px, py);
        }
        canvas.drawBitmap(src, srcX, srcY, paint);
        if (degree != 0) {
            canvas.rotate(-degree, px, py);
        }
        widgetCanvas.restore();
    }
}
