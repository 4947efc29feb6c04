/*
 * Response wrapper whose data field is directly a list of ReductionRole entries, with no total
 * count.
 */
package com.peltebex.halomerchant.casereduction.bean;

import com.peltebex.halomerchant.casereduction.binder.ReductionRole;

import java.util.List;

import library.base.bean.BaseHaloBean;

/**
 * Bean:签单还原角色拍摄bean
 */
public class ReductionRoleBean extends BaseHaloBean {
    public List<ReductionRole> data;
}
