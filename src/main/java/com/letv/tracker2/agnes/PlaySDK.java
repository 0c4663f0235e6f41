/*
 * Holds one app's id, run id and version and passes them to each VideoPlay it creates. Every play
 * is tagged with caller "play_sdk", which VideoPlay.bldMsg then adds as a property to each of its
 * messages.
 */
package com.letv.tracker2.agnes;

import com.letv.tracker.msg.bean.AppVersion;

public final class PlaySDK {
    private String appId;
    private String appRunId;
    private AppVersion appVer;

    PlaySDK(String appId, String appRunId, AppVersion appVer) {
        this.appId = appId;
        this.appRunId = appRunId;
        this.appVer = appVer;
    }

    public VideoPlay createVideoPlay() {
        VideoPlay play = new VideoPlay(this.appId, this.appRunId, this.appVer);
        play.setCaller("play_sdk");
        return play;
    }

    /**
     * With a widget id, the created play also sets that widget id on every message it builds.
     */
    public VideoPlay createVideoPlay(String widgetId) {
        VideoPlay play = new VideoPlay(this.appId, this.appRunId, this.appVer, widgetId);
        play.setCaller("play_sdk");
        return play;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppRunId() {
        return this.appRunId;
    }

    public AppVersion getAppVer() {
        return this.appVer;
    }
}
