/*
 * One extra item. Name, price and count are all strings, joined as-is by ExtraAdapter.
 */
package com.peltebex.halomerchant.entirerent.bean;

import java.io.Serializable;

public class EntireExtraBean implements Serializable {

    public String name;

    public String price;

    public String num;

}
