package app.prefs;

import android.content.Context;
import android.text.format.DateFormat;

import com.ccp.comm.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.auth.PreferenceStorage;
import app.locale.LocaleManager;

/**
 * Handling [date/time]-related operations
 */
public final class DateUtils {

    /**
     * Construction always throws, so the class is used only through its static members.
     */
    public DateUtils() {
        throw new AssertionError();
    }

    /**
     * Input date format enum
     */
    public enum DateFormatType {
        DAY_MONTH_YEAR_SLASH_ALL_INT("d/M/yyyy"), // English -> '12/6/2017'
        TIME("h:mm aa"), // English -> '8:00 am'
        WEEK_DAY("EEE"), // English -> 'Mon'
        FULL_WEEK_DAY("EEEE"); // English -> 'Monday'

        public String pattern;


        DateFormatType(String value) {
            pattern = value;
        }

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static DateFormatType[] all() {
            return new DateFormatType[] {
                DAY_MONTH_YEAR_SLASH_ALL_INT ,
                TIME,
                WEEK_DAY,
                FULL_WEEK_DAY
            };
        }

        public String get() {
            return pattern;
        }

    }

    /**
     * Converts the digits of 'data' to Bengali when the app language is Bengali and 'data' starts with a digit
     */
    public static String localizeDigits(Context context, String data) {
        // The app language comes from stored preferences, not the device locale.
        Locale locale = getLocale(context);
        if (locale.getLanguage().equals("bn")) {
            // Only the first character is checked, so data must be non-empty when the language is
            // Bengali, or charAt(0) throws.
            if(data.charAt(0) >= '0' && data.charAt(0) <= '9') {
                return toBengaliDigits(data);
            }
        }

        return data;
    }

    /**
     * Convert all digits of English to Bengali
     */
    public static String toBengaliDigits(String data) {
        // Order does not matter, because no replacement is an ASCII digit that a later pass could
        // match again.
        data = data.replaceAll("0","০");
        data = data.replaceAll("1","১");
        data = data.replaceAll("2","২");
        data = data.replaceAll("3","৩");
        data = data.replaceAll("4","৪");
        data = data.replaceAll("5","৫");
        data = data.replaceAll("6","৬");
        data = data.replaceAll("7","৭");
        data = data.replaceAll("8","৮");
        data = data.replaceAll("9","৯");

        return data;
    }

    /**
     * Let's format the input 'date' into the provided 'format' and return back the result value in String
     */
    public static String formatDate(Date date, DateFormatType format) {
        String formatted;

        formatted = formatDateWithPattern(date, format.get());
        return formatted;
    }

    /**
     * Let's format the input 'date' into the provided 'datePattern' and return back the result value in String
     */
    public static String formatDateWithPattern(Date date, String datePattern) {
        if (date == null) {
            return "";
        } else {
            // Uses the device default locale, not the app language. Digits are converted only
            // where a caller applies localizeDigits.
            SimpleDateFormat sdf = new SimpleDateFormat(datePattern, Locale.getDefault());
            return sdf.format(date);
        }
    }

    /**
     * Returns the relative date/ day example: Today, Yesterday, Thursday, 22/1/2018 etc.
     * For today the time is always included; for other days it is appended when [includeTime] is set.
     */
    public static String getRelativeDateTime(Context context, Date date, boolean includeTime) {
        String finalDate = "";
        // Built once because both the today branch and the includeTime branch need it.
        // getTimeFormat follows the device 12 or 24 hour setting.
        String timeString = localizeDigits(context, DateFormat.getTimeFormat(context).format(date));
        if (isToday(date)) {
            // Today returns early, so includeTime has no effect here.
            return String.format("%s%s", context.getString(R.string.today_at, timeString), context.getString(R.string.at_message));
        } else if (isYesterday(date)) {
            finalDate = context.getString(R.string.yesterday_all_lower_camel);
        } else if (isThisWeek(date)) {
            finalDate = localizeDigits(context, formatDate(date, DateFormatType.FULL_WEEK_DAY));
        } else {
            finalDate = localizeDigits(context, formatDate(date, DateFormatType.DAY_MONTH_YEAR_SLASH_ALL_INT));
            // In Bengali a separator follows only the numeric date form, before any time is added.
            if (getLocale(context).getLanguage().equals("bn")) {
                finalDate = finalDate + context.getString(R.string.comma_separator);
            }
        }

        if (includeTime) {
            finalDate = context.getString(R.string.date_at_with_time, finalDate, timeString);
        }
        return finalDate;
    }

    /**
     * Creates a PreferenceStorage on every call and reads the language again each time.
     */
    public static Locale getLocale(Context context) {
        PreferenceStorage preferenceStorage = new PreferenceStorage(context);
        String language = preferenceStorage.getPreferredLocale();
        return LocaleManager.INSTANCE.getLocale(language, context);
    }

    /**
     * Unlike getRelativeDateTime, this applies no digit localization and uses the short weekday,
     * such as "Mon".
     */
    public static String getRelativeDay(Context context, Date date) {
        return isToday(date)
                ? context.getString(R.string.today)
                : isYesterday(date)
                ? context.getString(R.string.yesterday)
                : isThisWeek(date) ? formatDate(date, DateFormatType.WEEK_DAY) : formatDate(date, DateFormatType.DAY_MONTH_YEAR_SLASH_ALL_INT);
    }

    /**
     * Today yields only the time. Other days get the time after a space when includeTime is set.
     */
    public static String getRelativeDayWithTime(Context context, Date date, boolean includeTime) {
        String finalDate = "";
        if (isToday(date)) {
            return DateFormat.getTimeFormat(context).format(date);
        } else if (isYesterday(date)) {
            finalDate = context.getString(R.string.yesterday);
        } else if (isThisWeek(date)) {
            finalDate = formatDate(date, DateFormatType.WEEK_DAY);
        } else {
            finalDate = formatDate(date, DateFormatType.DAY_MONTH_YEAR_SLASH_ALL_INT);
        }


        if (includeTime) {
            finalDate = String.format("%s %s", finalDate, DateFormat.getTimeFormat(context).format(date));
        }
        return finalDate;
    }

    /**
     * Needs no Context: "Yesterday" is fixed English text, and the time uses the fixed TIME
     * pattern rather than the device setting.
     */
    public static String getRelativeTimeText(Date date, boolean includeTime) {
        String finalDate = "";
        if (isToday(date)) {
            return formatDate(date, DateFormatType.TIME);
        } else if (isYesterday(date)) {
            finalDate = "Yesterday";
        } else if (isThisWeek(date)) {
            finalDate = formatDate(date, DateFormatType.WEEK_DAY);
        } else {
            finalDate = formatDate(date, DateFormatType.DAY_MONTH_YEAR_SLASH_ALL_INT);
        }

        if (includeTime)
            finalDate = String.format("%s %s", finalDate, formatDate(date, DateFormatType.TIME));

        return finalDate;
    }

    /**
     * Let's check whether the input 'date' is at 'this week' or not.Returns true if the input date is at 'this week'.otherwise false.
     */
    public static boolean isThisWeek(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Week numbering follows the default locale's first day of week. Later days of the current
        // week also match. A date whose week number matches but whose YEAR differs, as around 1
        // January, does not match.
        return now.get(Calendar.WEEK_OF_YEAR) == cal.get(Calendar.WEEK_OF_YEAR) && now.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
    }

    /**
     * checks whether the input calendar is in the current year
     */
    public static boolean isTodayCal(Calendar day) {
        // A null calendar throws IllegalArgumentException from isSameYearCal.
        return isSameYearCal(day, Calendar.getInstance());
    }

    /**
     * checks whether the input date is in the current year
     */
    public static boolean isTodayDate(Date day) {
        return isSameYear(day, Calendar.getInstance().getTime());
    }

    public static boolean isSameDayCal(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("Dates must not be null");
        }
        // Fields 0, 1 and 6 are Calendar.ERA, YEAR and DAY_OF_YEAR. Day of year alone would match
        // the same date in other years.
        boolean sameEraAndYear = cal1.get(0) == cal2.get(0) && cal1.get(1) == cal2.get(1);
        int dayOfYear1 = cal1.get(6);
        int dayOfYear2 = cal2.get(6);
        return sameEraAndYear && dayOfYear1 == dayOfYear2;
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("Dates must not be null");
        }
        // Both calendars use the default time zone, so "same day" is judged in the device's zone.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameDayCal(cal1, cal2);
    }

    public static boolean isSameYearCal(Calendar cal1, Calendar cal2) {
        if (cal1 == null || cal2 == null) {
            throw new IllegalArgumentException("Dates must not be null");
        }
        // Compares Calendar.ERA and YEAR.
        return cal1.get(0) == cal2.get(0) && cal1.get(1) == cal2.get(1);
    }

    public static boolean isSameYear(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            throw new IllegalArgumentException("Dates must not be null");
        }
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        return isSameYearCal(cal1, cal2);
    }

    /**
     * checks whether the input date is at 'today' or not
     */
    public static boolean isTodayCalendar(Calendar day) {
        return isSameDayCal(day, Calendar.getInstance());
    }

    /**
     * checks whether the input date is at 'today' or not using Date
     */
    public static boolean isToday(Date day) {
        return isSameDay(day, Calendar.getInstance().getTime());
    }

    /**
     * checks whether the input date is at 'yesterday' or not
     */
    public static boolean isYesterdayCal(Calendar day) {
        Calendar yesterday = Calendar.getInstance();
        // add rolls over month and year boundaries, so on 1 January this gives 31 December of the
        // previous year.
        yesterday.add(Calendar.DATE, -1);
        return isSameDayCal(day, yesterday);
    }

    /**
     * checks whether the input date is at 'yesterday' or not using Date
     */
    public static boolean isYesterday(Date day) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        return isSameDay(day, yesterday.getTime());
    }

    public interface DateFormatter {
        String format(Date date);
    }
}
