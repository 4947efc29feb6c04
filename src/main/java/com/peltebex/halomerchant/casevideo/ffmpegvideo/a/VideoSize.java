/*
 * Static, non-final width and height pairs for HD, SD and preview output; each pair is 16:9.
 */
package com.peltebex.halomerchant.casevideo.ffmpegvideo.a;

public class VideoSize {
    public static int HD_WIDTH = 1280;
    public static int HD_HEIGHT = 720;
    public static int SD_WIDTH = 640;
    public static int SD_HEIGHT = 360;
    public static int PREVIEW_WIDTH = 640;
    public static int PREVIEW_HEIGHT = 360;
}
