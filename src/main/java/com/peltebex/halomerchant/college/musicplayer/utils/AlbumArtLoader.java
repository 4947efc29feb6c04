package com.peltebex.halomerchant.college.musicplayer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.peltebex.halomerchant.college.musicplayer.model.Music;

import java.io.File;

/**
 * Album art of a track: the picture embedded in a local audio file; none (null) for a track
 * played from the network or without one.
 */
public class AlbumArtLoader {

    private static final AlbumArtLoader INSTANCE = new AlbumArtLoader();

    public static AlbumArtLoader getInstance() {
        return INSTANCE;
    }

    public Bitmap loadCover(Music music) {
        if (music.getPath() == null || !new File(music.getPath()).isFile()) return null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(music.getPath());
            byte[] picture = retriever.getEmbeddedPicture();
            return picture == null ? null : BitmapFactory.decodeByteArray(picture, 0, picture.length);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
