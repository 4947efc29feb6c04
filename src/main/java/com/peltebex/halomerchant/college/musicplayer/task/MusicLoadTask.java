/*
 * Renames BaseLoadMusicTask's result hooks: load() reports success through onLoaded and failure,
 * including a course without audio, through onLoadFailed.
 */
package com.peltebex.halomerchant.college.musicplayer.task;

import android.app.Activity;

import com.peltebex.halomerchant.college.binder.CollegeLive;
import com.peltebex.halomerchant.college.musicplayer.model.Music;

/**
 * BaseLoadMusicTask under the hook names the live rows use: onLoaded and onLoadFailed.
 */
public abstract class MusicLoadTask extends BaseLoadMusicTask {

    public MusicLoadTask(Activity activity, CollegeLive live) {
        super(activity, live);
    }

    public abstract void onLoaded(Music music);

    public abstract void onLoadFailed(Exception e);

    /**
     * Final, so subclasses cannot override the forwarding and must use onLoaded.
     */
    @Override
    public final void onExecuteSuccess(Music music) {
        onLoaded(music);
    }

    @Override
    public final void onExecuteFail(Exception e) {
        onLoadFailed(e);
    }
}
