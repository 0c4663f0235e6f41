package com.belviza.spider.provider;

import android.content.Context;

import com.belviza.spider.NetworkUtil;

import live.player.BaseSource;

public class Tv2048Source extends BaseSource {

    private static final String URL_FORMAT = "http://r.2048tv.com/shyd/sd/%s.m3u8?id=%s";

    @Override
    public String getPlayUrl(Context context, String channelUrlFormated) {
        String[] split = null;
        if (channelUrlFormated.contains("://")) {
            split = channelUrlFormated.split("://", 2)[1].split("_");
        }
        if (split == null || split.length != 2) {
            return "";
        }
        try {
            return buildSignedUrl(split);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String buildSignedUrl(String[] split) {
        int len = "SIGN_SECRET_PLACEHOLDER".length() + 1;
        StringBuilder sb = new StringBuilder(len);
        String idValue = split[1];
        long tm = System.currentTimeMillis() / 1000;
        // The signed text is the seconds since epoch, the fixed string constant and the id, joined
        // by "_"; for tm 1000 and id 42 it reads "1000_<constant>_42". The same tm value is
        // appended to the URL alongside the key.
        sb.append(tm).append("_");
        sb.append("SIGN_SECRET_PLACEHOLDER").append("_").append(idValue);

        String key = NetworkUtil.hash(sb.toString());

        String format = String.format(URL_FORMAT, split[0], idValue);
        sb = new StringBuilder("");
        sb.append(format).append("&").append("tm").append("=").append(tm).append("&").append("key");
        sb.append("=").append(key);
        return sb.toString();
    }
}
