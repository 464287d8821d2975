package com.elnolor.d4d;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.elnolor.d4d";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 536;
  public static final String VERSION_NAME = "10.0.10";
}
