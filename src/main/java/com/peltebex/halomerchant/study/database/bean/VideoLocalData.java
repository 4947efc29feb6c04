/*
 * Serializable holder for one video's id, progress and play time.
 */
package com.peltebex.halomerchant.study.database.bean;

import java.io.Serializable;

/**
 * 视频进度
 */

public class VideoLocalData implements Serializable {
    public String vid;//视频id
    public long progress;//进度
    public long play_time;//播放时长
}
