package com.yanzhenjie.recyclerview.swipe;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for SwipeRecyclerView 1.0.x's row: the content with its left and right menus beside it,
 * out of view. A sideways drag shows a menu; a click on a menu item goes to the list's listener.
 */
public class SwipeMenuLayout extends ViewGroup implements Closeable {
    private final SwipeMenuRecyclerView list;
    private final View content;
    private final LinearLayout leftMenu;
    private final LinearLayout rightMenu;
    private final OverScroller scroller;
    private final int touchSlop;
    private float downX, downY, lastX;
    private boolean dragging;

    SwipeMenuLayout(SwipeMenuRecyclerView list, View content, SwipeMenu left, SwipeMenu right) {
        super(list.getContext());
        this.list = list;
        this.content = content;
        scroller = new OverScroller(getContext());
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(content);
        leftMenu = menuView(left, SwipeMenuRecyclerView.LEFT_DIRECTION);
        rightMenu = menuView(right, SwipeMenuRecyclerView.RIGHT_DIRECTION);
    }

    private LinearLayout menuView(SwipeMenu menu, final int direction) {
        LinearLayout view = new LinearLayout(getContext());
        List<SwipeMenuItem> items = menu.getMenuItems();
        int defaultWidth = (int) (80 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.text);
            button.setTextColor(item.textColor);
            if (item.backgroundRes != 0) button.setBackground(ContextCompat.getDrawable(getContext(), item.backgroundRes));
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    OnSwipeMenuItemClickListener listener = list.getSwipeMenuItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(SwipeMenuLayout.this, list.getChildAdapterPosition(SwipeMenuLayout.this),
                                menuPosition, direction);
                    }
                }
            });
            view.addView(button, new LinearLayout.LayoutParams(item.width > 0 ? item.width : defaultWidth,
                    item.height > 0 ? item.height : LayoutParams.MATCH_PARENT));
        }
        addView(view);
        return view;
    }

    private int leftWidth() {
        return leftMenu.getMeasuredWidth();
    }

    private int rightWidth() {
        return rightMenu.getMeasuredWidth();
    }

    public void smoothOpenLeftMenu() {
        list.onMenuOpened(this);
        scrollToSmoothly(-leftWidth());
    }

    public void smoothOpenRightMenu() {
        list.onMenuOpened(this);
        scrollToSmoothly(rightWidth());
    }

    @Override
    public void smoothCloseMenu() {
        scrollToSmoothly(0);
    }

    public boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    private void scrollToSmoothly(int x) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        measureChild(content, widthSpec, heightSpec);
        int width = MeasureSpec.getSize(widthSpec);
        int height = content.getMeasuredHeight();
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        leftMenu.measure(menuWidth, menuHeight);
        rightMenu.measure(menuWidth, menuHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        content.layout(0, 0, width, height);
        leftMenu.layout(-leftWidth(), 0, 0, height);
        rightMenu.layout(width, 0, width + rightWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // a tap on the content of an open row closes it
                return isMenuOpen() && ev.getX() + getScrollX() >= 0 && ev.getX() + getScrollX() <= getWidth();
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop
                        && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    int x = (int) (getScrollX() - (ev.getX() - lastX));
                    scrollTo(Math.max(-leftWidth(), Math.min(rightWidth(), x)), 0);
                    lastX = ev.getX();
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only the distance dragged decides here: past half a menu's width it opens,
                // otherwise it closes, and a quick fling counts for nothing, unlike the library,
                // which also weighs fling speed.
                if (dragging) {
                    dragging = false;
                    if (getScrollX() > rightWidth() / 2) smoothOpenRightMenu();
                    else if (getScrollX() < -leftWidth() / 2) smoothOpenLeftMenu();
                    else smoothCloseMenu();
                    return true;
                }
                if (isMenuOpen() && Math.abs(ev.getX() - downX) <= touchSlop) {
                    smoothCloseMenu();
                    return true;
                }
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }
}
