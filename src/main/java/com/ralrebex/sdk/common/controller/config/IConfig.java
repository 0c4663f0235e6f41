package com.ralrebex.sdk.common.controller.config;

public interface IConfig {

    String getParam(String key);

    String getParam(String key, String defaultValue);
}
