package net.valvarex.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.valvarex.harvest";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "harvest";
  public static final int VERSION_CODE = 10035;
  public static final String VERSION_NAME = "1.8.0";
  public static final String BUILD_TIME = "2026-09-03 10:16:19";
}
