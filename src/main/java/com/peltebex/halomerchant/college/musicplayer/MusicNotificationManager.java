/*
 * Manages the single music-playback notification of PlayService. One lazily created instance holds
 * the service and its NotificationManager, so attachService must run before any other public
 * method. startForegroundNotification posts the notification as the service's foreground
 * notification in playing state. updateNotification drops foreground status but keeps the
 * notification, and reposts it under the same id in paused state. Each build fills a custom layout
 * with title, artist and album, cover art and a play/pause button, choosing dark or light icons by
 * comparing the system's default notification text colour with black.
 */
package com.peltebex.halomerchant.college.musicplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.college.CollegeActivity;
import com.peltebex.halomerchant.college.musicplayer.model.Music;
import com.peltebex.halomerchant.college.musicplayer.service.PlayService;
import com.peltebex.halomerchant.college.musicplayer.utils.AlbumArtLoader;
import com.peltebex.halomerchant.college.musicplayer.utils.MusicTextUtils;

import java.util.ArrayList;
import java.util.List;

public class MusicNotificationManager {
    /**
     * Shared by startForeground and notify, so an update replaces the current notification instead
     * of adding a second one.
     */
    private static final int NOTIFICATION_ID = 0X111;
    private PlayService playService;
    private NotificationManager notificationManager;

    public static MusicNotificationManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private MusicNotificationManager() {
    }

    /**
     * The holder class is initialised only on the first getInstance call, so the instance is
     * created lazily and only once under the JVM's class-initialisation rules.
     */
    private static class SingletonHolder {
        private static MusicNotificationManager INSTANCE = new MusicNotificationManager();
    }

    public void attachService(PlayService playService) {
        this.playService = playService;
        notificationManager = (NotificationManager) playService.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void startForegroundNotification(Music music) {
        // A null music returns early and leaves any posted notification unchanged.
        if (music == null) return;
        Notification notification = buildNotification(playService, music, true);
        playService.startForeground(NOTIFICATION_ID, notification);
    }

    public void updateNotification(Music music) {
        if (music == null) return;
        // Passing false removes foreground status without removing the notification, which notify
        // then replaces with the paused view.
        playService.stopForeground(false);
        Notification notification = buildNotification(playService, music, false);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    public void cancelNotification() {
        // cancelAll removes every notification this app has posted through the manager, not only
        // NOTIFICATION_ID.
        notificationManager.cancelAll();
    }

    private Notification buildNotification(Context context, Music music, boolean isPlaying) {
        Intent intent = new Intent(context, CollegeActivity.class);
        intent.putExtra("me.wcy.music.notification", true);
        intent.setAction(Intent.ACTION_VIEW);
        // CLEAR_TOP with SINGLE_TOP reuses a running CollegeActivity at the top of its task
        // instead of stacking a new one; NEW_TASK is needed because the start comes from the
        // service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every build reuse one PendingIntent and
        // refresh its extras.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context)
                .setContentIntent(pi)
                .setSmallIcon(R.drawable.icon_nototify_top)
                .setCustomContentView(buildRemoteViews(context, music, isPlaying))
                .build();
    }

    private RemoteViews buildRemoteViews(Context context, Music music, boolean isPlaying) {
        RemoteViews remoteViews;
        String title = music.getTitle();
        String subtitle = MusicTextUtils.getArtistAndAlbum(music.getArtist(), music.getAlbum());

        Bitmap icon = AlbumArtLoader.getInstance().loadCover(music);
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification);
        // Without a cover bitmap the launcher icon is shown instead.
        if (icon != null) {
            remoteViews.setImageViewBitmap(R.id.iv_icon, icon);
        } else {
            remoteViews.setImageViewResource(R.id.iv_icon, R.drawable.ic_launcher);
        }

        remoteViews.setTextViewText(R.id.tv_title, title);
        remoteViews.setTextViewText(R.id.tv_subtitle, subtitle);

       boolean isDark = isDarkStatusBarText(playService);
        // play/pause
        Intent playPauseIntent = new Intent("com.peltebex.halomerchant.STATUS_BAR_ACTIONS");
        playPauseIntent.putExtra("extra", "play_pause");
        // Tapping imagePlay sends this broadcast; isPlaying picks the pause icon while playing and
        // the play icon otherwise.
        PendingIntent playPausePendingIntent = PendingIntent.getBroadcast(context, 0, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setImageViewResource(R.id.iv_play_pause, getPlayPauseIcon(isDark, isPlaying));
        remoteViews.setOnClickPendingIntent(R.id.imagePlay, playPausePendingIntent);

        // next
        Intent nextIntent = new Intent("com.peltebex.halomerchant.STATUS_BAR_ACTIONS");
        nextIntent.putExtra("extra", "next");
        return remoteViews;
    }

    //判断当前通知栏字体颜色是否为黑色
    private boolean isDarkStatusBarText(Context context) {
        int textColor = getStatusBarTextColor(context);
        return isColorSimilar(Color.BLACK, textColor);
    }

    //获取当前通知栏字体颜色
    private int getStatusBarTextColor(Context context) {
        // An empty default notification is built and its content layout inflated off-screen, so
        // the platform's title text colour can be read without showing anything.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder.build();
        RemoteViews contentView = notification.contentView;
        // When the built notification has no contentView, black is assumed, which selects the dark
        // icons.
        if (contentView == null) return Color.BLACK;
        int layoutId = contentView.getLayoutId();
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null);
        TextView notificationTitle = viewGroup.findViewById(android.R.id.title);
        if (notificationTitle != null) {
            return notificationTitle.getCurrentTextColor();
        } else {
            return findTextColor(viewGroup);
        }
    }

    //寻找textColor属性
    private int findTextColor(ViewGroup viewGroup) {
        List<TextView> textViews = new ArrayList<>();
        collectTextViews(viewGroup, textViews);

        TextView lastView = null;
        for (TextView view : textViews) {
            float size = view.getTextSize();
            // The last collected TextView whose size exceeds -1 supplies the colour; with no
            // TextView at all, black is returned.
            if (size > -1) lastView = view;
        }
        if (lastView != null) return lastView.getCurrentTextColor();
        return Color.BLACK;
    }

    /**
     * Walks the tree depth-first, descending into each ViewGroup and adding TextViews in layout
     * order.
     */
    private void collectTextViews(View view, List<TextView> container) {
        if (view instanceof ViewGroup) {
            ViewGroup root = (ViewGroup) view;
            for (int i = 0; i < root.getChildCount(); i++) {
                collectTextViews(root.getChildAt(i), container);
            }
        } else if (view instanceof TextView) {
            container.add(((TextView) view));
        }
    }

    private boolean isColorSimilar(int color1, int color2) {
        int threshold = 180;
        // OR-ing with 0xff000000 forces full alpha, so only the RGB channels are compared.
        int red1 = Color.red(color1 | 0xff000000);
        int green1 = Color.green(color1 | 0xff000000);
        int blue1 = Color.blue(color1 | 0xff000000);
        int red2 = Color.red(color2 | 0xff000000);
        int green2 = Color.green(color2 | 0xff000000);
        int blue2 = Color.blue(color2 | 0xff000000);
        // Squared RGB distance compared with 180 squared, which is 32400. For example, black
        // against 0x555555 gives 3 × 85² = 21675, so it counts as similar; against 0x808080 it
        // gives 3 × 128² = 49152, so it does not.
        int distance = (red1 - red2) * (red1 - red2) + (green1 - green2)
                * (green1 - green2) + (blue1 - blue2) * (blue1 - blue2);
        return distance < threshold * threshold;
    }

    private int getNextIcon(boolean isDark) {
        return isDark ? R.drawable.ic_status_bar_next_dark_selector : R.drawable.ic_status_bar_next_light_selector;
    }

    private int getPlayPauseIcon(boolean isDark, boolean isPlaying) {
        if (isPlaying) {
            return isDark ? R.drawable.ic_status_bar_pause_dark_selector : R.drawable.ic_status_bar_pause_light_selector;
        } else {
            return isDark ? R.drawable.ic_status_bar_play_dark_selector : R.drawable.ic_status_bar_play_light_selector;
        }
    }
}
