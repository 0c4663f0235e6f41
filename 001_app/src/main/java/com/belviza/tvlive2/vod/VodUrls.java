package com.belviza.tvlive2.vod;

/**
 * The addresses of the VOD service (its host is the VOD API host the app was built for).
 */
public class VodUrls {

    private static final String HOST = "http://api.tvservice.example";

    /** A video's details; POST {"vid": id}. */
    public static String getDetailUrl() {
        return HOST + "/vod/detail";
    }
}
