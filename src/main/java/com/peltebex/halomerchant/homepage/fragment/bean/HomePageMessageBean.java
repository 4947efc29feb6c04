/*
 * Response wrapper whose data holds a list of HomePageMessageItem; HomePageMessageData is a
 * non-static inner class.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class HomePageMessageBean extends BaseHaloBean {
    public HomePageMessageData data;

    public class HomePageMessageData implements Serializable {
        public List<HomePageMessageItem> list;
    }
}
