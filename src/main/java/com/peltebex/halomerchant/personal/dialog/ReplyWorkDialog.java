/*
 * Comment dialog limited to 80 characters of trimmed text. A TextWatcher recomputes the remaining
 * count on every edit, colors the counter and keeps the valid flag current. Confirm rejects empty
 * text, then over-long text, and otherwise calls the listener, hides the keyboard and dismisses.
 * setContent prefills the editor.
 */
package com.peltebex.halomerchant.personal.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;

import library.base.dialog.DialogHelper;
import library.ui.util.KeyboardUtils;

/**
 * 作品评论对话框
 */
public class ReplyWorkDialog extends DialogHelper {
    private EditText contentEdit;
    private TextView countView;
    private TextView cancelView;
    private TextView confirmView;
    private ReplyListener listener;
    /**
     * Starts true, which matches an empty editor, and is updated only by the watcher.
     */
    private boolean valid = true;

    public ReplyWorkDialog(Activity context, ReplyListener replyListener) {
        super(context, R.layout.dialog_reply_personal_work);
        this.listener = replyListener;
    }

    @Override
    protected void init() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is counted in UTF-16 chars after trimming. For example, 85 chars give -5,
                // so valid becomes false and the counter turns red.
                int remaining = 80 - s.toString().trim().length();
                if (remaining >= 0) {
                    valid = true;
                    countView.setTextColor(Color.parseColor("#aaaaaa"));
                } else {
                    valid = false;
                    // This toast repeats on every edit for as long as the text stays over the
                    // limit.
                    ToastUtil.show(activity, "字数超过80个字了");
                    countView.setTextColor(Color.parseColor("#ff5647"));
                }
                // The counter can show a negative number while the text is over the limit.
                countView.setText(remaining + "");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //点击取消
        cancelView.setOnClickListener(new ClickListener() {
            @Override
            public void onSafeClick(View v) {
                KeyboardUtils.hideSoftInput(cancelView);
                dismiss();
            }
        });
        confirmView.setOnClickListener(new ClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The empty check comes before the length check, so blank text always gets the
                // "cannot be empty" toast.
                String content = contentEdit.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(activity, "内容不能为空");
                } else {
                    if (!valid) {
                        ToastUtil.show(activity, "字数超过80个字了");
                        return;
                    }
                    if (listener != null) {
                        listener.onReply(content);
                    }
                    // The keyboard is hidden before dismiss, while the view is still attached.
                    KeyboardUtils.hideSoftInput(confirmView);
                    dismiss();
                }
            }
        });
    }

    @Override
    protected void bindViews(View v) {
        cancelView = (TextView) v.findViewById(R.id.tvCancel);
        confirmView = (TextView) v.findViewById(R.id.tvConfirm);
        countView = (TextView) v.findViewById(R.id.tv_nums);
        contentEdit = (EditText) v.findViewById(R.id.etContent);
    }

    /**
     * Does nothing until bindViews has set the editor. Setting the text fires the watcher if it is
     * attached, and the cursor is placed at the end.
     */
    public void setContent(String content) {
        if (contentEdit != null) {
            contentEdit.setText(content);
            contentEdit.setSelection(content.length());
        }
    }

    public interface ReplyListener {
        void onReply(String content);
    }
}
