/*
 * Holds one hot-poster row: a nullable id, a sourceId, creation and update times and a key.
 * DatabaseManager.saveHotPoster finds rows by key, and getLatestHotPosters orders them by
 * createTime, newest first.
 */
package com.peltebex.halomerchant.greendao.entity;

public class HotPosterRecord {
    private Long id;

    /**
     * Boxed, but saveHotPoster unboxes it, so a null sourceId makes that save fail and only log.
     */
    private Long sourceId;

    private long createTime;
    /**
     * saveHotPoster never writes this on an existing row, so the row keeps the value it was
     * inserted with.
     */
    private long updateTime;

    private String key;

    public HotPosterRecord(Long id, Long sourceId, long createTime,
            long updateTime, String key) {
        this.id = id;
        this.sourceId = sourceId;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.key = key;
    }

    public HotPosterRecord() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSourceId() {
        return sourceId;
    }

    public void setSourceId(Long sourceId) {
        this.sourceId = sourceId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
