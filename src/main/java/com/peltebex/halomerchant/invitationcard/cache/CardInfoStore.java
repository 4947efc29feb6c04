/*
 * Keeps one invitation card object as JSON in a private SharedPreferences file. saveCard turns any
 * object into a JSON string with Gson and writes it under a key, loadCard reads that string and
 * parses it back into the requested class, and clearCache empties the file. All three open the
 * file through the application context from AppUtil. Callers share one instance from getInstance.
 */
package com.peltebex.halomerchant.invitationcard.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.log.Logger;
import com.google.gson.Gson;
import com.peltebex.app.util.AppUtil;

import library.ui.JsonUtils;

/**
 *
 * 请柬个人信息存储
 */

public class CardInfoStore {
    private static final String PREFS_NAME = "card_user_info_pre";
    /**个人信息*/
    public static final String CARD_INFO_KEY = "card_info";

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static CardInfoStore instance;

    public static CardInfoStore getInstance() {
        if (instance == null) {
            instance = new CardInfoStore();
        }
        return instance;
    }

    /**
     * 清除缓存
     */
    public void clearCache(Context context) {
        SharedPreferences.Editor preferences = AppUtil.getAppContext()
                .getSharedPreferences(PREFS_NAME,
                        Context.MODE_PRIVATE).edit();
        preferences.clear().commit();
    }

    /**
     * 保存个人请柬信息
     */
    public <T> void saveCard(Context context, String key, T cardInfo) {
        // A null card or null context writes nothing and leaves earlier data in place.
        if (cardInfo == null || context == null) return;
        SharedPreferences preferences = AppUtil.getAppContext()
                .getSharedPreferences(PREFS_NAME,
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();
        String cardInfoStr = gson.toJson(cardInfo);

        Logger.e("cardInfo",""+cardInfoStr);
        // Clearing first wipes every other key in the file, so after a save it holds only this one
        // key.
        editor.clear();
        editor.putString(key, cardInfoStr);
        // commit writes synchronously before the method returns.
        editor.commit();
    }

    /**
     * 获取保存的个人请柬信息
     */
    public <T> T loadCard(Context context,String key, Class<T> clazz) {
        if (context == null) return null;
        T result = null;
        SharedPreferences preferences = AppUtil.getAppContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String cardInfoStr = preferences.getString(key, null);
        // A missing or empty entry returns null without parsing.
        if (TextUtils.isEmpty(cardInfoStr)) return result;
        // Reading parses with JsonUtils while saving writes with Gson, so the stored JSON must
        // suit both.
        result = JsonUtils.fromJson(cardInfoStr, clazz);

        return result;
    }
}
