/*
 * Shows a local picture in an image view with matrix scaling that the user can drag and pinch.
 * setHLImageFile decodes the file down-sampled and sets it, and fitImage gives the matrix a
 * centre-crop scale and offset once both the picture and the view's size are known; the fitted
 * flag is cleared on a new picture or size so the fit is redone. Touch handling then adds
 * translations and scales to the same matrix, and getCurrnetBitmap draws the view as it now looks
 * into a new bitmap.
 */
package com.peltebex.halomerchant.invitationcard.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * 可拖动缩放的图片: a local picture that one finger moves and two fingers scale, shown at first
 * filling the view (centre-crop). getCurrnetBitmap is what the view shows now, the crop frame
 * cutting the upload from it.
 */
public class HLTouchImageView extends AppCompatImageView {

    /**
     * One matrix holds the whole transform; every change is posted onto it and then set again with
     * setImageMatrix.
     */
    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;
    /**
     * Whether the current picture has been fitted to the current size; fitImage acts only while it
     * is false.
     */
    private boolean fitted;

    public HLTouchImageView(Context context) {
        this(context, null);
    }

    public HLTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focus point, so the spot between them stays in place.
                imageMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(imageMatrix);
                return true;
            }
        });
    }

    /**
     * 设置本地图片, decoded at no more than twice the screen's width.
     */
    public void setHLImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the picture's size and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int maxWidth = getResources().getDisplayMetrics().widthPixels * 2;
        options.inSampleSize = 1;
        // Doubles the sample size until the decoded width fits: a 6000 pixel wide photo on a 1080
        // pixel screen (limit 2160) tries 1, 2 and 4, and decodes at 1500 pixels.
        while (options.outWidth / options.inSampleSize > maxWidth) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        fitted = false;
        setImageBitmap(bitmap);
        // Fits now if the view is already laid out; otherwise onSizeChanged does it.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size redoes the fit, dropping any drag or zoom made so far.
        fitted = false;
        fitImage();
    }

    private void fitImage() {
        // Nothing to fit before a picture is set or the view has a size; fitted stays false so a
        // later call does it.
        if (fitted || getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = getDrawable().getIntrinsicWidth();
        int dh = getDrawable().getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        // Centre-crop: the larger ratio makes the picture cover the view. A 1000 x 500 view and a
        // 2000 x 2000 picture give 0.5 and 0.25, so 0.5; the picture becomes 1000 x 1000 and is
        // moved up by 250.
        float scale = Math.max(getWidth() * 1f / dw, getHeight() * 1f / dh);
        imageMatrix.reset();
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
        setImageMatrix(imageMatrix);
        fitted = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event so it can track pinches alongside the drag code
        // below.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a lone finger drags, so a pinch does not also move the picture; the last
                // position is still updated so the drag does not jump afterwards.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    setImageMatrix(imageMatrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // When a finger lifts, the last position moves to another finger still down, so
                // the drag goes on from it without a jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            }
            default:
                break;
        }
        // Every event is consumed, ACTION_DOWN included, so the view keeps receiving the rest of
        // the gesture.
        return true;
    }

    /**
     * 当前显示的画面, null while no picture is set.
     */
    public Bitmap getCurrnetBitmap() {
        if (getDrawable() == null || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        // Draws the whole view, background included, at the view's size; each call returns a new
        // bitmap.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
