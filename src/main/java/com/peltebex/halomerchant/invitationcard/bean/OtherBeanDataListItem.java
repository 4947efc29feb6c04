/*
 * One record with an id, timestamps, record and parent references, sort, image count and cover,
 * all as strings, plus a list of CardImage.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

public class OtherBeanDataListItem implements Serializable {

    public String id;
    public String create_time;
    public String update_time;
    public String record_id;
    public String parent_id;
    public String sort;
    public String img_number;
    public String cover;
    public List<CardImage> user_image;

}
