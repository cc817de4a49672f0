package com.lansator.queopAppSurveyDisplayTablet;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lansator.queopAppSurveyDisplayTablet";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final int VERSION_CODE = 174;
  // Field from default config.
  public static final String VERSION_NAME = "2.8.0 (174) SurveyDisplayTablet";
}
