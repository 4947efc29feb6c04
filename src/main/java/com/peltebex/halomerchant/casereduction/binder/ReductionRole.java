/*
 * Serializable holder for one line of text that ReductionRoleBinder shows.
 */
package com.peltebex.halomerchant.casereduction.binder;

import java.io.Serializable;

public class ReductionRole implements Serializable {
    public String content;
}
