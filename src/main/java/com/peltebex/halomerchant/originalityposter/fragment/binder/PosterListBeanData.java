/*
 * Page payload: total is compared with the items held to stop paging, and a total of 0 shows the
 * empty state.
 */
package com.peltebex.halomerchant.originalityposter.fragment.binder;

import java.io.Serializable;
import java.util.List;

public class PosterListBeanData implements Serializable {

    public int total;
    public List<PosterItem> list;

}
