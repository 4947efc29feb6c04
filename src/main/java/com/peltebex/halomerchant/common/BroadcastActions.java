/*
 * Holds the action strings that components hand to BroadcastManager to signal each other, plus the
 * extra key and receiver class names used for class-targeted sends. Receivers match an action by
 * exact string, so two constants with the same value reach the same receivers. Most actions join a
 * prefix and a suffix with no separator, so SHOW_LIVE_VIDEO is "halo_housestart_show_live_video".
 * The card and music actions carry no prefix, and two actions use "invitation_" instead.
 */
package com.peltebex.halomerchant.common;

/**
 * 应用内广播
 */
public class BroadcastActions {
    /**
     * 刷新个人评论列表
     */
    public static final String REFRESH_PERSONAL_COMMENT = "refresh_personal_comment";
    /**
     * 刷新个人点赞列表
     */
    public static final String REFRESH_PERSONAL_PRAISE = "refresh_personal_praise";
    /**
     * 需要刷新个人评论之前的二级页面
     */
    public static final String NEED_REFRESH_PERSONAL_COMMENT = "need_refresh_personal_comment";

    /**
     * 展示视频直播
     */
    public static final String SHOW_LIVE_VIDEO = "halo_house" + "start_show_live_video";

    /**
     * 结束直播
     */
    public static final String HIDE_LIVE_VIDEO = "halo_house" + "start_hide_live_video";
    /**
     * 刷新经理人海报列表
     */
    public static final String REFRESH_MANAGER_POSTER_DATA = "halo_house" + "refresh_manager_poster_data";

    /**
     * 刷新图片动态列表
     */
    public static final String REFRESH_PICS_DYNAMIC_DATA = "halo_house" + "refresh_pics_dynamic_data";

    /**
     * 刷新海报动态列表
     */
    public static final String REFRESH_POSTER_DYNAMIC_DATA = "halo_house" + "refresh_poster_dynamic_data";

    /**
     * 刷新小视频动态列表
     */
    public static final String REFRESH_VIDEO_DYNAMIC_DATA = "halo_house" + "refresh_video_dynamic_data";

    /**
     * 案例收藏状态变化
     */
    public static final String CASE_REDUCTION_CHANGED = "halo_house" + "case_reduction_changed";
    /**
     * 平台连锁成功
     */
    public static final String GET_PLAT_LINK_SUCCESS = "halo_house" + "get_plat_link_success";
    /**
     * Undocumented like GOOD_PAY_FAILED. Its full value is "halo_housedaily_sign_changed", so a
     * receiver must register this constant and not the bare suffix.
     */
    public static final String DAILY_SIGN_CHANGED = "halo_house" + "daily_sign_changed";
    /**
     * 刷新地址列表
     */
    public static final String REFRESH_ADDRESS_LIST = "halo_house" + "refresh_address_list";
    /**
     * 改变选择的地址成功
     */
    public static final String REFRESH_CHOOSE_ADDRESS_LIST = "halo_house" + "refresh_choose_address_list";

    /**
     * 刷新填写订单动态头部标题内容
     */
    public static final String REFRESH_WRITE_ORDER_HEAD_TITLE = "halo_house" + "refresh_write_order_head_title";

    /**
     * 商圈 > 收藏列表已发生变化
     */
    public static final String SHOP_LIST_CHANGED = "halo_house" + "shop_list_is_changed";

    /**
     * 用品 > 订单列表已发生变化
     */
    public static final String ORDER_LIST_CHANGED = "halo_house" + "order_list_is_changed";

    /**
     * 用品 > 订单详情已发生变化
     */
    public static final String ORDER_DETAIL_CHANGED = "halo_house" + "order_detail_is_changed";

    /**
     * 用品 > 购物车已发生数据变化
     */
    public static final String CAR_CHANGED = "halo_house" + "car_is_changed";
    /**
     * 用品 > 购物支付成功
     */
    public static final String GOOD_PAY_SUCCESS = "halo_house" + "good_pay_success";
    /**
     * Kept as a separate action from GOOD_PAY_SUCCESS, so a screen that needs both outcomes must
     * add both to its filter, for example through the list overload of
     * BroadcastManager.registerReceiver.
     */
    public static final String GOOD_PAY_FAILED = "halo_house" + "good_pay_failed";

    /**
     * 全部 >  订单列表已发生变化
     */
    public static final String ENTIRE_ORDER_LIST_CHANGED = "halo_house" + "entire_order_list_is_changed";


    /**
     * 更改城市
     */
    public static final String CHANGE_CITY = "halo_house" + "change_city";

    /**
     * This is the same literal that the earlier constants inline. Both forms are compile-time
     * constants, so "halo_house" + "login_success" and HALO_HOUSE_PREFIX + "login_success" give
     * the identical action string.
     */
    public static final String HALO_HOUSE_PREFIX = "halo_house";

    /**
     * Has the same value as BroadcastManager's private key, so receivers can read any payload with
     * this constant.
     */
    public static final String RESULT_KEY = "result";

    public static final String COMMENT_APP_ACTION = "comment_halo_merchant_app";

    /**
     * A fully qualified class name, which is the form BroadcastManager.sendToComponent expects. It
     * builds a ComponentName from the app's package and this string, so moving or renaming the
     * receiver class must be mirrored here.
     */
    public static final String COMMENT_RECEIVER_CLASS = "com.peltebex.halomerchant.receiver.CheckCommentBroadcastReceiver";

    public static final String LOGIN_APP_ACTION = "login_halo_merchant_app";

    /**
     * Plays the same role as COMMENT_RECEIVER_CLASS, for the login check receiver. The compiler
     * does not check the string, so a moved class breaks only at send time.
     */
    public static final String LOGIN_RECEIVER_CLASS = "com.peltebex.halomerchant.receiver.CheckNeedLoginBroadcastReceiver";
    /**
     * 登录成功广播
     */
    public static final String LOGIN_SUCCESS = HALO_HOUSE_PREFIX + "login_success";

    /**
     * 退出登录成功
     */
    public static final String EXIT_LOGIN_SUCCESS = HALO_HOUSE_PREFIX + "exit_login_success";

    /**
     * 头像修改成功
     */
    public static final String ICON_CHANGE_SUCCESS = HALO_HOUSE_PREFIX + "icon_change_success";
    /**
     * 进入横版
     */
    public static final String CHANGE_HORIZONTAL = HALO_HOUSE_PREFIX + "change_horiziontal";

    /**
     * 旧版广播>>删除卡片
     */
    public static final String OLDER_DELETE_CARD_LIST_DATA = "older_delete_card_list_data";
    /**
     * 旧版广播>>刷新卡片
     */
    public static final String OLDER_REFRESH_CARD_LIST_DATA = "older_refresh_card_list_data";
    /**
     * 刷新卡片、备注数据
     */
    public static final String REFRESH_CARD_LIST_DATA = "refresh_card_list_data";
    /**
     * 刷新卡片数据
     */
    public static final String REFRESH_EDIT_CARD_LIST_DATA = "refresh_edit_card_list_data";
    /**
     * 刷新单张卡片内的单页数据
     */
    public static final String REFRESH_EDIT_SINGLE_CARD_LIST_DATA = "refresh_edit_single_card_list_data";
    /**
     * 刷新卡片排序成功
     */
    public static final String REFRESH_CHANGE_CARD_SORT_SUCCESS = "refresh_change_card_sort_success";
    /**
     * 刷新卡片音乐
     */
    public static final String REFRESH_MUSIC_ID = "refresh_music_id";
    /**
     * 刷新卡片信息
     */
    public static final String REFRESH_CARD_INFO = "refresh_card_info";
    /**
     * 停止音乐播放
     */
    public static final String STOP_MUSIC = "stop_music";
    /**
     * 刷新卡片信息==预览链接
     */
    public static final String REFRESH_CARD_PREVIEW_URL = "refresh_card_preview_url";
    /**
     * Has the same value as CREATE_CARD_SUCCESS_NOTIFY, so a receiver registered for either action
     * also gets broadcasts sent with the other.
     */
    public static final String CREATE_CARD_SUCCESS = "create_card_success";
    /**
     * 刷新消息标题==文件是否成功生成
     */
    public static final String CREATE_CARD_SUCCESS_NOTIFY = "create_card_success";
    /**
     * 抢婚专用-用户信息发生变化
     *
     */
    public static final String USER_INFO_CHANGED = "invitation_" + "user_info_is_changed";

    /**
     * 抢婚专用-卡片页面信息发生变化
     *
     */
    public static final String CARD_PAGE_INFO_CHANGED = "invitation_" + "card_page_info_is_changed";
    /**
     * 选择时间成功后的广播
     *
     */
    public static final String CHOOSE_TIME = HALO_HOUSE_PREFIX + "choose_time";
    /**
     * 需要刷新订单详情
     */
    public static final String NEED_REFRESH_ORDER_PLAN_DETAIL = HALO_HOUSE_PREFIX + "need_refresh_order_plan_detail";
}
