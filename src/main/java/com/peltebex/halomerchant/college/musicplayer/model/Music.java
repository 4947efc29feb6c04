package com.peltebex.halomerchant.college.musicplayer.model;

import java.io.Serializable;

/**
 * One piece of audio for the player: its title, artist, album, where it plays from (a file path
 * or a URL) and its length in milliseconds. Stored through MusicDao.
 */
public class Music implements Serializable {
    private Long id;
    private String title;
    private String artist;
    private String album;
    private String path;
    private long duration;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
