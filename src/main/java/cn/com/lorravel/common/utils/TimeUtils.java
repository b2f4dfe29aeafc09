package cn.com.lorravel.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Dates travel as epoch milliseconds in text (from the date pickers and the
 * server's timestamps) and are shown and sent as "yyyy-MM-dd HH:mm" (time) or "yyyy-MM-dd" (day).
 * Methods taking a date text accept either form.
 */
public class TimeUtils {
    private static final String DAY = "yyyy-MM-dd";
    private static final String MINUTE = "yyyy-MM-dd HH:mm";
    private static final String[] PARSE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd H:mm", DAY};

    private TimeUtils() {
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Reads epoch milliseconds ("1500000000000"; ten digits or fewer count as seconds) or one of
     * the text forms. Null when the text is empty or not a date.
     */
    private static Date parse(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String value = text.trim();
        if (value.matches("\\d+")) {
            long number = Long.parseLong(value);
            if (number == 0) {
                return null;
            }
            return new Date(value.length() <= 10 ? number * 1000 : number);
        }
        for (String pattern : PARSE_PATTERNS) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
                sdf.setLenient(false);
                return sdf.parse(value);
            } catch (ParseException e) {
                // next pattern
            }
        }
        return null;
    }

    /** Today as "yyyy-MM-dd". */
    public static String getNowDateShort() {
        return format(DAY, new Date());
    }

    /** Today as "yyyy-MM-dd". */
    public static String getStringDateShort() {
        return format(DAY, new Date());
    }

    /** Current hour, "00".."23". */
    public static String getHour() {
        return format("HH", new Date());
    }

    /** Current minute, "00".."59". */
    public static String getTime() {
        return format("mm", new Date());
    }

    /**
     * Date text as "yyyy-MM-dd HH:mm", e.g. "1500000000000" gives "2017-07-14 10:40" in China
     * time. Empty, "0" or unreadable text gives "".
     */
    public static String strToStrTime(String text) {
        Date date = parse(text);
        return (date == null) ? "" : format(MINUTE, date);
    }

    /**
     * Date text as "yyyy-MM-dd". Empty, "0" or unreadable text gives "".
     */
    public static String strToStrDate(String text) {
        Date date = parse(text);
        return (date == null) ? "" : format(DAY, date);
    }

    /**
     * Date text as a Date; empty or unreadable text gives the epoch (getTime() 0, which the
     * screens read as "no date").
     */
    public static Date strToDate(String text) {
        Date date = parse(text);
        return (date == null) ? new Date(0) : date;
    }

    /**
     * Date text as epoch milliseconds in text, the form the date screens pass around; "0" when
     * there is no date.
     */
    public static String getSecondsFromDate(String text) {
        Date date = parse(text);
        return (date == null) ? "0" : String.valueOf(date.getTime());
    }

    /**
     * Whether a "yyyy-MM-dd H:mm" (or other date) text lies before now. Unreadable text counts as
     * past.
     */
    public static boolean beforeDate(String text) {
        Date date = parse(text);
        return date == null || date.before(new Date());
    }

    /**
     * The day of the Monday-to-Sunday week of the given "yyyy-MM-dd" day: num "1".."6" is
     * Monday..Saturday, "0" is Sunday (the week's last day). E.g. getWeek("2024-05-15", "1") gives
     * "2024-05-13".
     */
    public static String getWeek(String sdate, String num) {
        int offset = Integer.parseInt(num.trim());
        offset = (offset == 0) ? 6 : offset - 1;
        return dayOfWeek(sdate, 0, offset);
    }

    /**
     * The day of the week after the given "yyyy-MM-dd" day: num "0".."6" is Monday..Sunday of
     * that next week. E.g. getNextWeek("2024-05-15", "0") gives "2024-05-20".
     */
    public static String getNextWeek(String sdate, String num) {
        return dayOfWeek(sdate, 1, Integer.parseInt(num.trim()));
    }

    private static String dayOfWeek(String sdate, int weeksLater, int daysAfterMonday) {
        Date date = parse(sdate);
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date == null ? new Date() : date);
        // Days back to this week's Monday: Monday 0, Tuesday 1, ..., Sunday 6.
        int sinceMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -sinceMonday + weeksLater * 7 + daysAfterMonday);
        return format(DAY, calendar.getTime());
    }
}
