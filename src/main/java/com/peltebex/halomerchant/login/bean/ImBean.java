/*
 * Holds three IM account strings and converts them into a map keyed by im_ prefixed names.
 */
package com.peltebex.halomerchant.login.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * IM账号信息
 */

public class ImBean implements Serializable  {

    /**
     * IM账号
     */
    public String identifier;
    /**
     *IM账号昵称
     */
    public String identifierNick;
    /**
     *IM账号sig
     */
    public String usersig;

    /**
     * IM账号信息的键值对，空值不放入
     */
    public Map<String, String> getImInfoMap() {
        // A new map is built on each call. A null or empty field is skipped rather than stored, so
        // callers must expect missing keys, not empty values.
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(identifier)) {
            map.put("im_identifier", identifier);
        }
        if (!TextUtils.isEmpty(identifierNick)) {
            map.put("im_identifierNick", identifierNick);
        }
        if (!TextUtils.isEmpty(usersig)) {
            map.put("im_usersig", usersig);
        }
        return map;
    }
}
