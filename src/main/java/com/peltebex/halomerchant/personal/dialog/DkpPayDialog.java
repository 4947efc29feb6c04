/*
 * Shows a block-cost prompt with continue and pay buttons, using a fixed layout and fixed button
 * labels. init fills a description from the format string and the absolute cost and shows the
 * signed cost. Continue dismisses the dialog. Pay hands the dialog to the listener without
 * dismissing it.
 */
package com.peltebex.halomerchant.personal.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;

import library.base.dialog.DialogHelper;

public class DkpPayDialog extends DialogHelper {
    private TextView descView;
    private TextView numberView;
    private TextView continueView;
    private TextView payView;
    private DkpPayListener listener;
    private String format;
    private int dkp;


    public DkpPayDialog(Activity context, DkpPayListener listener, String format, int dkp) {
        super(context, R.layout.dialog_is_continue_block_dkp);
        this.listener = listener;
        this.format = format;
        this.dkp = dkp;
    }

    @Override
    protected void bindViews(View view) {
        descView = ViewUtil.findView(view, R.id.tv_pay_dkp_desc);
        numberView = ViewUtil.findView(view, R.id.tv_pay_dkp_number);
        continueView = ViewUtil.findView(view, R.id.tv_continue);
        payView = ViewUtil.findView(view, R.id.tv_pay_dkp_go);

        continueView.setOnClickListener(this);
        payView.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // For example, dkp -5 with format "cost %d" gives the description "cost 5" and the number
        // "-5". The format must accept an int argument.
        String text = String.format(format, Math.abs(dkp));
        descView.setText(text);
        numberView.setText(dkp + "");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.tv_continue) {
            dismiss();//继续

        } else if (i == R.id.tv_pay_dkp_go) {
            if (listener != null) {
                listener.onPay(this);        //去支付
            }

        }
    }

    public interface DkpPayListener {
        void onPay(DialogHelper dialog);
    }
}
