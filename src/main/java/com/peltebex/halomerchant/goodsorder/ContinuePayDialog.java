/*
 * Shows a dialog asking whether to keep paying, with a countdown to the order's close time that
 * rewrites the warning text each second. When the time runs out, the dialog is dismissed and the
 * hosting activity finishes. Either button first stops the timer.
 */
package com.peltebex.halomerchant.goodsorder;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;

import library.base.dialog.DialogHelper;
import library.manager.CountdownTimer;

/**
 * 描述：是否继续支付的对话框，倒计时结束后关闭当前页面
 */
public class ContinuePayDialog extends DialogHelper {

    private TextView continueView;
    private TextView goView;
    private TextView payTimeView;
    private OnContinuePayListener listener;
    /**
     * Milliseconds left before the order closes, as computed by the caller; used once as the
     * timer's total length.
     */
    private long remainingMillis;
    /**
     * Kept so either button can cancel it before onFinish runs.
     */
    private CountDownTimer countDownTimer;

    public ContinuePayDialog(Activity context, OnContinuePayListener listener, long millis) {
        super(context, R.layout.dialog_is_continue_pay);
        this.listener = listener;
        remainingMillis = millis;
    }

    @Override
    protected void initViews(View rootView) {
        continueView = ViewUtil.findView(rootView, R.id.tvContinue);
        goView = ViewUtil.findView(rootView, R.id.tvGo);
        payTimeView = ViewUtil.findView(rootView, R.id.tvPayTime);
        continueView.setOnClickListener(this);
        goView.setOnClickListener(this);
    }

    @Override
    protected void startCountdown() {
        // Ticks every 1000 ms from the given remaining time, so the text counts down second by
        // second.
        countDownTimer = new CountDownTimer(remainingMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                payTimeView.setText("您的订单在" + CountdownTimer.formatMinutesSecondsCn(millisUntilFinished) + "内未支付将被关闭,请尽快完成支付");
            }

            public void onFinish() {
                dismiss();
                activity.finish();
            }
        }.start();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvContinue:
                // Cancelling first stops onFinish from later finishing the activity while the
                // listener pays; the dialog stays open for the listener to dismiss.
                cancelCountdown();
                if (listener != null) {
                    listener.onContinue(this);

                }
                break;
            case R.id.tvGo:
                cancelCountdown();
                dismiss();
                activity.finish();
                break;
        }
    }

    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public interface OnContinuePayListener {
        void onContinue(DialogHelper dialogHelper);
    }
}
