/*
 * Serializable holder pairing an int total with a list of CaseRightContent entries.
 */
package com.peltebex.halomerchant.casereduction.bean;

import com.peltebex.halomerchant.casereduction.binder.CaseRightContent;

import java.io.Serializable;
import java.util.List;

public class CaseRightBeanData implements Serializable {
    public int total;
    public List<CaseRightContent> list;
}
