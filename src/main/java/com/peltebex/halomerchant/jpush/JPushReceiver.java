/*
 * Handles each JPush broadcast in a single pass: the extra JSON is parsed into a ReceiveBean
 * first, and then the intent action picks the branch that uses it. Delivery and tap share state
 * through PreferenceUtil keys. Delivery raises the business or return-visit counter, and a tap
 * while the app is running and logged in zeroes the counter for that page kind. When a tap cannot
 * open its screen directly, the page, record id and icon are written to the jpush_page,
 * jpush_record_id and jpush_icon keys. Any exception thrown inside the dispatch is caught and only
 * logged.
 */
package com.peltebex.halomerchant.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.log.Logger;
import com.peltebex.app.util.AppUtil;
import com.peltebex.halomerchant.common.UserPrefs;
import com.peltebex.halomerchant.homepage.MessageActivity;
import com.peltebex.halomerchant.homepage.MessageDetailActivity;
import com.peltebex.halomerchant.login.LoginActivity;
import com.peltebex.halomerchant.personal.NewBusinessDetailActivity;
import com.peltebex.halomerchant.personal.NewBusinessListActivity;
import com.peltebex.halomerchant.personal.ReturnVisitListActivity;

import java.util.Iterator;

import library.ui.JsonUtils;
import library.ui.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JPushReceiver extends BroadcastReceiver {
    /**
     * Routes JPush broadcasts by action. It logs registration and custom messages, counts unread
     * customer and return-visit pushes in PreferenceUtil, rebroadcasts received notifications inside the
     * app, and on a tap either opens the matching screen or stores the target page.
     */
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.e(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        // EXTRA carries the custom JSON sent with the push; it is read for every action, though
        // only the notification branches use the parsed bean.
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        try {
            // The payload is parsed before the action check, so if fromJson throws, control jumps
            // to the catch and even the registration or connection logging is skipped.
            ReceiveBean bean = JsonUtils.fromJson(extra, ReceiveBean.class);
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.e(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt gives 0 when the id is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                if (bean != null) {
                    Logger.e(TAG, "[MyReceiver] 接收到推送下来的通知的信息: " + JsonUtils.toJson(bean));
                    // Only page is used on delivery; it decides which counter, if any, goes up.
                    String page = bean.page;
                    String record_id = bean.record_id;
                    String icon = bean.icon;

                    //sp存一下是否有客户推送
                    if ("customer_list".equals(page)) {
                        // customer_list and customer_detail both add to the same business counter
                        // and set its flag; for example, a stored count of 2 becomes 3. Pages
                        // other than these three leave the counters alone.
                        int num = PreferenceUtil.getInstance().getInt(context, "jpush_is_has_business_num") + 1;
                        PreferenceUtil.getInstance().put(context, "jpush_is_has_business", true);
                        PreferenceUtil.getInstance().put(context, "jpush_is_has_business_num", num);
                    } else if ("customer_detail".equals(page)) {
                        int num = PreferenceUtil.getInstance().getInt(context, "jpush_is_has_business_num") + 1;
                        PreferenceUtil.getInstance().put(context, "jpush_is_has_business", true);
                        PreferenceUtil.getInstance().put(context, "jpush_is_has_business_num", num);
                    } else if ("customer_remind_list".equals(page)) {
                        // Return-visit reminders keep their own counter and flag under the
                        // jpush_is_has_return keys.
                        int num = PreferenceUtil.getInstance().getInt(context, "jpush_is_has_return_num") + 1;
                        PreferenceUtil.getInstance().put(context, "jpush_is_has_return", true);
                        PreferenceUtil.getInstance().put(context, "jpush_is_has_return_num", num);
                    }

                    // msg takes the notification's alert text, so the rebroadcast bean carries the
                    // visible message along with the extra fields.
                    bean.msg = bundle.getString("cn.jpush.android.ALERT");
                    // The bean goes out as a Serializable extra under message_received_data to any
                    // receiver registered for message_received_action. This happens for every
                    // page, including an empty one.
                    Intent messageIntent = new Intent("message_received_action");
                    messageIntent.putExtra("message_received_data", bean);
                    context.sendBroadcast(messageIntent);
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.e(TAG, "[MyReceiver] 用户点击打开了通知");
                Logger.e("ACTION_NOTIFICATION_OPENED", AppUtil.isAppRunning(context));
                // Running brings up the launcher activity and may open a target screen; not
                // running only brings the app forward and records the target.
                boolean running = AppUtil.isAppRunning(context);
                // With a null bean a tap does nothing at all.
                if (bean != null) {
                    String page = bean.page;
                    String record_id = bean.record_id;
                    String icon = bean.icon;
                    //应用开启打开了通知。如果后台有，就置前；没有就开启应用
                    if (running) {
                        // The package's launch intent is started first, before any target screen.
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(AppUtil.getAppPackageName(context));
                        context.startActivity(launchIntent);
                        // With no page the app is only brought up.
                        if (TextUtils.isEmpty(page)) {
                            return;
                        } else {
                            //判断是否登录
                            if (UserPrefs.isLogin()) {
                                //新建客户
                                if ("customer_list".equals(page)) {
                                    // The business counter and flag are cleared before the screen
                                    // starts, as they are for customer_detail.
                                    PreferenceUtil.getInstance().put(context, "jpush_is_has_business_num", 0);
                                    PreferenceUtil.getInstance().put(context, "jpush_is_has_business", false);
                                    Intent in = new Intent(context, NewBusinessListActivity.class);
                                    // CLEAR_TOP reuses an existing instance of this screen in the
                                    // task and drops the activities above it.
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(in);
                                }
                                //客户详情
                                else if ("customer_detail".equals(page)) {
                                    PreferenceUtil.getInstance().put(context, "jpush_is_has_business_num", 0);
                                    PreferenceUtil.getInstance().put(context, "jpush_is_has_business", false);
                                    Intent in = new Intent(context, NewBusinessDetailActivity.class);
                                    // The record id is passed as business_id; a customer_detail
                                    // push without record_id passes null.
                                    in.putExtra("business_id", record_id);
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(in);
                                }
                                //回访提醒
                                else if ("customer_remind_list".equals(page)) {
                                    // Only the return-visit keys are reset; the business counter
                                    // is untouched.
                                    PreferenceUtil.getInstance().put(context, "jpush_is_has_return_num", 0);
                                    PreferenceUtil.getInstance().put(context, "jpush_is_has_return", false);
                                    Intent in = new Intent(context, ReturnVisitListActivity.class);
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(in);
                                }
                                //系统通知列表
                                else if ("system_notice_list".equals(page)) {
                                    // System notice pages touch no counters. A page that matches
                                    // none of the five names opens nothing beyond the launcher
                                    // activity.
                                    Intent in = new Intent(context, MessageActivity.class);
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(in);
                                }
                                //系统通知详情
                                else if ("system_notice_detail".equals(page)) {
                                    // Unlike customer_detail, no record id is attached to this
                                    // intent.
                                    Intent in = new Intent(context, MessageDetailActivity.class);
                                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(in);
                                }
                            } else {
                                // When not logged in, the target is kept under jpush_page,
                                // jpush_record_id and jpush_icon, and then the login screen is
                                // started (with NEW_TASK: a receiver's context is no Activity).
                                PreferenceUtil.getInstance().put(context, "jpush_page", page);
                                PreferenceUtil.getInstance().put(context, "jpush_record_id", record_id);
                                PreferenceUtil.getInstance().put(context, "jpush_icon", icon);
                                LoginActivity.startFromContext(context);
                            }
                        }
                    } else {
                        // When not running, the app is brought forward and the target is only
                        // written to the jpush_* keys; there is no target screen, login check or
                        // counter reset on this path.
                        AppUtil.bringToFront(context, AppUtil.getAppPackageName(context));
                        PreferenceUtil.getInstance().put(context, "jpush_page", page);
                        PreferenceUtil.getInstance().put(context, "jpush_record_id", record_id);
                        PreferenceUtil.getInstance().put(context, "jpush_icon", icon);
                    }
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.e(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Any failure in the branches above ends here, so a bad payload never escapes
            // onReceive; only the message is logged, without the stack trace.
            Logger.e(TAG, e.getMessage());
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per extra, reading each key with the getter that matches its stored
        // type.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Bundle.getString returns null for a non-String value, so the int notification id and
            // the boolean connection flag need typed getters.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // Empty or missing extra JSON adds no line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.log(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key gets its own line, e.g. {"page":"customer_list"}
                    // yields key:cn.jpush.android.EXTRA, value: [page - customer_list]. On
                    // malformed JSON the error is logged and nothing is added for this key.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Every other key is read as a String, which prints null for other value types.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

}
