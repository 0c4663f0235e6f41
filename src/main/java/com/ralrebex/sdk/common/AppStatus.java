package com.ralrebex.sdk.common;

public enum AppStatus {
    APP_STATUS_FOREGROUND,
    APP_STATUS_BACKGROUND
}
