/*
 * One template page with string ids, codes, sort and has_text, an int img_number, and lists of
 * PageImage and PageText. img_number is held separately from the imgs list.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

public class ModePages implements Serializable {
    public String id;
    public String uid;
    public String invitation_id;
    public String tpl_page_code;
    public String tpl_code;
    public String page_title;
    public String sort;
    public String has_text;
    public String foreground;
    public String foreground_url;
    public int img_number;
    public List<PageImage> imgs;
    public List<PageText> text;

}
