package com.valdaren.egonrun;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.valdaren.egonrun";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "RelaseV";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "Beta4";
}
