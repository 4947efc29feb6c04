/*
 * Empty class with no fields or methods, only the default constructor.
 */
package com.peltebex.halomerchant.flag;

public class MarkerFlag {
}
