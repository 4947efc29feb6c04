/*
 * Serializable category entry with an id, a title and a simple title.
 */
package com.peltebex.halomerchant.sharepics.bean;

import java.io.Serializable;

public class SharePicsCate implements Serializable {
    public String id;
    public String title;
    public String simple_title;
}
