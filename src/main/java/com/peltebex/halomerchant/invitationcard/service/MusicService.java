/*
 * Previews card music in a bound service holding at most one MediaPlayer. MusicBinder.play reuses
 * the player when the same URL is asked for again and otherwise releases it and prepares a new
 * looping player asynchronously, which starts when preparation ends. pause(true) and release drop
 * the player and the URL, so the next play of the same track starts over, while pause(false) only
 * pauses it; onDestroy releases as well.
 */
package com.peltebex.halomerchant.invitationcard.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.common.log.Logger;

import java.io.IOException;

/**
 * 请帖音乐试听: a bound service with one MediaPlayer. play starts a track from its URL (a new
 * track replaces the one playing), pause(true) stops the preview so the next play starts afresh,
 * pause(false) only pauses it, release frees the player.
 */
public class MusicService extends Service {

    private final MusicBinder binder = new MusicBinder();
    private MediaPlayer mediaPlayer;
    private String currentUrl;
    /**
     * True once onPrepared has run for the current player; start may only be called after that.
     */
    private boolean prepared;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        binder.release();
        super.onDestroy();
    }

    public class MusicBinder extends Binder {

        public void play(String url, Context context) {
            // Same URL while a player exists: resume if prepared and paused; if it is still
            // preparing, onPrepared will start it.
            if (mediaPlayer != null && url.equals(currentUrl)) {
                if (prepared && !mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                return;
            }
            // The old player is released first, so two tracks never play at once.
            release();
            currentUrl = url;
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The preview repeats until it is paused or released.
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mp.start();
                }
            });
            try {
                mediaPlayer.setDataSource(url);
                // prepareAsync returns at once; playback begins in onPrepared.
                mediaPlayer.prepareAsync();
            } catch (IOException | IllegalStateException | IllegalArgumentException e) {
                Logger.e("music", "can't play " + url + ": " + e.getMessage());
                // On a bad URL or player state the player is dropped, so the next play builds a
                // new one.
                release();
            }
        }

        public void pause(boolean interrupt) {
            if (mediaPlayer == null) {
                return;
            }
            if (interrupt) {
                // Releasing clears currentUrl, so a later play of the same URL prepares it again
                // from the start.
                release();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }

        /**
         * Can be called with no player; it still clears currentUrl and prepared.
         */
        public void release() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            currentUrl = null;
            prepared = false;
        }
    }
}
