/*
 * Holds compile-time constants for the release build: application id, version code and name, debug
 * switches and service endpoints. SdkApi reads VERSION_NAME and VERSION_CODE from here.
 */
package com.ralrebex.sdk;

public final class BuildInfo {
    public static final String APPLICATION_ID = "com.ralrebex.sdk";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "1.3.1-release";
    public static final boolean DEBUG = false;
    public static final String API_BASE_URL = "https://tvsdk.adplatform.example";
    public static final String ANALYSIS_URL = "https://analysis.adplatform.example/q.png";
    public static final boolean ENABLE_DEBUG_FEATURES = false;
}
