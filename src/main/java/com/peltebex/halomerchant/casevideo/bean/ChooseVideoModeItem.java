/*
 * Serializable option entry with id, title, desc, icon and an is_cro string.
 */
package com.peltebex.halomerchant.casevideo.bean;

import java.io.Serializable;

public class ChooseVideoModeItem implements Serializable {

    public String id;
    public String title;
    public String desc;
    public String icon;
    public String is_cro;
}
