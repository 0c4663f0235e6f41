/*
 * Runs a subclass's background work, logs any exception from it and then returns null, and on the
 * UI thread hands a non-null result to the listener of an UpdateCheckTask.
 */
package app.core;

import android.os.AsyncTask;

public abstract class CallbackAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	@Override
	public void onPreExecute() {
	}

	public abstract Result runInBackground(Params... params);

	@Override
	public Result doInBackground(Params... params) {
		Result result = null;
		try {
			// Subclasses put their work in runInBackground; if it throws, result stays null.
			result = runInBackground(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onProgressUpdate(Progress... values) {
	}

	@Override
	public void onPostExecute(Result result) {
		try {
			// Only UpdateCheckTask instances reach the callback; for other subclasses the cast
			// throws and is just logged.
			UpdateCheckTask task = (UpdateCheckTask) this;
			UpdateInfo data = (UpdateInfo) result;
			UpdateCheckListener callback = task.listener;
			// A null result, whether returned or caused by a failure, skips the callback without
			// notice.
			if (callback != null && data != null){
				callback.onSuccess(data);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
