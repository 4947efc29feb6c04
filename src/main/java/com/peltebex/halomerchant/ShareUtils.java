/*
 * Stateless static helpers that report user identity and share actions to analytics and the
 * backend. shareContent and shareToPlatforms both pass through dispatchShare. For each action
 * type, dispatchShare sends a Umeng event and a StatEvents record. For article, poster, video and
 * multi-picture shares, it also sends a background points-deduction request. shareToPlatforms also
 * posts the shared content for poster, multi-picture and video shares. reportPhoneAccount and
 * reportUserProperties send the account and profile to Tencent stats.
 */
package com.peltebex.halomerchant;

import android.content.Context;

import com.peltebex.app.util.AppUtil;
import com.peltebex.halomerchant.common.ApiConfig;
import com.peltebex.halomerchant.common.StatEvents;
import com.peltebex.halomerchant.login.bean.UserLoginBean;
import com.tencent.stat.StatMultiAccount;
import com.tencent.stat.StatService;
import com.umeng.analytics.MobclickAgent;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import library.http.HaloHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtils {

    /*** 分享文章 **/
    public static final String ACTION_SHARE_ARTICLE = "shareArticle";
    /*** 制作海报 **/
    public static final String ACTION_MAKE_POSTER = "makePoster";
    /*** 分享海报图片 **/
    public static final String ACTION_SHARE_POSTER = "sharePoster";
    /*** 制作视频 **/
    public static final String ACTION_MAKE_VIDEO = "makeVideo";
    /*** 视频某一帧截图分享 **/
    public static final String ACTION_SHARE_VIDEO = "shareVideo";
    /*** 多图分享 **/
    public static final String ACTION_SHARE_MULTI_PIC = "shareMultiPic";
    /*** 制作报价单 **/
    public static final String ACTION_MAKE_PROPOSAL = "makeProposal";
    /*** 分享报价单 **/
    public static final String ACTION_SHARE_PROPOSAL = "shareProposal";

    /**
     * 扣除积分 用借口
     **/
    private static final String REQUEST_SHARE_DKP = "request_share_dkp";
    /**
     * Platform codes that callers pass as platform; the value is sent as the "channel" parameter
     * of the points request.
     */
    public static final String PLATFORM_WX = "wx";
    public static final String PLATFORM_WB = "wb";
    public static final String PLATFORM_THD = "thd";

    /** 分享动态参数收集 **/
    private static final String REQUEST_SHARE_PIC_RECORD = "request_share_pic_record";

    /**
     * 上报手机号
     *
     * @param context
     * @param phone
     */
    public static void reportPhoneAccount(Context context, String phone) {
        // Times are in seconds, so the expiry is 1440 s (24 minutes) after now; for example, now =
        // 1,000,000 gives 1,001,440.
        StatMultiAccount statMultiAccount = new StatMultiAccount(StatMultiAccount.AccountType.PHONE_NO, phone);
        long currentTimeSecond = System.currentTimeMillis() / 1000;
        statMultiAccount.setLastTimeSec(currentTimeSecond);
        statMultiAccount.setExpireTimeSec(currentTimeSecond + 1440L);
        StatService.reportMultiAccount(context, statMultiAccount);
    }

    /**
     * item.data.user must be non-null or this throws before anything is sent. If a put throws
     * JSONException, the remaining keys are skipped, but the partly filled object is still
     * reported.
     */
    public static void reportUserProperties(Context context, UserLoginBean item) {
        JSONObject setProperties = new JSONObject();
        try {
            setProperties.put("avatar", item.data.user.avatar);
            setProperties.put("username", item.data.user.username);
            setProperties.put("position", item.data.user.position);
            setProperties.put("company", item.data.user.company);
            setProperties.put("city", item.data.user.city);
            setProperties.put("is_master", item.data.user.is_master);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatService.reportCustomProperty(context, setProperties);
    }


    /**
     * 分享内容
     *
     * @param context
     * @param type
     * @param share_id
     * @param share_title
     */
    // 分享和统计
    public static void shareContent(Context context, String type, String share_id, String share_title) {
        // Passing null as platform means the points request for share types carries a null
        // "channel".
        dispatchShare(context, type, null, share_id, share_title);
    }

    // 分享和统计
    public static void shareToPlatforms(Context context, String type, String platform, String share_id, String share_title, String src, String text, String
            cover, String dynamicId) {
        // Action statistics and any points request go out first, then the content record, which is
        // sent only for poster, multi-picture and video types.
        dispatchShare(context, type, platform, share_id, share_title);
        dispatchShareRecord(context, type, share_id, src, text, cover, dynamicId);
    }


    // 统计服务器扣除积分和统计数据
    private static void dispatchShare(Context context, String type, String platform, String share_id, String share_title) {
        // A null type throws NullPointerException here, and an unknown type does nothing. For
        // example, ACTION_SHARE_POSTER fires the event "sharePoster", tracks it, and requests
        // points with name "poster". The make-actions and ACTION_SHARE_PROPOSAL are only tracked.
        switch (type) {
            case ACTION_SHARE_ARTICLE:
                reportAction(type);
                StatEvents.trackEventWithRecord(context, type, share_id, share_title);
                requestShareDkp(context, "article", platform, share_id);
                break;
            case ACTION_MAKE_POSTER:
                reportAction(type);
                StatEvents.trackEventWithRecord(context, type, share_id, share_title);
                break;
            case ACTION_SHARE_POSTER:
                reportAction(type);
                StatEvents.trackEventWithRecord(context, type, share_id, share_title);
                requestShareDkp(context, "poster", platform, share_id);
                break;
            case ACTION_MAKE_VIDEO:
                reportAction(type);
                StatEvents.trackEventWithRecord(context, type, share_id, share_title);
                break;
            case ACTION_SHARE_VIDEO:
                reportAction(type);
                StatEvents.trackEventWithRecord(context, type, share_id, share_title);
                requestShareDkp(context, "video", platform, share_id);
                break;
            case ACTION_SHARE_MULTI_PIC:
                reportAction(type);
                StatEvents.trackEventWithRecord(context, type, share_id, share_title);
                requestShareDkp(context, "images", platform, share_id);
                break;
            case ACTION_MAKE_PROPOSAL:
                reportAction(type);
                StatEvents.trackEventWithRecord(context, type, share_id, share_title);
                break;
            case ACTION_SHARE_PROPOSAL:
                reportAction(type);
                StatEvents.trackEventWithRecord(context, type, share_id, share_title);
                break;
        }
    }

    // 收集分享动态参数
    private static void dispatchShareRecord(Context context, String type, String share_id, String src, String text, String cover, String dynamicId) {
        // Other types fall through with no request.
        switch (type) {
            case ACTION_SHARE_POSTER:
                requestSharePicRecord(context, "poster", share_id, src, text, cover, dynamicId);
                break;
            case ACTION_SHARE_MULTI_PIC:
                requestSharePicRecord(context, "images", share_id, src, text, cover, dynamicId);
                break;
            case ACTION_SHARE_VIDEO:
                requestSharePicRecord(context, "video", share_id, src, text, cover, dynamicId);
                break;
        }
    }

    /**
     * 上报实时分享动作
     *
     * @param eventId
     */
    private static void reportAction(String eventId) {
        // Uses AppUtil's stored context instead of a caller's, so AppUtil.init must already have
        // run, as it does in the application's onCreate.
        MobclickAgent.onEvent(AppUtil.getContext(), eventId);
    }


    /**
     * 请求扣除用户积分的借口
     *
     * @param context
     * @param type
     * @param platform   分享平台
     * @param share_id   分享id
     */
    private static void requestShareDkp(Context context, String type, String platform, String share_id) {
        // The type becomes the "name" path part, followed by the "dkp" part; share_id and platform
        // are sent as "record_id" and "channel".
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity().add("record_id", share_id).add("channel", platform).addUrlPart("name", type).addUrlPart("dkp").build();
        // Sent as a background request to ApiConfig.SHARE_URL under the REQUEST_SHARE_DKP tag,
        // with the reply parsed as BaseHaloBean and no listener passed.
        HaloHttpClient.getInstance(context).sendBackgroundRequest(2002, 4001, REQUEST_SHARE_DKP, requestParamsEntity, ApiConfig.SHARE_URL,
                BaseHaloBean.class, null);
    }

    /**
     * 分享动态
     *
     * @param context
     * @param type
     * @param share_id
     * @param src
     * @param text
     * @param cover
     * @param dynamicId
     */
    private static void requestSharePicRecord(Context context, String type, String share_id, String src, String text, String cover, String dynamicId) {
        // The value sent as "id" is the caller's dynamicId, and the share id goes out as
        // "record_id".
        HLRequestParamsEntity requestParamsEntity = new HLRequestParamsEntity().add("type", type).add("record_id", share_id).add("src", src).add("text", text).add("cover", cover).add("id",
                dynamicId).build();
        // Sent the same way as the points request, but to ApiConfig.SHARE_DYNAMIC_URL under the
        // REQUEST_SHARE_PIC_RECORD tag.
        HaloHttpClient.getInstance(context).sendBackgroundRequest(2002, 4001, REQUEST_SHARE_PIC_RECORD, requestParamsEntity,
                ApiConfig.SHARE_DYNAMIC_URL, BaseHaloBean.class, null);
    }
}
