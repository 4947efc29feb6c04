/*
 * A picker wheel kept as one scroll offset: drags and flings move it, then settle animates to the
 * nearest row, and the step of computeScroll that ends that animation snaps the offset, sets the
 * selected index and calls the listener. setItems and setCurrentPosition jump to a row without
 * calling it.
 */
package com.weigan.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LoopView (com.weigan.loopview): a picker wheel. It shows its items in rows with the
 * selected one in the middle, scrolls them by drag or fling, settles on the nearest row and tells
 * its listener the index it settled on. It does not loop round.
 */
public class LoopView extends View {
    private static final int VISIBLE_ROWS = 7;

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private final GestureDetector gestures;
    private final float rowHeight;
    private float offset;           // scroll position in px; row i is centred when offset == i * rowHeight
    private int selected;
    private boolean settling;
    private boolean flinging;
    private OnItemSelectedListener listener;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = 40 * density;
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(density);
        scroller = new OverScroller(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                settling = flinging = false;
                return true;
            }

            @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offset = clamp(offset + dy);
                invalidate();
                return true;
            }

            @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.fling(0, (int) offset, 0, (int) -vy, 0, 0, 0, (int) maxOffset());
                flinging = true;
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setItems(List<String> list) {
        items.clear();
        if (list != null) items.addAll(list);
        setCurrentPosition(selected);
    }

    public void setCurrentPosition(int position) {
        selected = items.isEmpty() ? 0 : Math.max(0, Math.min(position, items.size() - 1));
        scroller.forceFinished(true);
        offset = selected * rowHeight;
        invalidate();
    }

    public int getSelectedItem() {
        return selected;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private float maxOffset() {
        return Math.max(0, items.size() - 1) * rowHeight;
    }

    /**
     * Keeps the offset between the first and last rows, so the wheel stops at its ends; the
     * library's LoopView wraps round by default unless setNotLoop is called, and this stub has no
     * such switch.
     */
    private float clamp(float value) {
        return Math.max(0, Math.min(value, maxOffset()));
    }

    private void settle() {
        int target = Math.round(offset / rowHeight);
        scroller.startScroll(0, (int) offset, 0, (int) (target * rowHeight - offset), 200);
        settling = true;
        postInvalidateOnAnimation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = clamp(scroller.getCurrY());
            postInvalidateOnAnimation();
        } else if (flinging) {
            flinging = false;
            settle();
        } else if (settling) {
            settling = false;
            offset = Math.round(offset / rowHeight) * rowHeight;
            selected = items.isEmpty() ? 0 : Math.round(offset / rowHeight);
            if (listener != null && !items.isEmpty()) listener.onItemSelected(selected);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = MeasureSpec.getMode(heightSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightSpec) : (int) (rowHeight * VISIBLE_ROWS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centre - rowHeight / 2, getWidth(), centre - rowHeight / 2, linePaint);
        canvas.drawLine(0, centre + rowHeight / 2, getWidth(), centre + rowHeight / 2, linePaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < items.size(); i++) {
            float y = centre + i * rowHeight - offset;
            if (y < -rowHeight || y > getHeight() + rowHeight) continue;
            boolean middle = Math.abs(y - centre) < rowHeight / 2;
            textPaint.setColor(middle ? 0xFF333333 : Color.GRAY);
            textPaint.setAlpha(middle ? 255 : Math.max(60, 255 - (int) (Math.abs(y - centre) / centre * 200)));
            canvas.drawText(String.valueOf(items.get(i)), x, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
