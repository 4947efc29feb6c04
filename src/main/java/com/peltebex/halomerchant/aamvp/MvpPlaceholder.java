/*
 * Declares an empty public class with no fields or methods.
 */
package com.peltebex.halomerchant.aamvp;

public class MvpPlaceholder {
}
