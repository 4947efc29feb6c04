/*
 * Draws a crop overlay for an edit area. onMeasure asks for areaWidth x areaHeight, getCropRect
 * centres the fixed crop size in whatever size the view got, and onDraw masks the four strips
 * around that rectangle before outlining it. getCropRect also tells callers where the frame sits
 * in view coordinates.
 */
package com.peltebex.halomerchant.invitationcard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁切框: over the editable picture, darkens all but a cropWidth x cropHeight frame centred in the
 * areaWidth x areaHeight edit area and outlines the frame. Touches pass through to the picture.
 */
public class HLTouchImageViewEditor extends View {

    private final float cropWidth;
    private final float cropHeight;
    private final float areaWidth;
    private final float areaHeight;
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HLTouchImageViewEditor(Context context, float cropWidth, float cropHeight, float areaWidth, float areaHeight) {
        super(context);
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.areaWidth = areaWidth;
        this.areaHeight = areaHeight;
        maskPaint.setColor(Color.parseColor("#99000000"));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // Stroke width is 2 dp in pixels; on a density-3 screen it is 6 px.
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The area size is only the wanted size: resolveSize lets an EXACTLY spec from the parent
        // replace it and an AT_MOST spec cap it.
        setMeasuredDimension(resolveSize((int) areaWidth, widthMeasureSpec), resolveSize((int) areaHeight, heightMeasureSpec));
    }

    /**
     * 裁切框在本View中的位置
     */
    public RectF getCropRect() {
        // Example: a 1080-wide view with cropWidth 600 gives left 240 and right 840; a crop wider
        // than the view gives a negative left.
        float left = (getWidth() - cropWidth) / 2;
        float top = (getHeight() - cropHeight) / 2;
        return new RectF(left, top, left + cropWidth, top + cropHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF crop = getCropRect();
        // Top and bottom strips span the full width and the side strips only the crop's height, so
        // no pixel is masked twice.
        canvas.drawRect(0, 0, getWidth(), crop.top, maskPaint);
        canvas.drawRect(0, crop.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, maskPaint);
        canvas.drawRect(crop.right, crop.top, getWidth(), crop.bottom, maskPaint);
        canvas.drawRect(crop, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed, so it can reach the picture under this
        // overlay.
        return false;
    }
}
