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

    public long getInstallTime() {
        return installTime;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public long getWatchDuration() {
        return watchDuration;
    }

    public void setWatchDuration(long watchDuration) {
        this.watchDuration = watchDuration;
    }

    public int getRestoreTimes() {
        return restoreTimes;
    }

    public void setRestoreTimes(int restoreTimes) {
        this.restoreTimes = restoreTimes;
    }

    public int getLaunchTimes() {
        return launchTimes;
    }

    public void setLaunchTimes(int launchTimes) {
        this.launchTimes = launchTimes;
    }

    public boolean getImport() {
        return isImport;
    }

    public void setImport(boolean isImport) {
        this.isImport = isImport;
    }

    public boolean getInject() {
        return isInject;
    }

    public void setInject(boolean isInject) {
        this.isInject = isInject;
    }
}
