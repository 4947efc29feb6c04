/*
 * Serializable id and name pair for one entry in the cate list.
 */
package com.peltebex.halomerchant.originalityposter.binder;

import java.io.Serializable;

public class PostTitleItem implements Serializable {
    public String id;
    public String name;
}
