/*
 * Holds one request's host, path, headers, timeout and enabled flag under a fixed key; timeout
 * starts at -1 and enabled at true.
 */
package app.core;

import java.util.Map;

/**
 * 请求配置类，用于封装单个请求的配置信息
 */
public class RequestConfig {
    public String host;           // 主机地址
    public String path;           // 接口路径
    public Map<String, String> headers;   // 请求头
    public long timeout = -1;     // 超时（ms），默认-1
    public boolean enabled = true;
    public final String key;      // 请求唯一标识

    public RequestConfig(String key) {
        this.key = key;
    }
}
