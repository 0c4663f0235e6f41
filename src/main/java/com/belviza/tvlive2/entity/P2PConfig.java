/*
 * Plain holder of configuration values; enable_platid defaults to true and the others to null.
 */
package com.belviza.tvlive2.entity;

/**
 * P2P配置实体
 */
public class P2PConfig {
    public boolean enable_platid = true;
    public String param;
    public String md5;
    public String so_url;
}
