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
     * Returns the builder itself, not a MaterialDialog, so callers can keep configuring it before
     * building.
     */
    public static MaterialDialog.Builder createDefaultBuilder(Context context) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.u(R.color.app_theme_main_color);
        builder.y(R.color.app_theme_main_color);
        builder.e(true);
        return builder;
    }

    /**
     * Same chain as createDialogWithCancelable with false passed to e.
     */
    public static MaterialDialog createDialog(Context context, String msg) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.l(R.color.app_theme_main_color);
        builder.L(R.color.app_theme_main_color);
        builder.e(false);
        builder.b(msg).a(true, 0);
        return builder.h();
    }

    public static MaterialDialog createDialogWithCancelable(Context context, String msg, boolean cancelable) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.l(R.color.app_theme_main_color);
        builder.L(R.color.app_theme_main_color);
        builder.e(cancelable);
        builder.b(msg).a(true, 0);
        return builder.h();
    }

    /**
     * The caller's color replaces app_theme_main_color in both calls that otherwise take it.
     */
    public static MaterialDialog createColoredDialog(Context context, String msg, int color) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.l(color);
        builder.L(color);
        builder.e(true);
        builder.b(msg).a(true, 0);
        return builder.h();
    }

    /**
     * Identical to createConfirmDialog except that color is passed to y and u; l and L keep the
     * theme color.
     */
    public static MaterialDialog createConfirmDialogWithColor(Context context, String title, String positiveText, String negativeText, int color) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        // The cast to CharSequence only affects which overload of a is chosen.
        builder.l(R.color.app_theme_main_color).L(R.color.app_theme_main_color)
                .e(true).g(false)
                .f(true)
                .a((CharSequence) title)
                .c(TextUtils.isEmpty(positiveText) ? "" : positiveText)
                .e(TextUtils.isEmpty(negativeText) ? "" : negativeText)
                .y(color)
                .u(color)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).b(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        MaterialDialog md = builder.h();
        return md;
    }

    /**
     * Always passes true to e and f, so use createConfirmDialogCancelable to pass a different
     * value to f.
     */
    public static MaterialDialog createConfirmDialog(Context context, String title, String positiveText, String negativeText) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.l(R.color.app_theme_main_color)
                .L(R.color.app_theme_main_color)
                .e(true)
                .g(false)
                .f(true)
                .a((CharSequence) title)
                .c(TextUtils.isEmpty(positiveText) ? "" : positiveText)
                .e(TextUtils.isEmpty(negativeText) ? "" : negativeText)
                .a(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).b(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        MaterialDialog md = builder.h();
        return md;
    }

    public static MaterialDialog createConfirmDialogCancelable(Context context, String title, String positiveText, String negativeText, boolean cancelable) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        // Same as createConfirmDialog, but cancelable goes to f in place of true.
        builder.l(R.color.app_theme_main_color).L(R.color.app_theme_main_color).e(true).f(cancelable).g(false).a((CharSequence) title).c(TextUtils.isEmpty(positiveText) ? "" : positiveText).e(TextUtils.isEmpty(negativeText) ? "" : negativeText).a(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).b(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });

        MaterialDialog md = builder.h();
        return md;
    }
}
