/*
 * One follow-up record entry with title, cover, subtitle, customer and shop ids, time, source and
 * content. It also carries a boolean isLast beside these string fields.
 */
package com.peltebex.halomerchant.personal.bean;

import java.io.Serializable;

public class NewBusinessRecordData implements Serializable {

    public String record_title;
    public String record_cover;
    public String record_subtitle;
    public String customer_id;
    public String create_time;
    public String from;
    public String content;
    public String shop_id;
    public boolean isLast;

}
