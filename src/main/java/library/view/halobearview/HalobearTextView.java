/*
 * Scans the text once with a single regex and attaches a clickable span to each match; the span
 * sets a shared linkClicked flag and calls the matching listener method. bindText also installs
 * touch, click and long-click listeners on the TextView. The flag is reset on each touch down, and
 * it lets the view's click listener skip a tap that a link already handled, so a link tap is not
 * also reported as a text click. showContent and setClickableText delegate to bindText.
 */
package library.view.halobearview;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Puts text into a TextView with its links made clickable: web addresses, #topics#, @users and,
 * when phoneLinks is set, phone numbers. A tap elsewhere on the text is a text click.
 */
public class HalobearTextView {
    /**
     * Group 1 matches web addresses, and group 2 matches text without spaces between two #s. Group
     * 3 matches @ followed by word characters or CJK ideographs. Group 4 matches phone-like digit
     * runs that don't touch other digits, such as 12345678 or a 0-prefixed area code with an
     * optional dash.
     */
    private static final Pattern LINKS = Pattern.compile("(https?://[\\w\\-./?%&=#:~+]+)|(#[^#\\s]+#)"
            + "|(@[\\w\\u4e00-\\u9fa5]+)|(?<!\\d)(1\\d{10}|0\\d{2,3}-?\\d{7,8}|\\d{7,8})(?!\\d)");

    public interface TextClickListener {
        default void onTextClick() {
        }

        default void onTextClick(String text) {
        }

        default void onTextLongClick() {
        }

        default void onTouchCancel() {
        }

        default void onPhoneClick(String phone) {
        }

        default void onUrlClick() {
        }

        default void onTopicClick() {
        }

        default void onUserClick() {
        }

        default void onExpand() {
        }

        default void onCollapse() {
        }
    }

    /**
     * Shared by every view bound through this instance.
     */
    private boolean linkClicked;

    public void bindText(Context context, final String text, TextView view, boolean phoneLinks, final TextClickListener listener) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher m = LINKS.matcher(span);
        while (m.find()) {
            final String match = m.group();
            Runnable action;
            // The first non-null group decides the action, and phone matches get no span unless
            // phoneLinks is set. listener must be non-null, because the method references
            // dereference it here.
            if (m.group(1) != null) action = listener::onUrlClick;
            else if (m.group(2) != null) action = listener::onTopicClick;
            else if (m.group(3) != null) action = listener::onUserClick;
            else if (phoneLinks) action = () -> listener.onPhoneClick(match);
            else continue;
            span.setSpan(new Link(action), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
        // LinkMovementMethod delivers taps to the ClickableSpans; without it the spans would not
        // react.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setOnTouchListener((v, e) -> {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                linkClicked = false;
            }
            // Returning false lets the event continue to the movement method and the normal click
            // handling.
            return false;
        });
        view.setOnClickListener(v -> {
            if (linkClicked) {
                linkClicked = false;
                return;
            }
            listener.onTextClick();
            listener.onTextClick(text);
        });
        view.setOnLongClickListener(v -> {
            listener.onTextLongClick();
            return true;
        });
    }

    public void showContent(Context context, String text, TextView view, boolean phoneLinks, TextClickListener listener) {
        bindText(context, text, view, phoneLinks, listener);
    }

    public void setClickableText(Context context, String text, TextView view, boolean phoneLinks, TextClickListener listener) {
        bindText(context, text, view, phoneLinks, listener);
    }

    private class Link extends ClickableSpan {
        private final Runnable action;

        Link(Runnable action) {
            this.action = action;
        }

        @Override
        public void onClick(View widget) {
            linkClicked = true;
            action.run();
        }
    }
}
