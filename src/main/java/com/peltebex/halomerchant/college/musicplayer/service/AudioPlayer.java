/*
 * A singleton wrapping at most one MediaPlayer. play releases any old player, records the track,
 * starts PlayService when MusicPlayerManager has a context, announces the change and prepares the
 * source asynchronously. When preparation finishes, playback starts, and started() notifies
 * listeners and starts the publish runnable, which re-posts itself every second while isPlaying
 * holds. pause and resume toggle through the paused flag. Completion, pause and a failed play all
 * report onPlayerPause and stop publishing. Every dispatch loops over a copy of the listener list.
 */
package com.peltebex.halomerchant.college.musicplayer.service;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.common.log.Logger;
import com.peltebex.halomerchant.college.musicplayer.model.Music;
import com.peltebex.halomerchant.college.musicplayer.utils.MusicPlayerManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放器: one MediaPlayer for the college's audio courses; playing a track replaces the
 * one before it. Listeners (the play bar, PlayService) hear of the track, start, pause and, each
 * second while playing, the position. Playing starts PlayService, whose notification shows the track.
 */
public class AudioPlayer {

    public interface OnPlayerEventListener {
        void onChange(Music music);

        void onPlayerStart();

        void onPlayerPause();

        /**
         * progress is the playback position in milliseconds, as returned by getCurrentPosition.
         */
        void onPublish(int progress);
    }

    private static final AudioPlayer INSTANCE = new AudioPlayer();
    /**
     * Each dispatch loops over a copy, so a listener may add or remove itself inside a callback
     * without breaking the loop.
     */
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    /**
     * Tied to the main looper, so the publish ticks and their listener calls run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable publish = new Runnable() {
        @Override
        public void run() {
            // Ends the once-a-second chain when playback stops, pauses or the player has been
            // released.
            if (!isPlaying()) return;
            int position = mediaPlayer.getCurrentPosition();
            for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onPublish(position);
            PlaybackNotifier.getInstance().notifyPosition(position);
            handler.postDelayed(this, 1000);
        }
    };
    private Music playMusic;
    private MediaPlayer mediaPlayer;
    /**
     * False until onPrepared fires, so isPlaying counts only a player that has finished preparing.
     */
    private boolean prepared;
    /**
     * Set only by pause(); cleared by resume, completion and release. After a track completes,
     * isPaused is false, so resume does nothing and the track must be played again with play.
     */
    private boolean paused;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public static AudioPlayer get() {
        return INSTANCE;
    }

    public void addListener(OnPlayerEventListener listener) {
        // null and duplicate listeners are ignored, so no listener hears an event twice.
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    public Music getPlayMusic() {
        return playMusic;
    }

    public void play(Music music) {
        // Releasing first keeps a single player alive and also cancels the publish chain.
        release();
        playMusic = music;
        Context context = MusicPlayerManager.getInstance().getContext();
        if (context != null) context.startService(new Intent(context, PlayService.class));
        // onChange fires before preparing, so listeners see the new track even if its source then
        // fails.
        for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onChange(music);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepared is set before started(), so the first publish tick sees isPlaying as
                // true.
                prepared = true;
                mp.start();
                started();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                paused = false;
                handler.removeCallbacks(publish);
                for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onPlayerPause();
            }
        });
        try {
            mediaPlayer.setDataSource(music.getPath());
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            Logger.e("audio", "can't play " + music.getPath() + ": " + e.getMessage());
            // On failure mediaPlayer is left null, while playMusic still refers to the failed
            // track.
            release();
            for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onPlayerPause();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            paused = true;
            handler.removeCallbacks(publish);
            for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onPlayerPause();
        }
    }

    public void resume() {
        if (isPaused()) {
            mediaPlayer.start();
            paused = false;
            started();
        }
    }

    /** The play bar's button: pauses a playing track, resumes a paused one. */
    public void playPause() {
        // While a track is still preparing, isPlaying is false and paused is false, so the button
        // then does nothing.
        if (isPlaying()) {
            pause();
        } else {
            resume();
        }
    }

    private void started() {
        for (OnPlayerEventListener l : new ArrayList<>(listeners)) l.onPlayerStart();
        // Removing before posting ensures that repeated starts never run two publish chains at
        // once.
        handler.removeCallbacks(publish);
        handler.post(publish);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mediaPlayer != null && paused;
    }

    public void release() {
        handler.removeCallbacks(publish);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Setting the field to null makes isPlaying and isPaused return false until the next
            // play.
            mediaPlayer = null;
        }
        prepared = false;
        paused = false;
    }
}
