/*
 * Response wrapper whose data field carries CaseTypeLeftTitle entries, the item type
 * CaseTypeAdapter renders.
 */
package com.peltebex.halomerchant.casereduction.bean;

import com.peltebex.halomerchant.casereduction.binder.CaseTypeLeftTitle;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * bean:签单分类
 */
public class CaseLeftBean extends BaseHaloBean {
    public List<CaseTypeLeftTitle> data;
}
