/*
 * Title object carried by the return-visit list, holding one title string.
 */
package com.peltebex.halomerchant.personal.bean;

import com.peltebex.halomerchant.basebean.SerializableBean;

/**
 * 回访 title 数据
 */

public class VisitTitleData extends SerializableBean {

    public String title;

}
