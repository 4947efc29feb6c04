/*
 * One dynamic work item: ids, category, content, comment and like counts as ints, views and like
 * state as strings, date parts split into day, month and time, and a list of media sources.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;
import java.util.List;

public class V3DynamicBeanDataList implements Serializable {
    public String id;
    public String user_id;
    public String cate;
    public String content;
    public int comment_num;
    public String day;
    public int like_num;
    public String month;
    public String is_like;
    public String time;
    public String views;
    public String date;
    public List<V3DynamicBeanSrc> src;



}
