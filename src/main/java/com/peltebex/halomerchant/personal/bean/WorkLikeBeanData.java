/*
 * Serializable praise payload pairing an int total with a list of PersonWorkPraise entries.
 */
package com.peltebex.halomerchant.personal.bean;

import com.peltebex.halomerchant.personal.binder.PersonWorkPraise;

import java.io.Serializable;
import java.util.List;

public class WorkLikeBeanData implements Serializable{
    public int total;
    public List<PersonWorkPraise> list;
}
