/*
 * Parses numbers from text and falls back to 0 instead of throwing. toInt and toFloat go through
 * the double parser, while toLong tries an exact long parse first.
 */
package library.util.convert;

import android.text.TextUtils;

import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Numbers from server strings; text that is empty or not a number gives 0.
 */
public class ConvertUtil {
    public static int toInt(String text) {
        // Casting truncates toward zero: "3.9" gives 3 and "-3.9" gives -3.
        return (int) toDouble(text);
    }

    public static int parseInt(String text) {
        return toInt(text);
    }

    public static long toLong(String text) {
        try {
            // An exact long parse keeps values above 2^53 that a double would round. Null, through
            // the exception from trim, and decimals such as "12.5" fall back to the double path
            // and give 0 and 12.
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return (long) toDouble(text);
        }
    }

    public static float toFloat(String text) {
        return (float) toDouble(text);
    }

    private static double toDouble(String text) {
        if (TextUtils.isEmpty(text)) return 0;
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A timestamp in seconds, as text, to a date.
     */
    public static Date parseTime(String seconds) {
        return new Date(toLong(seconds) * 1000);
    }

    public static String listToString(List<String> items) {
        return items == null ? "" : TextUtils.join(",", items);
    }

    public static String formatPrice(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    public static String format(double value) {
        return formatPrice(value);
    }
}
