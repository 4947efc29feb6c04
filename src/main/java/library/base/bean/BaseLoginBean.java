/*
 * Writes a login response into two private preference files and reads single values back through
 * the app-wide context, so the static readers work without an instance. A subclass supplies the
 * token strings and the map of user fields. saveUserLoginAllInfo writes both files, deleteUserInfo
 * empties both, and isLogin answers from the stored login token alone.
 */
package library.base.bean;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.app.util.AppUtil;

import java.util.Map;

/**
 * A login response that stores itself: the tokens in "user_login_token", the user's fields in
 * "user_login_info".
 */
public abstract class BaseLoginBean extends BaseHaloBean {
    private static final String TOKEN_FILE = "user_login_token";
    private static final String INFO_FILE = "user_login_info";

    public abstract Map<String, String> getUserInfoMap();

    public abstract Map<String, String> getImInfoMap();

    public abstract String changeUserInfoToString();

    public abstract BaseLoginBean getUserLoginInfo(Context context);

    public abstract String getUserTokenValue();

    public abstract String getUpToken();

    /**
     * Stores the two token values under "login_token" and "up_token" with a synchronous commit, so
     * isLogin sees the new token as soon as this returns.
     */
    public void saveUserToken(Context context) {
        context.getSharedPreferences(TOKEN_FILE, Context.MODE_PRIVATE).edit()
                .putString("login_token", getUserTokenValue())
                .putString("up_token", getUpToken())
                .commit();
    }

    public void saveUserLoginAllInfo(Context context) {
        saveUserToken(context);
        Map<String, String> map = getUserInfoMap();
        // A null map still leaves the tokens saved, because saveUserToken ran first. Stored user
        // fields are overwritten key by key and never cleared, so keys missing from the map keep
        // their old values.
        if (map == null) return;
        SharedPreferences.Editor editor = context.getSharedPreferences(INFO_FILE, Context.MODE_PRIVATE).edit();
        for (String key : map.keySet()) {
            editor.putString(key, map.get(key));
        }
        editor.commit();
    }

    public static String getUserValue(String keyword) {
        return AppUtil.getAppContext().getSharedPreferences(INFO_FILE, Context.MODE_PRIVATE).getString(keyword, "");
    }

    public static String getUserTokenValue(String keyword) {
        return AppUtil.getAppContext().getSharedPreferences(TOKEN_FILE, Context.MODE_PRIVATE).getString(keyword, "");
    }

    public static void saveUserValue(Context context, String keyword, String value) {
        context.getSharedPreferences(INFO_FILE, Context.MODE_PRIVATE).edit().putString(keyword, value).commit();
    }

    public static void deleteUserInfo(Context context) {
        context.getSharedPreferences(TOKEN_FILE, Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences(INFO_FILE, Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * True once a non-empty login token is stored; an empty string and a missing key both read as
     * logged out.
     */
    public static boolean isLogin() {
        return !android.text.TextUtils.isEmpty(getUserTokenValue("login_token"));
    }
}
