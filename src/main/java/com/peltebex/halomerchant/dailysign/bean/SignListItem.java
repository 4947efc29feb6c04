/*
 * One sign list entry: the user's text, time, score and status, plus a nested reply record of the
 * same shape held in back.
 */
package com.peltebex.halomerchant.dailysign.bean;

import java.io.Serializable;
import java.util.Date;

public class SignListItem implements Serializable {
    public String id;
    public String score;
    public String status;
    public String status_title;
    public Date created_at;
    public String content;
    public BackBean back;

    public static class BackBean implements Serializable {
        public String id;
        public String parent_id;
        public String status;
        public String status_title;
        public Date created_at;
        public String content;
    }
}
