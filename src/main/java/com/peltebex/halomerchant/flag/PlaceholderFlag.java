/*
 * Declares nothing: no fields, no methods, only the implicit constructor.
 */
package com.peltebex.halomerchant.flag;

public class PlaceholderFlag {
}
