/*
 * One page of VideoDynamicList entries with an int total beside it.
 */
package com.peltebex.halomerchant.casevideo.bean;

import java.io.Serializable;
import java.util.List;

public class VideoDynamicBeanData implements Serializable {
    public List<VideoDynamicList> list;
    public int total;
}
