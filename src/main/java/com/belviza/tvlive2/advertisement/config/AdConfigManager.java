package com.belviza.tvlive2.advertisement.config;

/**
 * A plain stand-in for the ad configuration of the start recommendation (an ad service, not
 * rebuilt): its buttons read OK and Cancel, and cancel is shown.
 */
public class AdConfigManager {

    private static final AdConfigManager INSTANCE = new AdConfigManager();
    private final StartAdConfig config = new StartAdConfig();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public StartAdConfig getConfig() {
        return config;
    }

    /** The start recommendation's button texts and whether cancel is hidden ("1"). */
    public static class StartAdConfig {
        public String getOkText() {
            return "OK";
        }

        public String getCancelText() {
            return "Cancel";
        }

        public String getCancelHiddenFlag() {
            return "0";
        }
    }
}
