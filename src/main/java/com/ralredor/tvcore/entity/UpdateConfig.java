package com.ralredor.tvcore.entity;

/**
 * The app update setting of the config: whether the app checks for updates at start.
 */
public class UpdateConfig {
    public boolean checkOnStart;
}
