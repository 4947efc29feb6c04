/*
 * Declares no fields or methods of its own.
 */
package com.peltebex.halomerchant.invitationcard.bean;

public class EmptyBean {

}
