/*
 * Serializable holder for a shared image set's id, goods id, title and cover.
 */
package com.peltebex.halomerchant.sharepics.bean;

import java.io.Serializable;

public class ShareImagesBean implements Serializable{
    public String id;
    public String goods_id;
    public String title;
    public String cover;
}
