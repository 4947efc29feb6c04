/*
 * TextView text setters that accept a null view and let empty or null text decide visibility, plus
 * a few string helpers. The setText(view, text, flag) and setTextWithFlag overloads forward to
 * setTextWithFallbackVisibility.
 */
package library.ui.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class TextViewHelper {
    public static void setText(TextView view, String text) {
        // Null text shows as an empty string, and visibility is left as it was.
        if (view != null) view.setText(text == null ? "" : text);
    }

    /**
     * Shows the text, or hides the view (GONE) when the text is empty.
     */
    public static void setTextOrHide(TextView view, String text) {
        if (view == null) return;
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text == null ? "" : text);
    }

    /**
     * Shows the text; an empty text leaves the view GONE when goneIfEmpty, else INVISIBLE.
     */
    public static void setTextWithFallbackVisibility(TextView view, String text, boolean goneIfEmpty) {
        if (view == null) return;
        boolean empty = TextUtils.isEmpty(text);
        view.setVisibility(!empty ? View.VISIBLE : goneIfEmpty ? View.GONE : View.INVISIBLE);
        view.setText(empty ? "" : text);
    }

    public static void setTextWithFlag(TextView view, String text, boolean goneIfEmpty) {
        setTextWithFallbackVisibility(view, text, goneIfEmpty);
    }

    public static void setText(TextView view, String text, boolean goneIfEmpty) {
        setTextWithFallbackVisibility(view, text, goneIfEmpty);
    }

    public static boolean containsLetter(String text) {
        // matches needs the whole string to fit, hence the leading and trailing .*; only ASCII
        // letters count.
        return text != null && text.matches(".*[a-zA-Z].*");
    }

    public static String appendQueryParam(String url, String key, String value) {
        if (TextUtils.isEmpty(url)) return url;
        // Uses & when the URL already contains a query. Key and value are added as given, so
        // "a.com/p?x=1" with k and v becomes "a.com/p?x=1&k=v".
        return url + (url.contains("?") ? "&" : "?") + key + "=" + value;
    }

    public static String join(List<String> items) {
        // Joins the items with commas and no spaces; null gives an empty string.
        return items == null ? "" : TextUtils.join(",", items);
    }
}
