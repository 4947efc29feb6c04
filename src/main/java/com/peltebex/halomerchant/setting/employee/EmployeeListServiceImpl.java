/*
 * Builds parameters with HLRequestParamsEntity and hands them to HaloHttpClient against
 * ApiConfig.MERCHANT_ACCOUNT_URL. Listing parses the reply into EmployeeListBean, and deleting
 * parses it into a plain BaseHaloBean. Results reach the caller only through httpCallback, since
 * both methods return void.
 */
package com.peltebex.halomerchant.setting.employee;

import android.content.Context;

import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.setting.bean.EmployeeListBean;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.http.callback.HttpCallback;

public class EmployeeListServiceImpl implements EmployeeListService {

    @Override
    public void getEmployeeList(Context context, String tag, HttpCallback httpCallback, boolean isRefresh, int page, int per_page, String username) {
        // A refresh always asks for page 0; otherwise page + 1 is computed as an int before the
        // string concatenation, so page 2 sends "3", not "21".
        HLRequestParamsEntity build = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : page + 1 + "")
                .add("per_page", per_page + "")
                .add("username", username)
                .build();

        HaloHttpClient.getInstance(context).sendRequest(2001, 4001, isRefresh ? 3001 : 3002, tag, build, ApiConfig.MERCHANT_ACCOUNT_URL, EmployeeListBean.class, httpCallback);
    }

    @Override
    public void deleteEmployee(Context context, String tag, HttpCallback httpCallback, String employee_id) {
        HLRequestParamsEntity build = new HLRequestParamsEntity()
                .addUrlPart("id", employee_id)
                .build();

        HaloHttpClient.getInstance(context).sendRequest(2005, 4001, 3001, tag, build, ApiConfig.MERCHANT_ACCOUNT_URL, BaseHaloBean.class, httpCallback);
    }
}
