/*
 * Serializable model of one managed poster: its ids, image URL, title, creation time, author and a
 * selection flag. ManageRecyclerPosterBinder toggles and counts isSelected, and both manage
 * binders read the URL, title, time and author.
 */
package com.peltebex.halomerchant.originalityposter.binder;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ManagePoster implements Serializable {
    public String id;
    public String mid;
    public String uid;
    public String share_poster_id;
    public String url;
    public String title;
    public String create_time;

    public int total;

    /**
     * 是否选择
     */
    public boolean isSelected;

    /**
     * 作者
     */
    public User user;
    public Bitmap bitmap;
    public String init_cover;

    public class User implements Serializable {
        public String id;
        public String username;
        public String avatar;
        public String avatar_url;
    }
}
