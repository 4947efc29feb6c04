/*
 * Mutable pair of two strings, first and second, with no equals or hashCode.
 */
package com.peltebex.halomerchant.goods.bean;

public class StringPair {
    public String first;
    public String second;

    /**
     * Leaves both fields null.
     */
    public StringPair() {
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
