/*
 * Groups three CodeBorder sizes: the text border, the code border and the code itself.
 */
package com.peltebex.halomerchant.originalityposter.binder;

import java.io.Serializable;

public class PostPosition implements Serializable {
    public CodeBorder text_border;
    public CodeBorder code_border;
    public CodeBorder code;

}
