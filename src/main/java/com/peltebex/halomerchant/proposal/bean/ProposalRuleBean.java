/*
 * Response wrapper from BaseHaloBean whose data holds the rule list.
 */
package com.peltebex.halomerchant.proposal.bean;

import library.base.bean.BaseHaloBean;

/**
 * 方案规则
 */
public class ProposalRuleBean extends BaseHaloBean {
    public ProposalRuleData data;
}
