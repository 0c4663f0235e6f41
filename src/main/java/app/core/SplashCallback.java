/*
 * Update listener for the splash screen: a successful app update hands control to the presenter,
 * while a failure closes the activity.
 */
package app.core;

import com.belviza.tvlive2.activity.SplashActivity;

public class SplashCallback implements UpdateListener {
    public final SplashActivity activity;

    public SplashCallback(SplashActivity parent) { activity = parent; }

    @Override
    public void onSuccess(String msg) {
        ((BaseSplashPresenter)activity.presenter).onAppUpdateFinished();
    }

    @Override
    public void onFailure(String msg) {
        activity.finish();
    }
}
