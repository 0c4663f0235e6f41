package core;

import android.os.AsyncTask;

import shared.AppLogger;

/**
 * A background task whose failure is logged and does not end the app.
 */
public abstract class SafeAsyncTask<T> extends AsyncTask<Void, Void, T> {
    public abstract T doInBackgroundSafely();

    @Override
    protected T doInBackground(Void... voids) {
        try {
            return doInBackgroundSafely();
        } catch (Exception e) {
            AppLogger.error("SafeAsyncTask", "task failed", e);
            return null;
        }
    }

    public void execute() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
