/*
 * Declares the public class UnusedHelper with no fields or methods.
 */
package com.peltebex.halomerchant.invitationcard.binder;

public class UnusedHelper {
}
