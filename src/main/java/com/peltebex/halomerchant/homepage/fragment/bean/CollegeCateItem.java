/*
 * Serializable record of two string fields, both kept as plain text.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.io.Serializable;

/**
 * cid title
 */

public class CollegeCateItem implements Serializable {
    public String cid;
    public String title;
}
