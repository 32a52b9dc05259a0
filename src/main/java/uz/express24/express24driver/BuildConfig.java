package uz.express24.express24driver;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "uz.express24.express24driver";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "productionServer";
    public static final int VERSION_CODE = 14828;
    public static final String VERSION_NAME = "3.2.38";
}
