/*
 * Builds a poster as a FrameLayout with three layers: the cover stretched to full size, a framed
 * QR image, and a framed single-line title. Once both network images have come back, it reports
 * through one shared callback. createPosterView leaves the container as it is, while loadPoster
 * empties it first and takes the caller's size. captureView turns a built poster into a bitmap,
 * and lays the view out itself when it was never drawn.
 */
package com.peltebex.halomerchant.originalityposter.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.originalityposter.fragment.binder.PosterItem;
import com.peltebex.halomerchant.originalityposter.helper.PosterLayoutHelper;
import com.peltebex.halomerchant.originalityposter.view.PosterViewEditor;
import com.peltebex.halomerchant.util.ImageLoadCallback;
import com.peltebex.halomerchant.util.ImageLoader2;

/**
 * 海报视图: a poster is its cover with the QR code (the poster's, else the user's) and the title
 * placed on it as PosterLayoutHelper says. createPosterView builds it at full size, loadPoster at a
 * given size (a preview); captureView draws a view into a bitmap.
 */
public class PosterViewHelper {

    public static View createPosterView(Activity activity, FrameLayout container, PosterItem item,
                                        PosterGenerator.GenerateCallback callback) {
        // Uses the design size from PosterLayoutHelper, so a capture of this view has the poster's
        // own pixel dimensions.
        return buildPoster(activity, container, item, PosterLayoutHelper.designWidth(item),
                PosterLayoutHelper.designHeight(item), callback);
    }

    public static void loadPoster(Activity activity, int width, int height, FrameLayout container, PosterItem item,
                                  PosterGenerator.GenerateCallback callback) {
        container.removeAllViews();
        buildPoster(activity, container, item, width, height, callback);
    }

    public static Bitmap captureView(View view) {
        // A poster in a container that was never laid out reports zero size. It is measured and
        // laid out here to the exact width and height in its layout params, which buildPoster
        // always sets in pixels.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            view.measure(View.MeasureSpec.makeMeasureSpec(params.width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(params.height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // Bitmap.createBitmap rejects a zero width or height, so each side is kept at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled white first, so transparent parts of the cover and QR image come out white.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    private static View buildPoster(Activity activity, FrameLayout container, PosterItem item, int width, int height,
                                    final PosterGenerator.GenerateCallback callback) {
        FrameLayout poster = new FrameLayout(activity);
        container.addView(poster, new FrameLayout.LayoutParams(width, height));

        ImageView cover = new ImageView(activity);
        cover.setScaleType(ImageView.ScaleType.FIT_XY);
        poster.addView(cover, new FrameLayout.LayoutParams(width, height));

        PosterViewEditor codeFrame = new PosterViewEditor(activity, false);
        ImageView qrImage = new ImageView(activity);
        codeFrame.addView(qrImage);
        poster.addView(codeFrame);

        PosterViewEditor titleFrame = new PosterViewEditor(activity, false);
        EditText titleText = new EditText(activity);
        titleText.setBackground(null);
        titleText.setFocusable(false);
        titleText.setPadding(0, 0, 0, 0);
        titleText.setGravity(Gravity.CENTER);
        titleText.setSingleLine(true);
        // The title scales with the poster: at a height of 1334 px it is 1334 / 40 = 33.35 px.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 40f);
        titleText.setTextColor(parseColor(item.color));
        titleText.setText(TextUtils.isEmpty(item.title) ? UserPrefs.getUserValue(UserPrefs.USER_COMPANY) : item.title);
        titleFrame.addView(titleText);
        poster.addView(titleFrame);

        // Runs only after the title text is set and both frames are attached, with the width and
        // height the poster was built at.
        PosterLayoutHelper.layoutViews(width, height, item, codeFrame, titleFrame, qrImage, titleText);

        String qrUrl = TextUtils.isEmpty(item.qr_code_url) ? UserPrefs.getUserValue(UserPrefs.USER_QR_CODE_URL) : item.qr_code_url;
        // Counts the two image loads, cover and QR code. It is a one-element array because the
        // anonymous callback can capture only effectively final locals.
        final int[] pending = {2};
        ImageLoadCallback loaded = new ImageLoadCallback() {
            // Both loads share this flag, so the first failure reports onFailure once and no later
            // success can report onSuccess.
            private boolean failed;

            @Override
            public void onLoaded(Bitmap resource) {
                // onSuccess fires only on the second successful load.
                if (--pending[0] == 0 && !failed && callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                if (!failed) {
                    failed = true;
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }
        };
        ImageLoader2.loadImageTransparent(activity, item.cover, cover, loaded);
        ImageLoader2.loadImageTransparent(activity, qrUrl, qrImage, loaded);
        return poster;
    }

    private static int parseColor(String color) {
        try {
            // Null and strings shorter than 7 characters, such as "#abc", get the fallback color
            // without being parsed. Longer strings that Color.parseColor rejects fall to the
            // catch.
            return color != null && color.length() >= 7 ? Color.parseColor(color) : Color.parseColor("#333333");
        } catch (IllegalArgumentException e) {
            return Color.parseColor("#333333");
        }
    }
}
