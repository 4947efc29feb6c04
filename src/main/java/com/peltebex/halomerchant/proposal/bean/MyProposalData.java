/*
 * Serializable payload holding the list of MyProposalItem.
 */
package com.peltebex.halomerchant.proposal.bean;

import java.io.Serializable;
import java.util.List;

public class MyProposalData implements Serializable {
  public List<MyProposalItem> list;
}
