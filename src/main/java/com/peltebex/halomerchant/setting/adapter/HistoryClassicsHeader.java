/*
 * Subclasses SmartRefreshLayout's ClassicsHeader to show texts of its own while pulling,
 * refreshing and finishing. onStateChanged sets the title, arrow, progress and last-update views
 * for each refresh state it handles, and any state it does not list leaves them as they were.
 * onFinish stops whichever progress animation is running and shows the success or failure text.
 * The texts are public static fields, so changing one affects every instance.
 */
package com.peltebex.halomerchant.setting.adapter;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.Date;

public class HistoryClassicsHeader extends ClassicsHeader implements RefreshHeader {

    /**
     * Shared by every instance and read at each state change, so a new value takes effect from the
     * next change onward.
     */
    public static String pullDownText = "下拉可以查看历史";
    public static String refreshingText = "正在加载...";
    public static String loadingText = "正在加载...";
    public static String releaseText = "释放立即查看历史";
    public static String finishText = "加载完成";
    public static String failText = "加载失败";
    public static String lastUpdateFormat = "上次更新 M-d HH:mm";


    /**
     * The three constructors only pass through to ClassicsHeader, which creates the inherited
     * title, arrow, progress and last-update views used below.
     */
    public HistoryClassicsHeader(Context context) {
        super(context);
    }

    public HistoryClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HistoryClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // None has no break and falls through into PullDownToRefresh. After the last-update
            // text is shown or hidden according to mEnableLastTime, the idle header also gets the
            // pull text, a visible upright arrow and a hidden progress view.
            case None:
                //无状态时继续按下拉状态显示
                mLastUpdateText.setVisibility(mEnableLastTime ? View.VISIBLE : View.GONE);
            case PullDownToRefresh:
                //当前正在下拉
                mTitleText.setText(pullDownText);
                mArrowView.setVisibility(View.VISIBLE);
                mProgressView.setVisibility(View.GONE);
                mArrowView.animate().rotation(0);
                break;
            case Refreshing:
                //正在刷新状态
                mTitleText.setText(refreshingText);
                mProgressView.setVisibility(View.VISIBLE);
                mArrowView.setVisibility(View.GONE);
                break;
            // Only the title and the arrow rotation change here. Visibilities stay as the pull
            // state left them.
            case ReleaseToRefresh:
                mTitleText.setText(releaseText);
                mArrowView.animate().rotation(180);
                break;
            case TwoLevel:
                // Uses the text inherited from the library instead of one of the fields above.
                mTitleText.setText(REFRESH_HEADER_SECONDARY);
                mArrowView.animate().rotation(0);
                break;
            // Hides the arrow, progress and last-update views, so only the title stays visible.
            case Loading:
                //正在加载状态
                mArrowView.setVisibility(GONE);
                mProgressView.setVisibility(View.GONE);
                mLastUpdateText.setVisibility(View.GONE);
                mTitleText.setText(loadingText);
                break;
        }
    }

    /**
     * Runs when a refresh ends. It returns mFinishDuration, which the existing comment below
     * describes.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Stops whichever spinner is in use. It uses the library's progress drawable if set, else
        // an animatable drawable on the view, else it resets the view's rotation over 300 ms.
        if (mProgressDrawable != null) {
            mProgressDrawable.stop();
        } else {
            Drawable drawable = mProgressView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            } else {
                mProgressView.animate().rotation(0).setDuration(300);
            }
        }
        // mProgressView is hidden after every finish, whichever of the three stop paths ran and
        // whether or not the load succeeded.
        mProgressView.setVisibility(View.GONE);
        if (success) {
            mTitleText.setText(finishText);
            // The timestamp is refreshed only on success and only when mLastTime is set. A failed
            // load keeps the old time.
            if (mLastTime != null) {
                setLastUpdateTime(new Date());
            }
        } else {
            mTitleText.setText(failText);
        }
        return mFinishDuration;//弹回前的延迟毫秒数
    }
}
