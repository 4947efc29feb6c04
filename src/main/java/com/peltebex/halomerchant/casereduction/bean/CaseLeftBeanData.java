/*
 * Serializable holder for a list of CaseTypeLeftTitle entries, the item type CaseTypeAdapter
 * displays.
 */
package com.peltebex.halomerchant.casereduction.bean;

import com.peltebex.halomerchant.casereduction.binder.CaseTypeLeftTitle;

import java.io.Serializable;
import java.util.List;

public class CaseLeftBeanData implements Serializable {
    public List<CaseTypeLeftTitle> list;
}
