/*
 * Holds one picture entry: a nullable row id, a key that DatabaseManager.savePicRecord uses to
 * find an existing row, and a timestamp that the save overwrites and getAllPicRecords sorts by,
 * newest first.
 */
package com.peltebex.halomerchant.greendao.entity;

public class PicRecord {
    private Long id;

    private long timestamp;

    private String key;

    public PicRecord(Long id, long timestamp, String key) {
        this.id = id;
        this.timestamp = timestamp;
        this.key = key;
    }

    public PicRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
