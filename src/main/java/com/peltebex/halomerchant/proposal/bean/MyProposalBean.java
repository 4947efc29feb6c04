/*
 * Response wrapper from BaseHaloBean whose data holds the proposal list.
 */
package com.peltebex.halomerchant.proposal.bean;

import library.base.bean.BaseHaloBean;

/** 我的方案 */
public class MyProposalBean extends BaseHaloBean {
  public MyProposalData data;
}
