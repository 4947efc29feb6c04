/*
 * Plain serializable key/value holder with two extra icon strings, ico2x and ico3x.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

public class AttrBean implements Serializable {
    /**
     * "key": "草东",
     * "value": "草东",
     */

    public String key;
    public String value;
    public String ico2x;
    public String ico3x;

}
