/*
 * Lets the user replace and reposition the single image of one invitation-card page, then uploads
 * the result and saves the page on the server. launch passes a JsBean; setupContent copies its
 * page, invitation and image ids, seeds selectedImages with its local path and renders the
 * editable page into touchImageViews. The photo button swaps the image through the image picker,
 * and the finish button starts a chain of messages on handler: upload the bitmap of the first
 * touch view, then submit its uploaded path. The save response in onSuccess2 ends the wait state
 * and, on success, broadcasts refresh events and closes the screen.
 */
package com.peltebex.halomerchant.invitationcard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.common.log.Logger;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.AppUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.invitationcard.ImageUploader;
import com.peltebex.halomerchant.invitationcard.InvitationCardRenderer;
import com.peltebex.halomerchant.invitationcard.bean.GetUpTokenBean;
import com.peltebex.halomerchant.invitationcard.bean.JsBean;
import com.peltebex.halomerchant.invitationcard.view.HLTouchImageView;
import com.peltebex.halomerchant.invitationcard.view.HLTouchImageViewEditor;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.net.NetworkUtil;
import library.ui.util.ListUtils;

/**
 * Screen state lives in instance fields shared by the click listeners, handler messages and HTTP
 * callbacks, so each step reads what the step before it left behind.
 */
public class EditSingleImageActivity extends HaloBaseHttpAppActivity {
    private JsBean jsBean;
    /**
     * Request tags route responses in onSuccess2; a response whose tag matches neither of them is
     * ignored here.
     */
    private final static String TAG_GET_UP_TOKEN = "request_get_up_token";// 获取 UpToken
    private final static String TAG_SAVE_CURRENT_PAGE = "request_save_current_page";//保存当前页
    public static final String EXTRA_IMG_URLS_LIST = "img_urls_list";// 图片 Url list
    /**
     * Intent key for the Serializable JsBean written by launch and read back in setupContent.
     */
    private final static String EXTRA_JS_BEAN = "js_bean";//传递bean

    private TextView finishButton;

    /**
     * Only read by the progress log in MSG_PROGRESS_LOG.
     */
    private int uploadTotalCount = 0;// 待上传图片总张数

    private ArrayList<ImageItem> selectedImages = new ArrayList();//选择图片列表

    /**
     * Handed to ImageUploader.uploadLocalImage right after MSG_UPLOAD_LIST clears it.
     */
    private ArrayList<String> uploadedImageUrls = new ArrayList<String>();// 云端已上传图片 Url Id 集合
    /**
     * Handed to ImageUploader.uploadCroppedImage; requestSavePage submits only element 0 and sends
     * nothing while the list is empty.
     */
    private ArrayList<String> uploadedImagePaths = new ArrayList<String>();

    private boolean isDirty = false;
    public String upToken;// 上传 token
    /**
     * Copied from the JsBean in setupContent and sent as the URL id, invite_id and image_id of the
     * save request.
     */
    public String pageId, invitationId, imageId;

    /**
     * Message codes for handler; MSG_RETRY_TOKEN and MSG_RETRY_TOKEN_ALT take the same path.
     */
    public static final int MSG_UPLOAD_LIST = 0;// 上传图片列表
    public static final int MSG_SHOW_UPLOADING = 1;// 显示等待
    public static final int MSG_SUBMIT_PAGE = 2;// 提交页面
    public static final int MSG_UPLOAD_IMAGE = 3;// 上传单张图片
    public static final int MSG_PROGRESS_LOG = 4;// 进度
    public static final int MSG_HIDE_UPLOADING = 5;// 取消等待
    public static final int MSG_RETRY_TOKEN = 6;// 重新获取token
    public static final int MSG_RETRY_TOKEN_ALT = 7;//重新获取token
    public static final int MSG_UPLOAD_FAILED = 9;//请求失败

    /**
     * Filled by InvitationCardRenderer.renderEditablePage; this class only works on element 0, the
     * view holding the image that is edited and uploaded.
     */
    private List<HLTouchImageView> touchImageViews = new ArrayList<>();
    private List<HLTouchImageViewEditor> touchImageEditors = new ArrayList<>();

    private boolean isUploading;

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, and each step of the upload chain runs there one message at a time.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPLOAD_LIST:
                    if (uploadedImageUrls != null) {
                        uploadedImageUrls.clear();
                    }

                    // Needs both the page bean and a non-empty token; otherwise nothing is
                    // uploaded.
                    if (jsBean != null && !TextUtils.isEmpty(upToken)) {
                        ImageUploader.uploadLocalImage(jsBean, upToken, uploadedImageUrls,
                                handler);
                    }
                    break;
                case MSG_SHOW_UPLOADING:
                    startUploadWait();
                    break;
                case MSG_SUBMIT_PAGE:
                    requestSavePage();
                    break;
                case MSG_UPLOAD_IMAGE:
                    // Cleared first so requestSavePage never submits a path left over from an
                    // earlier attempt.
                    if (uploadedImagePaths != null) {
                        uploadedImagePaths.clear();
                    }
                    // The upload needs a bitmap in the first touch view and a non-empty token, set
                    // by dispatchUpload or by the token response; otherwise no upload starts.
                    if (touchImageViews.get(0).getCurrnetBitmap() != null && !TextUtils.isEmpty(upToken)) {
                        ImageUploader.uploadCroppedImage(touchImageViews.get(0), jsBean, upToken,
                                uploadedImagePaths, handler);
                    }
                    break;
                case MSG_PROGRESS_LOG:// 进度显示
                    // Logs the progress value the sender puts in arg1 next to uploadTotalCount.
                    Logger.e("mCurrentProgress", msg.arg1 + "\n" + "mNeedUpImageTotalCount:" + uploadTotalCount);
                    break;
                case MSG_HIDE_UPLOADING:// 取消等待
                    // Re-enables finish so the user can try again once the wait ends.
                    finishButton.setEnabled(true);
                    hideDialog();//隐藏dialog
                    hideTransparentLoading();//隐藏加载框
                    if (countDownTimer != null) countDownTimer.cancel();
                    break;
                // Shows the wait again and re-reads the stored token through dispatchUpload, so a
                // token saved since the first try is picked up.
                case MSG_RETRY_TOKEN:
                    startUploadWait();
                    dispatchUpload();
                    break;
                case MSG_RETRY_TOKEN_ALT:
                    startUploadWait();
                    dispatchUpload();
                    break;
                // Same clean-up as MSG_HIDE_UPLOADING, plus a toast telling the user the image
                // upload failed.
                case MSG_UPLOAD_FAILED:
                    ToastUtil.show(AppUtil.getContext(), "图片上传失败,请重试");
                    finishButton.setEnabled(true);
                    hideDialog();//隐藏dialog
                    hideTransparentLoading();//隐藏加载框
                    if (countDownTimer != null) countDownTimer.cancel();
                    break;
            }
        }
    };

    @Override
    protected void initListener() {
        super.initListener();
        statusBarConfig.statusBarDarkFont(false).init();
    }

    /**
     * Resets isUploading, restarts the inherited countDownTimer when one exists and shows the wait
     * dialog; callers start the upload chain right after.
     */
    private void startUploadWait() {
        isUploading = false;
        if (countDownTimer != null) countDownTimer.start();
        showLoadingDialog("正在上传数据，请耐心等待");
    }

    /**
     * 跳转
     *
     * @param activity
     * @param jsBean
     */
    public static void launch(Activity activity, JsBean jsBean) {
        // Request code 9 lets the calling activity recognise this screen's result; the slide
        // animations run as it opens.
        Intent intent = new Intent(activity, EditSingleImageActivity.class);
        intent.putExtra(EXTRA_JS_BEAN, jsBean);
        activity.startActivityForResult(intent, 9);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle bundle) {
        // Only inflates the layout; views are wired in initView and data is loaded in
        // setupContent.
        setContentView(R.layout.activity_edit_single_image);
    }

    @Override
    public void initView() {

        ViewUtil.findView(rootView, R.id.tvCancel).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                finish();
            }
        });
        ViewUtil.findView(rootView, R.id.tvPhoto).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Cropping is turned off on the shared picker instance before it opens, so the raw
                // file comes back and positioning is done in the touch view.
                ImagePicker.getInstance().setCrop(false);
                EditSingleImageActivity.this.startActivityForResult(new Intent(EditSingleImageActivity.this, ImageGridActivity.class), 4097);
            }
        });
        finishButton = ViewUtil.findView(rootView, R.id.tvFinish);
        finishButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Without a network nothing is started and only a toast is shown.
                if (NetworkUtil.isNetworkAvailable(EditSingleImageActivity.this)) {
                    startUploadWait();
                    // With, say, one selected image, the button is disabled to block a second tap
                    // and dispatchUpload starts; MSG_HIDE_UPLOADING, MSG_UPLOAD_FAILED or the save
                    // response enable it again.
                    if (ListUtils.sizeOf(selectedImages) > 0) {
                        finishButton.setEnabled(false);
                        dispatchUpload();
                    } else {
                        finishButton.setEnabled(false);
                    }
                } else {
                    ToastUtil.show(EditSingleImageActivity.this, getResources().getString(R.string.no_network_please_check));
                }
            }
        });
    }

    @Override
    public void setupContent() {
        super.setupContent();
        selectedImages.clear();

        // Without this extra no ids are set and nothing is rendered.
        jsBean = (JsBean) getIntent().getSerializableExtra(EXTRA_JS_BEAN);
        if (jsBean != null) {
            pageId = jsBean.pageId;
            invitationId = jsBean.invitationId;
            imageId = jsBean.id;

            // Seeds the list with the page's current image, so finish uploads even when no new
            // photo was picked.
            ImageItem item = new ImageItem(); //设置图片显示
            item.path = jsBean.local_image_path;
            item.isFromNet = false;
            selectedImages.add(item);
            // Builds the touch image views and their editors inside stateLayout from the bean.
            InvitationCardRenderer.renderEditablePage(this, stateLayout, touchImageViews, touchImageEditors, jsBean);
        }
    }

    /**
     * Picks the next step from current state: if either list has an entry it uploads the first
     * touch view's image, and only when both are empty does it go straight to saving the page.
     */
    private void dispatchUpload() {
        // Token read from user prefs under "up_token"; if it is empty, MSG_UPLOAD_IMAGE starts no
        // upload.
        upToken = UserPrefs.getUserTokenValue(this, "up_token");// upToken
        Logger.e("mUpToken", "mUpToken:" + upToken);
        if (ListUtils.sizeOf(selectedImages) > 0) {
            handler.sendEmptyMessage(MSG_UPLOAD_IMAGE);
        } else if (ListUtils.sizeOf(touchImageViews) > 0) {
            handler.sendEmptyMessage(MSG_UPLOAD_IMAGE);
        } else {
            handler.sendEmptyMessage(MSG_SUBMIT_PAGE);
        }
    }

    /**
     * 请求
     */
    private void requestSavePage() {
        // With no uploaded path there is nothing to save, so no request is sent.
        if (ListUtils.sizeOf(uploadedImagePaths) > 0) {
            // The page id fills a path segment of the save URL, while the other values go in as
            // parameters; only the first uploaded path is used.
            HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart("id", pageId). //局部替换路径id
                    add("invite_id", invitationId).
                    add("image_path", uploadedImagePaths.get(0)).
                    add("image_id", imageId);
            HaloHttpClient.getInstance(this).sendRequest(2004, 4001,
                    3001, 5004, TAG_SAVE_CURRENT_PAGE, entity, ApiConfig.SAVE_CURRENT_PAGE_URL, BaseHaloBean.class, this);
            Logger.e("submitDetail","submitDetail:\n","imgs:" + uploadedImagePaths.get(0) + "\n\n" +
                    "page_id:" + pageId + "\n\n" +
                    "invite_id:" + invitationId + "\n");
        }
    }

    @Override
    public void onSuccess2(String requestId, int status, String resultJson, BaseHaloBean baseBean) {
        super.onSuccess2(requestId, status, resultJson, baseBean);
        // A token response takes the same branches as dispatchUpload but uses the token from the
        // response instead of the one in prefs.
        if (TAG_GET_UP_TOKEN.equals(requestId)) {
            GetUpTokenBean getUpTokenBean = (GetUpTokenBean) baseBean;
            // Any iRet other than "1" ends the wait; "1" with an empty token changes nothing.
            if (getUpTokenBean.iRet.equals("1")) {
                if (!TextUtils.isEmpty(getUpTokenBean.data.token)) {
                    upToken = getUpTokenBean.data.token;
                    Logger.e("mUpToken", "mUpToken:" + upToken);
                    // Same dispatch as dispatchUpload, using the token from this response.
                    if (ListUtils.sizeOf(selectedImages) > 0) {
                        handler.sendEmptyMessage(MSG_UPLOAD_IMAGE);
                    } else if (ListUtils.sizeOf(touchImageViews) > 0) {
                        handler.sendEmptyMessage(MSG_UPLOAD_IMAGE);
                    } else {
                        handler.sendEmptyMessage(MSG_SUBMIT_PAGE);
                    }
                }
            } else {
                handler.sendEmptyMessage(MSG_HIDE_UPLOADING);
            }
        } else if (TAG_SAVE_CURRENT_PAGE.equals(requestId)) { //保存页面
            // Re-enabled on both outcomes of the save response.
            finishButton.setEnabled(true);
            if ("1".equals(baseBean.iRet)) {
                handler.sendEmptyMessage(MSG_HIDE_UPLOADING);
                // The two broadcasts let other screens reload the card list and page info before
                // this one closes.
                BroadcastManager.getInstance().sendBroadcast(this, "refresh_card_list_data");
                BroadcastManager.getInstance().sendBroadcast(this, "invitation_card_page_info_is_changed");
                finish();
            } else {
                handler.sendEmptyMessage(MSG_HIDE_UPLOADING);
                ToastUtil.show(this, baseBean.info);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with code 1004 for request 4097, started by the photo button, is handled;
        // other results are ignored.
        if (requestCode == 4097 && resultCode == 1004) {
            selectedImages.clear();
            // The whole list is replaced by the picker's returned list, and element 0 becomes both
            // the bean's local path and the first touch view's file; picking one photo gives a
            // list of one whose path drives both.
            selectedImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            jsBean.local_image_path = selectedImages.get(0).path;
            if (ListUtils.sizeOf(touchImageViews) > 0) { //有图片
                touchImageViews.get(0).setHLImageFile(selectedImages.get(0).path); //设置图片
            }
        }
    }

    @Override
    protected boolean isStatusBarViewEnabled() {
        return false;
    }

}
