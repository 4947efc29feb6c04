/*
 * Scroll, a pixel offset, is the state that drawing, touch handling and selection share: onDraw
 * places each row from it, drags move it, and on release settle() picks a target item and animates
 * scroll there. When the animation reaches its end, select() wraps the index into range, snaps
 * scroll onto that item and reports the change through onItemSelected, which subclasses extend.
 * The text size fixes the row height at twice the text size in pixels, and that height sets both
 * the measured height and the scroll-to-item mapping. Without the cyclic flag, scroll is clamped
 * between the first and the last item.
 */
package com.bigkoo.pickerview.timechoose.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.bigkoo.pickerview.timechoose.adapter.WheelAdapter;
import com.bigkoo.pickerview.timechoose.listener.OnItemSelectedListener;

/**
 * A vertical wheel: draws the adapter's items around a centre row between two divider lines,
 * scrolls them by drag and fling, and comes to rest on the nearest item, which becomes the
 * current one. Tapping an item scrolls it to the centre.
 */
public class WheelView extends View {
    /**
     * A fling moves the target by velocity times this; at 2000 px/s that is 500 px, about seven
     * rows of 72 px.
     */
    private static final float FLING_SECONDS = 0.25f;

    /**
     * Sets the measured height and how many rows are drawn; subclasses may write it directly.
     */
    protected int visibleItems = 7;
    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private String label;
    private boolean cyclic;
    private int currentItem;
    private int dividerColor = 0xFFDDDDDD;
    /**
     * Default size in sp; contentTextSize stays 0 until set, and 0 means it is not used.
     */
    private int textSize = 18;
    private int contentTextSize;
    /**
     * Twice the paint's text size in pixels; 18 sp at a scale of 2 gives 36 px text and 72 px
     * rows.
     */
    private float itemHeight;
    /** Scroll position in pixels; item i sits on the centre row when it equals i * itemHeight. */
    private float scroll;
    private float lastY;
    private float downY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        applyTextSize();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Cancels a running settle so that it can't later select another item; the index is stored as
     * given and no listener is told.
     */
    public void setCurrentItem(int index) {
        if (animator != null) {
            animator.cancel();
        }
        currentItem = index;
        scroll = index * itemHeight;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setDividerColor(int color) {
        this.dividerColor = color;
        invalidate();
    }

    public void setItemSpacing(int left, int right) {
        setPadding(left, getPaddingTop(), right, getPaddingBottom());
    }

    /** Size in sp for the wheel's layout; a size set by setWheelViewTextSize takes precedence. */
    public void setTextSize(int size) {
        textSize = size;
        applyTextSize();
    }

    /** Size in sp chosen by the picker's user. */
    public void setWheelViewTextSize(int size) {
        contentTextSize = size;
        applyTextSize();
    }

    private void applyTextSize() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                contentTextSize > 0 ? contentTextSize : textSize, getResources().getDisplayMetrics()));
        itemHeight = paint.getTextSize() * 2;
        // Recomputed so that the current item stays on the centre row under the new row height.
        scroll = currentItem * itemHeight;
        requestLayout();
        invalidate();
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float clamp(float value) {
        // Without cyclic mode, scroll stays between the first and the last item: 10 items of 72 px
        // allow 0 to 648. With no items the range collapses to 0.
        return cyclic ? value : Math.max(0, Math.min(value, (count() - 1) * itemHeight));
    }

    /** Called when the wheel has come to rest on another item. */
    protected void onItemSelected(int oldIndex, int newIndex) {
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(newIndex);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // At 72 px rows and 7 visible items the wheel asks for 504 px plus its vertical padding.
        int height = (int) (itemHeight * visibleItems) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float centerY = getHeight() / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float available = getWidth() - getPaddingLeft() - getPaddingRight();
        float fullSize = paint.getTextSize();
        paint.setColor(dividerColor);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        // The divider lines are drawn even when there are no items.
        if (count == 0) {
            return;
        }
        // Starts one row above the top visible row and draws visibleItems + 3 rows, so rows cut by
        // the edges are drawn too. At scroll 144 with 72 px rows and 7 visible items: floor(2) - 3
        // - 1 = -2, so rows -2 to 7 are drawn.
        int first = (int) Math.floor(scroll / itemHeight) - visibleItems / 2 - 1;
        for (int i = first; i <= first + visibleItems + 2; i++) {
            if (!cyclic && (i < 0 || i >= count)) {
                continue;
            }
            float y = centerY + i * itemHeight - scroll;
            // The double modulo maps negative rows of a cyclic wheel into range: row -1 of 10
            // items shows item 9.
            String text = adapter.getItem(((i % count) + count) % count) + (label == null ? "" : label);
            // Distance from the centre as a fraction of half the wheel, capped at 1; alpha falls
            // to 255 × 0.3 = 76 at the edges.
            float distance = Math.min(1, Math.abs(y - centerY) / (itemHeight * (visibleItems / 2 + 1)));
            paint.setColor(Math.abs(y - centerY) < itemHeight / 2 ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xA8, 0xA8, 0xA8));
            paint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            float width = paint.measureText(text);
            if (width > available && available > 0) {
                paint.setTextSize(fullSize * available / width);
            }
            // Shifts the baseline so that the glyphs are centred on y rather than sitting on it.
            canvas.drawText(text, centerX, y - (paint.ascent() + paint.descent()) / 2, paint);
            paint.setTextSize(fullSize);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (count() == 0 || !isEnabled()) {
            // Returning false leaves the touch to the parent while the wheel is empty or disabled.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                downY = lastY = event.getY();
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes lastY - y positive, which raises scroll and brings
                // later items to the centre.
                scroll = clamp(scroll + lastY - event.getY());
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A release within the touch slop counts as a tap: the target is the tapped point,
                // so a tap 72 px below the centre selects the next item.
                if (Math.abs(event.getY() - downY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    settle(scroll + event.getY() - getHeight() / 2f);
                } else if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                    // Downward velocity is positive, so it is subtracted to move the wheel towards
                    // earlier items.
                    settle(scroll - velocity * FLING_SECONDS);
                } else {
                    settle(scroll);
                }
                break;
        }
        return true;
    }

    private void settle(float target) {
        // Rounds to the nearest item; target 100 with 72 px rows gives round(1.39) = 1. In cyclic
        // mode the index may be negative or past the end, and select() wraps it.
        final int index = Math.round(clamp(target) / itemHeight);
        animator = ValueAnimator.ofFloat(scroll, index * itemHeight);
        // 150 ms plus 30 ms per row travelled, capped at 600 ms; a move of 5 rows takes 300 ms.
        animator.setDuration(Math.min(600, 150 + (long) (Math.abs(index * itemHeight - scroll) / itemHeight * 30)));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scroll = (Float) animation.getAnimatedValue();
                invalidate();
                // Selection happens only on the frame that reaches the end value.
                if (animation.getAnimatedFraction() == 1f) {
                    select(index);
                }
            }
        });
        animator.start();
    }

    private void select(int index) {
        int count = count();
        int oldIndex = currentItem;
        // Wraps the index and resets scroll, so a cyclic wheel's scroll doesn't keep growing:
        // index 12 of 10 items becomes 2, with scroll 144 at 72 px rows.
        currentItem = ((index % count) + count) % count;
        scroll = currentItem * itemHeight;
        invalidate();
        // Listeners hear only of a change of item; settling back onto the same item stays silent.
        if (oldIndex != currentItem) {
            onItemSelected(oldIndex, currentItem);
        }
    }
}
