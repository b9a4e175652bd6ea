package com.dornevan.myfleet;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dornevan.myfleet";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_myFleet";
  public static final int VERSION_CODE = 28069;
  public static final String VERSION_NAME = "2.8.69";
}
