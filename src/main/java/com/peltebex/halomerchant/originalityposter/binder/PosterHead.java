/*
 * Serializable holder of the poster total that PosterHeadBinder shows in its header.
 */
package com.peltebex.halomerchant.originalityposter.binder;

import java.io.Serializable;

public class PosterHead implements Serializable {
    public int total;

    public PosterHead(int total) {
        this.total = total;
    }
}
