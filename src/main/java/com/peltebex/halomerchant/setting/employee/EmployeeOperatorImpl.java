/*
 * Each method puts employee_id into the URL of a request sent to ApiConfig.MERCHANT_ACCOUNT_URL
 * through HaloHttpClient, with isRefresh choosing between 3001 and 3002. Detail replies parse into
 * EmployeeDetailBean. Forbid and resume share code 2003 and a plain BaseHaloBean reply, and differ
 * only in their final URL part.
 */
package com.peltebex.halomerchant.setting.employee;

import android.content.Context;

import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.setting.bean.EmployeeDetailBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.http.callback.HttpCallback;

public class EmployeeOperatorImpl implements EmployeeOperator {

    @Override
    public void getEmployeeDetail(Context context, String tag, HttpCallback httpCallback, boolean isRefresh, String employee_id) {
        HLRequestParamsEntity build = new HLRequestParamsEntity()
                .addUrlPart("id", employee_id)
                .build();

        HaloHttpClient.getInstance(context).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, tag, build, ApiConfig.MERCHANT_ACCOUNT_URL, EmployeeDetailBean.class, httpCallback);
    }

    @Override
    public void forbidEmployee(Context context, String tag, HttpCallback httpCallback, boolean isRefresh, String employee_id) {
        // A fixed "body"/"body" pair is added alongside the URL parts, and the id part is added
        // before the forbid part.
        HLRequestParamsEntity build = new HLRequestParamsEntity()
                .add("body", "body")
                .addUrlPart("id", employee_id)
                .addUrlPart("forbid")
                .build();

        // Identical to the resumeEmployee call; only the last URL part tells the two apart.
        HaloHttpClient.getInstance(context).sendRequest(2003, 4001, isRefresh ? 3001 : 3002, tag, build, ApiConfig.MERCHANT_ACCOUNT_URL, BaseHaloBean.class, httpCallback);
    }

    @Override
    public void resumeEmployee(Context context, String tag, HttpCallback httpCallback, boolean isRefresh, String employee_id) {
        // Mirrors forbidEmployee, with resume as the final URL part.
        HLRequestParamsEntity build = new HLRequestParamsEntity()
                .add("body", "body")
                .addUrlPart("id", employee_id)
                .addUrlPart("resume")
                .build();

        HaloHttpClient.getInstance(context).sendRequest(2003, 4001, isRefresh ? 3001 : 3002, tag, build, ApiConfig.MERCHANT_ACCOUNT_URL, BaseHaloBean.class, httpCallback);
    }
}
