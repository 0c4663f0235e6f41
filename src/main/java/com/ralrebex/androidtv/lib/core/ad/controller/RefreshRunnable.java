package com.ralrebex.androidtv.lib.core.ad.controller;

import com.ralrebex.androidtv.lib.core.ad.task.TaskFactory;

import app.ad.codec.TaskExecutor;

/**
 * One refresh: a check whose answer schedules the next refresh (RefreshCallback).
 */
public class RefreshRunnable implements Runnable {
    public final RefreshTimer timer;

    public RefreshRunnable(RefreshTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        TaskExecutor.execute(TaskFactory.create(RefreshTimer.getCallback(timer)), false);
    }
}
