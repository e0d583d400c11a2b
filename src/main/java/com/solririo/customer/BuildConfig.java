package com.solririo.customer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.solririo.customer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "online";
  public static final int VERSION_CODE = 9258;
  public static final String VERSION_NAME = "1.0";
  // Fields from product flavor: online
  public static final String API_SERVER_URL = "https://wap.dining-app.example";
}
