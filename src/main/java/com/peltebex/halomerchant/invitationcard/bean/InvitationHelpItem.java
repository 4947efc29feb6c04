/*
 * One help entry with an id, a title, a detail URL and an isLast flag that is false by default.
 */
package com.peltebex.halomerchant.invitationcard.bean;

import java.io.Serializable;

/**
 * 描述：常见问题的布局项目
 */

public class InvitationHelpItem implements Serializable {
    public String id;
    public String title;
    public String detail_url;
    public boolean isLast;
}
