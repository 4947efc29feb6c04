/*
 * Response wrapper for ProposalListFragment's requests; data holds one page plus a total.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import library.base.bean.BaseHaloBean;

public class ProposalHomeBean extends BaseHaloBean {
    public ProposalHomeData data;
}
