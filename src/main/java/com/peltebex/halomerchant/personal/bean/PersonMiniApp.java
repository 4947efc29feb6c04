/*
 * Mini-app descriptor with path, description, icon, title, url and user_name. It is shared by
 * banners, the list page and personal details.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;

public class PersonMiniApp implements Serializable {
    public String path;
    public String desc;
    public String icon;
    public String title;
    public String url;
    public String user_name;
}
