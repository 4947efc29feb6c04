/*
 * Holds one list of MusicBeanDataList entries, null until set.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

public class MusicBeanData implements Serializable {
    public List<MusicBeanDataList> list;
}
