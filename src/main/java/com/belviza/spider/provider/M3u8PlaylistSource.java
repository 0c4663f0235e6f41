/*
 * Turns a playlist URL into a playable one. When the resolved URL serves a master M3U8 index, the
 * first variant playlist it names replaces the index file name in that URL. getPlayUrl hands off
 * to the static resolver, and on any miss or failure the caller gets the original URL back.
 */
package com.belviza.spider.provider;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.spider.NetworkUtil;

import live.player.BaseSource;

public class M3u8PlaylistSource extends BaseSource {

    @Override
    public String getPlayUrl(Context context, String url) {
        return resolveM3u8Variant(url);
    }

    //地址返回的是主索引文件时，换成其中第一个子m3u8地址
    private static String resolveM3u8Variant(String originUrl) {
        String output = originUrl;
        try {
            String realUrl = NetworkUtil.resolveUrl(originUrl);
            if (!TextUtils.isEmpty(realUrl) && realUrl.startsWith("http://")) {
                String m3u8Text = NetworkUtil.httpGet(realUrl, NetworkUtil.defaultHeaders);
                if (!TextUtils.isEmpty(m3u8Text) && m3u8Text.startsWith("#EXTM3U")) {
                    String[] lines = m3u8Text.split("\n");
                    for (int i = 0; i < lines.length; i++) {
                        if(!TextUtils.isEmpty(lines[i]) && lines[i].contains(".m3u8")){
                            String realM3U8Url = lines[i].trim();
                            // Only the literal "index.m3u8" is swapped. For example, a realUrl
                            // ending in live/index.m3u8 with the line "hi/a.m3u8" gives
                            // live/hi/a.m3u8, while a realUrl without that name comes back
                            // unchanged.
                            output = realUrl.replace("index.m3u8", realM3U8Url);
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return output;
    }
}
