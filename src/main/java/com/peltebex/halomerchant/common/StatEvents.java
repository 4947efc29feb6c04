/*
 * Sends Tencent stat custom key-value events, attaching the given record or card values plus the
 * saved user's id, name and company fields. Empty or null values are never set. A logged-out
 * user's loaded fields are empty strings, so such a user adds no user properties. Card and my-card
 * timing share one event name and differ only in property keys.
 */
package com.peltebex.halomerchant.common;

import android.content.Context;
import android.text.TextUtils;

import com.peltebex.halomerchant.login.bean.UserLoginBean;
import com.tencent.stat.StatService;

import java.util.Properties;

public class StatEvents {
    public static String INVITATION_CARD_EVENT = "invitation_card_time";

    /**
     * TextUtils.isEmpty treats null and "" alike, so both are left out of the properties.
     */
    private static void addIfNotEmpty(Properties properties, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            properties.setProperty(key, value);
        }
    }

    public static void trackEventWithRecord(Context context, String event, String id, String title) {
        Properties properties = new Properties();
        addIfNotEmpty(properties, "record_id", id);
        addIfNotEmpty(properties, "record_title", title);
        addUserInfo(context, properties);
        StatService.trackCustomKVEvent(context, event, properties);
    }

    /**
     * loadLoginInfo always builds data and user objects with "" defaults, so these chained reads
     * do not meet null.
     */
    private static void addUserInfo(Context context, Properties properties) {
        UserLoginBean user = UserPrefs.loadLoginInfo(context);
        String user_id = user.data.user.mid;
        String user_name = user.data.user.username;
        String company_id = user.data.user.company;
        String company_name = user.data.user.position;

        addIfNotEmpty(properties, "author_id", user_id);
        addIfNotEmpty(properties, "author_name", user_name);
        addIfNotEmpty(properties, "company_id", company_id);
        addIfNotEmpty(properties, "company_name", company_name);
    }

    /**
     * trackCardEnd builds the same properties from the same id and name, so callers pass matching
     * values to the begin and end calls.
     */
    public static void trackCardBegin(Context context, String id, String name) {
        Properties properties = new Properties();
        addIfNotEmpty(properties, "invitation_card_id", id);
        addIfNotEmpty(properties, "invitation_card_theme", name);
        addUserInfo(context, properties);
        StatService.trackCustomBeginKVEvent(context, INVITATION_CARD_EVENT, properties);
    }

    public static void trackCardEnd(Context context, String id, String name) {
        Properties properties = new Properties();
        addIfNotEmpty(properties, "invitation_card_id", id);
        addIfNotEmpty(properties, "invitation_card_theme", name);
        addUserInfo(context, properties);
        StatService.trackCustomEndKVEvent(context, INVITATION_CARD_EVENT, properties);
    }

    /**
     * Uses the same event name as the card pair, so only the property keys tell these records
     * apart.
     */
    public static void trackMyCardBegin(Context context, String id, String name) {
        Properties properties = new Properties();
        addIfNotEmpty(properties, "invitation_card_my_id", id);
        addIfNotEmpty(properties, "invitation_card_my_theme", name);
        addUserInfo(context, properties);
        StatService.trackCustomBeginKVEvent(context, INVITATION_CARD_EVENT, properties);
    }

    public static void trackMyCardEnd(Context context, String id, String name) {
        Properties properties = new Properties();
        addIfNotEmpty(properties, "invitation_card_my_id", id);
        addIfNotEmpty(properties, "invitation_card_my_theme", name);
        addUserInfo(context, properties);
        StatService.trackCustomEndKVEvent(context, INVITATION_CARD_EVENT, properties);
    }
}
