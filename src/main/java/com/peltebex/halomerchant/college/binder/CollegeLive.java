package com.peltebex.halomerchant.college.binder;

import java.io.Serializable;

/**
 * 直播(音频)课程: title, category, guest, its price in DKP points (score) when is_use_score is
 * "1", and the audio (mp3, duration in ms) once paid for.
 */
public class CollegeLive implements Serializable {
    public String id;
    public String title;
    public String cate;
    public String dkp;
    public String guest_name;
    public String guest_avatar;
    public String guest_position;
    public String guest_company;
    public String is_use_score;
    public int score;
    public String mp3;
    public long duration;
    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
