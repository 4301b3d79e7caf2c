/*
 * Draws a home-screen widget as one bitmap: a clock face, the time, an optional AM/PM marker, the
 * date laid along a curve, and either the current weather icon and temperature or a status
 * message. Refresh entry points build RemoteViews through createViews or renderViews, which update
 * time and date formats, may start a weather fetch, redraw the shared bitmap and attach click
 * intents; updateWidget then pushes them to every instance of this provider. Static fields hold
 * state shared across calls: the reused bitmap and canvas, the last seen city id, the 12-hour flag
 * and loadState. fetchWeather resolves a location first, then requestWeather configures the client
 * and asks for current conditions and a forecast.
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
import android.graphics.Path;
import android.graphics.Rect;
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

import java.util.Locale;

import app.weather.listeners.DateFormatHelper;
import app.weather.listeners.DensityUtil;
import app.weather.listeners.FontLoader;
import app.weather.listeners.ClickIntentFactory;
import app.weather.listeners.WeatherManager;
import app.weather.listeners.WeatherIconMapper;
import app.weather.listeners.WeatherSettings;
import app.weather.listeners.WidgetCounter;
import app.weather.listeners.CityLookupCallback;
import app.weather.listeners.CurrentConditionCallback;
import app.weather.listeners.ForecastCallback;

public class xhAmProvider extends AppWidgetProvider {

	private static final float baseWidth = DensityUtil.dpToPx(1080);
	private static final float designHeight = DensityUtil.dpToPx(524);
	private static final float designHeightHd = DensityUtil.dpToPx(524);

	/**
	 * Height grows by 20% on screens wider than 1080 px. With designHeight = 1048 px (density 2),
	 * a wider screen gives 1048 * 120 / 100 = 1257.6.
	 */
	private static final float scaledHeight = DensityUtil.getScreenWidth() > 1080 ? ((designHeight * 120) / 100)
			: designHeight;
	/**
	 * Same rule as scaledHeight, but with a 1920 px threshold.
	 */
	private static final float scaledHdHeight = DensityUtil.getScreenWidth() > 1920 ? ((designHeightHd * 120) / 100)
			: designHeightHd;

	/**
	 * Both design heights are equal, so this is 1 when the screen is at most 1080 px or above 1920
	 * px wide. Between those widths only scaledHeight grows, giving 1 / 1.2 ≈ 0.833.
	 */
	private static final float scaleRatio = (scaledHdHeight / scaledHeight);

	/**
	 * Both values come from dpToPx, so density cancels: 524 / 1080 ≈ 0.485 normally, or about
	 * 0.582 once scaledHeight has grown.
	 */
	private static final float aspectRatio = (scaledHeight / baseWidth);

	/**
	 * Width of the drawing area, capped at scaledHeight. Example: a 1080 px screen at density 3
	 * gives baseWidth 3240 and designHeight 1572, so aspectRatio ≈ 0.485 and 1080 * 0.485 ≈ 524;
	 * min(524, 1572) = 524.
	 */
	private static final int widthValue = Math.min((int) (DensityUtil.getScreenWidth() * aspectRatio),
			(int) scaledHeight);
	/**
	 * Height of the drawing area; with scaleRatio 1 it equals widthValue.
	 */
	private static final int widthValueHd = (int) (widthValue * scaleRatio);

	/**
	 * Transparent margin added on every side of the bitmap.
	 */
	private static final int padding = DensityUtil.dpToPx(10);
	/**
	 * City id seen by the last createViews call; a change forces a weather fetch.
	 */
	private static String lastLocation = "";
	/**
	 * Set by updateFormats; drawWidget draws the AM/PM marker only when this is true.
	 */
	private static boolean is12Hour = false;
	private static String[] dayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
	/**
	 * Design coordinates below are divided by these units, so (bgWidth * 220) / layoutUnitX maps
	 * design x = 220 onto the decoded background width. Integer division truncates the result.
	 */
	private static final int layoutUnitX = DensityUtil.pxToDp(designHeight);
	private static final int layoutUnitY = DensityUtil.pxToDp(designHeightHd);

	/**
	 * Created lazily by renderBitmap, reused for every redraw and recycled in onDisabled.
	 */
	private static Bitmap canvasBitmap = null;
	private static Canvas canvas = null;
	/**
	 * Built once on the first render; if the factory returns null, the clock area gets no click
	 * action.
	 */
	private static PendingIntent clockIntent = null;
	private static boolean clockInitialized = false;

	private static String celsiusUnit = "C";
	private static String fahrenheitUnit = "F";

	/**
	 * Progress of the weather fetch. drawWidget picks its status text from it whenever no current
	 * weather is cached.
	 */
	private static WeatherState loadState = WeatherState.UNKOWN;

	public static enum WeatherState {
		UNKOWN, LOADDING, SUCESSED, FAILED, NOPROVIDER
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// appWidgetIds is not needed because updateWidget addresses all instances by component
		// name.
		WeatherWidgetService.refreshWidgets(context);
	}

	@Override
	public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId,
			Bundle newOptions) {
	}

	@Override
	public void onEnabled(Context context) {
		// Android calls onEnabled when the first instance of this widget is placed.
		WeatherWidgetService.start(context);
		WidgetCounter.onWidgetEnabled(context);
	}

	@Override
	public void onDisabled(Context context) {
		// Called when the last instance is removed. The next render recreates the bitmap and
		// canvas lazily.
		recycleBitmaps();
		WidgetCounter.onWidgetDisabled(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
	}

	public static int targetIndex = 0;

	/**
	 * forceFetch = true starts a fetch whatever the current state, unless one is already LOADDING.
	 */
	public static void refreshWidgetAt(Context context, boolean forceFetch, int targetIndex) {
		xhAmProvider.targetIndex = targetIndex;
		updateWidget(context, renderViews(context, forceFetch));
	}

	/**
	 * Goes through createViews, so weather is fetched only on a location change or a cold start.
	 */
	public static void refreshWidgetIndex(Context context, int targetIndex) {
		xhAmProvider.targetIndex = targetIndex;
		updateWidget(context, createViews(context));
	}

	public static void refreshWidget(Context context) {
		updateWidget(context, createViews(context));
	}

	public static RemoteViews buildViews(Context context) {
		return createViews(context);
	}

	/**
	 * Returns the stored state so callers can use the call inline.
	 */
	public static WeatherState setLoadState(WeatherState loadState) {
		xhAmProvider.loadState = loadState;
		return loadState;
	}

	public static void pushViews(Context context, RemoteViews views) {
		updateWidget(context, views);
	}

	/**
	 * Requests weather for the given city id directly, skipping the device-location lookup.
	 */
	public static void refreshWithLocation(Context context, String location) {
		requestWeather(context, location);
	}

	private static void recycleBitmaps() {
		if (canvasBitmap != null && (!canvasBitmap.isRecycled())) {
			canvasBitmap.recycle();
			canvasBitmap = null;
		}
		// The canvas draws into the recycled bitmap, so it is dropped as well; renderBitmap
		// rebuilds both.
		if (canvas != null) {
			canvas = null;
		}
	}

	private static RemoteViews renderViews(Context context, boolean forceFetch) {
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_main);
		// Runs before drawing so the time strings, the 12-hour flag and any LOADDING state set by
		// a fetch are current when the bitmap is drawn.
		updateFormats(context, forceFetch);
		views.setImageViewBitmap(R.id.widget, renderBitmap(context));
		if (!clockInitialized) {
			clockIntent = ClickIntentFactory.create(context);
			clockInitialized = true;
		}
		if (clockIntent != null)
			views.setOnClickPendingIntent(R.id.widget_clock, clockIntent);
		views.setOnClickPendingIntent(R.id.widget_weather, createClickIntent(context));
		return views;
	}

	private static RemoteViews createViews(Context context) {
		RemoteViews views;
		String location = WeatherLocationPreference.getCityId(WeatherSettings.getLocation(context
				.getContentResolver()));
		// A fetch is forced only when the city id changed and they are not both empty. Example:
		// lastLocation "" and location "123" differ, so lastLocation becomes "123" and
		// renderViews(true) runs; "" and "" take the else branch.
		if (!(TextUtils.isEmpty(location) && TextUtils.isEmpty(lastLocation)) && !lastLocation.equals(location)) {
			lastLocation = location;
			views = renderViews(context, true);
		} else {
			views = renderViews(context, false);
		}
		return views;
	}

	private static void updateFormats(Context context, boolean forceFetch) {
		// The 24-hour setting picks "HH" or "hh" hours and sets is12Hour, which gates the meridiem
		// text.
		if (DateFormat.is24HourFormat(context)) {
			DateFormatHelper.getInstance().setTimeFormat("HH", "mm");
			is12Hour = false;
		} else {
			DateFormatHelper.getInstance().setTimeFormat("hh", "mm");
			is12Hour = true;
		}
		// Chinese-region devices get different date and weekday patterns; drawWidget also lays out
		// the date differently for them.
		if (Locale.getDefault().getCountry().equals("CN")) {
			DateFormatHelper.getInstance().setDateFormat("MM月", "dd日", "yyyy");
			DateFormatHelper.getInstance().setWeekFormat("EEEE", Locale.ENGLISH);
		} else {
			DateFormatHelper.getInstance().setDateFormat("MMM", "dd", "yyyy");
			DateFormatHelper.getInstance().setWeekFormat("EEE", Locale.getDefault());
		}
		DateFormatHelper.getInstance().init(context);
		// Without forceFetch, weather is fetched only on a cold start: no cached weather and state
		// still UNKOWN. After FAILED or NOPROVIDER, redraws alone never retry; only forceFetch does.
		if ((WeatherManager.getInstance(context).getCurrentWeather() == null && loadState == WeatherState.UNKOWN)
				|| forceFetch) {
			fetchWeather(context);
		}
	}

	private static Bitmap renderBitmap(Context context) {
		// Size is the drawing area plus padding on both sides: 524 + 2 * 30 = 584 px square at
		// density 3.
		if (canvasBitmap == null)
			canvasBitmap = Bitmap.createBitmap(widthValue + padding * 2, widthValueHd + padding * 2,
					Bitmap.Config.ARGB_8888);
		if (canvas == null)
			canvas = new Canvas(canvasBitmap);
		// The bitmap is reused, so the previous frame must be cleared or old text would show under
		// the new.
		canvasBitmap.eraseColor(Color.TRANSPARENT);
		drawWidget(context);
		return canvasBitmap;
	}

	/**
	 * Layout positions are design coordinates scaled onto the decoded background size and offset
	 * by its top-left corner (startx, starty) inside the padded bitmap.
	 */
	private static void drawWidget(Context context) {
		String strCountry = Locale.getDefault().getCountry();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Rect boundsWeather = new Rect();
		Rect boundsTime = new Rect();

		Bitmap bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_bg_1);
		Bitmap font = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget1_font);
		Matrix matrixBg1 = new Matrix();
		matrixBg1.postScale(1, 1);
		// A unit scale, so newBg1 has the same size as the decoded background.
		Bitmap newBg1 = Bitmap.createBitmap(bg, 0, 0, bg.getWidth(), bg.getHeight(), matrixBg1, true);

		int bgWidth = newBg1.getWidth();
		int bgHeight = newBg1.getHeight();
		// Example: bgWidth 500, widthValue 524 and padding 30 give startx = 30 + 12 = 42.
		int startx = padding + (widthValue - bgWidth) / 2;// 居中
		int starty = padding + (widthValueHd - bgHeight) / 2;
		int endx = padding + widthValue / 2;
		int endy = padding + widthValueHd / 2;

		canvas.drawBitmap(newBg1, startx, starty, paint); // 背景绘制

		// The clock-face overlay is centred on the background.
		int faceOffsetX = (bgWidth - font.getWidth()) / 2;
		int faceOffsetY = (bgHeight - font.getHeight()) / 2;
		canvas.drawBitmap(font, startx + faceOffsetX, starty + faceOffsetY, paint);

		String meridiem = DateFormatHelper.getInstance().getAmPm();
		String hour = DateFormatHelper.getInstance().getHour();
		String minute = DateFormatHelper.getInstance().getMinute();
		String year = DateFormatHelper.getInstance().getYear();
		String month = DateFormatHelper.getInstance().getMonth();
		String day = DateFormatHelper.getInstance().getDay();
		DateFormatHelper.getInstance().getWeek();

		// Time
		if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(minute)) {
			String time = hour + ":" + minute;
			paint.setTypeface(FontLoader.getTypeface(context, context.getResources().getString(R.string.hour_font_type)));
			// On Chinese-region devices the paint is replaced, dropping the typeface just set, so
			// the default typeface is used; the setters below apply to the new paint.
			if (strCountry.equals("CN")) {
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			}
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(context.getResources().getDimension(R.dimen.hour_font_size));
			paint.setColor(context.getResources().getColor(R.color.hour_font_color));
			paint.getTextBounds(time, 0, time.length(), boundsTime);
			// Example: bgWidth 500 and layoutUnitX 524 give 110000 / 524 = 209 after truncation,
			// plus startx 42 and 1 dp (3 px) = 254. The y adds the text height because drawText
			// takes the baseline, so the top of the glyphs lands near the design y.
			int hourX = (bgWidth * 220) / layoutUnitX + startx + DensityUtil.dpToPx(1);
			int hourY = (bgHeight * 89) / layoutUnitY + starty + boundsTime.height() + DensityUtil.dpToPx(3);
			canvas.drawText(time, hourX, hourY, paint);
		}
		// Meridiem
		if (is12Hour && !TextUtils.isEmpty(meridiem)) {
			paint.setTypeface(FontLoader.getTypeface(context, context.getResources().getString(R.string.pm_font_type)));
			if (strCountry.equals("CN")) {
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			}
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(context.getResources().getDimension(R.dimen.pm_font_size));
			paint.setColor(context.getResources().getColor(R.color.pm_font_color));
			paint.getTextBounds(meridiem, 0, meridiem.length(), boundsTime);
			int pmX = (bgWidth * 139) / layoutUnitX + startx + DensityUtil.dpToPx(3);
			int pmY = (bgHeight * 150) / layoutUnitY + starty + boundsTime.height() + DensityUtil.dpToPx(2);
			canvas.drawText(meridiem, pmX, pmY, paint);
		}
		// DateAndMonth
		if (!TextUtils.isEmpty(day) && !TextUtils.isEmpty(month) && !TextUtils.isEmpty(year)) {
			String dateText;
			// Chinese-region dates join month and day with no year; elsewhere the order is day,
			// upper-case month, year.
			if (strCountry.equals("CN")) {
				dateText = month + day;
				paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			} else {
				dateText = day + " " + month.toUpperCase() + " " + year;
				paint.setTypeface(FontLoader.getTypeface(context, context.getResources().getString(R.string.date_font_type)));
			}
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(context.getResources().getDimension(R.dimen.date_font_size));
			paint.setColor(context.getResources().getColor(R.color.date_font_color));
			paint.getTextBounds(dateText, 0, dateText.length(), boundsTime);

			int dateStartX = (bgWidth * 193) / layoutUnitX + startx + DensityUtil.dpToPx(1);
			int dateStartY = (bgHeight * 364) / layoutUnitY + starty + boundsTime.height() + DensityUtil.dpToPx(0);
			int dateMidX = (bgWidth * 262) / layoutUnitX + startx + DensityUtil.dpToPx(1);
			int dateMidY = (bgHeight * 408) / layoutUnitY + starty + boundsTime.height() + DensityUtil.dpToPx(0);
			int dateMid2X = (bgWidth * 357) / layoutUnitX + startx + DensityUtil.dpToPx(1);
			int dateMid2Y = (bgHeight * 353) / layoutUnitY + starty + boundsTime.height() + DensityUtil.dpToPx(0);

			int dateEndX = (bgWidth * 414) / layoutUnitX + startx + DensityUtil.dpToPx(1);
			int dateEndY = (bgHeight * 346) / layoutUnitY + starty + boundsTime.height() + DensityUtil.dpToPx(0);

			// The date is drawn along a curve through these points
			Path path = new Path();
			path.moveTo(dateStartX, dateStartY);
			path.quadTo(dateMidX, dateMidY, dateMid2X, dateMid2Y);
			// The control point equals the current point, so this segment is a straight line to
			// the end point.
			path.quadTo(dateMid2X, dateMid2Y, dateEndX, dateEndY);
			canvas.drawTextOnPath(dateText, path, 0, 0,paint);

		}

		// 天气
		CurrentWeather currentWeather = WeatherManager.getInstance(context).getCurrentWeather();
		if (null != currentWeather) {
			// The icon resource is chosen from both the condition text and the condition id.
			int resId = WeatherIconMapper.getIconResId(
					currentWeather.weather.currentCondition.getCondition(),
					currentWeather.weather.currentCondition.getWeatherId());
			Bitmap weatherIcon = BitmapFactory.decodeResource(context.getResources(), resId);
			int iconWidth = weatherIcon.getWidth();
			int iconHeight = weatherIcon.getHeight();
			Matrix matrixWea = new Matrix();
			// The icon is drawn at half its decoded size. Its top-left sits at 72% of the
			// background width and 38% of its height; for bgWidth 500 that is x = 360 + startx.
			matrixWea.postScale(0.5f, 0.5f);
			Bitmap scaledIcon = Bitmap.createBitmap(weatherIcon, 0, 0, iconWidth, iconHeight, matrixWea, true);

			canvas.drawBitmap(scaledIcon, (int) (bgWidth * 72 / 100.0F) + startx, (int) (bgHeight * 38 / 100.0F) + starty, paint); // 天气图标

			String unit = WeatherSettings.getTempUnit(context.getContentResolver());
			WeatherSettings.getLocation(context.getContentResolver());

			// The temperature is truncated before conversion, so 21.7 becomes 21.
			int temp = (int) currentWeather.weather.temperature.getTemp();
			// Only a unit of exactly "C" counts as metric; the raw value is converted by
			// WeatherSettings.
			boolean useMetric = unit.equals(celsiusUnit);
			int tmpTemp = WeatherSettings.convertTemperature(temp, useMetric);
			String tmpUnit = "°" + unit;

			// Example: tmpTemp 21 with unit "C" gives "21°C".
			String tempText = String.valueOf(tmpTemp) + tmpUnit;
			if (!TextUtils.isEmpty(tempText)) {
				paint.setTypeface(FontLoader.getTypeface(context, context.getResources().getString(R.string.temp_font_type)));
				if (strCountry.equals("CN")) {
					paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				}
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setTextSize(context.getResources().getDimension(R.dimen.temp_font_size));
				paint.setColor(context.getResources().getColor(R.color.temp_font_color));
				paint.getTextBounds(tempText, 0, tempText.length(), boundsWeather);
				int tempTextX = (bgWidth * 188) / layoutUnitX + startx + DensityUtil.dpToPx(1);
				int tempTextY = (bgHeight * 230) / layoutUnitY + starty + boundsWeather.height() + DensityUtil.dpToPx(0);
				canvas.drawText(tempText, tempTextX, tempTextY, paint);
			}
		} else {
			// If loadState is SUCESSED but no weather is cached, none of the branches below
			// matches and the text stays empty.
			String weatherText = "";
			paint.setTypeface(FontLoader.getTypeface(context, context.getResources().getString(R.string.loading_font_type)));
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setTextSize(context.getResources().getDimension(R.dimen.loading_font_size));
			paint.setColor(context.getResources().getColor(R.color.loading_font_color));
			if (loadState == WeatherState.FAILED || loadState == WeatherState.UNKOWN) {
				weatherText = context.getResources().getString(R.string.weather_no_data_1);
			} else if (loadState == WeatherState.LOADDING) {
				weatherText = context.getResources().getString(R.string.text_loading);
			} else if (loadState == WeatherState.NOPROVIDER) {
				weatherText = context.getResources().getString(R.string.weather_no_location);
			}
			paint.getTextBounds(weatherText, 0, weatherText.length(), boundsWeather);
			int weatherTextX = (bgWidth * 188) / layoutUnitX + startx + DensityUtil.dpToPx(1);
			// The status text sits 5 dp lower than the temperature text at the same design point.
			int weatherTextY = (bgHeight * 230) / layoutUnitY + starty + boundsWeather.height() + DensityUtil.dpToPx(5);
			canvas.drawText(weatherText, weatherTextX, weatherTextY, paint);

		}
	}

	public static void fetchWeather(Context context) {
		// This guard also stops recursion: createViews below reaches updateFormats, which may call
		// fetchWeather again and returns here at once.
		if (loadState == WeatherState.LOADDING) {
			return;
		}
		loadState = WeatherState.LOADDING;
		// Runs with loadState already LOADDING and also records the current city id in
		// lastLocation.
		createViews(context);
		PreferenceManager.getDefaultSharedPreferences(context);
		String location = WeatherLocationPreference.getCityId(WeatherSettings.getLocation(context
				.getContentResolver()));
		// An empty city id means the city must be found from the device position.
		if (TextUtils.isEmpty(location)) {
			String provider = WeatherSettings.getLocationProvider(context);
			// With no location provider, the widget shows the "no location" text.
			if (provider == null) {
				loadState = WeatherState.NOPROVIDER;
				createViews(context);
				refreshWidget(context);
			} else {
				WeatherClient client = WeatherManager.getInstance(context).getClient();
				if (client != null) {
					try {
						// The city is found asynchronously; the result arrives in
						// CityLookupCallback.
						client.searchCityByLocation(WeatherClient.createDefaultCriteria(), new CityLookupCallback(context));
					} catch (LocationProviderNotFoundException e) {
						loadState = WeatherState.FAILED;
						RemoteViews views = createViews(context);
						updateWidget(context, views);
					} catch (SecurityException e) {
						loadState = WeatherState.FAILED;
						RemoteViews views = createViews(context);
						updateWidget(context, views);
					}
				} else {
					loadState = WeatherState.FAILED;
					RemoteViews views = createViews(context);
					updateWidget(context, views);
				}
			}
		} else {
			requestWeather(context, location);
		}
	}

	private static void requestWeather(Context context, String location) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		WeatherClient client = WeatherManager.getInstance(context).getClient();
		// Without a client there is nothing to request, so the FAILED text is shown at once.
		if (client == null) {
			loadState = WeatherState.FAILED;
			updateWidget(context, createViews(context));
			return;
		}
		WeatherConfig config = WeatherManager.getInstance(context).getConfig();

		config.ApiKey = "YOUR_API_KEY";
		prefs.getString(context.getString(R.string.pref_key_temp_unit), fahrenheitUnit);

		// Asks for at most 3 results and a 3-day forecast, in unit system I; drawWidget converts
		// the displayed temperature with convertTemperature.
		config.maxResult = 3;
		config.numDays = 3;

		config.unitSystem = WeatherConfig.UNIT_SYSTEM.I;

		// The config changes take effect only once passed back to the client here.
		client.updateWeatherConfig(config);

		WeatherRequest request = new WeatherRequest(location);
		// Both requests share one WeatherRequest and return asynchronously through their own
		// callbacks.
		client.getCurrentCondition(request, new CurrentConditionCallback(context));

		client.getForecastWeather(request, new ForecastCallback(context));
	}

	private static void updateWidget(Context context, RemoteViews views) {
		ComponentName thisWidget = new ComponentName(context, xhAmProvider.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Updating by component name sends the same views to every placed instance of this widget.
		manager.updateAppWidget(thisWidget, views);
	}

	private static PendingIntent createClickIntent(Context context) {
		Intent intent = new Intent(context, WeatherConfigActivity.class);
		// A tap on the weather area opens WeatherConfigActivity; request code 0 and flags 0 are
		// passed unchanged.
		return PendingIntent.getActivity(context, 0, intent, 0);
	}
}
