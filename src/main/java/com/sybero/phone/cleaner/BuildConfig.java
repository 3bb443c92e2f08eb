package com.sybero.phone.cleaner;

import np.NPFog;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.sybero.phone.cleaner";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = NPFog.d(195);
  public static final String VERSION_NAME = "8.6";
}
