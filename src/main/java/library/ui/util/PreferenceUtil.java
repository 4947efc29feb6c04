/*
 * One shared instance over a single private preferences file. Each call takes a context only to
 * remember its application context, and falls back to the app-wide context otherwise, so the
 * getters and clear work before any context is passed.
 */
package library.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.peltebex.app.util.AppUtil;

/**
 * The app's one preferences file for flags and small values (push marks, tokens, choices).
 */
public class PreferenceUtil {
    private static final String NAME = "halo_preferences";
    private static final PreferenceUtil INSTANCE = new PreferenceUtil();
    private Context app;

    public static PreferenceUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        // Caches the application context rather than the one given, so a passed activity is not
        // held by the singleton.
        if (context != null) app = context.getApplicationContext();
        return (app != null ? app : AppUtil.getAppContext()).getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Booleans and Integers keep their types. Any other value, longs and floats included, is
        // stored as its string form, and null stores null, which removes the key.
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else editor.putString(key, value == null ? null : String.valueOf(value));
        // apply writes to disk asynchronously, but reads made right after still see the new value
        // from memory.
        editor.apply();
    }

    public void putString(Context context, String key, String value) {
        put(context, key, value);
    }

    public void putInt(Context context, String key, int value) {
        put(context, key, value);
    }

    public void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    public void save(Context context, String key, String value) {
        put(context, key, value);
    }

    public String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public String get(Context context, String key) {
        return getString(context, key);
    }

    public int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public void clear() {
        prefs(null).edit().clear().apply();
    }
}
