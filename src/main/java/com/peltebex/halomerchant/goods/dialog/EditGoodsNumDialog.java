/*
 * Shows a dialog for typing a goods quantity, with minus and plus buttons, and keeps the value
 * between 1 and the maximum of the linked QuantitySelector. The text starts from the selector's
 * count. The buttons and the text watcher work only through the EditText, so every change passes
 * through the same clamping. The confirm button passes the raw text to a NumInputListener and
 * leaves closing the dialog to that listener.
 */
package com.peltebex.halomerchant.goods.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.view.QuantitySelector;

import library.base.dialog.DialogHelper;
import library.util.convert.ConvertUtil;
import library.ui.util.KeyboardUtils;

/**
 * 编辑商品数量弹窗，文字编辑框，加减按钮方式
 */

public class EditGoodsNumDialog extends DialogHelper {

    private TextView cancelButton, sureButton, minusButton, plusButton;
    private EditText numInput;
    private QuantitySelector numSelector;
    private NumInputListener listener;

    /**
     * Gets the selector and the listener in one step, as ChooseGoodsDialog uses it.
     */
    public EditGoodsNumDialog(Activity activity, QuantitySelector numSelector, NumInputListener listener) {
        super(activity, "", R.layout.dialog_edit_goods_num);
        this.numSelector = numSelector;
        this.listener = listener;
    }

    /**
     * With this constructor, setNumSelector and setListener must be called before binding, because
     * bindContent and the confirm button use both fields.
     */
    public EditGoodsNumDialog(Activity activity) {
        super(activity, "", R.layout.dialog_edit_goods_num);
    }

    public void setNumSelector(QuantitySelector numSelector) {
        this.numSelector = numSelector;
    }

    public void setListener(NumInputListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initViews(View view) {
        minusButton = (TextView) view.findViewById(R.id.tv_num_sub);
        numInput = (EditText) view.findViewById(R.id.et_main);
        plusButton = (TextView) view.findViewById(R.id.tv_num_add);
        cancelButton = (TextView) view.findViewById(R.id.tv_btn_cancel);
        sureButton = (TextView) view.findViewById(R.id.tv_btn_sure);
    }

    @Override
    protected void bindContent() {
        // The text is set before the watcher is added, so the starting count is not clamped.
        numInput.setText(String.valueOf(numSelector.getCount()));
        numInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the text within 1..max. Empty or non-positive text becomes "1", and a
                // value above the selector's max becomes the max, for example 8 with max 5 becomes
                // "5"; a sold-out max of 0 holds the text at "0". Each setText re-enters this
                // method with the clamped text.
                String value = "";
                if (!TextUtils.isEmpty(s.toString())) {
                    if (ConvertUtil.parseInt(s.toString()) <= 0 && numSelector.getMaxCount() > 0) {
                        value = "1";
                        numInput.setText(value);
                        return;
                    }
                    if (ConvertUtil.parseInt(s.toString()) > numSelector.getMaxCount()) {
                        value = String.valueOf(numSelector.getMaxCount());
                        numInput.setText(value);
                        return;
                    }
                } else {
                    value = "1";
                    numInput.setText(value);
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only edits the text and relies on the watcher to clamp it: 1 becomes
                // 0, which resets to "1" when the maximum is above 0.
                int value = ConvertUtil.parseInt(numInput.getText().toString()) - 1;
                numInput.setText(String.valueOf(value));
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a maximum of 5, tapping at 5 gives 6, which the watcher pulls back to "5".
                int value = ConvertUtil.parseInt(numInput.getText().toString()) + 1;
                numInput.setText(String.valueOf(value));
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the window closes.
                KeyboardUtils.hideKeyboard(numInput);
                dismiss();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(numInput);
                // The text is sent unparsed, and the dialog stays open until the listener
                // dismisses it.
                listener.onNumSubmit(numInput.getText().toString());
            }
        });
    }

    public interface NumInputListener {
        void onNumSubmit(String input);
    }
}
