/*
 * Shows a web page in a bridged WebView and answers the JSON messages the page sends through the
 * "commonAction" bridge handler. Callers start it with launch or launchWithMiniApp, which put the
 * URL, a fallback title and, optionally, a mini-program share target into the intent. initView
 * reads these and wires up title updates and file picking, then setupContent loads the URL with
 * the stored login token. The handler method parses each page message into a WebJsBean and
 * dispatches on its action string to header styling, share buttons, payments, account binding or
 * location lookup. Results go back through the per-message CallBackFunction, except account
 * binding, which calls the page's "commonNotify" handler.
 */
package com.peltebex.halomerchant.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.e;
import com.gyf.barlibrary.ImmersionBar;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.pay.alipay.PayUtils;
import com.peltebex.app.pay.callback.PayCallback;
import com.peltebex.app.pay.wechat.core.WeChatPay;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseShareActivity;
import com.peltebex.halomerchant.baserooter.webview.HaloBaseBridgeTenCentWebViewActivity;
import com.peltebex.halomerchant.common.AddressPrefs;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.personal.bean.PersonMiniApp;
import com.peltebex.halomerchant.webview.bean.LocationBean;
import com.peltebex.halomerchant.webview.bean.PayResultBean;
import com.peltebex.halomerchant.webview.bean.WebJsBean;
import com.peltebex.halomerchant.webview.bean.WebJsBeanData;
import com.common.log.Logger;
import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.Map;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.JsonUtils;

/**
 * Implements BridgeHandler itself, so every "commonAction" message from the page reaches the
 * single handler method. The title views, the web view and the share fields it uses are inherited
 * from the base classes.
 */
public class BridgeWebViewActivity extends HaloBaseBridgeTenCentWebViewActivity implements BridgeHandler {

    /**
     * Request code for the single-URI picker started by openFileChooser. onActivityResult uses it
     * to route the picked result to fileUploadCallback.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER = 1;
    /**
     * Request code for the array-based picker started by openImageChooser. onActivityResult uses
     * it to route the result to fileUploadCallbacks.
     */
    public static final int REQUEST_CODE_FILE_CHOOSER_LOLLIPOP = 2;
    /**
     * Pending callback of the array-based picker. It is set when the picker opens and cleared
     * after a result is delivered, so it is non-null only while a pick is outstanding.
     */
    public ValueCallback<Uri[]> fileUploadCallbacks;
    /**
     * Pending callback of the single-URI picker. It follows the same set-then-clear cycle as
     * fileUploadCallbacks.
     */
    public ValueCallback<Uri> fileUploadCallback;

    public BridgeWebViewActivity() {
        // requestRecordTag is final, so it must be assigned here. onSuccess2 compares this same
        // string to pick out the responses to requestRecord.
        requestRecordTag = "request_record";
    }


    /**
     * Precondition: context must be an Activity. The slide transition is applied through a cast,
     * which would throw only after the new screen has already been started.
     */
    public static void launch(Context context, String url, String websiteTitle) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        // These extra keys are read back in setupContent and initView, so the names must stay in
        // sync with those reads.
        intent.putExtra("web_site", url);
        intent.putExtra("website_title", websiteTitle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Intent key that carries the serializable PersonMiniApp. initView reads it back, and its
     * presence is what lets an "inviteAction" message share anything.
     */
    private static final String SHARE_MINI_APP_KEY = "share_mini_app";

    /**
     * Works like launch but also passes a mini-program share target. Only screens opened this way
     * can complete an "inviteAction".
     */
    public static void launchWithMiniApp(Context context, String url, String websiteTitle, PersonMiniApp miniApp) {
        Intent intent = new Intent(context, BridgeWebViewActivity.class);
        intent.putExtra("web_site", url);
        intent.putExtra("website_title", websiteTitle);
        intent.putExtra(SHARE_MINI_APP_KEY, miniApp);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    protected boolean isStatusBarViewEnabled() {
        // Returns false for the base class's status bar view switch. The title bar is instead
        // fitted by ImmersionBar.setTitleBar in initListener.
        return false;
    }


    /**
     * Holds the most recent page message parsed in the handler method. Each new message overwrites
     * it.
     */
    private WebJsBean webJsBean;
    /**
     * Mini-program share target taken from the launch intent. It is null when the screen was
     * started through launch.
     */
    private PersonMiniApp miniApp;

    @Override
    protected void initListener() {
        super.initListener();
        // Lets ImmersionBar fit titleLayout to the status bar area, since no separate status bar
        // view is used here.
        ImmersionBar.setTitleBar(this, titleLayout);
    }

    @Override
    public void initView() {
        super.initView();
        // This read returns null when the intent came from launch, which carries no mini-program.
        miniApp = (PersonMiniApp) getIntent().getSerializableExtra(SHARE_MINI_APP_KEY);
        // Declared final so the anonymous title callback below can capture it as the fallback
        // title.
        final String websiteTitle = getIntent().getStringExtra("website_title");
        webView.setWebChromeClient(
                new e() {
                    @Override
                    public void onReceivedTitle(WebView view, String s) {
                        super.onReceivedTitle(view, s);
                        Logger.e("webTitle", "webTitle:" + s);
                        // A non-empty page title wins. For example, if the page reports an empty
                        // title, the header shows the websiteTitle that was passed to launch.
                        if (!TextUtils.isEmpty(s)) {
                            centerTitleView.setText(s);
                        } else {
                            centerTitleView.setText(websiteTitle);
                        }
                    }
                }.a(new e.a_2() {
                    @Override
                    public void a(ValueCallback<Uri> uploadMsg) {
                        // The single-URI upload request is forwarded to the picker that answers
                        // with one Uri.
                        openFileChooser(uploadMsg);
                    }

                    @Override
                    public void b(ValueCallback<Uri[]> uploadMsg) {
                        // The array-based upload request is forwarded to the picker that answers
                        // with a Uri array.
                        openImageChooser(uploadMsg);
                    }
                })
        );
        // The name "commonAction" must match the name the page calls. Every message sent under it
        // arrives in the handler method.
        webView.registerHandler("commonAction", this);
    }

    private void openFileChooser(ValueCallback<Uri> uploadMsg) {
        // The callback is stored so onActivityResult can answer the page once the picker returns.
        this.fileUploadCallback = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        // Only image content is offered in the picker.
        i.setType("image/*");
        // createChooser always shows the system chooser, titled "File Chooser", and the result
        // comes back under REQUEST_CODE_FILE_CHOOSER.
        startActivityForResult(Intent.createChooser(i, "File Chooser"), REQUEST_CODE_FILE_CHOOSER);
    }

    /**
     * Opens an image picker for callbacks that accept several URIs.
     */
    private void openImageChooser(ValueCallback<Uri[]> uploadMsg) {
        this.fileUploadCallbacks = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        // Builds the chooser by hand, wrapping the image intent i as EXTRA_INTENT. The result
        // comes back under REQUEST_CODE_FILE_CHOOSER_LOLLIPOP.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, REQUEST_CODE_FILE_CHOOSER_LOLLIPOP);
    }

    @Override
    public void setupContent() {
        url = getIntent().getStringExtra("web_site");
        // Loads the page with a second argument built as "token=" followed by the value saved
        // under "login_token".
        webView.a(url, "token=" + UserPrefs.getUserTokenValue(this, "login_token"));
    }

    private final String requestRecordTag;


    /**
     * Reports a finished share to ApiConfig.SHARE_URL using the inherited share fields. isRefresh
     * is sent as "1" or "0", and id is always sent empty.
     */
    private void requestRecord(boolean isRefresh, String recordId) {
        HLRequestParamsEntity entitys = new HLRequestParamsEntity()
                .add("isRefresh", isRefresh ? "1" : "0")
                .add("code", shareCode)
                .add("channel", sharePlatform)
                .add("share_type", shareType)
                .add("share_title", shareTitle)
                .add("share_link", shareUrl)
                .add("share_icon", shareImageUrl)
                .add("record_id", recordId)
                .add("id", "")
                .build();
        // The request runs in the background with this activity as the listener. Its response
        // comes back to onSuccess2 tagged with requestRecordTag.
        HaloHttpClient.getInstance(this).sendBackgroundRequest(2002, 4001, requestRecordTag, entitys, ApiConfig.SHARE_URL, BaseHaloBean.class, this);
    }

    @Override
    public void onSuccess2(String requestTag, int code, String message, BaseHaloBean responseBean) {
        super.onSuccess2(requestTag, code, message, responseBean);
        // Other requests on this activity use the same callback, so the tag comparison limits this
        // branch to requestRecord responses.
        if (requestRecordTag.equals(requestTag)) {
            if ("1".equals(responseBean.iRet)) {
            } else {
            }
        }
    }

    /**
     * Asks UMShareAPI for the user's info on the given platform. shareAuthListener then receives
     * the outcome and forwards any success to the page.
     */
    private void authorizePlatform(SHARE_MEDIA platform) {
        UMShareAPI.get(this).getPlatformInfo(this, platform, shareAuthListener);
    }


    /**
     * Authorization listener. It shows a cancelable transparent dialog when authorization starts
     * and hides it on completion, error or cancel.
     */
    UMAuthListener shareAuthListener = new UMAuthListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showTransparentDialogCancelable(true);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            String tag = "";
            // Only WEIXIN, QQ and SINA get a tag. Any other platform leaves tag empty, so the page
            // receives an empty action.
            switch (platform) {
                case WEIXIN:
                    tag = "bindWechatSuccess";
                    break;
                case QQ:
                    tag = "bindQQSuccess";
                    break;
                case SINA:
                    tag = "bindSinaSuccess";
                    break;
            }
            // The JSON is built by concatenation. For example, WEIXIN with data {"uid":"42"}
            // yields {"action":"bindWechatSuccess","data":{"uid":"42"}}.
            String successData = "{\"action\":\"" + tag + "\",\"data\":" + JsonUtils.toJson(data) + "}";
            hideTransparentLoading();
            Logger.e("successData", "successData\t" + platform + successData);
            // The result is delivered asynchronously to the page's "commonNotify" handler, not to
            // the CallBackFunction of the original bind message.
            notifyWeb(successData);
            ToastUtil.showToast(BridgeWebViewActivity.this, "成功了");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // On error the page is not notified. Only a toast shows the throwable's message.
            hideTransparentLoading();
            Logger.e("successData", "errorData:" + throwable.getMessage());
            ToastUtil.showToast(BridgeWebViewActivity.this, "失败：" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            // A cancel likewise only shows a toast, and the page receives nothing.
            hideTransparentLoading();
            ToastUtil.showToast(BridgeWebViewActivity.this, "取消了");
        }
    };

    /**
     * Calls the page-side handler "commonNotify" with the given JSON and ignores its reply. The
     * authorization listener is the only caller here.
     */
    private void notifyWeb(String data) {
        webView.callHandler("commonNotify", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are routed by request code. Each branch returns early when no callback is
        // pending, for example after it has already been answered.
        if (requestCode == REQUEST_CODE_FILE_CHOOSER) {
            if (null == this.fileUploadCallback) return;
            // A cancelled pick or a missing result intent gives null, so the page is told the pick
            // ended without a file.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            this.fileUploadCallback.onReceiveValue(result);
            this.fileUploadCallback = null;
        } else if (requestCode == REQUEST_CODE_FILE_CHOOSER_LOLLIPOP) {
            if (null == this.fileUploadCallbacks) return;
            // -1 is the value of RESULT_OK, so this is the same success test as the single-URI
            // branch.
            Uri result = intent != null && resultCode == -1 ? intent.getData() : null;
            if (null != result) {
                this.fileUploadCallbacks.onReceiveValue(
                        new Uri[]{result});
            } else {
                // On cancel or missing data the callback gets an empty array rather than no call,
                // so the page's pending upload always receives an answer.
                this.fileUploadCallbacks.onReceiveValue(new Uri[]{});
            }

            // Clearing the callback makes each pick deliver exactly once. A repeated result then
            // hits the early return above.
            this.fileUploadCallbacks = null;
        }
    }

    /**
     * Handles the actions the page sends through the "commonAction" bridge handler.
     */
    @Override
    public void handler(String data, CallBackFunction function) {
        Logger.e("webdata", "webdata:" + data);
        // Empty messages are ignored entirely, and the page's CallBackFunction is never invoked
        // for them.
        if (!TextUtils.isEmpty(data)) {
            webJsBean = JsonUtils.fromJson(data, WebJsBean.class);
            String action = webJsBean.action;
            // Shares the mini-program from the launch intent to WeChat, but only if miniApp is
            // present. The message still falls through to the switch, where "inviteAction" matches
            // no case and hides the share icon.
            if ("inviteAction".equals(action)) {
                if (miniApp != null) {
                    UMMin web = new UMMin(miniApp.url);
                    UMImage umImage = new UMImage(this, miniApp.icon);
                    web.setThumb(umImage);
                    web.setTitle(miniApp.title);
                    web.setDescription(miniApp.desc);
                    web.setPath(miniApp.path);
                    web.setUserName(miniApp.user_name);
                    new ShareAction(this)
                            .withMedia(web)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(shareListener).share();
                }
            }

            if (webJsBean != null) {
                // A message with no data object gets a fresh WebJsBeanData, so the field reads
                // below never dereference a null data object.
                WebJsBeanData data1 = webJsBean.data != null ? webJsBean.data : new WebJsBeanData();
                String title = data1.title;
                String content = data1.content;
                String link = data1.link;
                String logo = data1.logo;
                String articleId = data1.id;
                String desc = data1.desc;
                String image = data1.image;
                String webpageUrl = data1.webpageUrl;
                String userName = data1.userName;
                String path = data1.path;
                String isWhite = data1.isWhite;
                String backgroundColor = data1.backgroundColor;
                String recordId = data1.record_id;
                String payNo = data1.pay_no;
                // A null payment becomes "" because switching on a null String throws
                // NullPointerException. The action switch below does the same for action.
                String payment = data1.payment == null ? "" : data1.payment;
                String charge = data1.charge;
                switch (action == null ? "" : action) {
                    case "setTitle":
                        centerTitleView.setText("" + title);
                        break;
                    // These six actions all show the share icon, which opens the generic share
                    // dialog. The values are captured now, so a later share message replaces the
                    // listener together with its values.
                    case "homeShare":
                    case "knowledgeTankListShare":
                    case "knowledgeTankDetailShare":
                    case "casesDetailShare":
                    case "casesListShare":
                    case "goodsDetailShare":

                        rightImageView.setVisibility(View.VISIBLE);
                        rightImageView.setOnClickListener(new ClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                showShareDialog(title, content, logo, link);
                            }
                        });
                        break;
                    // Shows the share icon for an article share. After sharing, a record is sent
                    // to the server once a share code exists.
                    case "articlesDetailShare":
                        rightImageView.setVisibility(View.VISIBLE);
                        rightImageView.setOnClickListener(new ClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                shareArticle(recordId, articleId, title, content, logo, link, new HaloBaseShareActivity.ShareCodeListener() {
                                    @Override
                                    public void onShareCodeReady(String code) {
                                        // The test reads the inherited shareCode field, not the
                                        // code argument. requestRecord then sends isRefresh "1"
                                        // together with the message's record id.
                                        if (!TextUtils.isEmpty(shareCode)) {
                                            requestRecord(true, recordId);
                                        }
                                    }
                                });
                            }
                        });
                        break;
                    // Leaving a route resets the title to the given value and hides the share
                    // icon.
                    case "beforeRouteLeave":
                        centerTitleView.setText("" + title);
                        rightImageView.setVisibility(View.INVISIBLE);
                        break;
                    // Shares at once, without waiting for an icon tap, and records the share the
                    // same way as "articlesDetailShare".
                    case "articlesDetailOnKeyShare":

                        shareArticle(recordId, articleId, title, content, logo, link, new HaloBaseShareActivity.ShareCodeListener() {
                            @Override
                            public void onShareCodeReady(String code) {
                                if (!TextUtils.isEmpty(shareCode)) {
                                    requestRecord(true, recordId);
                                }
                            }
                        });
                        break;
                    case "settingHeader":
                        // When isWhite is "1", the title, share icon and back icon turn white and
                        // the status bar font turns light. Any other non-empty value gives dark
                        // icons, a dark font and the a333333 title color. An empty value only sets
                        // the title color and leaves the icons and status bar as they were.
                        if (!TextUtils.isEmpty(isWhite)) {
                            if ("1".equals(isWhite)) {
                                centerTitleView.setTextColor(getResources().getColor(R.color.white));
                                rightImageView.setImageResource(R.drawable.btn_share_white);
                                statusBarConfig.statusBarDarkFont(false).init();
                                backImage.setImageResource(R.drawable.btn_back_white);
                            } else {
                                rightImageView.setImageResource(R.drawable.btn_article_share);
                                statusBarConfig.statusBarDarkFont(true).init();
                                backImage.setImageResource(R.drawable.btn_back);
                                centerTitleView.setTextColor(getResources().getColor(R.color.a333333));
                            }
                        } else {
                            centerTitleView.setTextColor(getResources().getColor(R.color.a333333));
                        }
                        // The title is replaced only when the message provides one.
                        if (!TextUtils.isEmpty(title)) {
                            centerTitleView.setText("" + title);
                        }
                        // Any header setting hides the share icon, so a later share action has to
                        // show it again.
                        rightImageView.setVisibility(View.INVISIBLE);
                        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or "red".
                        // A malformed value like "#33" throws IllegalArgumentException and falls
                        // back to white, as does an empty value.
                        if (!TextUtils.isEmpty(backgroundColor)) {
                            try {
                                titleLayout.setBackgroundColor(Color.parseColor(backgroundColor));
                            } catch (IllegalArgumentException ex) {
                                titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            titleLayout.setBackgroundColor(getResources().getColor(R.color.white));
                        }
                        break;
                    // Only payment "alipay" does anything here. The page gets a PayResultBean with
                    // status "1" or "0" plus resultInfo. A cancel, or any other payment value,
                    // sends the page no reply.
                    case "callAliPay":
                        switch (payment) {
                            case "alipay":
                                PayUtils.pay(this, charge, new PayCallback() {
                                    @Override
                                    public void onSuccess(String resultInfo) {
                                        ToastUtil.showToast(BridgeWebViewActivity.this, "支付成功");
                                        function.onCallBack(JsonUtils.toJson(new PayResultBean("1", resultInfo)));
                                    }

                                    @Override
                                    public void onFailure(String resultInfo) {
                                        ToastUtil.showToast(BridgeWebViewActivity.this, "支付失败");
                                        function.onCallBack(JsonUtils.toJson(new PayResultBean("0", resultInfo)));
                                    }

                                    @Override
                                    public void onCancel(String resultInfo) {
                                    }
                                });
                                break;
                        }
                        break;
                    case "goLogin":
                        // Passes code -1003 with an empty tag and an empty message to the
                        // inherited onFailure, which decides the reaction.
                        onFailure("", -1003, "");
                        break;
                    // Unified payment entry: "wx" goes to WeChatPay and "alipay" goes to PayUtils.
                    // Each outcome replies with status "1", "0" or "-1". A WeChat success sends an
                    // empty message, while an Alipay success forwards resultInfo. Other payment
                    // values get no reply.
                    case "Call_Sdk_Payment":

                        switch (payment) {
                            case "wx":
                                WeChatPay.pay(this, "YOUR_WECHAT_APP_ID", charge, new PayCallback() {
                                    @Override
                                    public void onSuccess(String resultInfo) {
                                        ToastUtil.showToast(BridgeWebViewActivity.this, "支付成功");
                                        function.onCallBack(JsonUtils.toJson(new PayResultBean("1", "")));
                                    }

                                    @Override
                                    public void onFailure(String resultInfo) {
                                        ToastUtil.showToast(BridgeWebViewActivity.this, "支付失败");
                                        function.onCallBack(JsonUtils.toJson(new PayResultBean("0", "" + resultInfo)));
                                    }

                                    @Override
                                    public void onCancel(String resultInfo) {
                                        ToastUtil.showToast(BridgeWebViewActivity.this, "支付取消");
                                        function.onCallBack(JsonUtils.toJson(new PayResultBean("-1", "" + resultInfo)));
                                    }
                                });
                                break;
                            case "alipay":
                                PayUtils.pay(this, charge, new PayCallback() {
                                    @Override
                                    public void onSuccess(String resultInfo) {
                                        ToastUtil.showToast(BridgeWebViewActivity.this, "支付成功");
                                        function.onCallBack(JsonUtils.toJson(new PayResultBean("1", resultInfo)));
                                    }

                                    @Override
                                    public void onFailure(String resultInfo) {
                                        ToastUtil.showToast(BridgeWebViewActivity.this, "支付失败");
                                        function.onCallBack(JsonUtils.toJson(new PayResultBean("0", resultInfo)));
                                    }

                                    @Override
                                    public void onCancel(String resultInfo) {
                                        ToastUtil.showToast(BridgeWebViewActivity.this, "支付取消");
                                        function.onCallBack(JsonUtils.toJson(new PayResultBean("-1", "" + resultInfo)));
                                    }
                                });
                                break;
                        }


                        break;
                    // The three bind actions only start authorization. The outcome reaches the
                    // page later through "commonNotify", never through this message's function.
                    case "bindQQ":
                        authorizePlatform(SHARE_MEDIA.QQ);
                        break;
                    case "bindWechat":
                        authorizePlatform(SHARE_MEDIA.WEIXIN);
                        break;
                    case "bindSina":
                        authorizePlatform(SHARE_MEDIA.SINA);
                        break;
                    // Posts to WeChat moments as a web link. It uses desc as the text and builds a
                    // UMWeb from webpageUrl, with image as the thumbnail.
                    case "vdianShareFriend":
                        com.umeng.socialize.media.UMWeb webSimple = new com.umeng.socialize.media.UMWeb(webpageUrl);
                        UMImage umImage = new UMImage(this, image);
                        webSimple.setThumb(umImage);
                        webSimple.setTitle(title);
                        webSimple.setDescription(desc);
                        new ShareAction(this)
                                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                .setCallback(shareListener)
                                .withText(desc)
                                .withMedia(webSimple)
                                .share();
                        break;
                    // Shares a mini-program card to WeChat friends using the path and userName
                    // from the page message. "inviteAction" instead takes them from the launch
                    // intent.
                    case "vdianShareWechat":
                        UMMin web = new UMMin(webpageUrl);
                        web.setThumb(new UMImage(this, image));
                        web.setTitle(title);
                        web.setDescription(desc);
                        web.setPath(path);
                        web.setUserName(userName);
                        new ShareAction(this)
                                .withMedia(web)
                                .setPlatform(SHARE_MEDIA.WEIXIN)
                                .setCallback(shareListener).share();
                        break;
                    // Replies at once with the longitude, latitude and region values saved in
                    // preferences, wrapped as LocationBean JSON. No new location is requested.
                    case "Peltebex_GetLocation":
                        String longitude = AddressPrefs.readValue("longitude");
                        String latitude = AddressPrefs.readValue("latitude");
                        String region_code = UserPrefs.getUserValue("user_region_code");
                        LocationBean locationBean = new LocationBean(latitude, longitude, region_code);
                        String locationJson = JsonUtils.toJson(locationBean);
                        Logger.e("getLocation", "getLocation:" + locationJson);
                        function.onCallBack(locationJson);
                        break;
                    default:
                        // Unknown actions, including a missing action, hide the share icon.
                        rightImageView.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        }
    }
}
