/*
 * Scrolls its own content between 0 and getMaxY by drag or fling, and leaves the gesture to the
 * current scrollable page otherwise. onMeasure gives the header its natural height and sizes a
 * match_parent page to this layout's height. onInterceptTouchEvent decides per gesture who
 * scrolls, and onTouchEvent moves the layout and starts flings. computeScroll plays a fling out
 * through scrollTo, which clamps every position, and onScrollChanged reports each offset.
 */
package com.peltebex.halomerchant.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

/**
 * 头部可滚动的布局: a vertical layout taller than itself. Dragging up scrolls the whole layout
 * until its bottom is reached (the header is gone), then the current scrollable page takes over;
 * dragging down scrolls the layout back only once that page is at its top.
 */
public class HeaderScrollView extends LinearLayout {

    private HeaderScrollViewKt.ScrollableContainer scrollableContainer;
    private OnHeaderScrollListener scrollListener;
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private VelocityTracker velocityTracker;
    private float lastY;
    private float downY;
    private boolean dragging;

    public interface OnHeaderScrollListener {
        /**
         * @param currentY how far the layout is scrolled
         * @param maxY     how far it can scroll
         */
        void onScrolled(int currentY, int maxY);
    }

    public HeaderScrollView(Context context) {
        this(context, null);
    }

    public HeaderScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setCurrentScrollableContainer(HeaderScrollViewKt.ScrollableContainer container) {
        this.scrollableContainer = container;
    }

    public void setOnScrollListener(OnHeaderScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children take the height they ask for, a match_parent child (the pager below the
        // header) exactly this layout's height; this layout keeps the height it is given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            if (child.getVisibility() != GONE && lp.height == LayoutParams.MATCH_PARENT) {
                // In a 1920 px layout with no padding or margins, such a child gets exactly 1920
                // px.
                int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin);
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
        }
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    public int getMaxY() {
        // A 600 px header and a 1920 px page in a 1920 px layout make 2520 px of content, so the
        // result is 600. Scrolling fully hides the header and leaves the page filling the view.
        int contentHeight = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                contentHeight += child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        return Math.max(0, contentHeight - getHeight());
    }

    /**
     * 当前页面是否已滚到顶部
     */
    private boolean isPageAtTop() {
        View page = scrollableContainer == null ? null : scrollableContainer.getScrollableView();
        // With no container or no page, the page counts as being at its top, so it does not block
        // scrolling back down.
        return page == null || !page.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                // A new touch stops a running fling where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The distance from the down point, not from the last move, must pass the touch
                // slop.
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0;
                    // An upward drag is taken while part of the header still shows. A downward
                    // drag is taken only when the layout is scrolled and the page cannot scroll
                    // further up itself.
                    if ((up && getScrollY() < getMaxY()) || (!up && getScrollY() > 0 && isPageAtTop())) {
                        dragging = true;
                        // Restarting from here keeps the first scroll step from jumping by the
                        // slop distance.
                        lastY = ev.getY();
                    }
                }
                break;
            default:
                break;
        }
        // Once true, the rest of the gesture goes to onTouchEvent. It is reset on the next down
        // and on up or cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up makes lastY - y positive and scrolls toward getMaxY. The
                // result is clamped, so dragging past either end has no effect.
                scrollBy(0, (int) (lastY - ev.getY()));
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity in pixels per second, capped at the maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    // Negated because an upward finger speed is negative, while scrolling toward
                    // getMaxY is positive.
                    scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, getMaxY());
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy and flings also pass through here, so every path is clamped to 0..getMaxY.
        super.scrollTo(x, Math.max(0, Math.min(y, getMaxY())));
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Reports the new offset together with the current maximum, from which a listener can
            // tell how much of the header is hidden.
            scrollListener.onScrolled(t, getMaxY());
        }
    }
}
