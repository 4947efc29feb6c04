/*
 * Lets the user send written feedback with a phone number to the invitation feedback API.
 * submitFeedback builds the request parameters, which show a toast and stop on the first check
 * that fails, then shows a transparent dialog and sends the request under a fixed tag. onSuccess2
 * dismisses the dialog, shows the server message and clears the feedback text on success, while
 * onComplete2 shows the error for that tag.
 */
package com.peltebex.halomerchant.invitationcard.fragment;

import android.text.TextUtils;
import android.widget.EditText;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.BaseFragment;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.invitationcard.bean.FeedBackBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.KeyboardUtils;
import library.ui.util.PhoneFormatUtils;

/**
 * 意见反馈
 */

public class FeedbackFragment extends BaseFragment{

    private static final String FEEDBACK_TAG = "commit_feedback";
    private EditText feedbackEdit;
    private EditText contactEdit;

    public static FeedbackFragment newInstance() {
        FeedbackFragment fragment = new FeedbackFragment();
        return fragment;
    }

    @Override
    public void initView2() {
        // The views are looked up from getView, so initView2 must run after the layout exists and
        // before any submit.
        feedbackEdit = getView().findViewById(R.id.edittext_remark);
        contactEdit = getView().findViewById(R.id.edittext_contact);

    }

    /**
     * Returns null after a toast on the first failing check, in order: empty feedback, empty
     * contact, invalid phone. Both fields are trimmed, so whitespace-only input counts as empty.
     */
    private HLRequestParamsEntity buildFeedbackParams() {
        HLRequestParamsEntity  paramsEntity= new HLRequestParamsEntity();
        String feedbackContent = feedbackEdit.getText().toString().trim();
        String contact = contactEdit.getText().toString().trim();
        if (TextUtils.isEmpty(feedbackContent)) {
            ToastUtil.show(getActivity(), "尚未填写反馈意见");
            return null;
        }
        if (TextUtils.isEmpty(contact)) {
            ToastUtil.show(getActivity(), "尚未填写联系方式");
            return null;
        }

        boolean validPhone = PhoneFormatUtils.isValidPhone(contact);
        PhoneFormatUtils.formatPhone(contact);
        // The trimmed contact as typed is sent as the phone value.
        if (validPhone) {
            paramsEntity.add("phone",contact);
            paramsEntity.add("remark",feedbackContent);
        } else {
            ToastUtil.show(getActivity(), "请填写正确的联系方式");
            return null;
        }
        return paramsEntity.build();
    }

    private void sendFeedback() {
        HLRequestParamsEntity paramsEntity = buildFeedbackParams();
        // A null from validation stops before the dialog, so no dialog is left open.
        if (paramsEntity == null) return;
        showTransparentDialog();
        HaloHttpClient.getInstance(getActivity()).
                sendRequest(2002,
                        4001,
                        FEEDBACK_TAG,
                        paramsEntity,
                        ApiConfig.INVITE_FEEDBACK_URL,
                        FeedBackBean.class, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_v3_helpfeedback_feedback;
    }

    /**
     * Public entry point for the host to trigger sending.
     */
    public void submitFeedback() {
        sendFeedback();
    }

    @Override
    public void onSuccess2(String tag, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onSuccess2(tag, code, msg, baseHaloBean);
        if (tag.equals(FEEDBACK_TAG)) {
            dismissTransparentDialog();
            FeedBackBean feedBackBean = (FeedBackBean) baseHaloBean;
            // The server's info text is shown whatever iRet is.
            ToastUtil.show(getActivity(), baseHaloBean.info);
            // On success only the feedback text is cleared; the contact field keeps its value for
            // the next entry.
            if (feedBackBean.iRet.equals("1")) {
                KeyboardUtils.hideKeyboard(feedbackEdit);
                feedbackEdit.setText("");
            }
        }
    }

    @Override
    public void onComplete2(String tag, int code , String msg, BaseHaloBean baseHaloBean) {
        switch (tag) {
            case FEEDBACK_TAG:
                // For the feedback tag the error is shown with the code and message; other tags
                // are ignored and the base class is not called.
                showError(code, msg);
                break;
            default:
                break;
        }
    }
}
