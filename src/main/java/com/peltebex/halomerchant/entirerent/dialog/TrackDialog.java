/*
 * Form for a tracking number, a courier company and a remark, with buttons to scan the number,
 * pick the company or submit. Picking the company or scanning reports the current number and
 * remark through onTrackPicked, opens another activity and closes the dialog, so the caller can
 * refill the form later with fillForm or setEmo. Submitting checks the two required fields before
 * passing all three values to onTrackSubmitted. setEmo and fillForm use the fields that initView
 * binds, so initView must run before them.
 */
package com.peltebex.halomerchant.entirerent.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.lease.ChooseTrackCompanyActivity;
import com.peltebex.halomerchant.permission.AlwaysFailedPermissionAction;
import com.peltebex.halomerchant.zxing.MipCaptureActivity;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

import library.base.dialog.DialogHelper;
import library.ui.util.ClickUtils;

/**
 * @类的用途 快递信息（单号 公司 备注）填写
 */
public class TrackDialog extends DialogHelper {

    private EditText emoEdit;// 单号
    private TextView companyText;// 快递公司
    private EditText contentEdit;// 备注

    /**
     * onTrackPicked leaves out the company, since the company is being chosen again or the form is
     * being left to scan.
     */
    public interface TrackListener {
        void onTrackPicked(String emo, String content);

        void onTrackSubmitted(String emo, String company, String content);
    }

    private TrackListener listener;

    public TrackDialog(Activity pActivity, TrackListener pListener) {
        super(pActivity, R.layout.dialog_entire_track);
        listener = pListener;
    }

    @Override
    protected void initView(View pView) {
        emoEdit = ViewUtil.findView(pView, R.id.etTrackEmo);
        companyText = ViewUtil.findView(pView, R.id.tvTrackCompany);
        contentEdit = ViewUtil.findView(pView, R.id.etTrackContent);
        emoEdit = ViewUtil.findView(pView, R.id.etTrackEmo);
    }

    @Override
    protected void initListener() {
        // rootView comes from DialogHelper and must already hold the inflated layout when these
        // listeners are bound.
        ViewUtil.findView(rootView, R.id.imageClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ViewUtil.findView(rootView, R.id.imageScan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openScanner();
            }
        });
        ViewUtil.findView(rootView, R.id.llChooseTrack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The typed values are kept so they can be handed to the listener before the
                // dialog closes.
                String emo = emoEdit.getText().toString().trim();
                String company = companyText.getText().toString().trim();
                String content = contentEdit.getText().toString().trim();
                ChooseTrackCompanyActivity.start(activity);
                if (listener != null) {
                    listener.onTrackPicked(emo, content);
                }
                dismiss();
            }
        });
        ViewUtil.findView(rootView, R.id.tvSubmitTrack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * Ignores taps within one second of the last one. It then asks for the camera and storage
     * groups at runtime, and on grant it opens the scanner and reports the form like the company
     * picker does.
     */
    private void openScanner() {
        if (ClickUtils.isFastClick(1000)) {
            return;
        }
        AndPermission.with(activity)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .rationale(new AlwaysFailedPermissionAction())
                .onGranted(
                        new com.yanzhenjie.permission.Action<List<String>>() {
                            @Override
                            public void onAction(List<String> data) {
                                Logger.e("permission", "camera:授权拍照、存储权限");
                                String emo = emoEdit.getText().toString().trim();
                                String company = companyText.getText().toString().trim();
                                String content = contentEdit.getText().toString().trim();
                                MipCaptureActivity.start(activity);
                                if (listener != null) {
                                    listener.onTrackPicked(emo, content);
                                }
                                dismiss();
                            }
                        })
                .onDenied(
                        new com.yanzhenjie.permission.Action<List<String>>() {
                            @Override
                            public void onAction(@NonNull List<String> data) {
                                Logger.e("permission", "camera:拒绝拍照、存储权限");
                                ViewUtil.findView(rootView, R.id.imageScan).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ClickUtils.isFastClick(800)) {
                                            return;
                                        }
                                        openScanner();
                                    }
                                });
                            }
                        })
                .start();
    }

    /**
     * Ignores null or empty input so that the current text stays, and puts the cursor after the
     * inserted number.
     */
    public void setEmo(String emo) {
        if (!TextUtils.isEmpty(emo)) {
            emoEdit.setText(emo);
            emoEdit.setSelection(emo.length());
        }
    }

    /**
     * Sets each field only when its value is non-empty. For example fillForm("123", null, "")
     * changes only the number.
     */
    public void fillForm(String emo, String company, String content) {
        if (!TextUtils.isEmpty(emo)) {
            emoEdit.setText(emo);
            emoEdit.setSelection(emo.length());
        }
        if (!TextUtils.isEmpty(company)) {
            companyText.setText(company);
        }
        if (!TextUtils.isEmpty(content)) {
            contentEdit.setText(content);
        }
    }

    /**
     * The number is checked first and then the company, each with its own toast. The remark may be
     * empty.
     */
    private void submit() {
        String emo = emoEdit.getText().toString().trim();
        String company = companyText.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(emo)) {
            ToastUtil.show(activity, "单号不能为空");
            return;
        }
        if (TextUtils.isEmpty(company)) {
            ToastUtil.show(activity, "快递公司名不能为空");
            return;
        }
        // The dialog only closes when a listener is set to receive the values. With no listener it
        // stays open.
        if (listener != null) {
            listener.onTrackSubmitted(emo, company, content);
            dismiss();
        }
    }

}
