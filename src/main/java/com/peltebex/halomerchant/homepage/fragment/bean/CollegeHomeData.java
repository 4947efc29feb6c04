/*
 * One page of CollegeHomeItem rows, plus total, the full count that CollegeListFragment compares
 * its row count against.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.io.Serializable;
import java.util.List;

public class CollegeHomeData implements Serializable {
    public int total;
    public List<CollegeHomeItem> list;
}
