package app.core;

import com.ralredor.tvqrpolling.entity.UrlInfo;

import java.util.Map;

/**
 * Holder grouping request params, URL info, poller config and account; fields start unset.
 */
public class QrPayload {
    public Map<String, String> params;
    public UrlInfo urlInfo;
    public Poller config;
    public UserInfoStore account;
}
