/*
 * The layout's own children are the content; two state views, one for loading and one shared by
 * empty, retry and login screens, are built the first time they are needed. The first switch away
 * from the content records each content child's visibility in contentVisibility, and showOnly then
 * hides every child but the one shown. showContentView hides the state views, restores the
 * recorded visibilities and clears the record, so switches between state screens keep the first
 * record. showInfo sorts its mixed arguments into image, title and message and sets the action
 * button and tap handling by mode.
 */
package com.peltebex.app.layoutview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltebex.app.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A frame around a screen's content that switches it for a loading, empty, error, no-network,
 * not-logged-in or message view, or for one of its own children (showView). Tapping an empty,
 * error or no-network view, or its retry button, calls the refresh listener; the login button calls
 * its login hook. showContentView puts the content back as it was.
 *
 * The show methods take texts and images as resource ids or strings in the order title, image,
 * message; an int is read as an image when it names a drawable or mipmap, and 0 means none, so
 * (image, text) and (text, image, text) both work.
 */
public class StateLayout extends FrameLayout {
    /** Listener of the web screens: retry and login. */
    public interface OnRefreshListener {
        void onRefresh();

        void onLogin();
    }

    /** Listener of the other screens; onRefresh calls onRetry unless it is overridden. */
    public abstract static class RefreshListener {
        public void onRefresh() {
            onRetry();
        }

        public void onRetry() {
        }

        public void onLoginClick() {
        }
    }

    /**
     * Empty has no button and a tap on the screen retries; retry adds a retry button; login shows
     * a login button and ignores taps on the screen.
     */
    private static final int MODE_EMPTY = 0, MODE_RETRY = 1, MODE_LOGIN = 2;

    private LinearLayout loadingView;
    private LinearLayout stateView;
    private ImageView stateImage;
    private TextView titleView, messageView, actionView;
    private int mode;
    /**
     * Shown views fade in over 200 ms unless this is turned off.
     */
    private boolean useAnimation = true;
    private RefreshListener refreshListener;
    private OnRefreshListener onRefreshListener;
    /** Visibility of each content child when the content was left; null while it shows. */
    private Map<View, Integer> contentVisibility;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    public void setRefreshListener(RefreshListener listener) {
        // Setting one kind of listener clears the other, so a tap reaches one listener at most.
        refreshListener = listener;
        onRefreshListener = null;
    }

    public void setRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        refreshListener = null;
    }

    public void showContentView() {
        // A null record means the content is already showing.
        if (contentVisibility == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isStateView(child)) {
                child.setVisibility(GONE);
            } else {
                Integer visibility = contentVisibility.get(child);
                // Children missing from the record, added after it was taken, become visible;
                // views added through showView are recorded as GONE and hide again.
                child.setVisibility(visibility == null ? VISIBLE : visibility);
                if (child.getVisibility() == VISIBLE) fadeIn(child);
            }
        }
        contentVisibility = null;
    }

    public void showContent() {
        showContentView();
    }

    public void showLoadingView() {
        // Built on first use and reused afterwards.
        if (loadingView == null) {
            loadingView = column();
            loadingView.addView(new ProgressBar(getContext()));
            TextView text = text(14, 0xFF999999);
            text.setText(R.string.app_state_loading);
            loadingView.addView(text);
            addView(loadingView);
        }
        showOnly(loadingView);
    }

    public void showLoading() {
        showLoadingView();
    }

    public void showEmptyView() {
        showInfo(MODE_EMPTY, 0, R.string.app_state_empty);
    }

    public void showEmptyView(int first, int second) {
        showInfo(MODE_EMPTY, 0, first, second);
    }

    public void showEmptyView(int title, int image, int message) {
        showInfo(MODE_EMPTY, 0, title, image, message);
    }

    public void showEmptyView(String title, int image, String message) {
        showInfo(MODE_EMPTY, 0, title, image, message);
    }

    public void showEmptyState(String title, int image, String message) {
        showEmptyView(title, image, message);
    }

    public void showEmpty(String title, int image, String message) {
        showEmptyView(title, image, message);
    }

    public void showEmpty(int first, int second) {
        showInfo(MODE_EMPTY, 0, first, second);
    }

    public void showEmpty(int title, int image, int message) {
        showInfo(MODE_EMPTY, 0, title, image, message);
    }

    /** As showEmpty(title, image, message) on the given background colour. */
    public void showEmpty(int title, int image, int message, int backgroundColor) {
        showInfo(MODE_EMPTY, backgroundColor, title, image, message);
    }

    public void setEmptyContent(int title, int image, int message) {
        showEmpty(title, image, message);
    }

    public void setEmptyState(int title, int image, int message) {
        showEmpty(title, image, message);
    }

    public void showState(int title, int image, int message) {
        showEmpty(title, image, message);
    }

    public void showStatus(int title, int image, int message) {
        showEmpty(title, image, message);
    }

    public void showMessageView(String message, int image) {
        showInfo(MODE_EMPTY, 0, message, image);
    }

    public void showErrorView(String errorTip, int errorCode) {
        showInfo(MODE_RETRY, 0, errorTip);
    }

    public void showNoNetworkView(int text, int image) {
        showInfo(MODE_RETRY, 0, text, image);
    }

    public void showLoginView(int title, int image, int message) {
        showInfo(MODE_LOGIN, 0, title, image, message);
    }

    /** Shows the given view, a child of this layout or added as one, in place of all the others. */
    public void showView(View view) {
        if (view.getParent() == null) {
            // The record is taken before the view is added, so the new view is not stored as
            // content; it is then marked GONE so that showContentView hides it.
            leaveContent();
            addView(view);
            contentVisibility.put(view, GONE);
        }
        View child = view;
        // showOnly switches direct children, so a nested view is shown by showing the direct child
        // of this layout that holds it.
        while (child.getParent() != this && child.getParent() instanceof View) {
            child = (View) child.getParent();
        }
        // The view itself is made visible too, since it may be nested inside the child that is
        // shown.
        view.setVisibility(VISIBLE);
        showOnly(child);
    }

    public void showCustomView(View view) {
        showView(view);
    }

    private void showInfo(int mode, int backgroundColor, Object... parts) {
        // The shared state view and its image, texts and action button are built once and reused
        // by every mode.
        if (stateView == null) {
            stateView = column();
            stateImage = new ImageView(getContext());
            titleView = text(15, 0xFF666666);
            messageView = text(13, 0xFF999999);
            actionView = text(14, 0xFF333333);
            int pad = dp(10);
            actionView.setPadding(pad * 2, pad, pad * 2, pad);
            stateView.addView(stateImage);
            stateView.addView(titleView);
            stateView.addView(messageView);
            stateView.addView(actionView);
            stateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In login mode only the button reacts; other modes retry on a tap anywhere on
                    // the screen.
                    if (StateLayout.this.mode != MODE_LOGIN) retry();
                }
            });
            actionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StateLayout.this.mode == MODE_LOGIN) login();
                    else retry();
                }
            });
            addView(stateView);
        }
        this.mode = mode;
        int image = 0;
        CharSequence title = null, message = null;
        int texts = 0;
        // Ints naming a drawable or mipmap become the image, with the last one kept; other ints
        // and all strings are texts. (text, image, text) gives a title, an image and a message;
        // (image, text) gives an image and a title.
        for (Object part : parts) {
            CharSequence text;
            if (part instanceof Integer) {
                int id = (Integer) part;
                if (isImage(id)) {
                    image = id;
                    continue;
                }
                text = textOf(id);
            } else {
                text = (CharSequence) part;
            }
            // Every text counts, null ones too, so a 0 or null first text still fills the title
            // slot: (0, image, msg) shows no title, the image and msg as the message.
            if (texts++ == 0) title = text;
            else message = text;
        }
        // Id 0 clears the image, and the view is then hidden.
        stateImage.setImageResource(image);
        stateImage.setVisibility(image == 0 ? GONE : VISIBLE);
        setText(titleView, title);
        setText(messageView, message);
        setText(actionView, mode == MODE_LOGIN ? getResources().getText(R.string.app_state_login)
                : mode == MODE_RETRY ? getResources().getText(R.string.app_state_retry) : null);
        // Screens without a colour pass 0, which makes the background transparent.
        stateView.setBackgroundColor(backgroundColor);
        showOnly(stateView);
    }

    private void retry() {
        if (refreshListener != null) refreshListener.onRefresh();
        if (onRefreshListener != null) onRefreshListener.onRefresh();
    }

    private void login() {
        if (refreshListener != null) refreshListener.onLoginClick();
        if (onRefreshListener != null) onRefreshListener.onLogin();
    }

    private void leaveContent() {
        // Only the first switch away from the content records it, so going from loading to empty
        // keeps the content's original visibilities.
        if (contentVisibility != null) return;
        contentVisibility = new HashMap<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The state views are left out, so showContentView never restores them.
            if (!isStateView(child)) contentVisibility.put(child, child.getVisibility());
        }
    }

    private void showOnly(View shown) {
        leaveContent();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is switched, the content and the other state view alike.
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
        fadeIn(shown);
    }

    private void fadeIn(View view) {
        if (!useAnimation) return;
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(200).start();
    }

    private boolean isStateView(View view) {
        return view == loadingView || view == stateView;
    }

    private boolean isImage(int id) {
        if (id == 0) return false;
        try {
            // An id not found in the resources throws and is then read as no image, falling
            // through to textOf.
            String type = getResources().getResourceTypeName(id);
            return "drawable".equals(type) || "mipmap".equals(type);
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    private CharSequence textOf(int id) {
        try {
            return id == 0 ? null : getResources().getText(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Null or empty texts are hidden, so they leave no padded gap in the column.
        view.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    private LinearLayout column() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return layout;
    }

    private TextView text(int sp, int color) {
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(color);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, dp(8), 0, 0);
        return text;
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
