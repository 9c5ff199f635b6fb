package com.zenlavex.marbelmagicspace;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.zenlavex.marbelmagicspace";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 505;
  public static final String VERSION_NAME = "5.0.1";
}
