/* Stand-in for Tencent IM SDK: an offline push; doNotify posts it as a plain notification that opens the app. */
package com.tencent.imsdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class TIMOfflinePushNotification {
    private final String title;
    private final String content;
    private final TIMGroupReceiveMessageOpt opt;

    public TIMOfflinePushNotification(String title, String content, TIMGroupReceiveMessageOpt opt) {
        this.title = title;
        this.content = content;
        this.opt = opt;
    }

    public TIMGroupReceiveMessageOpt getGroupReceiveMsgOpt() {
        return opt;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void doNotify(Context context, int iconId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("tim", "IM", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, "tim");
        } else {
            b = new Notification.Builder(context);
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        b.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        nm.notify(520, b.setSmallIcon(iconId).setContentTitle(title).setContentText(content).setAutoCancel(true).build());
    }
}
