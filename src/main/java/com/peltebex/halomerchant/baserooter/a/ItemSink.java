/*
 * addItem accepts any object and does nothing with it; no state is kept.
 */
package com.peltebex.halomerchant.baserooter.a;

public class ItemSink {

    public void addItem(Object model) {
    }
}
