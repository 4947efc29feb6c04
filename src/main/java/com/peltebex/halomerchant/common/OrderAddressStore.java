/*
 * Keeps a single order address as a JSON string under one key, written with commit so the save
 * completes before the method returns. saveAddress replaces any earlier address, and clearAddress
 * empties the whole preferences file.
 */
package com.peltebex.halomerchant.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.peltebex.app.util.AppUtil;
import com.peltebex.halomerchant.goodsorder.bean.OrderAddressBean;

import library.ui.JsonUtils;

/**
 * Persists one order address as JSON in its own preferences file. The static methods use
 * AppUtil's context, not appContext.
 */
public class OrderAddressStore {
    private static final String PREFS_NAME = "sp_order_address";

    private static final String ADDRESS_KEY = "order_address_str";

    private static volatile OrderAddressStore INSTANCE;

    private OrderAddressStore(){
    }

    public Context appContext;

    public static synchronized OrderAddressStore getInstance(){
        if(INSTANCE == null){
            synchronized (OrderAddressStore.class){
                if(INSTANCE == null){
                    INSTANCE = new OrderAddressStore();
                }
            }
        }
        return INSTANCE;
    }


    private AMapLocationClientOption clientOption = null;
    private AMapLocationClient locationClient = null; //声明AMapLocationClient类对象

    /**
     * Serializes through JsonUtils. Because only ADDRESS_KEY is used, a second save overwrites the
     * first.
     */
    public static void saveAddress(OrderAddressBean address) {
        SharedPreferences sp = AppUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(ADDRESS_KEY, JsonUtils.toJson(address));
            editor.commit();
        }
    }

    /**
     * With nothing saved, the empty string is passed to JsonUtils.fromJson.
     */
    public static OrderAddressBean loadAddress() {
        // Reads the same file and key that saveAddress writes. The returned object is whatever
        // JsonUtils produces from the stored text.
        SharedPreferences sp = AppUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (sp != null) {
            String addressStr = sp.getString(ADDRESS_KEY, "");
            OrderAddressBean address = JsonUtils.fromJson(addressStr, OrderAddressBean.class);
            return address;
        }
        return null;
    }

    /**
     * Clears every key in the file, which here is only ADDRESS_KEY, and commit applies the change
     * before returning.
     */
    public static void clearAddress() {
        AppUtil.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
