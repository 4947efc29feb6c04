package com.peltebex.halomerchant.college.musicplayer.utils;

import android.text.TextUtils;

/**
 * Texts of a track: artist and album as one line ("artist - album", either alone when the other
 * is missing).
 */
public class MusicTextUtils {

    public static String getArtistAndAlbum(String artist, String album) {
        if (TextUtils.isEmpty(artist)) return TextUtils.isEmpty(album) ? "" : album;
        if (TextUtils.isEmpty(album)) return artist;
        return artist + " - " + album;
    }
}
