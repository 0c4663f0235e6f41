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

    /** The hit lists (cards "电影榜", "电视剧榜", "动漫榜", "综艺榜" of Demand items); GET. */
    public static String getHitListUrl() {
        return HOST + "/vod/hits";
    }
}
