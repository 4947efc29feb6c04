/*
 * Response wrapper from BaseHaloBean whose data holds the created proposal.
 */
package com.peltebex.halomerchant.proposal.bean;

import library.base.bean.BaseHaloBean;

/** 创建方案 */
public class MakeProposalBean extends BaseHaloBean {
  public MakeProposalData data;
}
