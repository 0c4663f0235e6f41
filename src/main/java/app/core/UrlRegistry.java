package app.core;

import com.ralredor.tvqrpolling.entity.UrlInfo;

import java.util.Map;

/**
 * Mutable bundle of auth token, headers, poller, user session and UrlInfo entries by key.
 */
public class UrlRegistry {
    public String token = null;
    public Map<String, String> headers;
    public Poller config;
    public UserInfoStore session;
    public Map<String, UrlInfo> urlInfos;
}
