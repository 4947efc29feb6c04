package com.peltebex.halomerchant.personal.binder;

import java.io.Serializable;

public class PersonWorkSeeMore implements Serializable {

    public String count;

    public PersonWorkSeeMoreViewBinder.Type type;

    public String id;

    /**
     * count stays a String and is concatenated into the label as is.
     */
    public PersonWorkSeeMore(PersonWorkSeeMoreViewBinder.Type type, String id, String count) {
        this.type = type;
        this.id = id;
        this.count = count;
    }
}
