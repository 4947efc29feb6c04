/*
 * Shows a list of QR code items in a grid inside a dialog and reports the tapped item to a
 * listener supplied by the caller. The constructor stores the list and the listener. initView
 * finds the grid, and initData binds the grid to a QrCodeAdapter over that same list and installs
 * the tap handler, so a tapped position indexes straight into the stored list.
 */
package com.peltebex.halomerchant.originalityposter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.login.bean.QrCodeItem;
import com.peltebex.halomerchant.originalityposter.adapter.QrCodeAdapter;

import java.util.List;

import library.base.dialog.DialogHelper;

/**
 * 选择二维码--gridview
 */

public class ChooseQrCodeDialog extends DialogHelper {
    private GridView gridView;

    private List<QrCodeItem> qrCodes;
    private OnQrCodeChosenListener listener;
    private QrCodeAdapter adapter;

    public ChooseQrCodeDialog(Activity context, List<QrCodeItem> qrCodes, OnQrCodeChosenListener listener) {
        super(context, R.layout.dialog_choose_ar_code);
        this.qrCodes = qrCodes;
        this.listener = listener;
    }

    @Override
    protected void initView(View rootView) {
        // initData uses gridView, so it relies on this lookup having run first.
        gridView = ViewUtil.findView(rootView,R.id.listView);
    }

    @Override
    protected void initData() {
        adapter = new QrCodeAdapter(context,qrCodes);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener a tap does nothing and the dialog stays open; otherwise the
                // item is reported before the dialog is dismissed.
                if (listener != null) {
                    listener.onQrCodeChosen(qrCodes.get(position));
                    dismiss();
                }
            }
        });
    }

    public interface OnQrCodeChosenListener {
        void onQrCodeChosen(QrCodeItem qrCode);
    }
}
