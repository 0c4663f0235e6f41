package app.core;

import android.util.Log;

/**
 * A SafeAsyncTask2 whose work may read the parameters it was executed with.
 */
public abstract class AsyncTaskBase extends SafeAsyncTask2<Object> {
    public Object[] params;

    @Override
    protected Object doInBackground(Object... params) {
        this.params = params;
        return super.doInBackground(params);
    }

    @Override
    public Object doInBackgroundSafely() {
        return doInBackgroundSafely(params);
    }

    public Object doInBackgroundSafely(Object[] params) {
        return null;
    }

    /**
     * Executes the task; one that cannot be executed (already running or finished) is logged and
     * dropped.
     */
    public void executeAllowingLoss(Object... params) {
        try {
            execute(params);
        } catch (IllegalStateException e) {
            Log.e("AsyncTaskBase", "", e);
        }
    }
}
