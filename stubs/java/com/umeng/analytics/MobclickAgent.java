/* Stand-in for Umeng analytics: nothing is sent; event ids are kept in memory for a test to read. */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    public enum EScenarioType {
        E_UM_NORMAL, E_UM_GAME
    }

    private static final List<String> events = new ArrayList<>();

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    /** Stand-in only: the event ids reported so far. */
    public static List<String> getEvents() {
        return events;
    }
}
