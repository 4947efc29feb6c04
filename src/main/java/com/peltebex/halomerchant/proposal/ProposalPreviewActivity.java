/*
 * Shows a proposal page in a landscape web view, loading it with the stored login token and
 * offering a share button when the proposal carries share data. The page talks to the activity
 * through the "commonAction" bridge handler, and the activity sends JSON back through
 * "commonNotify". When the page asks for a file, a content chooser opens and its callback is
 * stored in a field. onActivityResult later hands the picked Uri to that callback and clears it,
 * so each stored callback is answered once. start sets the intent extras that initView and
 * afterInit read.
 */
package com.peltebex.halomerchant.proposal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.e;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.ShareUtils;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.personal.bean.PersonMiniApp;
import com.peltebex.halomerchant.proposal.bean.MakeProposalData;
import com.peltebex.halomerchant.proposal.bean.ProposalShareBean;
import com.peltebex.halomerchant.proposal.webview.BaseProposalWebViewActivity;
import com.peltebex.halomerchant.view.VerticalTextView;
import com.peltebex.halomerchant.webview.bean.WebJsBean;
import com.peltebex.halomerchant.webview.bean.WebJsBeanData;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Map;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.JsonUtils;
import library.ui.util.TextViewHelper;

public class ProposalPreviewActivity extends BaseProposalWebViewActivity {

    /**
     * The two request codes are distinct, so onActivityResult can tell which stored callback to
     * answer.
     */
    public static final int FILE_CHOOSER_REQUEST = 1;
    public static final int IMAGE_CHOOSER_REQUEST = 2;
    private static final String PROPOSAL_ITEM_KEY = "proposalItem";
    private static final String PROPOSAL_SHARE_BEAN_KEY = "proposalShareBean";
    private static final String SHARE_MINI_APP_KEY = "share_mini_app";
    private ImageView backImageView;
    private ImageView shareImageView;
    private ProposalShareBean shareBean;
    private MakeProposalData proposalData;
    private String websiteUrl;
    /**
     * Set by openFileChooser and answered, then nulled, in onActivityResult; the array form below
     * follows the same cycle through openImageChooser.
     */
    public ValueCallback<Uri> filePathCallback;
    public ValueCallback<Uri[]> filePathCallbacks;
    private final String requestRecordTag = "request_record";
    private VerticalTextView verticalTextView;
    private WebJsBean webJsBean;
    private PersonMiniApp personMiniApp;


    /**
     * Extras set here are read back by initView and afterInit. The cast before
     * overridePendingTransition means context must be an Activity, or a ClassCastException follows
     * after the activity has already been started.
     */
    public static void start(Context context, String websiteUrl, String websiteTitle, MakeProposalData proposalData) {
        Intent intent = new Intent(context, ProposalPreviewActivity.class);
        intent.putExtra("web_site", websiteUrl);
        intent.putExtra("website_title", websiteTitle);
        intent.putExtra(PROPOSAL_ITEM_KEY, proposalData);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected void initWindow() {
        super.initWindow();
    }

    @Override
    public void initView() {
        super.initView();
        // If the extra is absent, proposalData is null and shareBean stays null, so afterInit
        // hides the share button.
        proposalData = (MakeProposalData) getIntent().getSerializableExtra(PROPOSAL_ITEM_KEY);
        if (proposalData != null) {
            shareBean = proposalData.share;
        }
        backImageView = (ImageView) findViewById(R.id.iv_back);
        shareImageView = (ImageView) findViewById(R.id.iv_share);

        backImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String websiteTitle = getIntent().getStringExtra("website_title");

        // Of the chrome client's overrides, the single-Uri one sends the page's request to
        // openFileChooser and the array one sends it to openImageChooser.
        webView.setWebChromeClient(new e() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);

                com.common.log.Logger.e("webTitle", "webTitle:" + title);
            }
        }.a(new e.a_2() {

            @Override
            public void a(ValueCallback<Uri> uploadFile) {
                openFileChooser(uploadFile);
            }

            @Override
            public void b(ValueCallback<Uri[]> uploadFiles) {
                openImageChooser(uploadFiles);
            }
        }));
        webView.registerHandler("commonAction", new com.github.lzyzsd.jsbridge.BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                com.common.log.Logger.e("webdata", "webdata:" + data);
                // Empty data, or JSON that parses to null, leaves webJsBean unchanged and does
                // nothing else.
                if (!TextUtils.isEmpty(data)) {
                    webJsBean = JsonUtils.fromJson(data, WebJsBean.class);
                    if (webJsBean!=null){
                        String action = webJsBean.action;
                        WebJsBeanData webJsBeanData = webJsBean.data;
                        if (webJsBeanData != null) {
                            String title = webJsBeanData.title;
                            String content = webJsBeanData.content;
                            String link = webJsBeanData.link;
                            String logo = webJsBeanData.logo;
                            String desc = webJsBeanData.desc;
                            String image = webJsBeanData.image;
                            String landUrl = webJsBeanData.webpageUrl;
                            String uName = webJsBeanData.userName;
                            String uPath = webJsBeanData.path;
                            String isWhite = webJsBeanData.isWhite;
                            String userBack = webJsBeanData.backgroundColor;
                        }
                        // A null action is mapped to "" first, because a switch on a null String
                        // throws a NullPointerException.
                        switch (action == null ? "" : action) {
                            case SHARE_MINI_APP_KEY:
                                break;

                        }
                        // Runs for every message that parses, whatever its action.
                        rightImageView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    // Lets the web page pick a single image
    private void openFileChooser(
            ValueCallback<Uri> uploadMsg) {
        filePathCallback = uploadMsg;

        // GET_CONTENT with CATEGORY_OPENABLE asks only for content that can be opened as a stream,
        // limited here to image types.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(
                Intent.createChooser(i, "File Chooser"),
                FILE_CHOOSER_REQUEST);
    }

    // Lets the web page pick images through a callback taking an array
    private void openImageChooser(
            ValueCallback<Uri[]> uploadMsgs) {
        filePathCallbacks = uploadMsgs;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        // Wrapping in ACTION_CHOOSER with EXTRA_INTENT has the same effect as Intent.createChooser
        // in openFileChooser.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, IMAGE_CHOOSER_REQUEST);
    }


    // uses the web view and share button initView finds, so it runs after initView
    @Override
    public void afterInit() {
        // The raw URL is kept for sharing, while the loaded copy has orientation=horizontal added
        // by appendQueryParam.
        websiteUrl = getIntent().getStringExtra("web_site");
        webSiteUrl = TextViewHelper.appendQueryParam(websiteUrl, "orientation", "horizontal");
        String token = UserPrefs.getUserTokenValue(this, "login_token");
        // The token is passed next to the URL as a single "token=<value>" string.
        webView.a(webSiteUrl, "token=" + token);
        if (shareBean == null) {
            shareImageView.setVisibility(View.GONE);
        } else {
            shareImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap first records the share through ShareUtils and then builds the web
                    // share. Concatenating + "" turns a null title or content into the text
                    // "null".
                    ShareUtils.shareContent(ProposalPreviewActivity.this, "shareProposal", proposalData.id, proposalData.title);
                    UMWeb web = new UMWeb(websiteUrl);
                    web.setThumb(new UMImage(ProposalPreviewActivity.this, shareBean.image));
                    web.setTitle(shareBean.title + "");
                    web.setDescription(shareBean.content + "");
                    // shareListener and shareText are not set in this class; they come from the
                    // base class.
                    new ShareAction(ProposalPreviewActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener).withText(shareText)
                            .withMedia(web).share();
                }
            });
        }

    }

    @Override
    protected boolean isLandscape() {
        return true;
    }

    /**
     * Sends the share fields held in base-class fields, with isRefresh sent as "1" or "0", as a
     * background request. The reply reaches onSuccess2 under requestRecordTag.
     */
    private void requestRecord(boolean isRefresh) {
        HLRequestParamsEntity requestBody = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("code", shareCode)
                .add("channel", sharePlatform)
                .add("share_type", shareType)
                .add("share_title", shareTitle)
                .add("share_link", shareUrl)
                .add("share_icon", shareImageUrl)
                .build();
        HaloHttpClient.getInstance(this)
                .sendBackgroundRequest(2002, 4001, requestRecordTag, requestBody, ApiConfig.SHARE_URL, BaseHaloBean.class, this);
    }

    @Override
    public void onSuccess2(String tag, int statusCode, String info, BaseHaloBean response) {
        super.onSuccess2(tag, statusCode, info, response);
        // Other tags are left to the base class, which is called first.
        if (requestRecordTag.equals(tag)) {
            if ("1".equals(response.iRet)) {
            }
        }
    }


    /**
     * onStart shows a cancelable dialog, and each of onComplete, onError and onCancel hides it
     * again.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showTransparentDialogCancelable(true);
            //授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String thirdPartyType = "";
            // Platforms other than WEIXIN, QQ and SINA leave the action as an empty string.
            switch (platform) {
                case WEIXIN:
                    thirdPartyType = "bindWechatSuccess";
                    break;
                case QQ:
                    thirdPartyType = "bindQQSuccess";
                    break;
                case SINA:
                    thirdPartyType = "bindSinaSuccess";
                    break;
            }
            // The envelope is built by string concatenation. For WEIXIN it reads
            // {"action":"bindWechatSuccess","data":{...}}, where data is the map serialized by
            // JsonUtils. The action text needs no escaping because it always comes from the fixed
            // set above.
            String successData = "{\"action\":\"" + thirdPartyType + "\",\"data\":" + JsonUtils.toJson(data) + "}";
            hideTransparentLoading();
            com.common.log.Logger.e("successData", "successData\t" + platform + successData);
            notifyWebView(successData);
            ToastUtil.show(ProposalPreviewActivity.this, "成功了");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            hideTransparentLoading();
            com.common.log.Logger.e("successData", "errorData:" + t.getMessage());
            ToastUtil.show(ProposalPreviewActivity.this, "失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            hideTransparentLoading();
            ToastUtil.show(ProposalPreviewActivity.this, "取消了");
        }
    };

    /**
     * The result comes back through authListener, which forwards it to the page.
     */
    private void fetchPlatformInfo(SHARE_MEDIA platform) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, authListener);
    }

    private void notifyWebView(String message) {
        // The page's reply to the notification is ignored.
        webView.callHandler("commonNotify", message, new CallBackFunction() {

            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_REQUEST) {
            // With no stored callback, such as a result after the callback was already answered,
            // the result is dropped.
            if (filePathCallback == null) return;
            // A cancelled pick or a missing intent gives null. The callback is still called, so
            // the page learns that the pick has ended.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            filePathCallback.onReceiveValue(result);
            filePathCallback = null;
        } else if (requestCode == IMAGE_CHOOSER_REQUEST) {
            if (filePathCallbacks == null) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            // The array callback gets an empty array, not null, when nothing was picked.
            if (result != null) {
                filePathCallbacks.onReceiveValue(new Uri[]{result});
            } else {
                filePathCallbacks.onReceiveValue(new Uri[]{});
            }
            // Clearing the field keeps a later result from reaching a callback that has already
            // been answered.
            filePathCallbacks = null;
        }

    }
}
