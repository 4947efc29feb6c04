/*
 * Serializable share details made of three strings: title, content and image.
 */
package com.peltebex.halomerchant.proposal.bean;

import java.io.Serializable;

public class ProposalShareBean implements Serializable {
  public String title;
  public String content;
  public String image;
}
