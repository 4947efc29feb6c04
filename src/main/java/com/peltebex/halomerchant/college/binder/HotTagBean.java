/*
 * Response envelope whose data field is the list of HotTag entries.
 */
package com.peltebex.halomerchant.college.binder;

import java.util.List;

import library.base.bean.BaseHaloBean;

public class HotTagBean extends BaseHaloBean {
    public List<HotTag> data;
}
