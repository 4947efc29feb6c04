/*
 * Base activity that, from onCreate to onDestroy, keeps an ActivitiesManagerBroadcastReceiver
 * bound to itself registered for broadcasts whose action is the ActivitiesManagerAction class
 * name.
 */
package com.peltebex.halomerchant.baserooter;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import library.manager.ActivitiesManagerAction;
import library.manager.ActivitiesManagerBroadcastReceiver;

/**
 * 基础聊天Activity
 */
public class ChatBaseActivity extends AppCompatActivity{

    protected ActivitiesManagerBroadcastReceiver activitiesReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activitiesReceiver = new ActivitiesManagerBroadcastReceiver(this);
        //注册广播
        IntentFilter activityFilter = new IntentFilter();
        // The action is the fully qualified class name, so a sender must use exactly that string
        // for this receiver to match.
        activityFilter.addAction(ActivitiesManagerAction.class.getName());
        registerReceiver(activitiesReceiver, activityFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

       // Pairs with the registration in onCreate; both run only when subclasses call through to
       // super.
       unregisterReceiver(activitiesReceiver);
    }
}
