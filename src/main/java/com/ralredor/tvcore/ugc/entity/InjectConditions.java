package com.ralredor.tvcore.ugc.entity;

/**
 * What the inject request tells the server about this install: when it was installed (server
 * time, -1 unknown), how long and how often it was used, and which custom channels it holds.
 */
public class InjectConditions {
    public long installTime;
    public long watchDuration;
    public int restoreTimes;
    public int launchTimes;
    public boolean isImport;
    public boolean isInject;

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setWatchDuration(long watchDuration) {
        this.watchDuration = watchDuration;
    }

    public void setRestoreTimes(int restoreTimes) {
        this.restoreTimes = restoreTimes;
    }

    public void setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
    }

    public void setImport(boolean isImport) {
        this.isImport = isImport;
    }

    public void setInject(boolean isInject) {
        this.isInject = isInject;
    }
}
