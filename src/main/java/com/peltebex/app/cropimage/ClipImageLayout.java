/*
 * One matrix maps the bitmap onto the view, and drawing, gestures and clipping all read it. fit()
 * rebuilds the matrix when the bitmap or the view size changes, and drags and pinches post moves
 * and scales onto it. After every gesture keepCovered() corrects the matrix so that the image
 * fills the square frame. clip() draws the bitmap through a copy of the matrix shifted by the
 * frame's corner, so the output holds what is seen inside the frame.
 */
package com.peltebex.app.cropimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * An image the user moves with one finger and scales with two under a square frame; the image
 * always covers the frame. clip() returns the part inside the frame.
 */
public class ClipImageLayout extends View {
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * A 20 dp gap between the frame and the view's shorter side; 60 px at density 3.
     */
    private final int margin;
    private Bitmap bitmap;
    private float lastX, lastY;
    private boolean dragging;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        margin = (int) (20 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the fingers' focus point so that the spot between them stays under
                // them.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                keepCovered();
                invalidate();
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fit();
        invalidate();
    }

    /** The part of the image inside the frame, at the frame's size on screen; null without an image. */
    public Bitmap clip() {
        Bitmap source = bitmap;
        // Truncated to whole pixels; the output is side × side.
        int side = (int) frame.width();
        if (source == null || side <= 0) return null;
        Matrix m = new Matrix(matrix);
        // Moves the frame's top-left corner to the origin of the output bitmap.
        m.postTranslate(-frame.left, -frame.top);
        Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(source, m, bitmapPaint);
        return out;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On a 1080 × 1920 view with a 60 px margin the side is 960 and the frame spans (60, 480)
        // to (1020, 1440). On views smaller than two margins the side is 0, the frame is empty and
        // fit() leaves the matrix reset.
        float side = Math.max(0, Math.min(w, h) - 2 * margin);
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) return false;
        // The detector sees every event first, so isInProgress is current when ACTION_MOVE is
        // handled.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends the drag until the next ACTION_DOWN, so lifting one finger
                // of a pinch doesn't make the image jump.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    keepCovered();
                    invalidate();
                }
                // Updated even when nothing moved, so that the next drag step starts from the
                // finger's current spot.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        // Four bands shade everything around the frame without covering the frame itself.
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
    }

    /** Scales the image to cover the frame and centres it on it. */
    private void fit() {
        matrix.reset();
        if (bitmap == null || frame.isEmpty()) return;
        // The larger ratio makes the image cover the frame in both directions: a 4000 × 3000 image
        // in a 960 px frame gets max(0.24, 0.32) = 0.32 and becomes 1280 × 960.
        float scale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
        matrix.postScale(scale, scale);
        matrix.postTranslate(frame.centerX() - bitmap.getWidth() * scale / 2, frame.centerY() - bitmap.getHeight() * scale / 2);
    }

    /** Scales up and moves the image back where it would leave part of the frame uncovered. */
    private void keepCovered() {
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        // Above 1 when the image is narrower or shorter than the frame; it is scaled about the
        // frame's centre and then remapped.
        float grow = Math.max(frame.width() / image.width(), frame.height() / image.height());
        if (grow > 1) {
            matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
            image.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(image);
        }
        // Once the image is at least as large as the frame, at most one edge per axis can lie
        // inside the frame, and that edge is moved back onto it.
        float dx = image.left > frame.left ? frame.left - image.left : image.right < frame.right ? frame.right - image.right : 0;
        float dy = image.top > frame.top ? frame.top - image.top : image.bottom < frame.bottom ? frame.bottom - image.bottom : 0;
        matrix.postTranslate(dx, dy);
    }
}
