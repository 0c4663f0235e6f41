/*
 * Version details that WelcomeActivity builds from the server reply and shows in its update
 * dialog.
 */
package com.belviza.tvlive2.entity;

/**
 * 新版本数据实体
 */

public class UpdateInfo {
    public boolean forceUpdate;
    public String version;
    public String message;
    public String url;
}
