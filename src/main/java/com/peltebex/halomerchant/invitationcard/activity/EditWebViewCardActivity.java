/*
 * Hosts the invitation-card editor page in a bridged web view and links it to native screens.
 * setupContent reads the invitation id, music id and card bean from the launch intent. loadData
 * then requests the card detail, whose reply replaces those ids and fills the edit and preview
 * URLs. It also registers the invitationEdit bridge handler, which sends text edits to
 * CreateCardActivity and image edits through the permission-gated picker to
 * EditSingleImageActivity. A receiver registered in initParams and removed in onDestroy lets other
 * screens close this one or tell the page its data changed. Sharing first fetches share content
 * from the server.
 */
package com.peltebex.halomerchant.invitationcard.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.TextView;

import com.common.log.Logger;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.webview.HaloBaseBridgeTenCentWebViewActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.StatEvents;
import com.peltebex.halomerchant.invitationcard.bean.BaseCardBean;
import com.peltebex.halomerchant.invitationcard.bean.JsBean;
import com.peltebex.halomerchant.invitationcard.bean.MyCardBeanDataList;
import com.peltebex.halomerchant.invitationcard.bean.ShareCardBean;
import com.peltebex.halomerchant.invitationcard.bean.WeddingCardBean;
import com.peltebex.halomerchant.permission.AlwaysFailedPermissionAction;
import com.peltebex.halomerchant.permission.PermissionDialogHelper;
import com.lzy.imagepicker.bean.ImageItem;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.JsonUtils;
import library.ui.net.NetworkUtil;
import library.ui.util.ClickUtils;
import library.ui.util.ListUtils;
import library.ui.util.PreferenceUtil;

public class EditWebViewCardActivity extends HaloBaseBridgeTenCentWebViewActivity {
    /**
     * Intent extra keys written by launch and read back in setupContent.
     */
    private static final String EXTRA_INVITATION_ID = "current_invitation_id";
    private static final String EXTRA_MUSIC_ID = "current_invitation_music_id";
    private static final String EXTRA_CARD_BEAN = "current_invitation_bean";
    /**
     * Public, unlike the other keys; launch writes it, but this class never reads it back itself.
     */
    public static final String EXTRA_WEB_SITE = "web_site";

    /**
     * Tags passed with each request and matched in onSuccess2 to tell the replies apart.
     */
    private static final String REQUEST_CARD_SHARE = "request_card_share";
    private static final String REQUEST_DELETE_CARD = "request_delete_wedding_card";
    private static final String REQUEST_CARD_DETAIL = "request_wedding_card_data_detail";

    private TextView shareWeChatView;
    /**
     * Set from the intent, then overwritten by each card-detail reply and by each invitationEdit
     * bridge message, so it holds whichever id arrived last.
     */
    private String invitationId;
    /**
     * The music button only works when both this and invitationId are non-empty.
     */
    private String musicId;
    /**
     * Used only for the begin/end tracking in onResume and onPause: a MyCardBeanDataList is
     * tracked by its parent_id, any other bean by its own id.
     */
    private BaseCardBean cardBean;
    /**
     * Filled from the card-detail reply; while it is empty the preview button only stops the
     * music.
     */
    private String previewUrl;
    /**
     * Last message parsed from the page's invitationEdit handler; the picked image path is written
     * into it before it is handed to EditSingleImageActivity.
     */
    private JsBean jsBean;
    /**
     * Copied from each invitationEdit message along with jsBean.
     */
    private String pageId;
    private String imgIndex;
    private CardBroadcastReceiver cardReceiver;
    /**
     * Detail reply data, null until requestCardDetail's reply arrives; until then sharing does
     * nothing, and sort and preview receive null.
     */
    private MyCardBeanDataList cardData;

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_v3_new_wedding_card_webview);
        registerCardReceiver();
    }

    /**
     * Starts the editor for a result with request code 9 and a right-to-left slide; the bean
     * travels as an extra and is read back with getSerializableExtra in setupContent.
     */
    public static void launch(Activity context, String webSite, String invitationId, String musicId, BaseCardBean bean) {
        Intent i = new Intent(context, EditWebViewCardActivity.class);
        i.putExtra(EXTRA_WEB_SITE, webSite);
        i.putExtra(EXTRA_INVITATION_ID, invitationId);
        i.putExtra(EXTRA_MUSIC_ID, musicId);
        i.putExtra(EXTRA_CARD_BEAN, bean);
        context.startActivityForResult(i, 9);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initView() {
        super.initView();
        shareWeChatView = ViewUtil.findView(rootView, R.id.tvShareWeiChat);
        // Each navigation below first tells the page to switch its music off, so audio does not
        // keep playing behind the next screen.
        ViewUtil.findView(rootView, R.id.tvAddPage).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                switchMusicOff();
                FreeAddNewPage2Activity.launch(EditWebViewCardActivity.this, invitationId);
            }
        });
        ViewUtil.findView(rootView, R.id.tvSort).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                switchMusicOff();
                // Passes cardData as it stands, which is null if the detail reply has not arrived
                // yet.
                SortDragWeddingCardActivity.launch(EditWebViewCardActivity.this, cardData, 0);
            }
        });
        ViewUtil.findView(rootView, R.id.tvMusic).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Ignored until both ids are known; musicId comes from the intent or from the
                // card-detail reply.
                if (!TextUtils.isEmpty(invitationId) && !TextUtils.isEmpty(musicId)) {
                    switchMusicOff();
                    ChooseMusicListActivity.startChooseMusicList(EditWebViewCardActivity.this, invitationId, musicId);
                }
            }
        });
        ViewUtil.findView(rootView, R.id.tvPreview).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                switchMusicOff();
                // The music is stopped before this check, so a tap before the preview URL arrives
                // still silences the page.
                if (!TextUtils.isEmpty(previewUrl)) {
                    WebViewCardActivity.start(EditWebViewCardActivity.this, previewUrl, getResources().getString(R.string.card_see), "发送", cardData);
                }
            }
        });

        shareWeChatView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Offline taps show a toast. Online taps need cardData, because the share request
                // sends the card's id, and do nothing before the detail reply arrives.
                if (NetworkUtil.isNetworkAvailable(EditWebViewCardActivity.this)) {
                    if (cardData != null) {
                        requestCardShare(cardData.id);
                    }
                } else {
                    ToastUtil.show(EditWebViewCardActivity.this, getResources().getString(R.string.no_network_please_check));
                }

            }
        });

        // 设置是否有加载动画
        webView.setHasLoadingProgress(true);
    }

    @Override
    public void initListener() {
        super.initListener();
        ImmersionBar.setTitleBar(this, backImage);
    }


    /**
     * Pending WebView file-chooser callbacks; onActivityResult answers each one once and then sets
     * it to null.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageArray;

    /**
     * Request codes for the single and multiple file choosers, checked first in onActivityResult.
     */
    public static final int REQUEST_PICK_FILE = 1;
    public static final int REQUEST_PICK_FILES = 2;

    /**
     * Opens the system chooser for images under REQUEST_PICK_FILE; the picked Uri is delivered to
     * uploadMessage in onActivityResult.
     */
    private void openFileChooser(ValueCallback<Uri> uploadMsg) {
        uploadMessage = uploadMsg;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), REQUEST_PICK_FILE);
    }

    /**
     * Builds the ACTION_CHOOSER intent by hand with a title and answers the array callback;
     * because only intent.getData() is read, the array holds one Uri or none.
     */
    private void openFileChooserArray(ValueCallback<Uri[]> uploadMsgArray) {
        uploadMessageArray = uploadMsgArray;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooser, REQUEST_PICK_FILES);
    }

    @Override
    public void setupContent() {
        super.setupContent();
        // loadData uses the invitationId read here to request the card detail.
        invitationId = getIntent().getStringExtra(EXTRA_INVITATION_ID);
        musicId = getIntent().getStringExtra(EXTRA_MUSIC_ID);
        cardBean = (BaseCardBean) getIntent().getSerializableExtra(EXTRA_CARD_BEAN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the system bars on every resume, then starts a tracking period that onPause ends,
        // using the same id choice so begin and end events pair up.
        statusBarConfig.hideBar(BarHide.FLAG_HIDE_BAR).init();

        if (cardBean != null) {
            if (cardBean instanceof MyCardBeanDataList) {
                StatEvents.trackMyCardBegin(this, ((MyCardBeanDataList) cardBean).parent_id, cardBean.title);
            } else {
                StatEvents.trackCardBegin(this, cardBean.id, cardBean.title);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (cardBean != null) {
            if (cardBean instanceof MyCardBeanDataList) {
                StatEvents.trackMyCardEnd(this, ((MyCardBeanDataList) cardBean).parent_id, cardBean.title);
            } else {
                StatEvents.trackCardEnd(this, cardBean.id, cardBean.title);
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        // The detail request goes out only when an id is known; the bridge handler is registered
        // either way.
        if (!TextUtils.isEmpty(invitationId)) {
            requestCardDetail(invitationId);
        }
        // The page calls invitationEdit with JSON. Type "text" stops the music and opens
        // CreateCardActivity, type "image" opens the permission-gated picker, and any other type
        // only updates the stored ids. Empty or unparsable data leaves the previous values in
        // place.
        webView.registerHandler("invitationEdit", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction jsCallback) {
                String callbackStr = "这是html返回给java的数据:" + data;
                if (!TextUtils.isEmpty(data)) {
                    jsBean = JsonUtils.fromJson(data, JsBean.class);
                    if (jsBean != null) {
                        String type = jsBean.type;
                        // Overwrites the id from the detail reply, so screens opened afterwards
                        // use the id the page reported.
                        invitationId = jsBean.invitationId;
                        pageId = jsBean.pageId;
                        imgIndex = jsBean.imgIndex;
                        if ("text".equals(type)) {
                            switchMusicOff();
                            CreateCardActivity.startCreateCard(EditWebViewCardActivity.this, invitationId);
                        } else if ("image".equals(type)) {
                            pickImageWithPermission();
                        }
                    }
                    Logger.e("webview", "mInvitationId:" + data);
                }

            }
        });
    }

    private void pickImageWithPermission() {
        // A second tap within 1000 ms is dropped before any permission request.
        if (ClickUtils.isFastClick(1000)) {
            return;
        }
        // When camera and storage are granted, the music stops and the picker grid opens without
        // cropping under request code 4097. When they are denied, a dialog appears only if a
        // permission is permanently denied.
        AndPermission.with(this)
                .runtime()
                .permission(com.yanzhenjie.permission.runtime.Permission.Group.CAMERA, com.yanzhenjie.permission.runtime.Permission.Group.STORAGE)
                .rationale(new AlwaysFailedPermissionAction())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Logger.e("permission", "camera:授权拍照、存储权限");
                        switchMusicOff();
                        com.lzy.imagepicker.ImagePicker.getInstance().setCrop(false);
                        EditWebViewCardActivity.this.startActivityForResult(new Intent(EditWebViewCardActivity.this, com.lzy.imagepicker.ui.ImageGridActivity.class), 4097);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> permissions) {
                        Logger.e("permission", "camera:拒绝拍照、存储权限");
                        if (AndPermission.hasAlwaysDeniedPermission(EditWebViewCardActivity.this, permissions)) {
                            PermissionDialogHelper.showAlwaysFailedDialog(EditWebViewCardActivity.this, permissions);
                        }
                    }
                })
                .start();
    }

    /**
     * 分享婚礼贺卡
     */
    private void requestCardShare(final String id) {
        // The transparent loader shown here is hidden in onSuccess2 when the REQUEST_CARD_SHARE
        // reply arrives.
        showTransparentLoading();
        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .add("invite_id", id)
                .build();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, REQUEST_CARD_SHARE, p,
                ApiConfig.INVITATION_SHARE_URL, ShareCardBean.class, this);
    }

    /**
     * 请求分享成功的回调
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // sharing is an inherited flag set when a share starts; the loader shown here is
            // hidden by whichever of onResult, onError or onCancel follows.
            sharing = true;
            switchMusicOff();
            showTransparentLoading();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            hideTransparentLoading();
            // The component broadcast is sent only on the first successful WEIXIN_CIRCLE share;
            // after that the isHasShareCard preference stays true, so later shares skip it.
            if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE && !PreferenceUtil.getInstance().getBoolean(EditWebViewCardActivity.this, "isHasShareCard")) {
                BroadcastManager.getInstance().sendToComponent(EditWebViewCardActivity.this, "comment_halo_merchant_app", "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver");
                PreferenceUtil.getInstance().putBoolean(EditWebViewCardActivity.this, "isHasShareCard", true);
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            hideTransparentLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            hideTransparentLoading();
        }
    };

    /**
     * 请求贺卡的内容
     */
    private void requestCardDetail(String id) {
        // The id goes in as a URL part, not a form field; onSuccess2 handles the reply under
        // REQUEST_CARD_DETAIL and hides the dialog there.
        HLRequestParamsEntity p = new HLRequestParamsEntity()
                .addUrlPart("id", id)
                .build();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, REQUEST_CARD_DETAIL, p,
                ApiConfig.INVITATION_SAVE_URL, WeddingCardBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int status, String message, BaseHaloBean baseBean) {
        super.onSuccess2(tag, status, message, baseBean);
        // Each branch treats iRet "1" as success and otherwise shows the server's info as a toast.
        if (REQUEST_CARD_SHARE.equals(tag)) {
            hideTransparentLoading();
            ShareCardBean bean = (ShareCardBean) baseBean;
            // Each inherited share field is overwritten only by a non-empty server value, so an
            // empty value keeps the previous one. The dialog opens only when all four fields are
            // set.
            if ("1".equals(bean.iRet)) {
                if (bean.data == null) return;
                if (!TextUtils.isEmpty(bean.data.title)) {
                    this.shareExtra = bean.data.title;
                }

                if (!TextUtils.isEmpty(bean.data.content)) {
                    this.shareText = bean.data.content;
                }
                if (!TextUtils.isEmpty(bean.data.img)) {
                    this.weiboImageUrl = bean.data.img;
                }
                if (!TextUtils.isEmpty(bean.data.preview_url)) {
                    this.shareSubtitle = bean.data.preview_url;
                }

                if (!TextUtils.isEmpty(shareExtra) && !TextUtils.isEmpty(shareText) && !TextUtils.isEmpty(weiboImageUrl) && !TextUtils.isEmpty(shareSubtitle)) {
                    showShareDialogWithListener(shareExtra, shareText, weiboImageUrl, shareSubtitle, shareListener);
                }
            } else {
                ToastUtil.show(EditWebViewCardActivity.this, bean.info);
            }
        } else if (REQUEST_DELETE_CARD.equals(tag)) {
            if ("1".equals(baseBean.iRet)) {
                // countDownTimer is inherited and cancelled here. After the toast and the
                // list-refresh broadcast, the screen closes 800 ms later.
                countDownTimer.cancel();
                ToastUtil.show(this, baseBean.info);
                BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 800);
            } else {
                ToastUtil.show(this, baseBean.info);
            }
        } else if (REQUEST_CARD_DETAIL.equals(tag)) {
            hideDialog();
            if ("1".equals(baseBean.iRet)) {
                WeddingCardBean bean = (WeddingCardBean) baseBean;
                if (bean.data == null) return;
                // The reply replaces the intent's ids, sets the inherited url to the edit URL and
                // sets previewUrl for the preview button.
                cardData = bean.data;
                invitationId = cardData.id;
                musicId = cardData.music_id;
                url = cardData.edit_url;
                previewUrl = cardData.preview_url;//贺卡的预览地址
            } else {
                ToastUtil.show(EditWebViewCardActivity.this, baseBean.info);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or empty result still answers the pending callback, with null for the single
        // chooser and an empty array for the multiple one, so the web page is never left waiting.
        if (requestCode == REQUEST_PICK_FILE) {
            if (uploadMessage == null)
                return;

            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            uploadMessage.onReceiveValue(result);
            uploadMessage = null;
        } else if (requestCode == REQUEST_PICK_FILES) {
            if (uploadMessageArray == null)
                return;

            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (result != null)
                uploadMessageArray.onReceiveValue(new Uri[]{result});
            else
                uploadMessageArray.onReceiveValue(new Uri[0]);
            uploadMessageArray = null;
        } else if (requestCode == 4097) {
            // The picker result is handled only for resultCode 1004. The first picked image's path
            // goes into jsBean, so nothing opens unless an invitationEdit message arrived first.
            if (resultCode == 1004) {
                List<ImageItem> images = new ArrayList<>();
                images.clear();
                images = (List<ImageItem>) intent.getSerializableExtra(com.lzy.imagepicker.ImagePicker.EXTRA_RESULT_ITEMS);
                if (ListUtils.sizeOf(images) > 0) {
                    if (jsBean != null) {
                        jsBean.local_image_path = images.get(0).path;
                    }
                    if (jsBean != null) {
                        EditSingleImageActivity.launch(this, jsBean);
                    }
                }
            }
        }
    }

    /**
     * 广播接受者
     */
    public class CardBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // stop_music closes the screen, refresh_card_preview_url replaces url with a non-empty
            // result extra, and both info-changed actions call notifySaveSuccess.
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("stop_music".equals(action)) {
                    finish();
                } else if ("refresh_card_preview_url".equals(action)) {
                    String result = intent.getExtras().getString("result");
                    if (!TextUtils.isEmpty(result)) {
                        EditWebViewCardActivity.this.url = result;
                    }
                } else if ("invitation_user_info_is_changed".equals(action)) {
                    Logger.e("userInfo", "接受信息:");
                    if (webView != null) {
                        notifySaveSuccess();
                    }
                } else if ("invitation_card_page_info_is_changed".equals(action)) {
                    notifySaveSuccess();
                }
            }

        }
    }

    /**
     * 注册广播接受者
     */
    private void registerCardReceiver() {
        // The null check keeps one receiver instance, so repeated calls register only once. It is
        // unregistered in unregisterCardReceiver from onDestroy.
        if (cardReceiver == null) {
            cardReceiver = new CardBroadcastReceiver();
            // onReceive acts only on the four actions listed here.
            List<String> actions = new ArrayList<>();
            actions.clear();
            actions.add("stop_music");
            actions.add("refresh_card_preview_url");
            actions.add("invitation_user_info_is_changed");
            actions.add("invitation_card_page_info_is_changed");
            BroadcastManager.getInstance().registerReceiver(this, actions, cardReceiver);
        }
    }

    /**
     * 注销广播接受者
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
    }

    /**
     * 通知网页切换音乐
     */
    private void switchMusicOff() {
        // Sends "0" to the page's switchMusic handler and ignores the reply; called before each
        // screen opened from the toolbar or the bridge.
        webView.callHandler("switchMusic", "0", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
            }
        });
    }

    /**
     * 通知网页编辑已成功
     */
    private void notifySaveSuccess() {
        // Sends an empty payload to the page's invitationEditSuccess handler when another screen
        // broadcasts that card data changed; the reply is ignored.
        webView.callHandler("invitationEditSuccess", "", new CallBackFunction() {
            @Override
            public void onCallBack(String s) {

            }
        });
    }
}
