/*
 * Asks for a reason before blacklisting. Tapping confirm trims the input and shows a toast when it
 * is empty. Otherwise it passes the dialog itself and the text to the listener, which decides when
 * to dismiss.
 */
package com.peltebex.halomerchant.personal.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;

import library.base.dialog.DialogHelper;

/**
 * 备注拉黑原因
 */
public class BlockRemarkDialog extends DialogHelper {
    private EditText remarkEdit;
    private TextView confirmView;
    private RemarkListener listener;

    public BlockRemarkDialog(Activity activity, RemarkListener listener) {
        super(activity, R.layout.dialog_is_commit_remark_block);
        this.listener = listener;
    }

    /**
     * Nothing to set up here, because the click wiring is done in bindViews.
     */
    @Override
    protected void init() {

    }

    @Override
    protected void bindViews(View view) {
        remarkEdit = ViewUtil.findView(view, R.id.et_remark);
        confirmView = ViewUtil.findView(view, R.id.tv_pay_dkp_go);
        confirmView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The base handler runs first for every click, before the confirm check below.
        super.onClick(view);
        if (view.getId() == R.id.tv_pay_dkp_go) {
            // The text is trimmed, so input made only of spaces is rejected as empty.
            String content = remarkEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(remarkEdit.getContext(), "请备注拉黑原因");
                return;
            }
            if (listener != null) {
                // Passing this lets the listener dismiss the dialog once its own work is done.
                listener.onRemarkSubmitted(this, content);
            }
        }
    }

    public interface RemarkListener {
        void onRemarkSubmitted(DialogHelper dialog, String content);
    }
}
