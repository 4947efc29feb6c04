/*
 * Plain holder for three related strings, each set once by the constructor.
 */
package com.peltebex.halomerchant.entirerent.bean;

public class ThreeStringBean {

    public String first;

    public String second;

    public String third;

    public ThreeStringBean(String pFirst, String pSecond, String pThird) {
        first = pFirst;
        second = pSecond;
        third = pThird;
    }
}
