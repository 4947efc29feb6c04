/*
 * Serializable row drawn by ProposalItemBinder, with prices and links kept as strings; the demo
 * fragment fills only cover, title and subtitle.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

import java.io.Serializable;

public class ProposalHomeItem implements Serializable {
    public String id;
    public String cover;
    public String sell_price;
    public String goods_big_cover;
    public String proposal_url;
    public String title;
    public String subtitle;
}
