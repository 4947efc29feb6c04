/*
 * Marker type with no fields; CollegeListFragment adds one as the first row of its list, drawn by
 * its own binder.
 */
package com.peltebex.halomerchant.homepage.fragment.bean;

public class EmptyPlaceholderItem {
}
