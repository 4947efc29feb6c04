/*
 * Every show and showDialog variant ends in open, which runs the subclass hooks once and then
 * applies size, gravity, animation, cancel behaviour and dim to the same Dialog on every call, so
 * one helper can be shown again with other settings. Sizes given in dp pass through size, which
 * converts positive values to pixels and leaves zero and negatives (such as -1, the MATCH_PARENT
 * constant) untouched. The dialog and its inflated view are built once per helper and kept for its
 * life; dismiss only hides them.
 */
package library.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.peltebex.halomerchant.R;

/**
 * Base of the app's custom dialogs: a dialog showing the inflated layout rootView. The layout is
 * inflated in the constructor; the hooks run once, on the first show, views first (initView,
 * initViews, bindViews) then data (setupDialog, init, initData, bindData, bindContent,
 * initListener, startLoading, startCountdown), so subclass fields set after super() are ready.
 * <p>
 * The show methods take, in this order: the width (true = full width, false = wrap, or dp with
 * -1 = full), the height (true = wrap, or dp with -1 = full), whether to animate, the window
 * animation style, cancelable, [cancel on touch outside; else as cancelable], the gravity
 * (-1 = centre) and whether to dim what is behind. The five-argument form takes animate, the
 * animation style, dim, cancelable and whether to sit full width at the bottom.
 */
public class DialogHelper implements View.OnClickListener {
    protected Activity activity;
    protected Context context;
    protected String message;
    protected String type;
    protected View rootView;
    private final Dialog dialog;
    /**
     * Guards open so the hook chain runs only on the first show, even when the dialog is dismissed
     * and shown again.
     */
    private boolean prepared;

    public DialogHelper(Activity activity, int layoutId) {
        this(activity, null, layoutId);
    }

    public DialogHelper(Activity activity, String message, int layoutId) {
        this.activity = activity;
        this.context = activity;
        this.message = message;
        // type gets the same value as message, so a subclass reading type sees the constructor's
        // message argument.
        this.type = message;
        // Inflated with a null parent, so the root element's layout_width and layout_height
        // attributes are dropped; the size comes from the window layout that open sets.
        rootView = LayoutInflater.from(activity).inflate(layoutId, null);
        dialog = new Dialog(activity, R.style.DialogHelperTheme);
        dialog.setContentView(rootView);
    }

    protected void initView(View view) {
    }

    protected void initViews(View view) {
    }

    protected void bindViews(View view) {
    }

    protected void setupDialog() {
    }

    protected void init() {
    }

    protected void initData() {
    }

    protected void bindData() {
    }

    protected void bindContent() {
    }

    protected void initListener() {
    }

    protected void startLoading() {
    }

    protected void startCountdown() {
    }

    @Override
    public void onClick(View v) {
    }

    public void show(boolean fullWidth, boolean wrapHeight, boolean animate, int animStyle, boolean cancelable, int gravity, boolean dim) {
        // Cancelable is passed twice, so closing on an outside touch follows cancelable here.
        show(fullWidth, wrapHeight, animate, animStyle, cancelable, cancelable, gravity, dim);
    }

    public void show(int widthDp, boolean wrapHeight, boolean animate, int animStyle, boolean cancelable, int gravity, boolean dim) {
        // A widthDp of -1 passes through size unchanged and reaches the window as MATCH_PARENT. A
        // widthDp of 300 becomes 300 dp in pixels, for example 900 on a density-3 screen.
        open(size(widthDp), wrapHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                animate ? animStyle : 0, cancelable, cancelable, gravity, dim);
    }

    public void show(int widthDp, int heightDp, boolean animate, int animStyle, boolean cancelable, int gravity, boolean dim) {
        // Both dimensions go through size, so -1 means full and -2 means wrap, while a height of 0
        // is passed on as zero pixels.
        open(size(widthDp), size(heightDp), animate ? animStyle : 0, cancelable, cancelable, gravity, dim);
    }

    public void show(boolean fullWidth, boolean wrapHeight, boolean animate, int animStyle, boolean cancelable, boolean touchOutside, int gravity, boolean dim) {
        open(fullWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                wrapHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                animate ? animStyle : 0, cancelable, touchOutside, gravity, dim);
    }

    public void show(boolean animate, int animStyle, boolean dim, boolean cancelable, boolean bottom) {
        // bottom pins the window to the bottom edge at full width; otherwise it is centred at wrap
        // width. The height always wraps.
        open(bottom ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                animate ? animStyle : 0, cancelable, cancelable, bottom ? Gravity.BOTTOM : Gravity.CENTER, dim);
    }

    public void showDialog(boolean fullWidth, boolean wrapHeight, boolean animate, int animStyle, boolean cancelable, int gravity, boolean dim) {
        show(fullWidth, wrapHeight, animate, animStyle, cancelable, gravity, dim);
    }

    public void showDialog(int widthDp, boolean wrapHeight, boolean animate, int animStyle, boolean cancelable, int gravity, boolean dim) {
        show(widthDp, wrapHeight, animate, animStyle, cancelable, gravity, dim);
    }

    public void showDialog(boolean fullWidth, boolean wrapHeight, boolean animate, int animStyle, boolean cancelable, boolean touchOutside, int gravity, boolean dim) {
        show(fullWidth, wrapHeight, animate, animStyle, cancelable, touchOutside, gravity, dim);
    }

    public void showDialog(int widthDp, boolean wrapHeight, boolean animate, int animStyle, boolean cancelable, boolean touchOutside, int gravity, boolean dim) {
        // Unlike the show(int, ...) form, this one passes touchOutside on separately instead of
        // copying cancelable.
        open(size(widthDp), wrapHeight ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                animate ? animStyle : 0, cancelable, touchOutside, gravity, dim);
    }

    public void showDialog(boolean animate, int animStyle, boolean dim, boolean cancelable, boolean bottom) {
        show(animate, animStyle, dim, cancelable, bottom);
    }

    public void showStyled(boolean animate, int animStyle, boolean dim, boolean cancelable, boolean bottom) {
        show(animate, animStyle, dim, cancelable, bottom);
    }

    public void showCustom(boolean fullWidth, boolean wrapHeight, boolean animate, int animStyle, boolean cancelable, boolean touchOutside, int gravity, boolean dim) {
        show(fullWidth, wrapHeight, animate, animStyle, cancelable, touchOutside, gravity, dim);
    }

    public void showWithOptions(boolean fullWidth, boolean wrapHeight, boolean animate, int animStyle, boolean cancelable, int gravity, boolean dim) {
        show(fullWidth, wrapHeight, animate, animStyle, cancelable, gravity, dim);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public void dismissDialog() {
        dismiss();
    }

    private int size(int dp) {
        // Only positive values are treated as dp to convert; 0 and the negative layout constants
        // pass through. The result is truncated, so at density 1.5, 15 dp becomes 22 pixels.
        return dp > 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics()) : dp;
    }

    private void open(int width, int height, int animStyle, boolean cancelable, boolean touchOutside, int gravity, boolean dim) {
        // A finishing activity gets no dialog. prepared stays false, so the hooks still run on a
        // later show.
        if (activity.isFinishing()) return;
        if (!prepared) {
            // Set before the hooks run, so a hook that calls show again does not start this chain
            // a second time.
            prepared = true;
            initView(rootView);
            initViews(rootView);
            bindViews(rootView);
            setupDialog();
            init();
            initData();
            bindData();
            bindContent();
            initListener();
            startLoading();
            startCountdown();
        }
        dialog.setCancelable(cancelable);
        // A non-cancelable dialog never closes on an outside touch, whatever touchOutside says.
        dialog.setCanceledOnTouchOutside(cancelable && touchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(width, height);
            // Zero or a negative gravity falls back to centre.
            window.setGravity(gravity > 0 ? gravity : Gravity.CENTER);
            // Zero removes any animation style left over from an earlier show that had animate
            // true.
            window.setWindowAnimations(animStyle > 0 ? animStyle : 0);
            // The dim flag is set or cleared on every show, because the same window keeps its
            // flags between shows.
            if (dim) window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            else window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }
}
