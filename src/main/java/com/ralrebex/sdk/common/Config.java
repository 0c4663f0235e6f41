package com.ralrebex.sdk.common;

import com.ralrebex.sdk.BuildInfo;

/**
 * The SDK's environment ("release" or "test") and the host of its API in it.
 */
public class Config {

    public static final String ENV_RELEASE = "release";
    public static final String TEST_HOST = "https://tvsdk-test.adplatform.example";

    public static String sEnv = ENV_RELEASE;

    public static void init(String env) {
        sEnv = env;
    }

    public static boolean isRelease() {
        return ENV_RELEASE.equals(sEnv);
    }

    public static String getHost() {
        return isRelease() ? BuildInfo.API_BASE_URL : TEST_HOST;
    }
}
