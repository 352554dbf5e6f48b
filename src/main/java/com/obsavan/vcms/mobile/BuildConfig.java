package com.obsavan.vcms.mobile;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.obsavan.vcms.mobile";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 209;
  public static final String VERSION_NAME = "2.0.9";
  public static final boolean LOG_SDK_EVENT_ENABLED = false;
  public static final String PRODUCT_FLAVOR = "KSCC_PRODUCTION";
  public static final String PRODUCT_VERSION = "2.0.9";
}
