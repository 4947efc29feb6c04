package com.peltebex.halomerchant.college.musicplayer.model;

/**
 * 音频: one audio course as the player and its notification show it (title, artist, album), where
 * it plays from (path, a file or a URL) and how long it lasts (duration, ms). Stored by MusicDao.
 */
public class Music {
    private Long id;
    private String title;
    private String artist;
    private String album;
    private String path;
    private long duration;

    public Music(Long id, String title, String artist, String album, String path, long duration) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.duration = duration;
    }

    public Music() {
    }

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
