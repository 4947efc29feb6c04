/*
 * One page of ProposalHomeItem rows plus total; a total of zero makes ProposalListFragment show
 * its no-data state.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.io.Serializable;
import java.util.List;

public class ProposalHomeData implements Serializable {
    public int total;
    public List<ProposalHomeItem> list;
}
