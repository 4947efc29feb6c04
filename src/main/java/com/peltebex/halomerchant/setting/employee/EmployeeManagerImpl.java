/*
 * Validates employee form input and then posts it to ApiConfig.MERCHANT_ACCOUNT_URL through
 * HaloHttpClient. It also fetches the store list from ApiConfig.SHOP_URL and the function list
 * from ApiConfig.MERCHANT_ACCOUNT_AUTH_URL. A failed check shows a toast on the application
 * instance, not on the passed context, and returns -1 without sending anything. A return of 0 only
 * means the request was handed off; the server's answer arrives through httpCallback.
 */
package com.peltebex.halomerchant.setting.employee;

import android.content.Context;
import android.text.TextUtils;

import com.peltebex.app.util.ToastUtil;
import com.peltebex.halomerchant.HaloMerchantApplication;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.order.bean.StoreShopBean;
import com.peltebex.halomerchant.setting.bean.AuthListBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.http.callback.HttpCallback;

public class EmployeeManagerImpl implements EmployeeManager {

    @Override
    public int addEmployee(Context context, String tag, HttpCallback httpCallback, boolean isRefresh, String username, String shop_id, String position, String account, String password, String re_password, String auth) {
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请输入姓名");
            return - 1;
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请输入手机号");
            return - 1;
        }
        if (TextUtils.isEmpty(shop_id)) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请选择门店");
            return - 1;
        }
        if (TextUtils.isEmpty(position)) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请输入职务");
            return - 1;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请输入密码");
            return - 1;
        }
        if (TextUtils.isEmpty(re_password)) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请输入确认密码");
            return - 1;
        }
        if (TextUtils.isEmpty(auth)) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请选择功能包");
            return - 1;
        }

        // Both passwords are non-empty at this point, so equals is never called on null; a
        // mismatch such as "abc" against "abd" is rejected before any request.
        if (!password.equals(re_password)) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "两次密码输入不一致，请修改");
            return - 1;
        }

        // Unlike updateEmployee, no id goes into the URL; re_password is sent as
        // password_confirmation.
        HLRequestParamsEntity build = new HLRequestParamsEntity()
                .add("username", username)
                .add("shop_id", shop_id)
                .add("position", position)
                .add("account", account)
                .add("password", password)
                .add("password_confirmation", re_password)
                .add("auth", auth)
                .build();

        // isRefresh only switches the third code between 3001 and 3002; the first code here is
        // 2002, where the update uses 2004.
        HaloHttpClient.getInstance(context).sendRequest(2002, 4001, isRefresh ? 3001 : 3002, tag, build, ApiConfig.MERCHANT_ACCOUNT_URL, BaseHaloBean.class, httpCallback);

        return 0;
    }

    @Override
    public int updateEmployee(Context context, String tag, HttpCallback httpCallback, boolean isRefresh, String username, String shop_id, String position, String account, String password, String re_password, String auth, String employee_id) {
        if (TextUtils.isEmpty(username)) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请输入姓名");
            return - 1;
        }
        if (TextUtils.isEmpty(account)) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请输入手机号");
            return - 1;
        }
        if (TextUtils.isEmpty(shop_id)) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请选择门店");
            return - 1;
        }
        if (TextUtils.isEmpty(position)) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请输入职务");
            return - 1;
        }
        if (TextUtils.isEmpty(auth)) {
            ToastUtil.showToast(HaloMerchantApplication.getInstance(), "请选择功能包");
            return - 1;
        }
        // Both password fields may be left empty; otherwise they must match
        if (!(TextUtils.isEmpty(password) && TextUtils.isEmpty(re_password))) {
            // For example, password "abc" with re_password "" fails here as a mismatch.
            if (!password.equals(re_password)) {
                ToastUtil.showToast(HaloMerchantApplication.getInstance(), "两次密码输入不一致，请修改");
                return - 1;
            }
        }

        // The password fields are passed to add even when empty, and employee_id goes into the URL
        // through addUrlPart rather than add.
        HLRequestParamsEntity build = new HLRequestParamsEntity()
                .add("username", username)
                .add("shop_id", shop_id)
                .add("position", position)
                .add("account", account)
                .add("password", password)
                .add("password_confirmation", re_password)
                .add("auth", auth)
                .addUrlPart("id", employee_id)
                .build();

        // Apart from the first code, 2004, and the id URL part, this call matches addEmployee's.
        HaloHttpClient.getInstance(context).sendRequest(2004, 4001, isRefresh ? 3001 : 3002, tag, build, ApiConfig.MERCHANT_ACCOUNT_URL, BaseHaloBean.class, httpCallback);

        return 0;
    }

    @Override
    public void getStoreShops(Context context, String tag, HttpCallback httpCallback) {
        // Sends an empty parameter set to ApiConfig.SHOP_URL and parses the reply as StoreShopBean
        // from the order package.
        HLRequestParamsEntity build = new HLRequestParamsEntity()
                .build();

        // This sendRequest overload takes no third code, so there is no refresh choice here.
        HaloHttpClient.getInstance(context).sendRequest(2001, 4001, tag, build, ApiConfig.SHOP_URL, StoreShopBean.class, httpCallback);
    }

    @Override
    public void getAuthList(Context context, String tag, HttpCallback httpCallback) {
        // Same shape as getStoreShops, but against the auth URL, parsing into AuthListBean, a list
        // of FunctionalItem.
        HLRequestParamsEntity build = new HLRequestParamsEntity()
                .build();

        HaloHttpClient.getInstance(context).sendRequest(2001, 4001, tag, build, ApiConfig.MERCHANT_ACCOUNT_AUTH_URL, AuthListBean.class, httpCallback);
    }
}
