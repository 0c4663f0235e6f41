/*
 * Reacts to the splash timeout message (what == 1) by logging it and switching the presenter into
 * safe launch mode. It then records a timeout event on a background task and shows a long toast
 * telling the user to check the network or press back to exit. Other messages only reach the base
 * handler.
 */
package app.core;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ralredor.tvcore.tea.TeaTracker;

public class SplashTimeoutHandler extends Handler {
    public final BaseSplashPresenter presenter;

    public SplashTimeoutHandler(BaseSplashPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            NetLogUtils.logError("BaseSplashPresenter", "time out");
            presenter.launchSafeMode = true;

            new SafeAsyncTask2<Void>() {
                @Override
                public Void doInBackgroundSafely() {
                    // Tracking errors are swallowed so the toast still shows.
                    try {
                        TeaTracker.track("splash_timeout");
                    } catch (Throwable t) {
                    }
                    return null;
                }

                @Override
                public void onPostExecuteSafely(Void aVoid) {
                    Toast.makeText(presenter.host.getContext(), "等待时间过长,请检查网络,按返回键退出", Toast.LENGTH_LONG).show();
                    super.onPostExecuteSafely(aVoid);
                }
            }.execute();
        }
        super.handleMessage(msg);
    }
}
