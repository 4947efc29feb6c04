package com.peltebex.halomerchant.college.musicplayer.utils;

/**
 * 当前播放: the id of the course whose audio the player holds ("" before any).
 */
public class PlaybackState {

    private static String currentId = "";

    public static String getCurrentId() {
        return currentId;
    }

    public static void setCurrentId(String id) {
        currentId = id == null ? "" : id;
    }
}
