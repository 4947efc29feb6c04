/*
 * Inflates the bar into the given parent and wires its button to AudioPlayer.playPause. It syncs
 * once with the player's current track and state. Once the bar is registered as an AudioPlayer
 * listener, the callbacks keep the title, button and progress in step.
 */
package com.peltebex.halomerchant.college.musicplayer.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.peltebex.halomerchant.R;
import com.peltebex.halomerchant.college.musicplayer.model.Music;
import com.peltebex.halomerchant.college.musicplayer.service.AudioPlayer;
import com.peltebex.halomerchant.college.musicplayer.utils.MusicTextUtils;

/**
 * 底部音频控制条, laid into the given frame: the track's title and artist, a play/pause button and
 * the progress, following AudioPlayer.
 */
public class PlayBarView implements AudioPlayer.OnPlayerEventListener {
    private final TextView titleView;
    private final TextView artistView;
    private final ImageView playView;
    private final ProgressBar progressBar;

    public PlayBarView(FrameLayout parent) {
        // With attachToRoot true, inflate returns the parent rather than the bar layout; the
        // lookups still work because the bar's views are now inside it.
        View bar = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_play_bar, parent, true);
        titleView = (TextView) bar.findViewById(R.id.tv_play_bar_title);
        artistView = (TextView) bar.findViewById(R.id.tv_play_bar_artist);
        playView = (ImageView) bar.findViewById(R.id.iv_play_bar_play);
        progressBar = (ProgressBar) bar.findViewById(R.id.pb_play_bar);
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioPlayer.getInstance().playPause();
            }
        });
        // Initial sync: shows the current track, if any, and marks the button as playing only when
        // the player is already running.
        onChange(AudioPlayer.getInstance().getPlayMusic());
        if (AudioPlayer.getInstance().isPlaying()) onPlayerStart();
    }

    @Override
    public void onChange(Music music) {
        // With no track, the views keep their layout defaults.
        if (music == null) return;
        titleView.setText(music.getTitle());
        artistView.setText(MusicTextUtils.getArtistAndAlbum(music.getArtist(), music.getAlbum()));
        // Duration is cast to int as the bar's max, so onPublish progress must be in the same
        // unit. For example, max 180000 with progress 90000 shows the bar half full.
        progressBar.setMax((int) music.getDuration());
        progressBar.setProgress(0);
    }

    @Override
    public void onPlayerStart() {
        playView.setSelected(true);
    }

    @Override
    public void onPlayerPause() {
        playView.setSelected(false);
    }

    @Override
    public void onPublish(int progress) {
        progressBar.setProgress(progress);
    }
}
