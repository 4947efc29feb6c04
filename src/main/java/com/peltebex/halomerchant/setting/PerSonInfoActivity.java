/*
 * Shows and edits the signed-in user's profile. loadData fetches it, showUserData fills the views
 * and caches the user, and the save button sends name, company, position and avatar back. Name and
 * position are edited on a separate screen opened with request code 4112: the shared userData
 * carries the current values out, and onActivityResult writes the edited ones back into the views.
 * A new avatar goes through the picker (1001) and then cropping (4101), which leaves a local path
 * in avatarPath. On save that file is uploaded first, and its URL replaces avatarUrl before the
 * profile is submitted.
 */
package com.peltebex.halomerchant.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.log.Logger;
import com.peltebex.app.listener.ClickListener;
import com.peltebex.app.util.ToastUtil;
import com.peltebex.app.util.ViewUtil;
import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.baserooter.HaloBaseSmartActivity;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.BroadcastManager;
import com.peltebex.halomerchant.common.LoginRedirector;
import com.peltebex.halomerchant.common.LogoutHelper;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.login.bean.UserData;
import com.peltebex.halomerchant.setting.bean.GetUserInfoBean;
import com.peltebex.halomerchant.util.ImageLoader2;
import com.peltebex.halomerchant.util.ImageUploader;
import com.peltebex.halomerchant.permission.AlwaysFailedPermissionAction;
import com.peltebex.halomerchant.permission.PermissionDialogHelper;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.ui.util.ClickUtils;
import library.ui.util.ListUtils;
import library.ui.util.TextViewHelper;

public class PerSonInfoActivity extends HaloBaseSmartActivity {


    /**
     * Tags that separate the profile fetch from the profile save in onSuccess2 and onComplete2.
     */
    private final static String REQUEST_GET_PERSONAL_INFO = "request_get_personal_info";
    private final static String REQUEST_COMMIT_INFO = "request_commit_info";
    private CircleImageView avatarView;
    private TextView nameView;
    private TextView positionView;
    private EditText companyView;
    /**
     * Profile as last loaded. It stays null until the fetch succeeds, which keeps the edit rows
     * inert until then.
     */
    private UserData userData;
    /**
     * Local path of a cropped avatar that has not been uploaded yet. A non-empty value makes save
     * upload it first.
     */
    private String avatarPath;
    /**
     * Avatar value sent on save. It is either the avatar field from the fetch or the URL returned
     * by a fresh upload.
     */
    private String avatarUrl;

    @Override
    public void initParams(Bundle parms) {
        setContentView(R.layout.activity_person_info);
    }

    @Override
    public void initView() {
        super.initView();
        avatarView = ViewUtil.findView(rootView, R.id.ciPerAvatar);
        nameView = ViewUtil.findView(rootView, R.id.tvPerName);
        positionView = ViewUtil.findView(rootView, R.id.tvPerPosition);
        companyView = ViewUtil.findView(rootView, R.id.etCompanyName);
        // Company is read-only here, so the company sent on save is whatever text the fetch put
        // into this field.
        companyView.setEnabled(false);
    }

    @Override
    public void afterInit() {
        super.afterInit();
        //退出登录
        ViewUtil.findView(rootView, R.id.tvExitLogin).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The dialog has cancelable(false), so the user has to choose OK or Cancel to
                // close it.
                new MaterialDialog.Builder(PerSonInfoActivity.this)
                        .content(R.string.exit_login)
                        .positiveText(R.string.dialog_ok)
                        .negativeText(R.string.dialog_cancel)
                        .cancelable(false)
                        .positiveColorRes(R.color.app_theme_main_color)
                        .negativeColorRes(R.color.app_theme_main_color)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Runs the logout helper, announces it with the
                                // halo_houseexit_login_success broadcast, opens login, and then
                                // closes both this screen and the dialog.
                                LogoutHelper.logout(PerSonInfoActivity.this);
                                BroadcastManager.getInstance().sendBroadcast(PerSonInfoActivity.this, "halo_houseexit_login_success");
                                LoginRedirector.getInstance().redirectToLogin(PerSonInfoActivity.this);
                                finish();
                                dialog.dismiss();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                        .show();
            }
        });
        //修改头像
        ViewUtil.findView(rootView, R.id.llChangeIcon).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                PerSonInfoActivity.this.pickAvatar();
            }
        });
        //修改用户姓名
        ViewUtil.findView(rootView, R.id.llEditName).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Copies unsaved on-screen name and position into userData so the editor starts
                // from them. userData is set only in showUserData, so nothing opens before the
                // profile has loaded.
                if (userData == null) {
                    return;
                }
                PerSonInfoActivity.this.syncUserDataFromViews();
                EditPerSonInfoActivity.start(PerSonInfoActivity.this, "edit_name", userData, 4112);
            }
        });
        //修改职位
        ViewUtil.findView(rootView, R.id.llEditPosition).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Same guard and sync as the name row. Only the mode string passed to the editor
                // differs.
                if (userData == null) {
                    return;
                }
                PerSonInfoActivity.this.syncUserDataFromViews();
                EditPerSonInfoActivity.start(PerSonInfoActivity.this, "edit_position", userData, 4112);
            }
        });
        //提交个人信息修改
        ViewUtil.findView(rootView, R.id.topBarRightTitle).setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Save needs non-empty trimmed name, company and position, and stops at the first
                // empty one with its own toast. Since the company field is disabled, a profile
                // loaded without a company cannot pass this check.
                String name = nameView.getText().toString().trim();
                String companyName = companyView.getText().toString().trim();
                String position = positionView.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(PerSonInfoActivity.this, "姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(companyName)) {
                    ToastUtil.show(PerSonInfoActivity.this, "公司名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(position)) {
                    ToastUtil.show(PerSonInfoActivity.this, "职位不能为空");
                    return;
                }
                // With a pending cropped image, the upload runs first and the submit happens only
                // in its success callback. That callback first stores the new URL in avatarUrl and
                // in user prefs under user_avatar. Without a pending image, the existing avatarUrl
                // is sent unchanged.
                if (!TextUtils.isEmpty(avatarPath)) {
                    ImageUploader.uploadFile(PerSonInfoActivity.this, "avatar", avatarPath, new ImageUploader.SingleUploadCallback() {
                        @Override
                        public void onSuccess(String imgUrl) {
                            avatarUrl = imgUrl;
                            UserPrefs.saveUserValue(PerSonInfoActivity.this, "user_avatar", imgUrl);
                            PerSonInfoActivity.this.submitUserInfo();
                        }

                        @Override
                        public void onFailure() {

                        }
                    });
                } else {
                    PerSonInfoActivity.this.submitUserInfo();
                }
            }
        });

    }

    /**
     * Called only after the null check on userData. It writes the trimmed on-screen name and
     * position into userData itself, so the bean handed to the editor matches what is displayed.
     */
    private void syncUserDataFromViews() {
        //编辑姓名
        String name = nameView.getText().toString().trim();
        String position = positionView.getText().toString().trim();
        userData.username = name;
        userData.position = position;

    }

    /**
     * 点击修改头像
     */
    private void pickAvatar() {
        // Taps that arrive while isFastClick(1000) reports true are ignored before any permission
        // prompt appears.
        if (ClickUtils.isFastClick(1000)) {
            return;
        }
        // The picker opens only after both permissions are granted, and reports back under request
        // code 1001. On denial, the settings dialog appears only for permissions denied for good.
        AndPermission.with(this).runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE).rationale(new AlwaysFailedPermissionAction()).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                Logger.e("permission", "camera:授权拍照权限");
                // Cropping is switched on in the shared picker instance before the picker opens.
                com.lzy.imagepicker.ImagePicker.getInstance().setCrop(true);
                PerSonInfoActivity.this.startActivityForResult(new Intent(PerSonInfoActivity.this, com.lzy.imagepicker.ui.ImageGridActivity.class), 1001);
            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(@NonNull List<String> permissions) {
                Logger.e("permission", "camera:拒绝拍照权限");
                if (AndPermission.hasAlwaysDeniedPermission(PerSonInfoActivity.this, permissions)) {
                    PermissionDialogHelper.showAlwaysFailedDialog(PerSonInfoActivity.this, permissions);
                }
            }
        }).start();
    }


    @Override
    public void setupContent() {
        super.setupContent();
        centerTitleView.setText(getResources().getString(R.string.person_center));
        rightTitleView.setText(getResources().getString(R.string.save));
    }


    @Override
    public void loadData() {
        super.loadData();
        showLoading();
        requestUserInfo();
    }

    private void requestUserInfo() {
        // The fetch carries no parameters, and its result arrives under REQUEST_GET_PERSONAL_INFO
        // as a GetUserInfoBean.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HaloHttpClient.getInstance(this).sendRequest(2001, 4001, REQUEST_GET_PERSONAL_INFO, params, ApiConfig.USER_V2_URL, GetUserInfoBean.class, this);
    }

    /**
     * Reads the views again instead of reusing the values validated in the click handler. The
     * transparent loader shown here is hidden by onSuccess2 when the save responds.
     */
    private void submitUserInfo() {
        showTransparentLoading();
        String name = nameView.getText().toString().trim();
        String companyName = companyView.getText().toString().trim();
        String position = positionView.getText().toString().trim();
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("username", name)
                .add("company", companyName)
                .add("position", position)
                .add("avatar", avatarUrl)
                .build();
        HaloHttpClient.getInstance(this).sendRequest(2004, 4001, REQUEST_COMMIT_INFO, params, ApiConfig.USER_URL, BaseHaloBean.class, this);
    }

    @Override
    public void onSuccess2(String requestFlag, int status, String message, BaseHaloBean obj) {
        super.onSuccess2(requestFlag, status, message, obj);
        switch (requestFlag) {
            // The save button is made visible only when the fetch returns iRet "1". The user data
            // is shown only when both the bean and its data are present.
            case REQUEST_GET_PERSONAL_INFO: {
                hideLoading();
                if ("1".equals(obj.iRet)) {
                    rightTitleView.setVisibility(View.VISIBLE);
                    GetUserInfoBean bean = (GetUserInfoBean) obj;
                    if (bean != null && bean.data != null) {
                        showUserData(bean.data.user);
                    }
                } else {
                    ToastUtil.show(PerSonInfoActivity.this, obj.info);
                }
                break;
            }
            // A successful save tells other screens through the halo_houseicon_change_success
            // broadcast and then closes. A failed one shows the server message and stays open for
            // another try.
            case REQUEST_COMMIT_INFO: {
                hideTransparentLoading();
                if ("1".equals(obj.iRet)) {
                    ToastUtil.show(PerSonInfoActivity.this, obj.info);
                    BroadcastManager.getInstance().sendBroadcast(PerSonInfoActivity.this, "halo_houseicon_change_success");
                    finish();
                } else {
                    ToastUtil.show(PerSonInfoActivity.this, obj.info);
                }
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onComplete2(String requestFlag, int status, String message, BaseHaloBean obj) {
        super.onComplete2(requestFlag, status, message, obj);
        switch (requestFlag) {
            // When the fetch completes, the save button is set invisible; onSuccess2 sets it
            // visible on a good result.
            case REQUEST_GET_PERSONAL_INFO: {
                rightTitleView.setVisibility(View.INVISIBLE);
                break;
            }

        }
    }

    /**
     * Keeps the user as userData and takes avatarUrl from the avatar field, while the picture
     * itself loads from avatar_url. The user is saved to prefs before the views are filled.
     * Company text is set only when non-empty, and setTextAndSelectEnd is then applied with the
     * same value.
     */
    private void showUserData(UserData user) {
        this.userData = user;
        avatarUrl = user.avatar;
        ImageLoader2.loadImage(this, user.avatar_url, avatarView);
        UserPrefs.saveUserInfo(this, user);
        TextViewHelper.setTextWithFallbackVisibility(nameView, user.username, false);
        if (!TextUtils.isEmpty(user.company)) {
            companyView.setText(user.company);
        }
        setTextAndSelectEnd(companyView, user.company);
        TextViewHelper.setTextWithFallbackVisibility(positionView, user.position, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker result of 1004 with at least one image sends the first image's path to
        // CropImageActivity; any further images are ignored.
        if (requestCode == 1001) { //选择头像的接口回调
            if (resultCode == 1004) {
                ArrayList<com.lzy.imagepicker.bean.ImageItem> list = (ArrayList<com.lzy.imagepicker.bean.ImageItem>) data.getSerializableExtra(com.lzy.imagepicker.ImagePicker.EXTRA_RESULT_ITEMS);
                if (ListUtils.sizeOf(list) > 0) {
                    String path = list.get(0).path;
                    Logger.e("path", "" + path);
                    CropImageActivity.start(this, path);
                }
            }
        } else if (requestCode == 4101) { //获取截取的头像
            // The cropped path is kept even when empty, and an empty path makes save skip the
            // upload. The preview changes only for a non-empty path.
            if (resultCode == RESULT_OK) {
                String path = data.getStringExtra("path");
                avatarPath = path;
                if (!TextUtils.isEmpty(path)) {
                    ImageLoader2.loadImage(PerSonInfoActivity.this, path, avatarView);
                }
            }
        } else if (requestCode == 4112) { //获取修改之后的姓名和职位
            // Result code 8194 carries the edited user under user_bean, and only its username and
            // position are read.
            if (resultCode == 8194) {
                UserData editedUser = (UserData) data.getSerializableExtra("user_bean");
                String username = editedUser.username;
                String position = editedUser.position;
                // Only the views are updated here. userData picks up the values on the next edit
                // via syncUserDataFromViews.
                nameView.setText(username);
                positionView.setText(position);
            }
        }
    }
}
