package com.bravetra.ss.view;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bravetra.ss.view";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qingchengyun";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "2.1.7";
  public static final boolean LOG_ENABLED = false;
}
