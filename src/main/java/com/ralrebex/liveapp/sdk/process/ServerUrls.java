package com.ralrebex.liveapp.sdk.process;

/**
 * The ad server of the live-app ad SDK.
 */
public class ServerUrls {

    public static final String adsUrl = "https://api.adservice.example/api/ads";
}
