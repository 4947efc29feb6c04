/*
 * Dialog with a single wheel of string options. The constructor stores the list, the listener and
 * the starting position. initView looks up the wheel and the cancel and submit buttons. initData
 * fills the wheel and wires the buttons, so it must run after initView.
 */
package com.peltebex.halomerchant.myshare.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.weigan.loopview.LoopView;

import java.util.List;

import library.base.dialog.DialogHelper;

/**
 * 单列选项选择对话框
 */

public class ChooseSimpleDialog extends DialogHelper {

    private LoopView loopView;
    private TextView cancelView, submitView;

    private OnItemSelectedListener itemListener;
    private List<String> items;
    private int selectedPosition = 0;


    public ChooseSimpleDialog(Activity context, List<String> items, OnItemSelectedListener itemListener, int selectedPosition) {
        super(context, R.layout.dialog_choose_simple);
        this.items = items;
        this.itemListener = itemListener;
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void initView(View view) {
        loopView = (LoopView) view.findViewById(R.id.loopView);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        submitView = (TextView) view.findViewById(R.id.tv_submit);
    }

    @Override
    protected void initData() {
        loopView.setItems(items);
        // selectedPosition should be a valid index into items. The field's 0 default never
        // applies, because the only constructor overwrites it.
        loopView.setCurrentPosition(selectedPosition);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional: without one, submit just closes the dialog. Both
                // buttons dismiss the dialog, and submit reports the wheel's selected index first.
                if (null != itemListener) {
                    itemListener.onItemSelected(loopView.getSelectedItem());
                }
                dismissDialog();
            }
        });
    }

    /**
     * selectedIndex is an index into the items list passed to the constructor.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int selectedIndex);
    }
}
