/*
 * Holds one article entry for the database: a nullable row id, a key that
 * ArticleRecordManager.save uses to find an existing row, and a timestamp that save overwrites and
 * getAll sorts by, newest first.
 */
package com.peltebex.halomerchant.greendao.entity;

public class ArticleRecord {
    private Long id;

    private long timestamp;

    private String key;

    public ArticleRecord(Long id, long timestamp, String key) {
        this.id = id;
        this.timestamp = timestamp;
        this.key = key;
    }

    public ArticleRecord() {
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
