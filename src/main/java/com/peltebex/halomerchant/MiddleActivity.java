/*
 * Acts as a pass-through screen for LinkedME deep links. It reads the link properties from the
 * launching intent and takes the "view" and "detailid" control parameters. If HomePageActivity is
 * found at the base of a running task, they go straight to routeToDetail. Otherwise they are left
 * in HomePageActivity's static pending fields for that activity to read later. The activity
 * finishes in every case, so it never stays on screen.
 */
package com.peltebex.halomerchant;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import com.common.log.Logger;
import com.peltebex.halomerchant.homepage.HomePageActivity;
import com.microquation.linkedme.android.util.LinkProperties;

import java.util.HashMap;
import java.util.List;

/**
 * LinkedMe get universal link
 */
public class MiddleActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            LinkProperties linkProperties = getIntent().getParcelableExtra("lmLinkProperties");
            Logger.d("LinkedME-Demo", "linkProperties " + linkProperties);
            if (linkProperties != null) {
                Logger.d("LinkedME-Demo", "Channel " + linkProperties.getChannel());
                Logger.d("LinkedME-Demo", "control params " + linkProperties.getControlParams());
                Logger.d("LinkedME-Demo", "link(深度链接) " + linkProperties.getLMLink());
                Logger.d("LinkedME-Demo", "是否为新安装 " + linkProperties.isLMNewUser());
                // A key missing from the map yields null for that value.
                HashMap<String, String> controlParams = linkProperties.getControlParams();
                String view = controlParams.get("view");
                String detail_id = controlParams.get("detailid");
                Log.e("isExsitMianActivity", "" + isActivityRunning(HomePageActivity.class));
                // When the home screen is not running yet, the values are stored rather than
                // routed, because nothing is there to show the detail.
                if (isActivityRunning(HomePageActivity.class)) {
                    routeToDetail(view, detail_id, MiddleActivity.this);
                } else {
                    HomePageActivity.pendingPage = view;
                    HomePageActivity.pendingRecordId = detail_id;
                }
            }

        }

        finish();

    }


    public static void routeToDetail(String view, String detail_id, Context activity) {
        if (!TextUtils.isEmpty(view)) {
            if (!TextUtils.isEmpty(detail_id)) {
            }
        }
    }

    /**
     * Returns false when the class does not resolve to an activity in this app. Otherwise it scans
     * up to ten running tasks and is true only if one of them has this activity as its base, so an
     * instance sitting above another base activity is not found.
     */
    private boolean isActivityRunning(Class<?> cls) {
        final Intent intent = new Intent(this, cls);
        final ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean flag = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            // On Android 5.0 and later this call returns only the caller's own tasks.
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); // 获取运行的task
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    flag = true;
                    break; //跳出循环，优化效率
                }
            }
        }
        return flag;
    }
}
