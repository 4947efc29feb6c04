/*
 * Serializable hall record. Apart from the attach list of ImageBean, every field is a string,
 * including flag-like ones such as has_pano and is_show. HallItemViewBinder displays only name.
 */
package com.peltebex.halomerchant.proposal.bean;

import com.peltebex.halomerchant.basebean.ImageBean;

import java.io.Serializable;
import java.util.List;

public class HallListItem implements Serializable {
    public String id;
    public String name;
    public String has_pano;
    public String cover;
    public String cover2;
    public String area;
    public String room_h;
    public String table_num;
    public String pillar_num;
    public String shape;
    public List<ImageBean> attach;
    public String pano_url;
    public String is_show;
}
