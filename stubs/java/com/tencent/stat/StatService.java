/*
 * Stand-in for Tencent MTA's StatService: nothing is sent; the events, account and properties the
 * app reports are kept in memory for a test to read.
 */
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class StatService {
    /** One reported event: kind ("kv", "begin", "end"), name and properties. */
    public static final class Event {
        public final String kind;
        public final String name;
        public final Properties properties;

        Event(String kind, String name, Properties properties) {
            this.kind = kind;
            this.name = name;
            this.properties = properties;
        }
    }

    private static final List<Event> events = new ArrayList<>();
    private static StatMultiAccount account;
    private static JSONObject customProperty;

    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    public static void reportMultiAccount(Context context, StatMultiAccount multiAccount) {
        account = multiAccount;
    }

    public static void reportCustomProperty(Context context, JSONObject properties) {
        customProperty = properties;
    }

    public static void trackCustomKVEvent(Context context, String event, Properties properties) {
        events.add(new Event("kv", event, properties));
    }

    public static void trackCustomBeginKVEvent(Context context, String event, Properties properties) {
        events.add(new Event("begin", event, properties));
    }

    public static void trackCustomEndKVEvent(Context context, String event, Properties properties) {
        events.add(new Event("end", event, properties));
    }

    /** Stand-in only: what was reported. */
    public static List<Event> getEvents() {
        return events;
    }

    public static StatMultiAccount getAccount() {
        return account;
    }

    public static JSONObject getCustomProperty() {
        return customProperty;
    }
}
