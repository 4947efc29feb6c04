/*
 * Shares mutable static markers 1 and 2 and a static total; each instance's current starts at -1.
 */
package com.peltebex.halomerchant.study;

public class StudyState {
    public static int first = 1;
    public static int second = 2;
    public static int total;
    private int current = -1;

    public int getCurrent() {
        return current;
    }
}
