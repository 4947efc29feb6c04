/*
 * Dialog offering two choices. Tapping tv_discount reports "discount" and tapping tv_addin reports
 * "addition", and each tap then dismisses the dialog. The caller supplies the layout, which has to
 * contain both views, because initView looks them up and initData attaches listeners to them
 * without null checks.
 */
package com.peltebex.halomerchant.order.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.halomerchant.R;

import library.base.dialog.DialogHelper;

public class PayMethodDialog extends DialogHelper {
    private OnMethodSelectListener listener;
    private TextView discountView;
    private TextView additionView;

    public PayMethodDialog(Activity activity, int dialogLayoutId, OnMethodSelectListener listener) {
        super(activity, dialogLayoutId);
        this.listener = listener;
    }

    @Override
    protected void initView(View view) {
        discountView = (TextView) view.findViewById(R.id.tv_discount);
        additionView = (TextView) view.findViewById(R.id.tv_addin);
    }

    @Override
    protected void initData() {
        discountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener has to be non-null; the dialog closes only after the callback
                // returns.
                listener.onMethodSelected("discount");
                dismiss();
            }
        });
        additionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMethodSelected("addition");
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    public interface OnMethodSelectListener {
        void onMethodSelected(String method);
    }
}
