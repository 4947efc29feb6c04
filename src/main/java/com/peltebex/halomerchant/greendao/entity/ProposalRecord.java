/*
 * Holds one proposal entry: a nullable row id, a key that ProposalRecordManager.save matches
 * against stored rows, and a timestamp that save overwrites on a match and getAll sorts by, newest
 * first.
 */
package com.peltebex.halomerchant.greendao.entity;

public class ProposalRecord {
    private Long id;

    private long timestamp;

    private String key;

    public ProposalRecord(Long id, long timestamp, String key) {
        this.id = id;
        this.timestamp = timestamp;
        this.key = key;
    }

    public ProposalRecord() {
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
