/*
 * Mutable holder for one public boolean, set in the constructor and changeable afterwards.
 */
package com.peltebex.halomerchant.flag;

public class BooleanFlag {
    public BooleanFlag(boolean enabled) {
        this.enabled = enabled;
    }
    public boolean enabled;
}
