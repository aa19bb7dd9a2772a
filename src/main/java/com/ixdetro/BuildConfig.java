package com.ixdetro;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixdetro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app360";
  public static final int VERSION_CODE = 40;
  public static final String VERSION_NAME = "2.4";
}
