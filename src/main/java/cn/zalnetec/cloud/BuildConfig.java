package cn.zalnetec.cloud;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "cn.zalnetec.cloud";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "guanfang";
    public static final int VERSION_CODE = 79;
    public static final String VERSION_NAME = "4.9.4";
}
