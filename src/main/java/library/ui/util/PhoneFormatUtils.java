/*
 * Each check strips whitespace and dashes with formatPhone before matching, so "138 0013-8000"
 * passes. The dialer also receives the stripped number.
 */
package library.ui.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Mainland mobile numbers: 11 digits starting with 1. Separators (spaces, dashes) are ignored.
 */
public class PhoneFormatUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static String formatPhone(String phone) {
        // Removes every whitespace character and hyphen only. Brackets, dots and a leading +86
        // stay in, so such input fails the 11-digit match.
        return phone == null ? "" : phone.replaceAll("[\\s-]", "");
    }

    public static boolean isPhoneNumber(String phone) {
        return !TextUtils.isEmpty(phone) && MOBILE.matcher(formatPhone(phone)).matches();
    }

    public static boolean isMobile(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isMobileNumber(String phone) {
        return isPhoneNumber(phone);
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneNumber(phone);
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) return;
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + formatPhone(phone)));
        // Needed when context is not an activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // With no dialer app installed, the exception is swallowed and nothing happens.
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
