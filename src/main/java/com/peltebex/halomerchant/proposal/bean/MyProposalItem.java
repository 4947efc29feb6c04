/*
 * Serializable proposal record read by both proposal binders. They show its cover, names, hotel,
 * wedding time, expire_title and view count. For an expire_time of zero or less, they hide the
 * edit icon and remove the row's click handlers.
 */
package com.peltebex.halomerchant.proposal.bean;

import java.io.Serializable;

public class MyProposalItem implements Serializable {
    public String id;
    public String proposal_id;
    public String hotel_id;
    public String hotel_name;
    public String hotel_address;
    public String hall_id;
    public String hall_name;
    public String goods_id;
    public String goods_title;
    public String goods_cover;
    public String goods_big_cover;
    public String preview_url;
    public String wedding_time;
    public String wedding_theme;
    public String create_time;
    public String bride_name;
    public String groom_name;
    public String expire_title;
    public int expire_time;
    public int failure_time;
    public int view;
    public ProposalShareBean share;
}
