/*
 * Contract for creating and updating employee accounts and for loading store shops and the
 * function list. The add and update methods return an int, which EmployeeManagerImpl sets to -1
 * when it rejects input and to 0 once a request is sent.
 */
package com.peltebex.halomerchant.setting.employee;

import android.content.Context;

import library.http.callback.HttpCallback;

public interface EmployeeManager {

    int addEmployee(Context context, String tag, HttpCallback callback, boolean isRefresh, String username, String shop_id, String position, String account, String password, String re_password, String auth);

    int updateEmployee(Context context, String tag, HttpCallback callback, boolean isRefresh, String username, String shop_id, String position, String account, String password, String re_password, String auth, String employee_id);

    void getStoreShops(Context context, String tag, HttpCallback callback);

    void getAuthList(Context context, String tag, HttpCallback callback);
}
