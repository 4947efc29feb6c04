package com.peltebex.halomerchant.college.musicplayer.task;

import android.app.Activity;
import android.text.TextUtils;

import com.peltebex.halomerchant.college.binder.CollegeLive;
import com.peltebex.halomerchant.college.musicplayer.model.Music;
import com.peltebex.halomerchant.college.musicplayer.utils.PlaybackState;

/**
 * 加载直播音频: makes the player's track of a paid live course (its mp3 address, title, guest and
 * category) and marks the course as the one playing; a course without audio fails.
 */
public abstract class BaseLoadMusicTask {

    private final Activity activity;
    private final CollegeLive live;

    public BaseLoadMusicTask(Activity activity, CollegeLive live) {
        this.activity = activity;
        this.live = live;
    }

    public abstract void onPrepare();

    public abstract void onExecuteSuccess(Music music);

    public abstract void onExecuteFail(Exception e);

    public void load() {
        onPrepare();
        if (activity == null || activity.isFinishing() || live == null || TextUtils.isEmpty(live.mp3)) {
            onExecuteFail(new IllegalStateException("no audio to play"));
            return;
        }
        Music music = new Music();
        music.setTitle(live.title);
        music.setArtist(live.guest_name);
        music.setAlbum(live.cate);
        music.setPath(live.mp3);
        music.setDuration(live.duration);
        PlaybackState.setCurrentId(live.id);
        onExecuteSuccess(music);
    }
}
