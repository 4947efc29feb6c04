/*
 * Sends the user to the login screen at most once until reset is called. The first redirectToLogin
 * finishes all activities and starts LoginActivity, and later calls do nothing while the flag
 * stays set.
 */
package com.peltebex.halomerchant.common;

import android.content.Context;

import com.peltebex.halomerchant.login.LoginActivity;
import library.manager.ActivitiesManagerAction;

public class LoginRedirector {
    private static LoginRedirector INSTANCE;

    public static synchronized LoginRedirector getInstance(){
        if(INSTANCE == null){
            synchronized (LoginRedirector.class){
                if(INSTANCE == null){
                    INSTANCE = new LoginRedirector();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Guarded by this object's monitor, which both methods share.
     */
    private boolean redirecting = false;


    public void redirectToLogin(Context context) {
        synchronized (this) {
            if (!redirecting) {
                redirecting = true;
                ActivitiesManagerAction.getInstance().finishAll(context);
                LoginActivity.startFromContext(context);
            }
        }
    }

    public synchronized void reset(){
        redirecting = false;
    }
}
