/*
 * Rule entry with a title, failure_time kept as a string, and an int score.
 */
package com.peltebex.halomerchant.proposal.bean;

import java.io.Serializable;

public class ProposalRuleItem implements Serializable{
   public String title;
   public String failure_time;
   public int score;
}
