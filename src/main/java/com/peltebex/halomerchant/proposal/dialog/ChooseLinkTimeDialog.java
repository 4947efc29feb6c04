/*
 * Shows a LoopView wheel of string choices in a dialog built from dialog_choose_link_time. The
 * constructor only stores the items, the selection listener and the starting position. initView
 * finds the wheel, and initData hands it the listener, the items and that position. initData uses
 * loopView, so it depends on initView having run first.
 */
package com.peltebex.halomerchant.proposal.dialog;

import android.app.Activity;
import android.view.View;

import com.peltebex.halomerchant.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.List;

import library.base.dialog.DialogHelper;

public class ChooseLinkTimeDialog extends DialogHelper {

    private LoopView loopView;
    private List<String> items;
    private OnItemSelectedListener listener;
    private int currentPosition = 0;

    public ChooseLinkTimeDialog(Activity activity, List<String> items, OnItemSelectedListener listener, int currentPosition) {
        super(activity, R.layout.dialog_choose_link_time);
        this.items = items;
        this.listener = listener;
        this.currentPosition = currentPosition;
    }

    @Override
    protected void initView(View view) {
        loopView = (LoopView) view.findViewById(R.id.loopView);
    }

    @Override
    protected void initData() {
        loopView.setListener(listener);
        loopView.setItems(items);
        loopView.setCurrentPosition(currentPosition);
    }
}
