/*
 * Empty class with no fields or methods.
 */
package com.peltebex.halomerchant.originalityposter.binder;

public class PlaceholderStub {
}
