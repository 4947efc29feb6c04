package com.peltebex.halomerchant;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.peltebex.halomerchant";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qq";
  public static final int VERSION_CODE = 169;
  public static final String VERSION_NAME = "1.6.9";
  public static final boolean LOG_ENABLED = false;
}
