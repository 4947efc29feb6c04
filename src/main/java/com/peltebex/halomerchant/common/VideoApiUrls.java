/*
 * Builds video endpoint URLs from a host chosen once by ApiConfig.isOfficialHost().
 */
package com.peltebex.halomerchant.common;

public class VideoApiUrls {

    private static String TEST_BASE = "http://collegeapi-test.example/v2/video/";
    private static String PROD_BASE = "http://college-api.example/v2/video/";

    /**
     * Evaluated once at class load, when the endpoint fields are concatenated from it, so
     * reassigning BASE_URL later leaves them unchanged.
     */
    public static String BASE_URL = ApiConfig.isOfficialHost() ? PROD_BASE : TEST_BASE;

    /**
     * 视频列表
     */
    public static String GET_LIST_VIDEO_URL = BASE_URL + "getListVideo";

    /**
     * 轮播图列表
     */

    public static String BANNER_LIST_URL = BASE_URL + "bannerList";

    /**
     * 获取推荐视频列表
     */

    public static String RECOMMEND_VIDEO_LIST_URL = BASE_URL + "recommendVideoList";

    /**
     * 获取视频详情
     */
    public static String VIDEO_DETAIL_URL = BASE_URL + "videoDetail";

    /**
     * 记录视频播放
     */
    public static String RECORD_PLAY_URL = BASE_URL + "recordPlay";

}
