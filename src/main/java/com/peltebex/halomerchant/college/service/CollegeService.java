package com.peltebex.halomerchant.college.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.peltebex.halomerchant.college.musicplayer.service.AudioPlayer;

/**
 * 学院音频服务: started and bound by the college screens so the course audio keeps playing while
 * they are away; the audio stops when the service ends.
 */
public class CollegeService extends Service {

    private final PlayerBinder binder = new PlayerBinder();

    public class PlayerBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        AudioPlayer.getInstance().release();
        super.onDestroy();
    }
}
