/*
 * Wraps Context broadcast registration and sending for the app's own actions. Each action-based
 * send sets the intent's package to the app's package, so only this app's receivers get it. The
 * payload goes under the key "result" as a string, a Bundle or a Serializable, depending on the
 * method. Every method catches its own exceptions and only prints or logs them, so a failed
 * register or send reports nothing to the caller.
 */
package com.peltebex.halomerchant.common;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.peltebex.app.util.AppUtil;

import java.io.Serializable;
import java.util.List;

/**
 * reason：广播动作
 */
public class BroadcastManager<T> {
    /**
     * Held as a raw type, so getInstance hands out one shared object whose T is unchecked, and
     * sendSerializable accepts any value.
     */
    private static BroadcastManager INSTANCE;

    private static final String RESULT_KEY = "result";

    private BroadcastManager() {
    }

    public static BroadcastManager getInstance() {
        if (null == INSTANCE) {
            synchronized (BroadcastManager.class) {
                if (null == INSTANCE) {
                    INSTANCE = new BroadcastManager();
                }
            }
        }

        return INSTANCE;
    }

    public void registerReceiver(Context context, String action, BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(action);
            context.registerReceiver(receiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Puts all the actions in one filter, so the single receiver hears each of them. An empty list
     * registers a filter with no actions, which no intent matches.
     */
    public void registerReceiver(Context context, List<String> actions, BroadcastReceiver receiver) {
        try {
            IntentFilter filter = new IntentFilter();
            for (String action : actions) {
                filter.addAction(action);
            }
            context.registerReceiver(receiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void sendBroadcast(Context context, String action) {
        sendBroadcast(context, action, (Object) "");
    }

    /**
     * A null object throws at toString inside the try, so nothing is sent and only a stack trace
     * is printed. Receivers read the value with getStringExtra.
     */
    public void sendBroadcast(Context context, String action, Object object) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.setPackage(AppUtil.getPackageName(context));
            intent.putExtra(RESULT_KEY, object.toString());
            context.sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The Bundle goes in as a nested extra under "result". This differs from sendSerializable,
     * which merges its bundle into the intent's top-level extras.
     */
    public void sendBroadcast(Context context, String action, Bundle bundle) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.setPackage(AppUtil.getPackageName(context));
            intent.putExtra(RESULT_KEY, bundle);
            context.sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Targets one receiver class by ComponentName and sets no action, so only the class named by
     * clazz in this package can receive it.
     */
    public void sendToComponent(Context context, String msg, String clazz) {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(AppUtil.getPackageName(context), clazz));
            intent.putExtra(RESULT_KEY, msg);
            context.sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The cast throws ClassCastException for a value that is not Serializable, and the catch
     * swallows it. Receivers read the value back with getSerializableExtra on "result".
     */
    public void sendSerializable(Context context, String action, T t) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.setPackage(AppUtil.getPackageName(context));
            Bundle bundle = new Bundle();
            bundle.putSerializable(RESULT_KEY, (Serializable) t);
            intent.putExtras(bundle);
            context.sendBroadcast(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only IllegalArgumentException is caught, which Context throws for a receiver that is not
     * registered. A second unregister is therefore logged at debug level instead of crashing.
     */
    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException ex) {
            Log.d("Broadcastmanager", ex.toString());
        }
    }
}
