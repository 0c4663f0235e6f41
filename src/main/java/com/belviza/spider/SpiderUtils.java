package com.belviza.spider;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers of the site spiders.
 */
public class SpiderUtils {

    /**
     * The first group of the first match of the pattern in the text; "" when none.
     */
    public static String extractGroup(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * The body of a 200 answer; "" for any other answer or a failed request.
     */
    public static String fetchUrl(String url) {
        return NetworkUtil.httpGet(url, NetworkUtil.defaultHeaders);
    }

    public static String fetchUrlWithHeaders(String url, Map<String, String> headers) {
        return NetworkUtil.httpGet(url, headers);
    }
}
