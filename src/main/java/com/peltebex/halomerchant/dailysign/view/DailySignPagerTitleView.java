/*
 * Shows one pager tab as an inflated title text over a background image, and blends both as the
 * indicator scrolls. Entering a tab moves the text color from the normal color toward the selected
 * color and fades the background in, and leaving does the reverse. Both colors start at 0, so the
 * setters must be called before scrolling.
 */
package com.peltebex.halomerchant.dailysign.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.halomerchant.R;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class DailySignPagerTitleView extends CommonPagerTitleView {

    protected int mSelectedColor;
    protected int mNormalColor;
    private TextView titleView;
    private ImageView background;

    public DailySignPagerTitleView(Context context) {
        super(context);

        // Inflated with this view as parent so its layout params resolve, but not attached here;
        // setContentView attaches it.
        View root = LayoutInflater.from(context).inflate(R.layout.item_title_dailysign, this, false);
        background = (ImageView) root.findViewById(R.id.iv_bg);
        titleView = (TextView) root.findViewById(R.id.title_text_view);

        setContentView(root);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {    // 实现颜色渐变
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // enterPercent runs from 0 to 1; at 0.5 the text color is halfway between normal and
        // selected, and the background is half opaque.
        int c = ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor);
        titleView.setTextColor(c);
        background.setAlpha(enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {    // 实现颜色渐变
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirror of onEnter: at leavePercent 0.25 the color is a quarter of the way back to
        // normal, and the background alpha is 0.75.
        int c = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor);
        titleView.setTextColor(c);
        background.setAlpha(1 - leavePercent);
    }

    public int getmSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int mSelectedColor) {
        this.mSelectedColor = mSelectedColor;
    }

    public int getmNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int mNormalColor) {
        this.mNormalColor = mNormalColor;
    }


    public void setTitleBackground(int resId) {
        background.setImageResource(resId);
    }


    public void setTitleText(String text) {
        this.titleView.setText(text);
    }

}
