/*
 * Serializable holder of one selection flag, is_selected, which starts false.
 */
package com.peltebex.halomerchant.proposal.bean;

import java.io.Serializable;

public class ProposalCaseItem implements Serializable{

    public boolean is_selected = false;
}
