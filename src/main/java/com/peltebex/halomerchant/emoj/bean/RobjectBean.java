/*
 * Serializable holder of two public strings, objectText and objectRule, with no behaviour.
 */
package com.peltebex.halomerchant.emoj.bean;

import java.io.Serializable;

public class RobjectBean implements Serializable {
    public String objectText;
    public String objectRule;
}
