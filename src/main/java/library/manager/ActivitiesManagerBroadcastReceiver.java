/*
 * Closes activities on request from a broadcast: each activity owns a receiver bound to itself,
 * and the intent's "action" extra picks which of them finish. "ALL" finishes every holder, while
 * "BackHome" and "ToLogin" finish every holder except the home page or the login screen. Any other
 * value is read as a list of class names. The optional CloseListener is told after finishing for
 * "ALL" and before finishing in the other cases.
 */
package library.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.peltebex.halomerchant.login.LoginActivity;

public class ActivitiesManagerBroadcastReceiver extends BroadcastReceiver {

    Activity activity;
    private CloseListener listener;

    public interface CloseListener {
        void onClose();
    }

    public void setListener(CloseListener listener) {
        this.listener = listener;
    }

    /**
     * The activity passed here is the only one this receiver can finish, so each activity that
     * should respond needs its own instance.
     */
    public ActivitiesManagerBroadcastReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("action");
        // A missing or empty extra does nothing.
        if (!TextUtils.isEmpty(action)) {
            if ("ALL".equals(action)) {
                activity.finish();
                if (listener != null) {
                    listener.onClose();
                }
            } else if ("BackHome".equals(action)) {
                String name = activity.getClass().getName().toString();
                com.common.log.Logger.e("close_success", name);
                // Names are compared exactly, so a subclass of the home page activity still
                // closes.
                if (!HomePageActivity.class.getName().toString().equals(name)) {
                    if (listener != null) {
                        listener.onClose();
                    }
                    activity.finish();
                }
            } else if ("ToLogin".equals(action)) {
                String name = activity.getClass().getName().toString();
                com.common.log.Logger.e("close_success", name);
                if (!LoginActivity.class.getName().toString().equals(name)) {
                    if (listener != null) {
                        listener.onClose();
                    }
                    activity.finish();
                }
            } else {
                // "|"-separated list of activity class names to close
                String[] aciton = action.split("[|]");
                for (int i = 0; i < aciton.length; i++) {
                    if (activity.getClass().getName().equals(aciton[i])) {
                        com.common.log.Logger.e("close_success", activity.getClass().getName().toString());
                        if (listener != null) {
                            listener.onClose();
                        }
                        activity.finish();
                        return;
                    }
                }
            }

        }
    }
}
