/*
 * Serializable payload holding the list of ProposalRuleItem.
 */
package com.peltebex.halomerchant.proposal.bean;

import java.io.Serializable;
import java.util.List;

public class ProposalRuleData implements Serializable{
    public List<ProposalRuleItem> rule;
}
