/*
 * Response bean whose data carries an image string plus width and height, both stored as strings.
 */
package com.peltebex.halomerchant.casevideo.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class EditVideoBean extends BaseHaloBean {

    public EditVideoBeanData data;

    public class EditVideoBeanData implements Serializable{
        public String image;
        public String width;
        public String height;
    }
}
