package com.belromex.componentlib;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.belromex.componentlib";
  public static final String BUILD_TYPE = "release";
  public static final String BASE_SERVER = "https://api.mall.example/";
  public static final String BASE_DATE_COLLECT = "https://stream.mall.example/";
  public static final String IAMGE_URL_READ = "http://g2.mall.example/";
  public static final String BASE_APP_SERVER = "https://app.mall.example/";
  public static final boolean xianshang = true;
}
