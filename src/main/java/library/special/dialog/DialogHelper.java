/*
 * Builds Material Dialogs styled with the app's theme color: a plain builder with colored buttons,
 * indeterminate progress dialogs showing a message, and two-button confirm dialogs. The progress
 * variants differ only in text color and whether the dialog can be cancelled. The confirm variants
 * differ in button color and in touch-outside cancelling. Each confirm dialog turns off
 * auto-dismiss and installs handlers that only dismiss, so pressing either button just closes it.
 */
package library.special.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.peltebex.app.R;

/**
 * 对话弹窗的创建工具
 */

public class DialogHelper {

    /**
     * Returns the builder unbuilt so the caller can add title, content and callbacks; only the two
     * button colors and cancelability are set here.
     */
    public static MaterialDialog.Builder createDefaultBuilder(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.positiveColorRes(R.color.app_theme_main_color);
        builder.negativeColorRes(R.color.app_theme_main_color);
        builder.cancelable(true);
        return builder;
    }

    /**
     * Same chain as createDialogWithCancelable with cancelable false.
     */
    public static MaterialDialog createDialog(Context context, String msg) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.titleColorRes(R.color.app_theme_main_color);
        builder.contentColorRes(R.color.app_theme_main_color);
        builder.cancelable(false);
        // progress(true, 0) asks for an indeterminate progress indicator beside msg.
        builder.content(msg).progress(true, 0);
        return builder.build();
    }

    /**
     * With cancelable false, the dialog stays until the caller dismisses it in code.
     */
    public static MaterialDialog createDialogWithCancelable(Context context, String msg, boolean cancelable) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.titleColorRes(R.color.app_theme_main_color);
        builder.contentColorRes(R.color.app_theme_main_color);
        builder.cancelable(cancelable);
        builder.content(msg).progress(true, 0);
        return builder.build();
    }

    /**
     * The caller's color replaces app_theme_main_color for the title and content.
     */
    public static MaterialDialog createColoredDialog(Context context, String msg, int color) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // color is a color resource id, as titleColorRes expects, not a packed ARGB value.
        builder.titleColorRes(color);
        builder.contentColorRes(color);
        builder.cancelable(true);
        builder.content(msg).progress(true, 0);
        return builder.build();
    }

    /**
     * Identical to createConfirmDialog except that the buttons take color; title and content keep
     * the theme color.
     */
    public static MaterialDialog createConfirmDialogWithColor(Context context, String title, String positiveText, String negativeText, int color) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        // autoDismiss(false) stops button presses from closing the dialog on their own, which is
        // why both callbacks below call dismiss; null or empty button text is passed as "".
        builder.titleColorRes(R.color.app_theme_main_color).contentColorRes(R.color.app_theme_main_color)
                .cancelable(true).autoDismiss(false)
                .canceledOnTouchOutside(true)
                .title(title)
                .positiveText(TextUtils.isEmpty(positiveText) ? "" : positiveText)
                .negativeText(TextUtils.isEmpty(negativeText) ? "" : negativeText)
                .positiveColorRes(color)
                .negativeColorRes(color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // With auto-dismiss off, removing this call would leave the dialog open
                        // after a press.
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        // The dialog is built but not shown; the caller must call show().
        MaterialDialog md = builder.build();
        return md;
    }

    /**
     * Always cancelable on touch outside; use createConfirmDialogCancelable to choose.
     */
    public static MaterialDialog createConfirmDialog(Context context, String title, String positiveText, String negativeText) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        // No content is set; only the title and the two button labels appear.
        builder.titleColorRes(R.color.app_theme_main_color)
                .contentColorRes(R.color.app_theme_main_color)
                .cancelable(true)
                .autoDismiss(false)
                .canceledOnTouchOutside(true)
                .title(title)
                .positiveText(TextUtils.isEmpty(positiveText) ? "" : positiveText)
                .negativeText(TextUtils.isEmpty(negativeText) ? "" : negativeText)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        MaterialDialog md = builder.build();
        return md;
    }

    public static MaterialDialog createConfirmDialogCancelable(Context context, String title, String positiveText, String negativeText, boolean cancelable) {
        // cancelable(true) is fixed, so the back key still cancels even when the argument is
        // false; only touch-outside cancelling follows it.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        // Same as createConfirmDialog, but cancelable decides cancelling on touch outside.
        builder.titleColorRes(R.color.app_theme_main_color).contentColorRes(R.color.app_theme_main_color).cancelable(true).canceledOnTouchOutside(cancelable).autoDismiss(false).title(title).positiveText(TextUtils.isEmpty(positiveText) ? "" : positiveText).negativeText(TextUtils.isEmpty(negativeText) ? "" : negativeText).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Dismissing is the buttons' only effect here.
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        MaterialDialog md = builder.build();
        return md;
    }
}
