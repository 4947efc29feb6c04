/*
 * Response wrapper nesting data, then user, then qr_code: HomePageUserData holds one HomePageUser,
 * which carries name, company, position, two avatar strings and a QRCode with url and type. All
 * the nested types are non-static inner classes.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class HomePageUserBean extends BaseHaloBean {
    public HomePageUserData data;

    public class HomePageUserData implements Serializable {
        public HomePageUser user;
    }

    public class HomePageUser implements Serializable {
        public String avatar;
        public String company;
        public String position;
        public QRCode qr_code;
        public String username;
        public String avatar_url;

        public class QRCode implements Serializable {
            public String url;
            public String type;
        }
    }
}
