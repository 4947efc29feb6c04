/*
 * Image record with a source string, optional text and integer width and height; the sample shows
 * text may be null.
 */
package com.peltebex.halomerchant.goods.bean;

import java.io.Serializable;

public class GoodDetailImageData implements Serializable {

    /**
     * text : null
     * width : 847
     * height : 456
     */

    public String src;
    public String text;
    public int width;
    public int height;
}
