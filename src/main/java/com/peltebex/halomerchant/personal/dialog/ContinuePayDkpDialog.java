/*
 * Shows a cost prompt with two buttons, continue and pay. init fills a description from the format
 * string and the absolute cost, shows the signed cost, and optionally replaces both button labels.
 * Continue dismisses the dialog. Pay hands the dialog to the listener and leaves it open, so the
 * listener decides when to close it.
 */
package com.peltebex.halomerchant.personal.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;

import library.base.dialog.DialogHelper;

public class ContinuePayDkpDialog extends DialogHelper {
    private TextView descView;
    private TextView numberView;
    private TextView continueView;
    private TextView payView;
    private ContinuePayListener listener;
    private String format;
    private int dkp;
    /**
     * These labels stay null with the four-argument constructor, and the layout's own labels are
     * then kept.
     */
    private String continueText;
    private String payText;

    public ContinuePayDkpDialog(Activity context, ContinuePayListener listener, String format, int dkp) {
        super(context, R.layout.dialog_is_continue_pay_dkp);
        this.listener = listener;
        this.format = format;
        this.dkp = dkp;
    }

    public ContinuePayDkpDialog(Activity context, ContinuePayListener listener, String format, int dkp, String continueText, String payText) {
        super(context, R.layout.dialog_is_continue_pay_dkp);
        this.listener = listener;
        this.format = format;
        this.dkp = dkp;
        this.continueText = continueText;
        this.payText = payText;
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
        // The description gets the absolute value while the number view shows the sign. For
        // example, dkp -20 with format "cost %d" gives "cost 20" and "-20". The format needs
        // exactly one specifier that accepts an int.
        String text = String.format(format, Math.abs(dkp));
        descView.setText(text);
        numberView.setText(dkp + "");
        // A null or empty label keeps the text from the layout.
        if (!TextUtils.isEmpty(continueText)) {
            continueView.setText(continueText);
        }
        if (!TextUtils.isEmpty(payText)) {
            payView.setText(payText);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.tv_continue) {
            dismiss();

        } else if (i == R.id.tv_pay_dkp_go) {
            if (listener != null) {
                listener.onPay(this);
            }
        }
    }

    public interface ContinuePayListener {
        void onPay(DialogHelper dialog);
    }

}
