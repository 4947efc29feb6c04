/*
 * Groups a BaseInfo, a CardUserInfo and two lists of ModePages, pages and other_page, into one
 * serializable object.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;
import java.util.List;

public class ChooseModeBeanDataList implements Serializable {
    public BaseInfo base_info;
    public CardUserInfo user_info;
    public List<ModePages> pages;
    public List<ModePages> other_page;

}
