/*
 * Serializable payload with two HallListItem lists, named hall and other.
 */
package com.peltebex.halomerchant.proposal.bean;

import java.io.Serializable;
import java.util.List;

public class HallListData implements Serializable {
    public List<HallListItem> hall;
    public List<HallListItem> other;
}
