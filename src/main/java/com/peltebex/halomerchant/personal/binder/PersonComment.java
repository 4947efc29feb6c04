package com.peltebex.halomerchant.personal.binder;

import java.io.Serializable;

/**
 * Serializable, and parent is this same type, so the nested comment serializes along with it.
 */
public class PersonComment implements Serializable {

    public String id;
    public String nickname;
    public String avatar;
    public String content;
    public PersonComment parent;
    public String parent_id;
    public String created_at;



}
