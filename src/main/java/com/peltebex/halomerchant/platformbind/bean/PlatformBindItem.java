/*
 * Row model with no fields, used only as the adapter key for PlatformBindItemBinder.
 */
package com.peltebex.halomerchant.platformbind.bean;

public class PlatformBindItem {
}
