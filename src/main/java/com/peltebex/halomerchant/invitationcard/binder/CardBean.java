/*
 * Serializable card record extending SerializableBean: public string fields for its ids, title,
 * code, category, image count, position and display addresses, plus a list of CardImage entries.
 */
package com.peltebex.halomerchant.invitationcard.binder;

import com.peltebex.halomerchant.basebean.SerializableBean;
import com.peltebex.halomerchant.invitationcard.bean.CardImage;

import java.util.List;

public class CardBean extends SerializableBean {
    public String record_id;
    public String title;
    public String code;
    public String id;
    public String cate;
    public String img_number;
    public String preview_url;
    public String cover;
    public String position;
    public String parent_id;
    public List<CardImage> user_image;
}
