/*
 * Gives every district wheel a fixed count of five visible rows.
 */
package com.bigkoo.pickerview.districtchoose;

public class DistrictConfig {
    private static final int VISIBLE_ITEMS = 5;

    public static int getVisibleItems() {
        return VISIBLE_ITEMS;
    }
}
