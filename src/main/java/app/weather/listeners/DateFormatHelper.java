/*
 * A process-wide singleton holding the current time as separately formatted strings. Callers set
 * patterns with the set*Format methods, call updateTime (init only calls it), then read each part
 * through the getters. The getters return what the last updateTime stored, or null before the
 * first update. Patterns and results are plain fields shared by every caller, with no locking.
 */
package app.weather.listeners;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the current time in the patterns the widgets set, one string per part.
 */
public class DateFormatHelper {
    private static final DateFormatHelper instance = new DateFormatHelper();

    /**
     * The defaults give 24-hour time: at 14:05 on 3 March, hour is "14", minute "05", day "03" and
     * year four digits.
     */
    private String hourPattern = "HH";
    private String minutePattern = "mm";
    private String monthPattern = "MMM";
    private String dayPattern = "dd";
    private String yearPattern = "yyyy";
    private String weekPattern = "EEE";
    /**
     * weekLocale is captured once when the class loads. The other parts use the default locale
     * current at each updateTime.
     */
    private Locale weekLocale = Locale.getDefault();

    private String hour;
    private String minute;
    private String year;
    private String month;
    private String day;
    private String week;
    private String amPm;

    public static DateFormatHelper getInstance() {
        return instance;
    }

    /**
     * New patterns take effect only at the next updateTime.
     */
    public void setTimeFormat(String hourPattern, String minutePattern) {
        this.hourPattern = hourPattern;
        this.minutePattern = minutePattern;
    }

    public void setDateFormat(String monthPattern, String dayPattern, String yearPattern) {
        this.monthPattern = monthPattern;
        this.dayPattern = dayPattern;
        this.yearPattern = yearPattern;
    }

    public void setWeekFormat(String weekPattern, Locale weekLocale) {
        this.weekPattern = weekPattern;
        this.weekLocale = weekLocale;
    }

    public void init(Context context) {
        updateTime();
    }

    public void updateTime() {
        // One Date feeds every part so they agree. Separate clock reads at 23:59:59.999 could pair
        // the last hour of one day with the next day's date.
        Date now = new Date();
        Locale locale = Locale.getDefault();
        hour = new SimpleDateFormat(hourPattern, locale).format(now);
        minute = new SimpleDateFormat(minutePattern, locale).format(now);
        year = new SimpleDateFormat(yearPattern, locale).format(now);
        month = new SimpleDateFormat(monthPattern, locale).format(now);
        day = new SimpleDateFormat(dayPattern, locale).format(now);
        week = new SimpleDateFormat(weekPattern, weekLocale).format(now);
        // amPm always uses the fixed "a" pattern, whatever setTimeFormat set; in an English
        // locale, 14:05 gives "PM".
        amPm = new SimpleDateFormat("a", locale).format(now);
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getWeek() {
        return week;
    }

    public String getAmPm() {
        return amPm;
    }
}
