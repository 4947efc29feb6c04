/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.peltebex.halomerchant.study.fragment.binder;

public class PlaceholderBinderA {
}
