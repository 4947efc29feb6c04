/*
 * Action sheet with upload, delete and cancel entries. initView routes all three to onClick.
 * Upload and delete pass this dialog to the ReviewManageListener without dismissing it, while
 * cancel dismisses directly.
 */
package com.peltebex.halomerchant.casereduction.b;

import android.app.Activity;
import android.view.View;

import com.peltebex.halomerchant.R;
import library.base.dialog.DialogHelper;

/**
 * 签单上传、删除或取消的dialog
 */

public class ReviewManageDialog extends DialogHelper {

    private ReviewManageListener listener;

    public ReviewManageDialog(Activity activity, ReviewManageListener listener) {
        super(activity, R.layout.dialog_review_manage);
        this.listener = listener;
    }

    @Override
    protected void initView(View view) {
        view.findViewById(R.id.tv_case_upload).setOnClickListener(this);
        view.findViewById(R.id.tv_case_delete).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The listener is called without a null check, so the constructor must receive one.
        switch (v.getId()) {
            case R.id.tv_case_upload://上传
                listener.onUpload(this);
                break;
            case R.id.tv_case_delete://删除
                listener.onDelete(this);
                break;
            case R.id.tv_cancel://取消
                dismiss();
                break;
        }
    }


    public interface ReviewManageListener {
        void onUpload(ReviewManageDialog dialog);

        void onDelete(ReviewManageDialog dialog);
    }
}
