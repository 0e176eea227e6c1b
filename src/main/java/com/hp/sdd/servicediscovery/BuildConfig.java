package com.hp.sdd.servicediscovery;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.hp.sdd.servicediscovery";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "icedMexicancinnamonchocolate";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from product flavor: iced
  public static final String FLAVOR_temperature = "iced";
  // Fields from product flavor: mexicancinnamonchocolate
  public static final String FLAVOR_creamer = "mexicancinnamonchocolate";
}
