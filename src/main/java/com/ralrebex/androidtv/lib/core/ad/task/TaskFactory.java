package com.ralrebex.androidtv.lib.core.ad.task;

public class TaskFactory {

    public static CheckTask create() {
        return new CheckTask(null);
    }

    public static CheckTask create(CheckTask.Listener listener) {
        return new CheckTask(listener);
    }
}
