/*
 * Holds, in a nested class, the app-scoped permission name used for JPush message delivery.
 */
package com.peltebex.halomerchant;

/**
 * 权限常量
 *
 */
public final class PermissionConstants  {
    /**
     * 极光推送接收权限
     */
    public static final class JPushPermission {
        public static final String JPUSH_PERMISSION = "com.peltebex.halomerchant.permission.JPUSH_MESSAGE";
    }
}
