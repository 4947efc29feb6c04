/* Stand-in for Umeng share: the platforms' app keys, kept by name ("weixin", "qq", "sina"). */
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<String, String> keys = new HashMap<>();

    public static void setWeixin(String appId, String appSecret) {
        keys.put("weixin", appId);
    }

    public static void setQQZone(String appId, String appKey) {
        keys.put("qq", appId);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        keys.put("sina", appKey);
    }

    /** Stand-in only: the app id or key set for a platform. */
    public static String getKey(String platform) {
        return keys.get(platform);
    }
}
