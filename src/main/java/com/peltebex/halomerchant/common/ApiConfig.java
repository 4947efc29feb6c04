/*
 * Picks one host array per build and appends fixed paths to it during static initialization.
 * OFFICIAL comes from BuildConfig.DEBUG, and getBaseUrl indexes the chosen array by type. baseUrl
 * and cangBaseUrl hold the two bases, and each constant concatenates one of them with a path.
 * Static fields initialize in declaration order, so the two bases must stay declared above the
 * constants that read them. Merchant paths start with /v1 or /v2, purchase platform paths with
 * /api/v1 or /api/v3.
 */
package com.peltebex.halomerchant.common;

import com.peltebex.halomerchant.BuildConfig;

/**
 * The merchant back end's hosts and endpoints. A release build talks to the official hosts, any
 * other build to the test hosts; every URL below is built once, at class load, on that base.
 */
public class ApiConfig {
    /** getBaseUrl(int) types: the merchant API and the purchase platform (仓) API. */
    public static final int TYPE_API = 0;
    /**
     * Also the index of the purchase platform host in both host arrays, as TYPE_API is of the
     * merchant host; renumbering these or reordering an array swaps the two bases.
     */
    public static final int TYPE_CANG = 1;

    /**
     * Index 0 is the merchant host and index 1 the purchase platform host; TEST_HOSTS keeps the
     * same order, so one index works for either array.
     */
    private static final String[] OFFICIAL_HOSTS = {"http://merchant-api.example", "http://cang-api.example"};
    private static final String[] TEST_HOSTS = {"http://merchant-api-test.example", "http://cang-api-test.example"};
    /**
     * Fixed when the class loads: a debug build gives false, so test hosts and test features, and
     * a build with DEBUG false gives true; nothing here changes it at runtime.
     */
    private static final boolean OFFICIAL = !BuildConfig.DEBUG;

    /**
     * Same flag getBaseUrl reads, so callers can tell which host pair every URL in this class
     * points to.
     */
    public static boolean isOfficialHost() {
        return OFFICIAL;
    }

    /** Test features (logging, the test push tag) are on whenever the app talks to the test hosts. */
    public static boolean isTestEnabled() {
        // Always the inverse of isOfficialHost.
        return !OFFICIAL;
    }

    /**
     * Any type other than TYPE_CANG falls back to the merchant host, so getBaseUrl(5) or
     * getBaseUrl(-1) returns the same as getBaseUrl(TYPE_API) instead of throwing
     * ArrayIndexOutOfBoundsException.
     */
    public static String getBaseUrl(int type) {
        String[] hosts = OFFICIAL ? OFFICIAL_HOSTS : TEST_HOSTS;
        return hosts[type == TYPE_CANG ? TYPE_CANG : TYPE_API];
    }

    /**
     * Public and not final, but assigning it later only affects code that reads baseUrl directly;
     * the constants below were concatenated from the value it held at class init, TEST_HOSTS[0] in
     * a debug build.
     */
    public static String baseUrl = getBaseUrl(TYPE_API);
    /**
     * TEST_HOSTS[1] in a debug build and OFFICIAL_HOSTS[1] otherwise; only WAREROOM_AUTH_URL and
     * the CANG_ constants are built on it.
     */
    public static String cangBaseUrl = getBaseUrl(TYPE_CANG);

    // 登录、用户、门店
    public static final String AUTHORIZATION_URL = baseUrl + "/v1/authorization";
    /**
     * Sits among the login endpoints but is built on the purchase platform base, with that host's
     * /api/v1 prefix.
     */
    public static final String WAREROOM_AUTH_URL = cangBaseUrl + "/api/v1/auth";
    public static final String PHONE_CODE_URL = baseUrl + "/v1/phone/code";
    public static final String PHONE_CODE_CHECK_URL = baseUrl + "/v1/phone/code/check";
    public static final String PASSWORD_FORGET_URL = baseUrl + "/v1/password/forget";
    public static final String PHONE_URL = baseUrl + "/v1/phone";
    public static final String USER_URL = baseUrl + "/v1/user";
    /**
     * The v1 and v2 user endpoints are separate constants; choosing one chooses the server's API
     * version, and nothing here maps one to the other.
     */
    public static final String USER_V2_URL = baseUrl + "/v2/user";
    public static final String USER_SHARE_URL = baseUrl + "/v1/user/share";
    public static final String USER_SHARE_RANK_URL = baseUrl + "/v1/user/share/rank";
    public static final String SHOP_URL = baseUrl + "/v1/shop";
    public static final String SHOP_ANALYTICS_URL = baseUrl + "/v1/shop/analytics";
    public static final String SHOP_TREND_URL = baseUrl + "/v1/shop/trend";
    public static final String SHOP_FILTER_URL = baseUrl + "/v1/shop/filter";
    public static final String SHOP_DISTRIBUTE_URL = baseUrl + "/v1/shop/distribute";
    public static final String SHOP_DISTRIBUTE_INFO_URL = baseUrl + "/v1/shop/distribute/info";
    public static final String MERCHANT_ACCOUNT_URL = baseUrl + "/v1/merchant/account";
    public static final String MERCHANT_ACCOUNT_AUTH_URL = baseUrl + "/v1/merchant/account/auth";
    public static final String MERCHANT_MESSAGES_URL = baseUrl + "/v1/merchant/messages";
    public static final String MERCHANT_FEEDBACK_URL = baseUrl + "/v1/merchant/feedback";
    public static final String ABOUT_URL = baseUrl + "/v1/about";

    // 首页
    public static final String MENU_URL = baseUrl + "/v1/menu";
    public static final String BANNER_LIST_URL = baseUrl + "/v1/banner/list";
    public static final String CUSTOMER_MESSAGE_URL = baseUrl + "/v1/customer/message";
    /**
     * Several paths start with /v1/share: dynamic here, and images and poster further down. Each
     * is spelled out in full on baseUrl rather than built from SHARE_URL.
     */
    public static final String SHARE_URL = baseUrl + "/v1/share";
    public static final String SHARE_DYNAMIC_URL = baseUrl + "/v1/share/dynamic";
    public static final String SIGN_URL = baseUrl + "/v1/sign";
    public static final String SIGN_LIST_URL = baseUrl + "/v1/sign/list";
    public static final String SIGN_SAVE_URL = baseUrl + "/v1/sign/save";
    public static final String SIGN_STATISTICS_URL = baseUrl + "/v1/sign/statistics";

    // 客户、商机、订单
    public static final String CUSTOMER_URL = baseUrl + "/v1/customer";
    public static final String CUSTOMER_INTERVIEW_URL = baseUrl + "/v1/customer/interview";
    public static final String REGULAR_CUSTOMER_URL = baseUrl + "/v1/regular/customer";
    public static final String REGULAR_RECORD_URL = baseUrl + "/v1/regular/record";
    public static final String BLACKLIST_URL = baseUrl + "/v1/blacklist";
    public static final String ORDER_URL = baseUrl + "/v1/order";
    /**
     * Second version of ORDER_URL only; the list, record and receipt order paths below stay on
     * /v1.
     */
    public static final String ORDER_V2_URL = baseUrl + "/v2/order";
    public static final String ORDER_LIST_URL = baseUrl + "/v1/order/list";
    public static final String ORDER_RECORD_URL = baseUrl + "/v1/order/record";
    public static final String ORDER_RECEIPT_URL = baseUrl + "/v1/order/receipt";
    public static final String HOTEL_URL = baseUrl + "/v1/hotel";
    public static final String HOTEL_LIST_URL = baseUrl + "/v1/hotel/list";

    // 智能提案、案例还原、案例视频
    public static final String GOODS_URL = baseUrl + "/v1/goods";
    /**
     * GOODS and PROPOSAL each exist in v1 and v2; the /my and /rule proposal sub-paths exist only
     * under v1.
     */
    public static final String GOODS_V2_URL = baseUrl + "/v2/goods";
    public static final String PROPOSAL_URL = baseUrl + "/v1/proposal";
    public static final String PROPOSAL_V2_URL = baseUrl + "/v2/proposal";
    public static final String PROPOSAL_MY_URL = baseUrl + "/v1/proposal/my";
    public static final String PROPOSAL_RULE_URL = baseUrl + "/v1/proposal/rule";
    /**
     * The case restoration endpoints share the /v1/case/recover prefix.
     */
    public static final String CASE_RECOVER_LIST_URL = baseUrl + "/v1/case/recover/list";
    public static final String CASE_RECOVER_DETAIL_URL = baseUrl + "/v1/case/recover/detail";
    public static final String CASE_RECOVER_STYLE_URL = baseUrl + "/v1/case/recover/style";
    public static final String CASE_RECOVER_GOODS_URL = baseUrl + "/v1/case/recover/goods";
    public static final String CASE_RECOVER_RULE_URL = baseUrl + "/v1/case/recover/rule";
    public static final String CASE_RECOVER_SAVE_URL = baseUrl + "/v1/case/recover/save";
    public static final String CASE_RECOVER_UPLOAD_URL = baseUrl + "/v1/case/recover/upload";
    /**
     * Case videos live under /v1/case/video, apart from the college videos under
     * /v1/college/video.
     */
    public static final String CASE_VIDEO_URL = baseUrl + "/v1/case/video";
    public static final String CASE_VIDEO_CATE_URL = baseUrl + "/v1/case/video/cate";
    public static final String CASE_VIDEO_TYPE_URL = baseUrl + "/v1/case/video/type";
    public static final String CASE_VIDEO_UPLOAD_URL = baseUrl + "/v1/case/video/upload";
    public static final String CASE_VIDEO_DYNAMIC_URL = baseUrl + "/v1/case/video/dynamic";

    // 幻熊学院
    public static final String COLLEGE_ARTICLE_URL = baseUrl + "/v1/college/article";
    public static final String COLLEGE_ARTICLE_CATE_URL = baseUrl + "/v1/college/article/cate";
    public static final String COLLEGE_LIVE_URL = baseUrl + "/v1/college/live";
    public static final String COLLEGE_VIDEO_URL = baseUrl + "/v1/college/video";
    public static final String COLLEGE_VIDEO_BANNER_URL = baseUrl + "/v1/college/video/banner";
    public static final String COLLEGE_VIDEO_CAT_URL = baseUrl + "/v1/college/video/cat";
    public static final String COLLEGE_VIDEO_CHOICE_URL = baseUrl + "/v1/college/video/choice";
    public static final String COLLEGE_VIDEO_DETAIL_URL = baseUrl + "/v1/college/video/detail";
    public static final String COLLEGE_VIDEO_LIST_URL = baseUrl + "/v1/college/video/list";
    public static final String COLLEGE_VIDEO_RECOMMEND_URL = baseUrl + "/v1/college/video/recommend";
    public static final String COLLEGE_VIDEO_SEARCH_URL = baseUrl + "/v1/college/video/search";
    public static final String COLLEGE_VIDEO_TAG_URL = baseUrl + "/v1/college/video/tag";
    /**
     * These three end in _API rather than _URL but are built the same way on baseUrl, under
     * /v1/college/course and /v1/college/tag.
     */
    public static final String GOOD_COURSE_API = baseUrl + "/v1/college/course/good";
    public static final String COURSE_DETAIL_LIST_API = baseUrl + "/v1/college/course/detail/list";
    public static final String HOT_TAG_API = baseUrl + "/v1/college/tag/hot";

    // 手艺人主页
    public static final String ARTISAN_URL = baseUrl + "/v1/artisan";
    public static final String ARTISAN_LIST_URL = baseUrl + "/v1/artisan/list";
    public static final String ARTISAN_DETAIL_URL = baseUrl + "/v1/artisan/detail";
    public static final String ARTISAN_COUNT_URL = baseUrl + "/v1/artisan/count";
    public static final String ARTISAN_FOLLOW_URL = baseUrl + "/v1/artisan/follow";
    public static final String ARTISAN_LIKE_URL = baseUrl + "/v1/artisan/like";
    public static final String ARTISAN_RESERVE_URL = baseUrl + "/v1/artisan/reserve";
    public static final String ARTISAN_CASES_URL = baseUrl + "/v1/artisan/cases";
    /**
     * Nested below ARTISAN_CASES_URL's path; in a debug build it is TEST_HOSTS[0] followed by
     * /v1/artisan/cases/comment.
     */
    public static final String ARTISAN_CASES_COMMENT_URL = baseUrl + "/v1/artisan/cases/comment";

    // 请柬
    public static final String INVITATION_URL = baseUrl + "/v1/invitation";
    /**
     * Like CARD_LIST_URL, the SAVE_ constants and INVITE_HELP_URL, this carries no INVITATION
     * prefix in its name, yet all of them live under /v1/invitation.
     */
    public static final String MY_INVITATION_URL = baseUrl + "/v1/invitation/my";
    public static final String CARD_LIST_URL = baseUrl + "/v1/invitation/card/list";
    public static final String DELETE_CARD_URL = baseUrl + "/v1/invitation/card/delete";
    public static final String CHANGE_CARD_SORT_URL = baseUrl + "/v1/invitation/card/sort";
    public static final String WEDDING_CARD_DATA_URL = baseUrl + "/v1/invitation/card/data";
    public static final String INVITATION_DETAIL_URL = baseUrl + "/v1/invitation/detail";
    public static final String INVITATION_SAVE_URL = baseUrl + "/v1/invitation/save";
    public static final String INVITATION_UPDATE_URL = baseUrl + "/v1/invitation/update";
    public static final String INVITATION_SHARE_URL = baseUrl + "/v1/invitation/share";
    public static final String INVITATION_MUSIC_URL = baseUrl + "/v1/invitation/music";
    public static final String INVITATION_UPDATE_MUSIC_URL = baseUrl + "/v1/invitation/music/update";
    public static final String INVITATION_GENERAL_PAGE_URL = baseUrl + "/v1/invitation/page/general";
    public static final String INVITATION_PAGE_SAVE_URL = baseUrl + "/v1/invitation/page/save";
    /**
     * The bare /v1/invitation/page path, parent of the general, save and current page paths
     * declared around it.
     */
    public static final String SAVE_PAGE_URL = baseUrl + "/v1/invitation/page";
    public static final String SAVE_CARD_PAGE_URL = baseUrl + "/v1/invitation/card/page";
    public static final String SAVE_CURRENT_PAGE_URL = baseUrl + "/v1/invitation/page/current";
    public static final String INVITATION_USER_URL = baseUrl + "/v1/invitation/user";
    public static final String INVITATION_USER_LIST_URL = baseUrl + "/v1/invitation/user/list";
    public static final String INVITATION_GUEST_MESSAGES_URL = baseUrl + "/v1/invitation/guest/messages";
    public static final String INVITE_HELP_URL = baseUrl + "/v1/invitation/help";
    public static final String INVITE_FEEDBACK_URL = baseUrl + "/v1/invitation/feedback";

    // 分享图、海报
    public static final String SHARE_IMAGES_URL = baseUrl + "/v1/share/images";
    public static final String SHARE_IMAGES_KEYWORDS_URL = baseUrl + "/v1/share/images/keywords";
    /**
     * Named without the _URL suffix but still a full URL on baseUrl.
     */
    public static final String SHARE_CATE = baseUrl + "/v1/share/cate";
    public static final String SHARE_POSTER_URL = baseUrl + "/v1/share/poster";
    public static final String SHARE_POSTER_DYNAMIC_URL = baseUrl + "/v1/share/poster/dynamic";
    public static final String SHARE_POSTER_MANAGE_URL = baseUrl + "/v1/share/poster/manage";
    public static final String SHARE_POSTER_MANAGE_EDIT_URL = baseUrl + "/v1/share/poster/manage/edit";
    /**
     * These four poster constants use /v1/poster, not the /v1/share/poster tree of the constants
     * just above.
     */
    public static final String POSTER_TITLE_LIST = baseUrl + "/v1/poster/title/list";
    public static final String RECYCLER_POSTER_LIST = baseUrl + "/v1/poster/recycler/list";
    public static final String DELETE_POSTER = baseUrl + "/v1/poster/delete";
    public static final String RESTORE_POSTER = baseUrl + "/v1/poster/restore";

    // 采购平台 (仓)
    public static final String CANG_BANNER_URL = cangBaseUrl + "/api/v1/banner";
    public static final String CANG_SERVICES_URL = cangBaseUrl + "/api/v1/services";
    public static final String CANG_SERVICES_LIST_URL = cangBaseUrl + "/api/v1/services/list";
    /**
     * v1 and v3 of the services endpoint coexist; the list path exists only under v1.
     */
    public static final String CANG_SERVICES_V3_URL = cangBaseUrl + "/api/v3/services";
    public static final String CANG_GROUP_LEASE_LIST_URL = cangBaseUrl + "/api/v1/group/lease/list";
    public static final String CANG_CART_URL = cangBaseUrl + "/api/v1/cart";
    public static final String CANG_CART_LIST_URL = cangBaseUrl + "/api/v1/cart/list";
    public static final String CANG_CART_ITEM_URL = cangBaseUrl + "/api/v1/cart/item";
    public static final String CANG_ADDRESS_URL = cangBaseUrl + "/api/v1/address";
    public static final String CANG_ADDRESS_LIST_URL = cangBaseUrl + "/api/v1/address/list";
    public static final String CANG_ADDRESS_DEFAULT_URL = cangBaseUrl + "/api/v1/address/default";
    public static final String CANG_ADDRESS_DELETE_URL = cangBaseUrl + "/api/v1/address/delete";
    public static final String CANG_CERTIFICATION_PHONE_URL = cangBaseUrl + "/api/v1/certification/phone";
    public static final String CANG_CERTIFICATION_PAY_URL = cangBaseUrl + "/api/v1/certification/pay";
    public static final String CANG_ORDER_URL = cangBaseUrl + "/api/v1/order";
    public static final String CANG_ORDER_LIST_URL = cangBaseUrl + "/api/v1/order/list";
    public static final String CANG_ORDER_DETAIL_URL = cangBaseUrl + "/api/v1/order/detail";
    public static final String CANG_ORDER_CANCEL_URL = cangBaseUrl + "/api/v1/order/cancel";
    /**
     * v3 order paths: base, list and preview. Preview exists only in v3, while detail and cancel
     * exist only in v1.
     */
    public static final String CANG_ORDER_V3_URL = cangBaseUrl + "/api/v3/order";
    public static final String CANG_ORDER_V3_LIST_URL = cangBaseUrl + "/api/v3/order/list";
    public static final String CANG_ORDER_PREVIEW_V3_URL = cangBaseUrl + "/api/v3/order/preview";
    /**
     * Lease orders nest under /api/v1/order/lease, with back and express as sub-paths; there is no
     * v3 form of them.
     */
    public static final String CANG_ORDER_LEASE_URL = cangBaseUrl + "/api/v1/order/lease";
    public static final String CANG_ORDER_LEASE_BACK_URL = cangBaseUrl + "/api/v1/order/lease/back";
    public static final String CANG_ORDER_LEASE_EXPRESS_URL = cangBaseUrl + "/api/v1/order/lease/express";
}
