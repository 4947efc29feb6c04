/*
 * Detects a tap on the whole list. dispatchTouchEvent records where a press went down, and when
 * the finger comes up within 10 pixels of that point on both axes it fires the listener set
 * through setOnClickViewClickListener instead of passing the release on to the RecyclerView.
 */
package com.peltebex.halomerchant.goodsorder.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class ClickRecyclerView extends RecyclerView {
    private float downX;
    private float upX;

    private float downY;
    private float upY;

    private ClickView.ClickListener listener;

    public ClickRecyclerView(Context context) {
        super(context);
    }

    public ClickRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Example: down at (100, 200) and up at (105, 208) gives gaps of 5 and 8, so onClick runs and
     * the release never reaches super. Up at (100, 215) gives 15 on the y axis, so the event
     * reaches super unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        Log.e("OnclickView", event.getX() + "");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                Log.e("OnclickView", (downX - upX) + "|" + (downY - upY));
                // a press that barely moved counts as a click
                if (listener != null && Math.abs(downX - upX) < 10 && Math.abs(downY - upY) < 10) {
                    listener.onClick();
                    return true;
                }

                break;
        }

        return super.dispatchTouchEvent(event);
    }

    public void setOnClickViewClickListener(ClickView.ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onClick();
    }

}
