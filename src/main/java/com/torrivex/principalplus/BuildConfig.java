package com.torrivex.principalplus;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torrivex.principalplus";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 174;
  public static final String VERSION_NAME = "2.14.8";
}
