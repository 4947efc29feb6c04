package com.peltebex.halomerchant.college.musicplayer.service;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.common.log.Logger;
import com.peltebex.halomerchant.college.musicplayer.model.Music;

import java.io.IOException;

/**
 * 音频播放器: one MediaPlayer for the college's audio courses; playing a track replaces the
 * one before it.
 */
public class AudioPlayer {

    private static final AudioPlayer INSTANCE = new AudioPlayer();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean paused;

    private AudioPlayer() {
    }

    public static AudioPlayer getInstance() {
        return INSTANCE;
    }

    public static AudioPlayer get() {
        return INSTANCE;
    }

    public void play(Music music) {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                paused = false;
            }
        });
        try {
            mediaPlayer.setDataSource(music.getPath());
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            Logger.e("audio", "can't play " + music.getPath() + ": " + e.getMessage());
            release();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

    public void resume() {
        if (isPaused()) {
            mediaPlayer.start();
            paused = false;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public boolean isPaused() {
        return mediaPlayer != null && paused;
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        paused = false;
    }
}
