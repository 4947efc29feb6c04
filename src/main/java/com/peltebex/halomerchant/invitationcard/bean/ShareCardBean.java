/*
 * Carries the image, title, content and preview URL strings for sharing in an inner data object
 * under data.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class ShareCardBean extends BaseHaloBean{

    public ShareCardBeanData data;

    public class ShareCardBeanData implements Serializable{

        public String img;
        public String title;
        public String content;
        public String preview_url;
    }
}
