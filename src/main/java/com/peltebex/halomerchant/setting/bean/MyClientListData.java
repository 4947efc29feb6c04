/*
 * A total count plus MyClientNoonData groups, each holding the clients under one date.
 */
package com.peltebex.halomerchant.setting.bean;

import java.io.Serializable;
import java.util.List;

public class MyClientListData implements Serializable {

    public int total;
    public List<MyClientNoonData> data;

}
