package com.belviza.tvlive2;

/**
 * Facts of the build shown to the user.
 */
public class BuildInfo {
    /** The brand a release build shows before its version (the app's name). */
    public static final String BRAND = "TV Live";
}
