package com.peltebex.halomerchant.college.musicplayer.utils;

import android.content.Context;

/**
 * 音频播放管理: set up once by the application (init) with the application context, which the
 * audio courses' player works in.
 */
public class MusicPlayerManager {

    private static final MusicPlayerManager INSTANCE = new MusicPlayerManager();
    private Context context;

    private MusicPlayerManager() {
    }

    public static MusicPlayerManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
