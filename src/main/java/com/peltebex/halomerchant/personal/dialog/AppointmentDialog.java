/*
 * Shows a booking dialog that collects a name and a mobile number. The base DialogHelper is built
 * with the layout, bindViews fills the view fields, and init sizes the header and wires the close
 * and submit clicks. init dereferences those fields, so it needs bindViews to have run first.
 * Submit validates the inputs and, only when all checks pass, hands both strings to the
 * AppointmentListener.
 */
package com.peltebex.halomerchant.personal.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.app.util.DensityUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;

import library.base.dialog.DialogHelper;
import library.ui.util.AspectSizeUtils;
import library.ui.util.PhoneFormatUtils;

/**
 * Description :预约弹框
 */

public class AppointmentDialog extends DialogHelper {

    private FrameLayout topLayout;
    private ImageView closeView;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView submitView;
    private AppointmentListener listener;

    public AppointmentDialog(Activity activity, AppointmentListener listener) {
        super(activity, R.layout.dialog_personal_appointment);
        this.listener = listener;
    }

    @Override
    protected void init() {
        // The header height is computed by AspectSizeUtils from fixed values and a 300dp size
        // converted to pixels, so the result scales with screen density.
        topLayout.getLayoutParams().height = AspectSizeUtils.getScaledHeight(885, 240, DensityUtil.dp2px(activity, 300.0F));

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: name present, phone present, phone format. The first
                // failure shows a toast and stops. The name is not trimmed, so a name of only
                // spaces passes.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "请输入手机号");
                    return;
                }

                if (!PhoneFormatUtils.isMobileNumber(phoneEdit.getText().toString())) {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "请输入正确的手机号");
                    return;
                }

                // The dialog is not dismissed here. Closing it after a successful submit is left
                // to the listener.
                listener.onSubmit(nameEdit.getText().toString(), phoneEdit.getText().toString());
            }
        });
    }

    @Override
    protected void bindViews(View v) {
        topLayout = (FrameLayout) v.findViewById(R.id.fl_top);
        closeView = (ImageView) v.findViewById(R.id.iv_close);
        nameEdit = (EditText) v.findViewById(R.id.et_name);
        phoneEdit = (EditText) v.findViewById(R.id.et_phone);
        submitView = (TextView) v.findViewById(R.id.tv_appoint);
    }

    public interface AppointmentListener {
        void onSubmit(String name, String phone);
    }
}
