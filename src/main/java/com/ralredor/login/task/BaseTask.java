package com.ralredor.login.task;

import android.os.Handler;
import android.os.Looper;

/**
 * A login request run off the main thread: doInBackground on a worker thread, then its result to
 * onPostExecute on the main thread.
 */
public abstract class BaseTask {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected abstract Object doInBackground();

    protected void onPostExecute(Object result) {
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Object result = doInBackground();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        }, "login-task").start();
    }
}
