/*
 * Plain serializable record of one video's category, id, display data and two long progress
 * values, read and written only through its getters and setters for database storage.
 */
package com.peltebex.halomerchant.study.database.bean;

import java.io.Serializable;

/**
 * 视频记录信息类（数据库存取用）
 */

public class VideoRecordInfoBean implements Serializable {
    private String category;//分类
    private String video_id;//视频ID（唯一）
    private long video_schedule;//进度时间
    /**
     * Kept apart from video_schedule; this class never converts one into the other, so callers
     * must set each value themselves.
     */
    private long video_current_position;
    private String video_name;//视频名
    private String video_title;//视频标题
    private String video_img;//视频默认显示的图片Url
    private String video_position;//视频在列表中的下标位置

    public String getVideo_id() {
        return video_id;
    }

    /**
     * No check is made here, so the uniqueness of the id must be kept by whatever stores these
     * records.
     */
    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public long getVideo_schedule() {
        return video_schedule;
    }

    public void setVideo_schedule(long video_schedule) {
        this.video_schedule = video_schedule;
    }

    public long getVideo_current_position() {
        return video_current_position;
    }

    public void setVideo_current_position(long video_current_position) {
        this.video_current_position = video_current_position;
    }

    public String getVideo_img() {
        return video_img;
    }

    public void setVideo_img(String video_img) {
        this.video_img = video_img;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public String getVideo_position() {
        return video_position;
    }

    /**
     * Held as a String although it names a list index, so callers parse and format it themselves,
     * and no range check is made.
     */
    public void setVideo_position(String video_position) {
        this.video_position = video_position;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
