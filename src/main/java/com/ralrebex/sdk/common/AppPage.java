package com.ralrebex.sdk.common;

public enum AppPage {
    APP_PAGE_VIDEO_PLAY,
    APP_PAGE_NOT_VIDEO_PLAY
}
