package app.core;

import android.os.AsyncTask;
import android.util.Log;

/**
 * A background task whose work may read the parameters it was executed with, and whose work and
 * result handling can't crash the app (as SafeAsyncTask2): a throwable of either step is logged,
 * and a failed step yields a null result.
 */
public abstract class AsyncTaskBase<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public Params[] params;

    @Override
    protected Result doInBackground(Params... params) {
        this.params = params;
        try {
            return doInBackgroundSafely(params);
        } catch (Throwable e) {
            Log.e("SafeAsyncTask", "doInBackground", e);
            return null;
        }
    }

    public Result doInBackgroundSafely(Params... params) {
        return doInBackgroundSafely();
    }

    public Result doInBackgroundSafely() {
        return null;
    }

    public void onPostExecuteSafely(Result result) {
    }

    @Override
    protected void onPostExecute(Result result) {
        try {
            onPostExecuteSafely(result);
        } catch (Throwable e) {
            Log.e("SafeAsyncTask", "onPostExecute", e);
        }
    }

    /**
     * Executes the task; one that cannot be executed (already running or finished) is logged and
     * dropped.
     */
    public void executeAllowingLoss(Params... params) {
        try {
            execute(params);
        } catch (IllegalStateException e) {
            Log.e("AsyncTaskBase", "", e);
        }
    }
}
