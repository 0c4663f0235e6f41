package app.core;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * A one-shot background job: doInBackground runs on the AsyncTask pool, then onPostExecute gets
 * its result on the main thread. A throwable of the background step is logged and gives null.
 */
public abstract class BaseTask2<T> {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract T doInBackground();

    public void onPostExecute(T result) {
    }

    public void start() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = doInBackground();
                } catch (Throwable e) {
                    Log.e("BaseTask", "doInBackground", e);
                }
                final T value = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(value);
                    }
                });
            }
        });
    }
}
