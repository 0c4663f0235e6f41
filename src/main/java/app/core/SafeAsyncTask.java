/*
 * AsyncTask base that sends background work to runInBackground and the result to onResult,
 * printing and swallowing any Exception from either one.
 */
package app.core;

import android.os.AsyncTask;

public abstract class SafeAsyncTask<Params, Progress, Result>
    extends AsyncTask<Params, Progress, Result> {
  @Override
  public void onPreExecute() {
  }

  @Override
  public Result doInBackground(Params... params) {
    try {
      return runInBackground(params);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    // A failed runInBackground sends null to onResult, so subclasses must accept a null result.
    return null;
  }

  public abstract Result runInBackground(Params... params);

  @Override
  public void onProgressUpdate(Progress... values) {
  }

  @Override
  public void onPostExecute(Result result) {
    try {
      onResult(result);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void onResult(Result result) {
  }
}
