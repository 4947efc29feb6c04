/*
 * A view that reports taps through its own ClickListener and absorbs every touch it receives.
 * dispatchTouchEvent stores the press point on ACTION_DOWN, and on ACTION_UP it calls onClick when
 * the release is under 10 pixels from that point on both axes.
 */
package com.peltebex.halomerchant.goodsorder.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class ClickView extends View {

    private float downX;
    private float upX;

    private float downY;
    private float upY;

    private ClickListener listener;

    public ClickView(Context context) {
        super(context);
    }

    public ClickView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Every path returns true and super is never called. Once the view gets ACTION_DOWN it keeps
     * the whole gesture, and View's own touch listener and onTouchEvent never run. The ACTION_MOVE
     * check compares the press point with upX and upY left over from the previous release; either
     * way the move is answered with true.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        Log.e("OnclickView", event.getX() + "");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (listener != null && Math.abs(downX - upX) < 10 && Math.abs(downY - upY) < 10) {
                    return true;

                }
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

        return true;
    }

    public void setOnClickViewClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public interface ClickListener {
        void onClick();
    }

}
