/*
 * Three-step profile completion screen shown after login: name, then company and position, then
 * avatar. Text watchers enable each step's next button, and onClick swaps the visible panel.
 * Tapping the avatar asks for camera and storage permission, opens the image picker (4097) and
 * then the crop screen, whose returned path is previewed and uploaded with the up_token from the
 * login data passed in. A successful upload sets avatarUrl and enables the finish button; finish
 * validates all fields and posts them with the login token, and a reply with iRet "1" ends the
 * screen.
 */
package com.peltebex.halomerchant.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltebex.app.util.AppUtil;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.ShareUtils;
import com.peltebex.halomerchant.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.login.bean.UserLoginBean;
import com.peltebex.halomerchant.setting.CropImageActivity;
import com.peltebex.halomerchant.setting.bean.GetUserInfoBean;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.util.ImageUploader;
import com.peltebex.halomerchant.permission.AlwaysFailedPermissionAction;
import com.peltebex.halomerchant.permission.PermissionDialogHelper;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.net.NetworkUtil;
import library.ui.util.ClickUtils;
import library.ui.util.ListUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善信息页
 */

public class CompleteInfoActivity extends HaloBaseHttpAppActivity {

    /**
     * Used both as the request tag in submitUserInfo and as the case in onSuccess2, so the two
     * must stay equal.
     */
    private static final String REQUEST_COMMIT_USER_INFO = "request_commit_user_info";

    /**
     * Intent key under which start stores the login data and setupContent reads it back.
     */
    private static final String EXTRA_USER_LOGIN_DATA = "user_login_data";

    private LinearLayout llInfoFirst;
    private LinearLayout llInfoSecond;
    private LinearLayout llInfoFinish;

    private TextView tvNextFirst;
    private TextView tvNextSecond;
    private TextView tvNextFinish;

    private EditText etName;// 姓名
    private EditText etCompany;// 公司名称
    private EditText etCompanyPosition;// 公司职务


    private CircleImageView ivUserIcon;// 头像

    /**
     * Holds the picked image's path first, and the cropped image's path once crop returns.
     */
    private String imagePath;// 头像图片路径
    /**
     * Set only by a successful upload; submitUserInfo refuses to send while it is empty.
     */
    private String avatarUrl;// 头像url
    /**
     * Read from the intent in setupContent and used for the upload token, the request token and
     * user-property reporting.
     */
    private UserLoginBean userLoginBean;// 用户数据

    // 头像上传信息
    private static final int MSG_SHOW_UPLOADING = 0x00;
    private static final int MSG_AVATAR_UPLOAD_SUCCESS = 0x01;
    private static final int MSG_AVATAR_UPLOAD_FAILED = 0x02;

    /**
     * Created on the main thread as an activity field. Upload callbacks post messages here, so the
     * dialog, toasts and button changes run on that thread.
     */
    private Handler uiHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_UPLOADING:
                    showLoadingDialog("正在上传头像...");
                    break;
                case MSG_AVATAR_UPLOAD_SUCCESS:
                    ToastUtil.show(AppUtil.getContext(), "头像上传成功");
                    // 上传完头像才可点击完成
                    tvNextFinish.setEnabled(true);
                    hideDialog();
                    break;
                // On failure the dialog closes, but the finish button is not enabled, so the user
                // has to upload again.
                case MSG_AVATAR_UPLOAD_FAILED:
                    ToastUtil.show(AppUtil.getContext(), "头像上传失败,请重试");
                    hideDialog();
                    break;
            }
        }
    };

    /**
     * Passes the login data as a Serializable extra and slides the new screen in from the right.
     */
    public static void start(Activity mActivity, UserLoginBean userLoginBean) {
        Intent mIntent = new Intent(mActivity, CompleteInfoActivity.class);
        mIntent.putExtra(EXTRA_USER_LOGIN_DATA, userLoginBean);
        mActivity.startActivity(mIntent);
        mActivity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initParams(Bundle parms) {
        // initView looks up its views in this layout.
        setContentView(R.layout.activity_complete_info);
    }

    @Override
    public void initView() {
        //输入姓名
        llInfoFirst = ViewUtil.findView(rootView, R.id.ll_complete_info_first);
        // The screen always opens on the name step; the other two panels are shown only by
        // onClick.
        llInfoFirst.setVisibility(View.VISIBLE);
        llInfoSecond = ViewUtil.findView(rootView, R.id.ll_complete_info_second);
        llInfoFinish = ViewUtil.findView(rootView, R.id.ll_complete_info_finish);

        etName = ViewUtil.findView(rootView, R.id.et_info_name);//姓名输入框
        etCompany = ViewUtil.findView(rootView, R.id.et_info_company);// 公司
        etCompanyPosition = ViewUtil.findView(rootView, R.id.et_info_company_position);// 职务
        tvNextFirst = ViewUtil.findView(rootView, R.id.tv_submit_next_first);//下一步第一步
        tvNextSecond = ViewUtil.findView(rootView, R.id.tv_submit_next_second);//下一步第二步
        tvNextFinish = ViewUtil.findView(rootView, R.id.tv_submit_next_finish);//完成
        tvNextFirst.setOnClickListener(this);
        tvNextSecond.setOnClickListener(this);
        tvNextFinish.setOnClickListener(this);
        ivUserIcon = ViewUtil.findView(rootView, R.id.iv_user_icon);

        ivUserIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAvatarWithPermission();
            }
        });
    }

    private void pickAvatarWithPermission() {
        // A second tap within 1000 ms is ignored, so two permission requests do not start.
        if (ClickUtils.isFastClick(1000)) return;
        // 申请拍照和存储权限后打开相机
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .rationale(new AlwaysFailedPermissionAction())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //用户授权拍照权限
                        com.common.log.Logger.e("permission", "camera:授权拍照权限");
                        // Cropping is turned on before the grid opens; the picked image comes back
                        // to onActivityResult under request code 4097.
                        ImagePicker.getInstance().setCrop(true);
                        CompleteInfoActivity.this.startActivityForResult(new Intent(CompleteInfoActivity.this, ImageGridActivity.class), 4097);
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> data) {
                //用户拒绝拍照权限
                com.common.log.Logger.e("permission", "camera:拒绝拍照权限");
                // A denied permission leads to the settings dialog only when it is permanently
                // denied; a plain denial just returns.
                if (AndPermission.hasAlwaysDeniedPermission(CompleteInfoActivity.this, data)) {
                    PermissionDialogHelper.showAlwaysFailedDialog(CompleteInfoActivity.this, data);
                }
            }
        }).start();
    }

    @Override
    public void setupContent() {
        super.setupContent();
        Intent mIntent = getIntent();
        // Read here rather than in initParams; it may be null, which the crop-result branch checks
        // before using its token.
        userLoginBean = (UserLoginBean) mIntent.getSerializableExtra(EXTRA_USER_LOGIN_DATA);
        centerTitleView.setText(getString(R.string.complete_info));

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so input of only spaces keeps the first next button disabled: "  "
                // gives "", and the button is disabled.
                String stringName = etName.getText().toString().trim();
                if (!TextUtils.isEmpty(stringName)) {
                    tvNextFirst.setEnabled(true);
                } else {
                    tvNextFirst.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etName.addTextChangedListener(watcher);

        TextWatcher companyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields must be non-blank, for example company "Acme" with position "" keeps
                // the button disabled.
                String companyText = etCompany.getText().toString().trim();
                String companyPosition = etCompanyPosition.getText().toString().trim();

                if (!TextUtils.isEmpty(companyText) && !TextUtils.isEmpty(companyPosition)) {
                    tvNextSecond.setEnabled(true);
                } else {
                    tvNextSecond.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // One watcher is attached to both fields, so an edit to either one checks the two
        // together.
        etCompany.addTextChangedListener(companyWatcher);
        etCompanyPosition.addTextChangedListener(companyWatcher);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit_next_first://下一步第一步
                // Each next button hides its own panel and shows the following one: first to
                // second, then second to finish.
                llInfoFirst.setVisibility(View.GONE);
                llInfoSecond.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_submit_next_second://下一步第二步
                llInfoSecond.setVisibility(View.GONE);
                llInfoFinish.setVisibility(View.VISIBLE);

                break;
            case R.id.tv_submit_next_finish://完成信息补充按钮

                submitUserInfo();

                break;
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String mPath) {
        // Uploads the given file through the Qiniu UploadManager with the extra parameter
        // x:module=avatar; the response's "path" value becomes avatarUrl. With no network, only a
        // toast is shown.
        if (NetworkUtil.isConnected(this)) {//网络已连接
            //上传头像
            uiHandler.sendEmptyMessage(MSG_SHOW_UPLOADING);
            // 设置附加参数
            Map<String, String> params = new HashMap<>();
            params.put("x:module", "avatar");
            UploadOptions opt = new UploadOptions(params, null, false, null, null);
            // 创建上传对象
            UploadManager uploadManager = new UploadManager();
            // 上传
            String qiNiuToken = userLoginBean.data.up_token.toString().trim();
            if (!TextUtils.isEmpty(qiNiuToken)) {
                uploadManager.put(mPath, null, qiNiuToken,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String uploadKey,
                                                 ResponseInfo info, JSONObject resp) {
                                try {
                                    // A null response means failure. A response missing base_url
                                    // or path throws JSONException, which is also reported as
                                    // failure.
                                    if (resp != null) {
                                        //上传成功
                                        resp.getString("base_url");
                                        String path = resp.getString("path");
                                        avatarUrl = path;//保存头像url
                                        UserPrefs.saveUserValue(CompleteInfoActivity.this, "user_avatar", path);
                                        uiHandler.sendEmptyMessage(MSG_AVATAR_UPLOAD_SUCCESS);
                                    } else {
                                        //上传失败
                                        uiHandler.sendEmptyMessage(MSG_AVATAR_UPLOAD_FAILED);
                                    }

                                } catch (JSONException e) {
                                    uiHandler.sendEmptyMessage(MSG_AVATAR_UPLOAD_FAILED);
                                    e.printStackTrace();
                                }
                            }
                        }, opt);
            }
        } else {
            ToastUtil.show(CompleteInfoActivity.this, "暂无网络，检查网络!");
        }
    }

    /**
     * 完成操作
     */
    private void submitUserInfo() {

        // Fields are checked in screen order, and the first empty one stops the send with its own
        // toast. For example, name "Li" with an empty company shows "请输入公司名", and no request goes
        // out.
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity();

        String userName = etName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show(this, "请输入姓名");
            return;
        }
        requestParams.add("username", userName);


        String company = etCompany.getText().toString().trim();
        if (TextUtils.isEmpty(company)) {
            ToastUtil.show(this, "请输入公司名");
            return;
        }
        requestParams.add("company", company);

        String position = etCompanyPosition.getText().toString().trim();
        if (TextUtils.isEmpty(position)) {
            ToastUtil.show(this, "请输入职务");
            return;
        }
        requestParams.add("position", position);

        if (TextUtils.isEmpty(avatarUrl)) {
            ToastUtil.show(this, "请上传头像");
            return;
        }
        requestParams.add("avatar", avatarUrl);

        // The response comes back through onSuccess2 tagged REQUEST_COMMIT_USER_INFO and is parsed
        // as GetUserInfoBean; the login token authorises the call.
        HaloHttpClient.getInstance(this)
                .sendRequest(
                        2004,
                        4002,
                        REQUEST_COMMIT_USER_INFO,
                        requestParams
                                .setToken(userLoginBean.data.token)
                                .build(),
                        ApiConfig.USER_URL,
                        GetUserInfoBean.class,
                        this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4097 is the request code used to launch the image grid; within it only result code 1004
        // is handled.
        if (requestCode == 4097) {
            if (resultCode == 1004) {
                ArrayList<ImageItem> pickImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (ListUtils.sizeOf(pickImages) >= 0) {
                    imagePath = pickImages.get(0).path;
                    com.common.log.Logger.e("path", imagePath + "");
                    // The picked image is not uploaded yet; it goes to the crop screen first, and
                    // the crop result returns under 4101.
                    CropImageActivity.start(this, imagePath);
                }
            }
        } else if (requestCode == 4101) {
            if (resultCode == Activity.RESULT_OK) {
                // The cropped file path arrives as the "path" string extra.
                imagePath = data.getStringExtra("path");
                if (!TextUtils.isEmpty(imagePath)) {
                    ImageLoader2.loadImage(this, imagePath, ivUserIcon);
                }
                // Checked before reading up_token (opened from the log-in's 完善资料 link there is
                // no login data). The preview above has already changed by this point.
                if (userLoginBean == null || userLoginBean.data == null) {
                    ToastUtil.show(HaloMerchantApplication.getInstance(), "数据异常，请重试");
                    return;
                }
                // The Qiniu upload token comes from the login data; the dialog is shown before the
                // upload starts.
                String qiNiuToken = userLoginBean.data.up_token.toString().trim();
                uiHandler.sendEmptyMessage(MSG_SHOW_UPLOADING);

                ImageUploader.uploadFileWithToken(this, "avatar", imagePath, qiNiuToken, new ImageUploader.SingleUploadCallback() {
                    @Override
                    public void onSuccess(String imgUrl) {
                        // Storing avatarUrl is what lets submitUserInfo pass its avatar check; the
                        // URL is also saved to user preferences under "user_avatar".
                        avatarUrl = imgUrl;
                        UserPrefs.saveUserValue(CompleteInfoActivity.this, "user_avatar", imgUrl);
                        uiHandler.sendEmptyMessage(MSG_AVATAR_UPLOAD_SUCCESS);
                    }

                    @Override
                    public void onFailure() {
                        uiHandler.sendEmptyMessage(MSG_AVATAR_UPLOAD_FAILED);
                    }
                });
            }
        }
    }

    @Override
    public void onSuccess2(String url, int status, String info, BaseHaloBean baseHaloBean) {
        super.onSuccess2(url, status, info, baseHaloBean);
        switch (url) {
            case REQUEST_COMMIT_USER_INFO:
                // Only iRet "1" counts as success. Any other value shows the server's info text,
                // and the screen stays open.
                if ("1".equals(baseHaloBean.iRet)) {
                    GetUserInfoBean bean = (GetUserInfoBean) baseHaloBean;
                    if (bean != null && bean.data != null) {
                        // User properties are reported and a welcome toast shown before finish;
                        // with no data in the reply, the screen stays open and shows nothing.
                        ShareUtils.reportUserProperties(this, userLoginBean);
                        ToastUtil.show(this, "欢迎使用" + AppUtil.getAppName(this));
                        finish();
                    }
                } else {
                    ToastUtil.show(this, baseHaloBean.info);
                }
                break;
        }
    }
}
