/*
 * Holds two file fields and a version string for each, all public and unchecked.
 */
package com.belviza.tvlive2.entity;

/**
 * 频道列表实体 频道列表版本
 */
public class ChannelFile {
    public String version;
    public String channel_file;
    public String txt_channel_file;
    public String txt_channel_file_version;
}
