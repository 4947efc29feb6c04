/*
 * Declares an empty class with no fields or methods.
 */
package com.peltebex.halomerchant.study.binder;

public class StubBinder {
}
