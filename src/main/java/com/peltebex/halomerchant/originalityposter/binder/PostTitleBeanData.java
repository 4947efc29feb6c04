/*
 * Serializable holder for the cate list of PostTitleItem entries.
 */
package com.peltebex.halomerchant.originalityposter.binder;

import java.io.Serializable;
import java.util.List;

public class PostTitleBeanData implements Serializable {
    public List<PostTitleItem> cate;
}
