/*
 * One category: its id and title, plus the videos listed under it.
 */
package com.peltebex.halomerchant.study.fragment.binder;

import java.io.Serializable;
import java.util.List;

public class AllCourseData implements Serializable {
    public String cate_id;
    public String cate_title;
    public List<VideoData> list;
}
