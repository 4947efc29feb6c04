/*
 * Share list item adding content strings plus is_new, score and title strings to the base share
 * fields.
 */
package com.peltebex.halomerchant.sharepics.bean;

import java.util.List;

public class SharePicsItem extends BaseShareForWardBean {

    public List<String> content;
    public String is_new;
    public String score;
    public String title;
}
