/*
 * Converts between Date objects, milliseconds and text in fixed patterns, always with Locale.CHINA
 * and the default time zone. Parsing goes through parseTime, which turns empty or unparseable text
 * into 0 instead of throwing. Formatting goes through formatDate, which turns a null date into an
 * empty string. spanDuration builds on the parsing: it parses two timestamps, splits the gap into
 * days, hours and minutes, and styles each number.
 */
package library.ui.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dates as text in the given patterns. Server timestamps (longs) are in seconds.
 */
public class TimeUtils {
    public static final String dateFormat = "yyyy-MM-dd";
    public static final String dotDateFormat = "yyyy.MM.dd";
    public static final String monthFormat = "yyyy-MM";
    public static final String dateTimeMinuteFormat = "yyyy-MM-dd HH:mm";
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_DAY = dateFormat;
    public static final String PATTERN_FULL = dateTimeMinuteFormat;
    public static final String PATTERN_SERVICE = dateTimeMinuteFormat;

    public static String formatDate(Date date, String pattern) {
        // A new SimpleDateFormat is built on every call, so no formatter is shared between
        // threads.
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /**
     * Milliseconds of the text read in the pattern, or 0 when it does not parse.
     */
    public static long parseTime(String text, String pattern) {
        if (TextUtils.isEmpty(text)) return 0;
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static long parseMillis(String text, String pattern) {
        return parseTime(text, pattern);
    }

    public static Date toDate(long millis) {
        return new Date(millis);
    }

    public static String formatNow() {
        return formatDate(new Date(), FULL);
    }

    public static String formatDateTime(long seconds) {
        // The argument is in seconds, so it is scaled to the milliseconds Date expects; 1 becomes
        // 1000.
        return formatDate(new Date(seconds * 1000), dateTimeMinuteFormat);
    }

    /**
     * The time from start to end (both "yyyy-MM-dd HH:mm[:ss]") as "N天N小时N分", its numbers in
     * color at textSize px.
     */
    public static CharSequence spanDuration(String start, String end, int color, int textSize) {
        // A negative gap, with end before start, is clamped to 0. Example: 3065 minutes apart
        // gives 3065 / 1440 = 2 days, 185 / 60 = 3 hours and 3065 % 60 = 5 minutes, so "2天3小时5分".
        long minutes = Math.max(0, parseAny(end) - parseAny(start)) / 60000;
        String text = minutes / 1440 + "天" + minutes % 1440 / 60 + "小时" + minutes % 60 + "分";
        SpannableString span = new SpannableString(text);
        // Each run of digits gets its own color and size spans, and the unit characters keep the
        // TextView's style.
        Matcher m = Pattern.compile("\\d+").matcher(text);
        while (m.find()) {
            span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new AbsoluteSizeSpan(textSize), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    private static long parseAny(String text) {
        // The pattern is picked by length. "yyyy-MM-dd HH:mm" is exactly 16 characters, so longer
        // text is read with seconds. Null goes to parseTime, which returns 0.
        return parseTime(text, text != null && text.length() > 16 ? FULL : dateTimeMinuteFormat);
    }
}
