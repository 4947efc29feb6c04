/*
 * Reads and writes strings in one app-private preferences file, fetched through the app context on
 * each call; commit() blocks until the write is stored.
 */
package com.peltebex.halomerchant.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.app.util.AppUtil;
import com.peltebex.halomerchant.basebean.AddressBean;

/**
 * The last located address and the business-area code ("hladcode"), kept in "address_info".
 */
public class AddressPrefs {
    private static SharedPreferences prefs() {
        return AppUtil.getAppContext().getSharedPreferences("address_info", Context.MODE_PRIVATE);
    }

    public static String readValue(String key) {
        // A missing key reads as an empty string, never null.
        return prefs().getString(key, "");
    }

    public static void writeValue(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }

    /**
     * All six values go into one edit and are stored together; latitude and longitude become text
     * through String.valueOf, so readers must parse them back.
     */
    public static void saveAddress(AddressBean address) {
        prefs().edit()
                .putString("latitude", String.valueOf(address.lat))
                .putString("longitude", String.valueOf(address.lng))
                .putString("address", address.address)
                .putString("province_name", address.province_name)
                .putString("city_name", address.city_name)
                .putString("district_name", address.district_name)
                .commit();
    }
}
