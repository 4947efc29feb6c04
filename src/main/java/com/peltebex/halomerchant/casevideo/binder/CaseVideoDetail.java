/*
 * Serializable wrapper holding one cover_url, set once through the constructor.
 */
package com.peltebex.halomerchant.casevideo.binder;

import java.io.Serializable;

public class CaseVideoDetail implements Serializable {
    public String cover_url;

    public CaseVideoDetail(String coverUrl) {
        this.cover_url = coverUrl;
    }
}
