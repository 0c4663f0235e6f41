/*
 * Holds a main-looper Handler, a CheckTask listener and a refresh runnable, and all three share
 * this timer. start runs one task built by TaskFactory through TaskExecutor and then queues the
 * refresh runnable on the handler.
 */
package com.ralrebex.androidtv.lib.core.ad.controller;

import android.os.Handler;
import android.os.Looper;

import com.ralrebex.androidtv.lib.core.ad.task.CheckTask;
import com.ralrebex.androidtv.lib.core.ad.task.TaskFactory;
import app.ad.codec.TaskExecutor;

//定时器
public class RefreshTimer {

    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The callback is built with this timer so it can reach the timer's handler and refresh task
     * later.
     */
    public CheckTask.Listener callback = new RefreshCallback(this);
    public Runnable refreshTask = new RefreshRunnable(this);

    /**
     * These static accessors give RefreshCallback access to the handler, refresh task and callback
     * of a given timer.
     */
    public static Handler getHandler(RefreshTimer timer) {
        return timer.handler;
    }

    public static Runnable getRefreshTask(RefreshTimer timer) {
        return timer.refreshTask;
    }

    public static CheckTask.Listener getCallback(RefreshTimer timer) {
        return timer.callback;
    }

    public void start() {
        TaskExecutor.execute(TaskFactory.create(), false);

        // post queues the runnable on the main looper, so the first refresh runs later on the main
        // thread, not inside start.
        handler.post(refreshTask);
    }
}
