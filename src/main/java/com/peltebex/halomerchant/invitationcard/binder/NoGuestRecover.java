/*
 * Declares a Serializable class with no fields or methods of its own.
 */
package com.peltebex.halomerchant.invitationcard.binder;

import java.io.Serializable;

public class NoGuestRecover implements Serializable{
}
