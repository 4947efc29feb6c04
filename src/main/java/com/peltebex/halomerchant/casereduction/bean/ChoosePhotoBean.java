/*
 * Serializable record for one chosen picture: a path string plus remote and set-first flags, both
 * false by default.
 */
package com.peltebex.halomerchant.casereduction.bean;

import java.io.Serializable;

/**
 * bean: 签单还原选择图片model
 */

public class ChoosePhotoBean implements Serializable {
    public String imgUrl;//图片地址,可能是本地也可能是网络需要区分isFromNet是否是网络图片
    public boolean isFromNet = false;//是否是网络图片，默认本地布尔值false
    public boolean isSetFirst=false;//保证只有一次setFirst
}
