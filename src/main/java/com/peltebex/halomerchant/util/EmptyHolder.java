/*
 * An empty class with no fields, methods or explicit constructor.
 */
package com.peltebex.halomerchant.util;

public class EmptyHolder {
}
