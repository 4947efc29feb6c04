/* Stand-in for Umeng share: global switches the app sets. */
package com.umeng.socialize;

public class Config {
    public static boolean isJumptoAppStore;
}
