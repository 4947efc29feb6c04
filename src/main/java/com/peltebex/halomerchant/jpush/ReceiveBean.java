/*
 * Push payload parsed from the extra JSON; Serializable so it can travel as an Intent extra.
 */
package com.peltebex.halomerchant.jpush;

import java.io.Serializable;

public class ReceiveBean implements Serializable {
    public String msg;

    public String craftsman_id;
    public String page;
    public String id;
    public String record_id;
    public String icon;
}
