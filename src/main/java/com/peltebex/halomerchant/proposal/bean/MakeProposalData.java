/*
 * Serializable payload of id, title, preview_url and a nested ProposalShareBean.
 */
package com.peltebex.halomerchant.proposal.bean;

import java.io.Serializable;

public class MakeProposalData implements Serializable {
  public String id;
  public String title;
  public String preview_url;
  public ProposalShareBean share;
}
