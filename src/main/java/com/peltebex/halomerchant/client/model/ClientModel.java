/*
 * Declares the three client requests, add, update and delete, each taking a context, request
 * parameters and a callback for the result.
 */
package com.peltebex.halomerchant.client.model;

import android.content.Context;

import library.http.HLRequestParamsEntity;
import library.http.callback.HttpCallback;

public interface ClientModel {

    void add(Context context, HLRequestParamsEntity entity, HttpCallback callback);

    void update(Context context, HLRequestParamsEntity entity, HttpCallback callback);

    void delete(Context context, HLRequestParamsEntity entity, HttpCallback callback);
}
