/*
 * A serializable width and height pair; PostPosition holds three of them.
 */
package com.peltebex.halomerchant.originalityposter.binder;

import java.io.Serializable;

public class CodeBorder implements Serializable {
    public int width;
    public int height;
}
