/*
 * The list fragment compares total with the rows it has built up to stop paging, and treats a
 * total of zero as an empty list.
 */
package com.peltebex.halomerchant.dailysign.bean;

import java.io.Serializable;
import java.util.List;

public class SignListData implements Serializable {
    public int total;
    public List<SignListItem> list;
}
