package com.youth.banner;

/** Stand-in for youth Banner 1.4: where the page dots sit (values as the app passes them). */
public class BannerConfig {
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;
}
