package com.peltebex.halomerchant.personal.binder;

import java.io.Serializable;

/**
 * Serializable entry holding id, nickname and avatar as plain strings.
 */
public class PersonWorkPraise implements Serializable{

    public String id;
    public String nickname;
    public String avatar;



}
