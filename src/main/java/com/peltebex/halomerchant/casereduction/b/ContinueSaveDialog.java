/*
 * Confirmation dialog that states how many dkp an action costs and offers to go ahead or back out.
 * initView finds the views and wires both buttons to onClick. initData then fills the texts from
 * the constructor's format and amount, so it depends on initView having run first. Only the go
 * button reaches the DkpDialogCallback; the continue button just dismisses.
 */
package com.peltebex.halomerchant.casereduction.b;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import library.base.dialog.DialogHelper;

/**
 * 是否继续保存或分享并扣dkp的dialog
 */

public class ContinueSaveDialog extends DialogHelper {

    private DkpDialogCallback callback;
    private String messageFormat;
    private int dkp;
    private TextView continueButton;
    private TextView descText;
    private TextView numberText;
    private TextView goButton;

    public ContinueSaveDialog(Activity activity, DkpDialogCallback callback, String messageFormat, int dkp, String tag) {
        super(activity, tag, R.layout.dialog_is_continue_save_dkp);
        this.callback = callback;
        this.messageFormat = messageFormat;
        this.dkp = dkp;
    }

    public static final String TYPE_SHARE = "share";
    public static final String TYPE_SAVE = "save";

    @Override
    protected void initView(View view) {
        descText = ViewUtil.findView(view, R.id.tv_pay_dkp_desc);
        numberText = ViewUtil.findView(view, R.id.tv_pay_dkp_number);
        continueButton = ViewUtil.findView(view, R.id.tv_continue);
        goButton = ViewUtil.findView(view, R.id.tv_pay_dkp_go);
        continueButton.setOnClickListener(this);
        goButton.setOnClickListener(this);

        // The inherited type picks the go button's label for TYPE_SAVE or TYPE_SHARE; an empty or
        // any other value keeps the layout's own text.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case TYPE_SAVE:
                    goButton.setText("立即保存");
                    break;
                case TYPE_SHARE:
                    goButton.setText("立即分享");
                    break;
            }
        }

    }

    @Override
    protected void initData() {
        // The format gets the absolute amount while the number view adds a minus sign, e.g. dkp 5
        // puts 5 into the message and shows -5 beside it.
        String desc = String.format(messageFormat, Math.abs(dkp));
        descText.setText(desc);
        numberText.setText("-" + dkp);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_pay_dkp_go:
                // The dialog is handed to the callback and is not dismissed here.
                if (callback != null) {
                    callback.onGo(this);
                }
                break;
            case R.id.tv_continue:
                dismiss();
                break;
        }
    }

    public interface DkpDialogCallback {
        void onGo(DialogHelper helper);
    }
}
