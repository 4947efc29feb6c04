/*
 * Each startWithList rebuilds the line views and restarts the timer, which runs only with two or
 * more lines. Lines switch without animation and at a fixed interval, and attrs are not read,
 * whereas the library animates lines in and out and takes the interval from attributes.
 */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MarqueeView (com.sunfusheng.marqueeview): a ViewFlipper of one-line texts that
 * shows its lines one after another every 3 seconds (on its own timer, which does not wait for
 * the window to report itself visible); a tap on a line calls the listener with the line's index
 * and view.
 */
public class MarqueeView extends ViewFlipper {
    private final List<CharSequence> mNotices = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private boolean mFlipping;
    private final Runnable mFlip = new Runnable() {
        @Override
        public void run() {
            if (!mFlipping) return;
            showNext();
            postDelayed(this, 3000);
        }
    };

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startWithList(List<? extends CharSequence> notices) {
        mNotices.clear();
        if (notices != null) mNotices.addAll(notices);
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < mNotices.size(); i++) {
            final int position = i;
            final TextView textView = new TextView(getContext());
            textView.setText(mNotices.get(i));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(0xff333333);
            textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position, textView);
                }
            });
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        startFlipping();
    }

    @Override
    public void startFlipping() {
        stopFlipping();
        mFlipping = getChildCount() > 1;
        if (mFlipping) postDelayed(mFlip, 3000);
    }

    @Override
    public void stopFlipping() {
        mFlipping = false;
        removeCallbacks(mFlip);
    }

    @Override
    public boolean isFlipping() {
        return mFlipping;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
