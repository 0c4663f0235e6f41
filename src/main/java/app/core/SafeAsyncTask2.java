package app.core;

import android.os.AsyncTask;
import android.util.Log;

/**
 * A background task whose work and result handling can't crash the app: a throwable of either
 * step is logged, and a failed step yields a null result.
 */
public abstract class SafeAsyncTask2<Result> extends AsyncTask<Object, Object, Result> {

    public abstract Result doInBackgroundSafely();

    public void onPostExecuteSafely(Result result) {
    }

    @Override
    protected Result doInBackground(Object... params) {
        try {
            return doInBackgroundSafely();
        } catch (Throwable e) {
            Log.e("SafeAsyncTask", "doInBackground", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        try {
            onPostExecuteSafely(result);
        } catch (Throwable e) {
            Log.e("SafeAsyncTask", "onPostExecute", e);
        }
    }
}
