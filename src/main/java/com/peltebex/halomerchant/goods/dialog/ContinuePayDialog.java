/*
 * Asks the user whether to continue paying, with a countdown that updates every second to show the
 * time left. Running out of time or tapping tvGo closes the dialog and finishes the host activity.
 * Tapping tvContinue hands the dialog to a ContinueListener. Any click stops the countdown before
 * it is handled.
 */
package com.peltebex.halomerchant.goods.dialog;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;

import library.base.dialog.DialogHelper;
import library.manager.CountdownTimer;

public class ContinuePayDialog extends DialogHelper {
    private TextView tvContinue;
    private TextView tvGo;
    private TextView tvPayTime;
    private ContinueListener listener;
    /**
     * The remaining time in milliseconds, passed straight to CountDownTimer as its total duration.
     */
    private long time;
    private CountDownTimer timer;

    public ContinuePayDialog(Activity activity, ContinueListener listener, long time) {
        super(activity, R.layout.dialog_is_continue_pay);
        this.listener = listener;
        this.time = time;
    }

    @Override
    protected void initViews(View contentView) {
        tvContinue = ViewUtil.find(contentView, R.id.tvContinue);
        tvGo = ViewUtil.find(contentView, R.id.tvGo);
        tvPayTime = ViewUtil.find(contentView, R.id.tvPayTime);
        tvContinue.setOnClickListener(this);
        tvGo.setOnClickListener(this);
    }

    @Override
    protected void bindContent() {
        // A new timer is built on each bind; it ticks every 1000 ms with the milliseconds still
        // left.
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {
                tvPayTime.setText("您的订单在" + CountdownTimer.formatMinutesSecondsCn(l) + "内未支付将被关闭,请尽快完成支付");
            }

            @Override
            public void onFinish() {
                // On expiry the dialog closes and the host activity finishes.
                dismiss();
                activity.finish();
            }
        };
        timer.start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Cancelling first stops a later onFinish from finishing the activity after the user has
        // chosen. The timer is null if bindContent never ran.
        if (timer != null) {
            timer.cancel();
        }
        switch (v.getId()) {
            case R.id.tvContinue:
                if (listener != null) {
                    // The dialog is not dismissed here; the listener receives it and decides
                    // whether to close it.
                    listener.onContinue(this);
                }
                break;
            case R.id.tvGo:
                dismiss();
                activity.finish();
                break;
        }
    }

    public interface ContinueListener {
        void onContinue(DialogHelper dialogHelper);
    }
}
