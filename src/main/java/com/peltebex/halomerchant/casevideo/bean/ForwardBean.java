/*
 * Serializable forwarder profile; VideoDynamicBinder shows its username followed by 分享.
 */
package com.peltebex.halomerchant.casevideo.bean;

import java.io.Serializable;

public class ForwardBean implements Serializable {

    public int id;
    public String username;
    public String avatar;
    public String avatar_url;
}
