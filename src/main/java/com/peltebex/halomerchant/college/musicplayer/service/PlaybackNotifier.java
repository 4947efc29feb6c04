package com.peltebex.halomerchant.college.musicplayer.service;

/**
 * Tells the one screen that listens where the playing track is (its position in ms), each second
 * AudioPlayer publishes.
 */
public class PlaybackNotifier {

    public interface PlaybackListener {
        void onPlaybackPosition(long position);
    }

    private static final PlaybackNotifier INSTANCE = new PlaybackNotifier();
    private PlaybackListener listener;

    public static PlaybackNotifier getInstance() {
        return INSTANCE;
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    void notifyPosition(long position) {
        if (listener != null) listener.onPlaybackPosition(position);
    }
}
