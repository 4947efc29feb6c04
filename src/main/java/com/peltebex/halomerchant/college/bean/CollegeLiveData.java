/*
 * One page of college live results, holding the entries and a total count; it is Serializable, so
 * it can be put into a Bundle or Intent.
 */
package com.peltebex.halomerchant.college.bean;

import com.peltebex.halomerchant.college.binder.CollegeLive;

import java.io.Serializable;
import java.util.List;

public class CollegeLiveData implements Serializable {
    public List<CollegeLive> list;
    public int total;
}
