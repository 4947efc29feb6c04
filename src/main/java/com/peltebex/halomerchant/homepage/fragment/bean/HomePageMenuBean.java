/*
 * Response wrapper whose data holds a nav link, topic and title strings, a DkpData block with
 * score, title and url, and a list of ChooseItem menu entries. The nested types are non-static
 * inner classes, so building one in code needs an enclosing instance.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.io.Serializable;
import java.util.List;

import library.base.bean.BaseHaloBean;

public class HomePageMenuBean extends BaseHaloBean {
    public HomePageMenuData data;

    public class HomePageMenuData implements Serializable {
        public PlatLink nav;
        public String topic;
        public String title;
        public DkpData dkp;
        public List<ChooseItem> menu;

        public class DkpData implements Serializable {
            public String score;
            public String title;
            public String url;
        }

        public class PlatLink implements Serializable {
            public String plat_link;
        }
    }
}
