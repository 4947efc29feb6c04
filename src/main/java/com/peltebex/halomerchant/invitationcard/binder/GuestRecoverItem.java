/*
 * Holds one record's id, message, create_time, avatar and name as public strings, and is
 * Serializable.
 */
package com.peltebex.halomerchant.invitationcard.binder;

import java.io.Serializable;

public class GuestRecoverItem implements Serializable{
    public String id;
    public String message;
    public String create_time;
    public String avatar;
    public String name;
}
