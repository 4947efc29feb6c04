package com.peltebex.app.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.DensityUtil;

/**
 * A 48dp title bar: a back image on the left, a centred title and a divider line below. When
 * immersive it also spans the status bar, for screens drawn under it.
 */
public class TitleBar extends LinearLayout {
    private final ImageView leftView;
    private final TextView titleView;
    private final View divider;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int barHeight = DensityUtil.dp2px(context, 48);
        FrameLayout bar = new FrameLayout(context);
        leftView = new ImageView(context);
        leftView.setScaleType(ImageView.ScaleType.CENTER);
        leftView.setVisibility(GONE);
        bar.addView(leftView, new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(0xFF333333);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        titleParams.leftMargin = titleParams.rightMargin = barHeight;
        bar.addView(titleView, titleParams);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
        divider = new View(context);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitleSize(int sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setLeftImageResource(int resId) {
        leftView.setImageResource(resId);
        leftView.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setLeftClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }

    /** Colour of the divider, as a colour resource id. */
    public void setDividerColor(int colorRes) {
        divider.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /** Height of the divider in pixels; 0 hides it. */
    public void setDividerHeight(int px) {
        divider.getLayoutParams().height = px;
        divider.requestLayout();
    }

    /** Pads the bar's top by the status bar's height when the screen is drawn under it. */
    public void setImmersive(boolean immersive) {
        setPadding(getPaddingLeft(), immersive ? DensityUtil.getStatusBarHeight(getContext()) : 0,
                getPaddingRight(), getPaddingBottom());
    }
}
