/*
 * Holds one watch-history entry for a video, found by its key. DatabaseManager.saveVideoSeeHistory
 * inserts it or copies its fields onto the stored row with the same key. getAllVideoSeeHistories
 * sorts entries by timestamp, newest first, and getVideoProgress reads back progress. The six
 * strings and position declared at the end live on the object only.
 */
package com.peltebex.halomerchant.greendao.entity;

public class VideoSeeHistory {
    private Long id;

    private long timestamp;
    /**
     * Watch progress returned by DatabaseManager.getVideoProgress; it is a separate field from
     * position, which that method does not read.
     */
    private long progress;
    private int type;

    /**
     * Lookup key for saveVideoSeeHistory and getVideoProgress. Saving an entry whose key is
     * already stored replaces that row's fields instead of adding a row.
     */
    private String key;

    // 视频相关的字段信息
    private String title;            // 标题
    /**
     * saveVideoSeeHistory leaves this field and description untouched on an existing row, so both
     * keep their values from the first insert.
     */
    private String subtitle;         // 副标题
    private String description;      // 描述
    private String imageUrl;         // 封面
    private String category;         // 分类
    private String tags;             // 标签
    private String speaker;          // 讲者
    private String source;           // 来源
    private String location;         // 地点
    private String shareUrl;         // 分享链接
    private String remark;           // 备注
    private String extra;            // 其他参数字段

    // Set by the course detail screen; VideoSeeHistoryBeanDao has no columns for them, so they
    // are not stored.
    private String url, guestsId, views, times, guestAvatar, guestPosition;
    private long position;           // 已播放时长

    /**
     * Sets the 17 stored fields; the six unstored strings stay null and position stays 0 until
     * their setters run.
     */
    public VideoSeeHistory(Long id, long timestamp, long progress, int type, String key, String title, String subtitle,
            String description, String imageUrl, String category, String tags,
            String speaker, String source, String location, String shareUrl,
            String remark, String extra) {
        this.id = id;
        this.timestamp = timestamp;
        this.progress = progress;
        this.type = type;
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.imageUrl = imageUrl;
        this.category = category;
        this.tags = tags;
        this.speaker = speaker;
        this.source = source;
        this.location = location;
        this.shareUrl = shareUrl;
        this.remark = remark;
        this.extra = extra;
    }

    public VideoSeeHistory() {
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

    /**
     * Sort key for getAllVideoSeeHistories; each save with the same key overwrites it on the
     * stored row.
     */
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getProgress() {
        return progress;
    }

    /**
     * Whatever value is here when saveVideoSeeHistory runs becomes the stored progress, on insert
     * and on update alike.
     */
    public void setProgress(long progress) {
        this.progress = progress;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Of the unstored fields only position and guestPosition have getters; the others can be set
     * but not read back through this class.
     */
    public void setUrl(String url) { this.url = url; }

    public void setGuestsId(String guestsId) { this.guestsId = guestsId; }

    public void setViews(String views) { this.views = views; }

    public void setTimes(String times) { this.times = times; }

    public void setGuestAvatar(String guestAvatar) { this.guestAvatar = guestAvatar; }

    public void setGuestPosition(String guestPosition) { this.guestPosition = guestPosition; }

    /**
     * Played time kept on the object only. saveVideoSeeHistory neither reads nor writes it, and
     * getVideoProgress returns progress, not this value.
     */
    public void setPosition(long position) { this.position = position; }

    public long getPosition() { return position; }

    public String getGuestPosition() { return guestPosition; }
}
