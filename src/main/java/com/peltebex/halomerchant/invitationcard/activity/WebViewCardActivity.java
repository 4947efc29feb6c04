/*
 * Shows an invitation card's web page in a bridged web view and wires the title-bar button, whose
 * text comes from the launch intent, to either share the card or create a new card from it. Each
 * request goes through HaloHttpClient with a string tag, and onSuccess2 routes each reply on that
 * tag. A share reply opens a share dialog. A create reply opens the editor and closes this screen.
 * A create-check reply may instead open an appointment dialog, whose callbacks check the phone and
 * contact and then send further requests. Lifecycle hooks record begin and end statistics for the
 * card, and a receiver closes the screen on a "stop_music" broadcast.
 */
package com.peltebex.halomerchant.invitationcard.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.common.log.Logger;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.webview.HaloBaseBridgeTenCentWebViewActivity;
import com.peltebex.halomerchant.common.AddressPrefs;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.StatEvents;
import com.peltebex.halomerchant.invitationcard.bean.AppointmentBean;
import com.peltebex.halomerchant.invitationcard.bean.BaseCardBean;
import com.peltebex.halomerchant.invitationcard.bean.CheckCreateBean;
import com.peltebex.halomerchant.invitationcard.bean.CreateCardBean;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.halomerchant.invitationcard.bean.ShareCardBean;
import com.peltebex.halomerchant.invitationcard.dialog.CardToAppointDialog;
import com.peltebex.halomerchant.login.bean.VerCodeBean;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.net.NetworkUtil;
import library.ui.util.ClickUtils;
import library.ui.util.PhoneFormatUtils;
import library.ui.util.PreferenceUtil;


/**
 * 包名： com.peltebex.halomerchant.invitationcard.activity

 * 类描述：请柬网页类
 */
public class WebViewCardActivity extends HaloBaseBridgeTenCentWebViewActivity {
    /**
     * Intent extra keys that start writes and setupContent reads back.
     */
    public static final String EXTRA_WEB_SITE = "web_site";
    public static final String EXTRA_WEBSITE_TITLE = "website_title";
    public static final String EXTRA_WEBSITE_RIGHT_TITLE = "website_right_title";
    /**
     * Each option label is both the text shown on the right-hand title view and the switch key in
     * setupContent, so the caller must pass exactly one of these strings for the button to act.
     */
    public static final String RIGHT_TITLE_OPTION_A = "发送";
    public static final String RIGHT_TITLE_OPTION_B = "开始创建";
    public static final String RIGHT_TITLE_OPTION_C = "不创建";
    /**
     * Card passed in at launch; it stays null when the right-title extra is empty, because
     * setupContent only reads it inside that branch.
     */
    private BaseCardBean currentCardBean;
    /**
     * Tags passed as the url argument to sendRequest; onSuccess2 matches them to tell the replies
     * apart.
     */
    private static final String REQUEST_CREATE_CARD = "request_create_card";
    private static final String REQUEST_CARD_SHARE = "request_card_share";
    private static final String REQUEST_IS_CAN_CREATE_CARD = "request_is_can_create_card";
    private static final String EXTRA_CURRENT_MODE_BEAN = "current_mode_bean";
    /**
     * Id of the current card, sent as tpl_id when creating and as invite_id when sharing.
     */
    private String invitationId;
    private static final String REQUEST_VERCODE = "request_vercode";
    private static final String REQUEST_APPOINTMENT = "request_appointment";
    private CardToAppointDialog appointDialog;
    /**
     * Latest create-check value: "1" creates, "2" shows a limit toast, and any other non-empty
     * value opens the appointment dialog.
     */
    private String createCheckResult;

    /**
     * Uses request code 9, the same code onActivityResult checks, so a screen launched from here
     * that returns 4102 has that result passed back to this screen's own caller.
     */
    public static void start(Activity activity, String website, String title, String rightTitleOption, BaseCardBean currentCardBean) {
        Intent intent = new Intent(activity, WebViewCardActivity.class);
        intent.putExtra(EXTRA_WEB_SITE, website);
        intent.putExtra(EXTRA_WEBSITE_TITLE, title);
        intent.putExtra(EXTRA_WEBSITE_RIGHT_TITLE, rightTitleOption);
        intent.putExtra(EXTRA_CURRENT_MODE_BEAN, currentCardBean);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }


    @Override
    public void initView() {
        super.initView();
        // The null guard inside registerCardReceiver keeps a repeated initView from registering a
        // second receiver.
        registerCardReceiver();
    }

    @Override
    public void setupContent() {
        super.setupContent();
        // With no right title, the card and its id are never read, so the lifecycle tracking and
        // both button actions do nothing.
        String rightTitle = getIntent().getStringExtra(EXTRA_WEBSITE_RIGHT_TITLE);
        if (!TextUtils.isEmpty(rightTitle)) {
            rightTitleView.setText(rightTitle);
            currentCardBean = (BaseCardBean) getIntent().getSerializableExtra(EXTRA_CURRENT_MODE_BEAN);
            if (currentCardBean != null) {
                invitationId = currentCardBean.id;
            }

            // A title that matches none of the options is still shown, but it gets no click
            // listener.
            switch (rightTitle) {
                case RIGHT_TITLE_OPTION_A:
                    rightTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps that ClickUtils reports as fast within 800 ms are dropped, so a
                            // double tap sends only one share request.
                            if (ClickUtils.isFastClick(800)) {
                                return;
                            }
                            if (NetworkUtil.isConnected(WebViewCardActivity.this)) {
                                // With no invitation id, the tap does nothing and shows no
                                // message.
                                if (!TextUtils.isEmpty(invitationId)) {
                                    Logger.e("invitation_id", invitationId + "");
                                    requestCardShare(invitationId);
                                }
                            } else {
                                ToastUtil.show(WebViewCardActivity.this, getResources().getString(R.string.no_network_please_check));
                            }
                        }
                    });
                    break;
                case RIGHT_TITLE_OPTION_B:
                    rightTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick(800)) {
                                return;
                            }
                            if (!TextUtils.isEmpty(invitationId)) {
                                if (NetworkUtil.isNetworkAvailable(WebViewCardActivity.this)) {
                                    // Disabling the button blocks a second create until onSuccess2
                                    // or onComplete2 enables it again.
                                    rightTitleView.setEnabled(false);
                                    showLoadingDialog(getString(R.string.card_make_progress));
                                    // The create request goes out 800 ms after the progress dialog
                                    // appears; the Handler is created inside onClick, so the
                                    // Runnable runs on the UI thread.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestCreateCard(invitationId);
                                        }
                                    }, 800);
                                } else {
                                    ToastUtil.show(WebViewCardActivity.this, getResources().getString(R.string.no_network_please_check));

                                }
                            }
                        }
                    });
                    break;
                case RIGHT_TITLE_OPTION_C:
                    // Option C clears both the label and the listener, leaving an empty button
                    // that does nothing.
                    rightTitleView.setText("");
                    rightTitleView.setOnClickListener(null);
                    break;
            }
        }
    }

    /**
     * A null or empty result does nothing. The dialog branch reads currentCardBean.title, so it
     * needs the card from the launch intent.
     */
    private void handleCreateCheckResult() {
        if (!TextUtils.isEmpty(createCheckResult)) {
            if ("1".equals(createCheckResult)) {
                requestCreateCard(invitationId);
            } else if ("2".equals(createCheckResult)) {
                ToastUtil.show(this, "您已经创建超过两套");
            } else {
                appointDialog = new CardToAppointDialog(this, currentCardBean.title, new CardToAppointDialog.OnAppointListener() {

                    @Override
                    public void submitAppointment(String extra, String phone, String verifyCode, String contact) {
                        requestAppointment(phone, contact, verifyCode);
                    }

                    @Override
                    public void sendVerifyCode(String phone) {
                        requestVerCode(phone);
                    }

                });
                // Each call puts a new dialog in the field, so only the most recent dialog
                // receives the countdown and dismiss calls from the reply handlers.
                appointDialog.showDialog(310, true, true, R.style.dialog_slide_in_from_bottom, true, Gravity.CENTER, true);
            }

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MyCardBeanDataList entries are tracked under parent_id and other cards under their own
        // id; onPause uses the same split, so each begin event is paired with an end event under
        // the same key.
        if (currentCardBean != null) {
            if (currentCardBean instanceof MyCardBeanDataList) {
                StatEvents.trackMyCardBegin(this, ((MyCardBeanDataList) currentCardBean).parent_id, currentCardBean.title);
            } else {
                StatEvents.trackCardBegin(this, currentCardBean.id, currentCardBean.title);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (currentCardBean != null) {
            if (currentCardBean instanceof MyCardBeanDataList) {
                StatEvents.trackMyCardEnd(this, ((MyCardBeanDataList) currentCardBean).parent_id, currentCardBean.title);
            } else {
                StatEvents.trackCardEnd(this, currentCardBean.id, currentCardBean.title);
            }
        }
    }

    /**
     * 请求创建请帖
     */
    private void requestCreateCard(String templateId) {
        // Sends the template id to INVITATION_UPDATE_URL; the reply is parsed as CreateCardBean
        // and arrives in onSuccess2 under REQUEST_CREATE_CARD.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("tpl_id", templateId).build();
        HaloHttpClient.getInstance(this).sendRequest(2002, 4001, REQUEST_CREATE_CARD, entity, ApiConfig.INVITATION_UPDATE_URL, CreateCardBean.class, this);
    }

    /**
     * 请柬分享
     */
    private void requestCardShare(String inviteId) {
        // The reply is parsed as ShareCardBean and handled in the REQUEST_CARD_SHARE branch of
        // onSuccess2.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("invite_id", inviteId).build();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, REQUEST_CARD_SHARE, entity, ApiConfig.INVITATION_SHARE_URL, ShareCardBean.class, this);
    }

    @Override
    public void onSuccess2(String url, int statusCode, String message, BaseHaloBean bean) {
        // The base class handles the reply first; this method then branches on the tag, and a tag
        // matching no branch is ignored here.
        super.onSuccess2(url, statusCode, message, bean);
        if (REQUEST_CARD_SHARE.equals(url)) {
            ShareCardBean data = (ShareCardBean) bean;
            if ("1".equals(data.iRet)) {
                if (data.data == null) {
                    return;
                }
                // The inherited share fields are overwritten before the check below, so a reply
                // with some fields empty still replaces them even though no dialog opens.
                shareExtra = data.data.title;
                shareText = data.data.content;
                weiboImageUrl = data.data.img;
                shareSubtitle = data.data.preview_url;
                // The dialog opens only if all four values are non-empty; otherwise the reply is
                // dropped without a message.
                if (TextUtils.isEmpty(shareExtra) || TextUtils.isEmpty(shareText) || TextUtils.isEmpty(weiboImageUrl) || TextUtils.isEmpty(shareSubtitle)) {
                    return;
                }
                showShareDialogWithListener(shareExtra, shareText, weiboImageUrl, shareSubtitle, shareListener);
            } else {
                ToastUtil.show(this, data.info);
            }
        } else if (REQUEST_VERCODE.equals(url)) {
            // On any code other than "1", the countdown started in requestVerCode is stopped so
            // the user can ask for a new code.
            if (!bean.iRet.equals("1")) {
                if (appointDialog != null) {
                    appointDialog.finishCountDown();
                }
            }
        } else if (REQUEST_APPOINTMENT.equals(url)) {
            // Closes the wait dialog shown in requestAppointment, whether or not the booking
            // succeeded.
            hideDialog();
            if (bean.iRet.equals("1")) {
                AppointmentBean appointmentBean = (AppointmentBean) bean;
                // On success the status screen opens and the appointment dialog is closed; on
                // failure the dialog stays open so the user can fix the input.
                AppointmentStatusActivity.start(this, appointmentBean.data);
                if (appointDialog != null) {
                    appointDialog.dismissDialog();
                }
            } else {
                ToastUtil.show(this, bean.info);
            }

        } else if (REQUEST_IS_CAN_CREATE_CARD.equals(url)) {
            hideDialog();
            // Enabled again here because a create check may have been started from the disabled
            // button.
            rightTitleView.setEnabled(true);
            if (bean.iRet.equals("1")) {
                CheckCreateBean checkCreateBean = (CheckCreateBean) bean;
                if (checkCreateBean != null && checkCreateBean.data != null) {
                    // The result is kept in a field because handleCreateCheckResult reads it there.
                    createCheckResult = checkCreateBean.data.ret;
                    handleCreateCheckResult();
                }
            } else {
                ToastUtil.show(this, bean.info);
            }

        } else if (REQUEST_CREATE_CARD.equals(url)) {
            hideDialog();
            rightTitleView.setEnabled(true);
            // A success code alone is not enough to move on: the editor opens, the two broadcasts
            // go out and this screen finishes only when edit_url is non-empty; otherwise just the
            // toast appears.
            if (bean.iRet.equals("1")) {
                ToastUtil.show(this, bean.info);
                CreateCardBean createCardBean = (CreateCardBean) bean;
                if (createCardBean != null && createCardBean.data != null) {
                    if (!TextUtils.isEmpty(createCardBean.data.edit_url)) {
                        EditWebViewCardActivity.launch(this, createCardBean.data.edit_url, createCardBean.data.id, createCardBean.data.music_id, currentCardBean);
                        BroadcastManager.getInstance().sendBroadcast(this, "create_card_success");
                        BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");
                        this.finish();
                    }
                }
            } else {
                ToastUtil.show(this, bean.info);
            }

        }
    }

    @Override
    public void onComplete2(String url, int statusCode, String message, BaseHaloBean bean) {
        super.onComplete2(url, statusCode, message, bean);
        // Runs for every tag, so the title button is enabled again whenever any request reports
        // completion.
        rightTitleView.setEnabled(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes result 4102 from a screen started with request code 9 back to this screen's
        // caller, then closes this screen.
        if (requestCode == 9 && resultCode == 4102) {
            setResult(4102);
            this.finish();
        }
    }

    /**
     * 分享监听
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Marks the inherited sharing flag, mutes the page's music through the JS bridge and
            // shows a transparent loader; each of the other three callbacks hides that loader.
            sharing = true;
            switchMusicOff();
            showTransparentLoading();
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            hideTransparentLoading();
            // Only a WEIXIN_CIRCLE share goes on. The "isHasShareCard" preference is set after the
            // component broadcast, so later shares while the flag is stored send nothing.
            if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                boolean isHasShareCard = PreferenceUtil.getInstance().getBoolean(WebViewCardActivity.this, "isHasShareCard");
                if (isHasShareCard == false) {
                    BroadcastManager.getInstance().sendToComponent(WebViewCardActivity.this, "comment_halo_merchant_app", "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver");
                    PreferenceUtil.getInstance().putBoolean(WebViewCardActivity.this, "isHasShareCard", true);
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            hideTransparentLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            hideTransparentLoading();
        }
    };

    private CardBroadcastReceiver cardReceiver;

    private void switchMusicOff() {
        Logger.e("stopmusic", "停止音乐V2");
        // Calls the page's "switchMusic" handler with "0"; the callback is empty, so the page's
        // reply is ignored.
        webView.callHandler("switchMusic", "0", new com.github.lzyzsd.jsbridge.CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    private void registerCardReceiver() {
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            List<String> actions = new ArrayList<>();
            actions.clear();
            // "stop_music" is the only action registered, and the receiver closes this screen when
            // it arrives.
            actions.add("stop_music");
            BroadcastManager.getInstance().registerReceiver(this, actions, cardReceiver);
        }
    }

    /**
     * Inner, non-static class, so it can finish the activity that registered it.
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    // Finishing from here runs onDestroy, which unregisters this receiver.
                    WebViewCardActivity.this.finish();
                }
            }
        }
    }

    /**
     * Unregisters the receiver registered in registerCardReceiver; it runs from onDestroy.
     */
    private void unregisterCardReceiver() {
        if (cardReceiver != null) {
            BroadcastManager.getInstance().unregisterReceiver(this, cardReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterCardReceiver();
        if (appointDialog != null) {
            // Stops the verification-code countdown so that it does not outlive the screen.
            appointDialog.stopCountDown();
        }
    }

    /**
     * Returns null after a toast when the phone is empty or fails PhoneFormatUtils; otherwise
     * returns the phone with type "reserve" for the code request.
     */
    private HLRequestParamsEntity buildPhoneParams(String phone) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入你的手机号");
            return null;
        } else if (!PhoneFormatUtils.isPhoneNumber(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        entity.add("phone", phone);
        entity.add("type", "reserve");
        return entity;
    }

    /**
     * Checks the contact, then the phone, and stops at the first failure with a toast and null. A
     * contact of length 1 is rejected, while length 2 passes.
     */
    private HLRequestParamsEntity buildAppointmentParams(String phone, String contact, String verifyCode) {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        if (TextUtils.isEmpty(contact)) {
            ToastUtil.show(this, "请输入您的称呼");
            return null;
        }
        Log.d("et_name", "" + contact.length());
        if (contact.length() < 2) {
            ToastUtil.show(this, "称呼长度要求2～32个字符");
            return null;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(this, "请输入您的手机号");
            return null;
        } else if (!PhoneFormatUtils.isPhoneNumber(phone)) {
            ToastUtil.show(this, "请输入正确的手机号");
            return null;
        }
        entity.add("name", contact);
        entity.add("phone", phone);
        if (!TextUtils.isEmpty(verifyCode)) {
            entity.add("code", verifyCode);
        } else {
            // With no code typed in, "-1" is sent in the code field.
            entity.add("code", "-1");
        }
        String storeId = AddressPrefs.readValue("store_id");
        if (!TextUtils.isEmpty(storeId)) {
            entity.add("shop_id", storeId);
        }
        String latitude = AddressPrefs.readValue("latitude");
        String longitude = AddressPrefs.readValue("longitude");
        // Without a stored latitude and longitude, the entity is returned at this point, holding
        // only name, phone, code and shop_id if present; lat, lng, address, type and record_title
        // are added only when both location values exist.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return entity;
        }
        entity.add("lat", latitude);
        entity.add("lng", longitude);
        String address = AddressPrefs.readValue("address");
        if (!TextUtils.isEmpty(address)) {
            entity.add("address", address);
        }
        entity.add("type", "invitations");
        // Reads currentCardBean.title, so building the full entity needs the card from the launch
        // intent.
        entity.add("record_title", currentCardBean.title);

        return entity.build();
    }

    /**
     * 请求验证码
     *
     * @param phone 手机号
     */
    private void requestVerCode(String phone) {
        // A null result means a toast has already been shown, so no countdown starts and no
        // request is sent.
        HLRequestParamsEntity params = buildPhoneParams(phone);
        if (params == null) {
            return;
        }
        // The countdown starts before the reply arrives; onSuccess2 stops it if the code request
        // fails. appointDialog is set here because this method runs only from the dialog's
        // callback.
        appointDialog.startCountDown();
        HaloHttpClient.getInstance(this).sendRequest(2001,
                4002, REQUEST_VERCODE,
                params, ApiConfig.getBaseUrl(0) + "/v1/phone/code",
                VerCodeBean.class, this);
    }

    /**
     * 请求预约
     *
     * @param phone   手机号
     * @param contact 称呼
     * @param verifyCode 验证码
     */
    private void requestAppointment(final String phone, final String contact, final String verifyCode) {
        // The params are built before the location check below, so during a delayed send they
        // still lack location fields, even if a location is stored within the 3 s.
        HLRequestParamsEntity params = buildAppointmentParams(phone, contact, verifyCode);
        if (params == null) {
            return;
        }
        // The wait dialog is closed by hideDialog in the REQUEST_APPOINTMENT branch of onSuccess2.
        showWaitDialog();
        final String latitude = AddressPrefs.readValue("latitude");
        String longitude = AddressPrefs.readValue("longitude");
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            // location not available yet: send the request after a delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After a 3000 ms wait, sends the same prebuilt params to /v1/reserve; the
                    // reply is parsed as AppointmentBean.
                    HaloHttpClient.getInstance(WebViewCardActivity.this).sendRequest(2002, 4002, REQUEST_APPOINTMENT,
                            params, ApiConfig.getBaseUrl(0) + "/v1/reserve", AppointmentBean.class, WebViewCardActivity.this);
                }
            }, 3000);
        } else {
            HaloHttpClient.getInstance(WebViewCardActivity.this).sendRequest(2002, 4002, REQUEST_APPOINTMENT,
                    params, ApiConfig.getBaseUrl(0) + "/v1/reserve", AppointmentBean.class, WebViewCardActivity.this);
        }
    }
}
