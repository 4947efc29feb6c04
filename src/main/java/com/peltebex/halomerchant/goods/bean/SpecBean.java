/*
 * One spec group of a goods item, with a name, a level and its values.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;
import java.util.List;

public class SpecBean implements Serializable {

    public String name;
    /**
     * Defaults to 0 when the response gives no level.
     */
    public int level = 0;
    public List<SpecValue> item;
}
