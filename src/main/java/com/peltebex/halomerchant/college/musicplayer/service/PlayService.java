/*
 * Keeps the playback notification in step with the shared AudioPlayer. onCreate attaches this
 * service to the notification manager and subscribes to player events. A start posts the current
 * track as a foreground notification and a pause refreshes it. onDestroy unsubscribes and then
 * cancels the notification.
 */
package com.peltebex.halomerchant.college.musicplayer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.peltebex.halomerchant.college.musicplayer.MusicNotificationManager;
import com.peltebex.halomerchant.college.musicplayer.model.Music;

/**
 * 音频播放服务: while it runs, the track AudioPlayer plays is shown in MusicNotificationManager's
 * notification (in the foreground while playing, kept with the play icon when paused).
 */
public class PlayService extends Service implements AudioPlayer.OnPlayerEventListener {

    /**
     * Local binder: getService hands same-process clients this running service itself.
     */
    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Attached before the listener is added, so every player event handled here finds the
        // manager already attached.
        MusicNotificationManager.getInstance().attachService(this);
        AudioPlayer.getInstance().addListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets a new binder, and all of them lead to this same service.
        return new PlayBinder();
    }

    @Override
    public void onChange(Music music) {
    }

    @Override
    public void onPlayerStart() {
        MusicNotificationManager.getInstance().startForegroundNotification(AudioPlayer.getInstance().getPlayMusic());
    }

    @Override
    public void onPlayerPause() {
        MusicNotificationManager.getInstance().updateNotification(AudioPlayer.getInstance().getPlayMusic());
    }

    @Override
    public void onPublish(int progress) {
    }

    @Override
    public void onDestroy() {
        // Unsubscribes first, so no later player event can post the notification again after it is
        // cancelled below.
        AudioPlayer.getInstance().removeListener(this);
        MusicNotificationManager.getInstance().cancelNotification();
        super.onDestroy();
    }
}
