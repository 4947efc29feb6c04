/*
 * Sends each client request through the shared HaloHttpClient to one regular-customer endpoint,
 * parsing every reply as NewClientResponseBean; only the first number and the action name differ
 * between the three calls.
 */
package com.peltebex.halomerchant.client.model;

import android.content.Context;

import com.peltebex.halomerchant.common.ApiConfig;

import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;
import library.http.callback.HttpCallback;

public class ClientModelImpl implements ClientModel {

    /**
     * The activity's onSuccess2 compares its url argument with these action names to choose a
     * toast.
     */
    public static final String ACTION_ADD = "post_newCalendar_data";
    public static final String ACTION_UPDATE = "request_client_update";
    public static final String ACTION_DELETE = "request_client_delete";


    @Override
    public void add(Context context, HLRequestParamsEntity entity, HttpCallback callback) {
        // Add carries no id; for update and delete the presenter attaches it as a URL part.
        HaloHttpClient.getInstance(context).sendRequest(2002, 4001, ACTION_ADD, entity,
                ApiConfig.REGULAR_CUSTOMER_URL, NewClientResponseBean.class, callback);
    }

    @Override
    public void update(Context context, HLRequestParamsEntity entity, HttpCallback callback) {
        HaloHttpClient.getInstance(context).sendRequest(2004, 4001, ACTION_UPDATE, entity,
                ApiConfig.REGULAR_CUSTOMER_URL, NewClientResponseBean.class, callback);
    }

    @Override
    public void delete(Context context, HLRequestParamsEntity entity, HttpCallback callback) {
        HaloHttpClient.getInstance(context).sendRequest(2005, 4001, ACTION_DELETE, entity,
                ApiConfig.REGULAR_CUSTOMER_URL, NewClientResponseBean.class, callback);
    }
}
