package com.zalletra.main;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zalletra.main.padhd";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "padHd_dev";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final boolean DEBUG_MODE = false;
}
