/*
 * Static, non-final thumbnail size and count limits that any code may reassign.
 */
package com.peltebex.halomerchant.casevideo.ffmpegvideo.a;

public class VideoLimits {
    public static int THUMB_WIDTH = 200;
    public static int THUMB_HEIGHT = 100;
    public static int MAX_COUNT = 3;
}
