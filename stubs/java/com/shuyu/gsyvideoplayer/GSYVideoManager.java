/*
 * Keeps one media player at a time: prepare releases the previous one, makes a new one and
 * registers the caller as listener, so prepared, completion and error events reach only the player
 * view that started the latest playback.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Stand-in for GSYVideoPlayer's manager: one shared IjkMediaPlayer (the ijkplayer stand-in, no
 * real decoding) for the player that plays, which it tells when prepared or complete; and the
 * player that is open full window, which backFromWindowFull closes.
 */
public class GSYVideoManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener {
    private static GSYVideoManager instance;
    private IjkMediaPlayer mediaPlayer;
    private GSYBaseVideoPlayer listener;
    private GSYBaseVideoPlayer fullWindow;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) instance = new GSYVideoManager();
        return instance;
    }

    public IjkMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    public void setListener(GSYBaseVideoPlayer player) {
        listener = player;
    }

    public void setFullWindow(GSYBaseVideoPlayer player) {
        fullWindow = player;
    }

    public void prepare(String url, GSYBaseVideoPlayer player) {
        releaseMediaPlayer();
        listener = player;
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            onError(mediaPlayer, 1, 0);
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        if (listener != null) listener.onPrepared();
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        if (listener != null) listener.onAutoCompletion();
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        if (listener != null) listener.onError(what, extra);
        return true;
    }

    public static void releaseAllVideos() {
        GSYVideoManager m = instance();
        m.releaseMediaPlayer();
        if (m.listener != null) m.listener.onCompletion();
        m.listener = null;
    }

    public static void onPause() {
        if (instance().listener != null) instance().listener.onVideoPause();
    }

    public static void onResume() {
        if (instance().listener != null) instance().listener.onVideoResume(false);
    }

    /** Closes the player open full window in this context's activity; true if there was one. */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer full = instance().fullWindow;
        if (full == null || !full.isInActivityOf(context)) return false;
        full.closeFullWindow();
        return true;
    }
}
