/*
 * Payment choice dialog with two options, each forwarded to a PayListener.
 */
package com.peltebex.halomerchant.entirerent.dialog;

import android.app.Activity;
import android.view.View;

import com.peltebex.halomerchant.R;

import library.base.dialog.DialogHelper;

public class PayDialog extends DialogHelper {

    /**
     * Both callbacks receive the dialog, because onClick never closes it and the listener must
     * call dismiss itself.
     */
    public interface PayListener {
        void onAliPay(PayDialog dialog);

        void onWeixinPay(PayDialog dialog);
    }

    private PayListener listener;

    public PayDialog(Activity c, PayListener payListener) {
        super(c, R.layout.dailog_pay);
        this.listener = payListener;
    }

    @Override
    protected void initView(View view) {
        // The dialog is the click handler for both options, and onClick tells them apart by view
        // id.
        view.findViewById(R.id.tv_ali_pay).setOnClickListener(this);
        view.findViewById(R.id.tv_wei_xin_pay).setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onClick(View v) {
        // With no listener, taps on either option do nothing.
        if (listener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_ali_pay://支付宝支付
                listener.onAliPay(this);
                break;
            case R.id.tv_wei_xin_pay://微信支付
                listener.onWeixinPay(this);
                break;
            default:
                break;
        }
    }
}
