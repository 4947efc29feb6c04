/*
 * Response envelope for the live unlock request; its data carries the mp3_url that
 * CollegeLiveBinder stores on the entry before playback.
 */
package com.peltebex.halomerchant.college.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class CollegeLiveTakeOutDkpBean extends BaseHaloBean {
    public CollegeLiveTakeOutDkpData data;

    public class CollegeLiveTakeOutDkpData implements Serializable {
        public String mp3_url;
    }
}
