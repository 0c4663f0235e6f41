package com.belviza.tvlive2.util;

import com.belviza.tvlive2.player.LinkResolver;

/**
 * The parameters put after a stream address before it is played: a LetV stream gets the ones the
 * linkshell conversion asks for, a plain stream none.
 */
public class UrlParamBuilder {

    private static final UrlParamBuilder INSTANCE = new UrlParamBuilder();

    public static UrlParamBuilder getInstance() {
        return INSTANCE;
    }

    public String build(String url) {
        if (!StreamUtil.isLetvStream(url)) {
            return "";
        }
        return LinkResolver.getInstance().toLinkShellUrl(url).substring(url.length());
    }
}
