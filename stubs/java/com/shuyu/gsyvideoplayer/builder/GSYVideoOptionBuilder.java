/*
 * build copies the held options into the given player and calls setUp last, which puts the player
 * back into its normal state after the other options are set.
 */
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Stand-in for GSYVideoPlayer's option builder: holds the options and hands the ones the
 * stand-in player acts on (url, title, thumbnail, listeners, start-after-prepared, tag) to build's
 * player. Touch, rotation, Wi-Fi tip, lock, animation and seek-ratio options are only held.
 */
public class GSYVideoOptionBuilder {
    private View thumbImageView;
    private boolean isTouchWiget = true, rotateViewAuto = true, needShowWifiTip = true, lockLand, showFullAnimation = true,
            needLockFull, cacheWithPlay, startAfterPrepared = true;
    private float seekRatio = 1;
    private String url, videoTitle, playTag = "";
    private VideoAllCallBack videoAllCallBack;
    private LockClickListener lockClickListener;
    private GSYVideoProgressListener progressListener;

    public GSYVideoOptionBuilder setThumbImageView(View view) { thumbImageView = view; return this; }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean touch) { isTouchWiget = touch; return this; }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean auto) { rotateViewAuto = auto; return this; }

    public GSYVideoOptionBuilder setNeedShowWifiTip(boolean show) { needShowWifiTip = show; return this; }

    public GSYVideoOptionBuilder setLockLand(boolean lock) { lockLand = lock; return this; }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean show) { showFullAnimation = show; return this; }

    public GSYVideoOptionBuilder setNeedLockFull(boolean need) { needLockFull = need; return this; }

    public GSYVideoOptionBuilder setSeekRatio(float ratio) { seekRatio = ratio; return this; }

    public GSYVideoOptionBuilder setUrl(String url) { this.url = url; return this; }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cache) { cacheWithPlay = cache; return this; }

    public GSYVideoOptionBuilder setVideoTitle(String title) { videoTitle = title; return this; }

    public GSYVideoOptionBuilder setPlayTag(String tag) { playTag = tag; return this; }

    public GSYVideoOptionBuilder setStartAfterPrepared(boolean start) { startAfterPrepared = start; return this; }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack callBack) { videoAllCallBack = callBack; return this; }

    public GSYVideoOptionBuilder setLockClickListener(LockClickListener l) { lockClickListener = l; return this; }

    public GSYVideoOptionBuilder setGSYVideoProgressListener(GSYVideoProgressListener l) { progressListener = l; return this; }

    public void build(GSYBaseVideoPlayer player) {
        if (thumbImageView != null) player.setThumbImageView(thumbImageView);
        player.setPlayTag(playTag);
        player.setStartAfterPrepared(startAfterPrepared);
        player.setVideoAllCallBack(videoAllCallBack);
        player.setLockClickListener(lockClickListener);
        player.setGSYVideoProgressListener(progressListener);
        player.setUp(url, cacheWithPlay, videoTitle);
    }
}
