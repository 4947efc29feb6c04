/*
 * One font entry: a name, an id, two URL strings and a size held as a long.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

public class FontBeanDataList implements Serializable {
    public String font_name;
    public String id;
    public String font_url;
    public String url;
    public long font_size;
}
