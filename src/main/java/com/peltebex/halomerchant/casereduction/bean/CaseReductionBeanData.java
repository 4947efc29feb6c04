/*
 * Serializable holder of CaseTypeItem entries alongside a separate int total value.
 */
package com.peltebex.halomerchant.casereduction.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 签单分类下的全部
 */

public class CaseReductionBeanData implements Serializable {
    public int total;
    public List<CaseTypeItem> list;
}
