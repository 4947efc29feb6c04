/*
 * Serializable record of an invitation's base settings, with a list of FontBeanDataList entries
 * for its fonts. Numeric-looking values such as pages_total, pages_sort and is_case are kept as
 * strings, so callers must parse them before doing arithmetic or tests.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

public class BaseInfo implements Serializable {
    public String id;
    public String cate;
    public String code;
    public String title;
    public String uid;
    public String preview_url;
    public String pages_total;
    public String date_format;
    public String pages_sort;
    public String is_case;
    public String music_url;
    public String share_url;
    public String music_id;
    public String music_name;
    public String font_ids;
    public List<FontBeanDataList> font_lists;

}
