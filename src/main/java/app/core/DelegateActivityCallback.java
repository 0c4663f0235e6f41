/*
 * Reports a dismissal for its tag to CallbackRegistry and then finishes the delegate activity
 * through ActivityFinisher. A plain dismiss counts as success, and a dismiss with a reason counts
 * as failure. The activity is read back through a weak reference, so get() can return null, and
 * that value is passed on as it is.
 */
package app.core;

import android.app.Activity;

import com.ss.android.downloadlib.activity.TTDelegateActivity;

import java.lang.ref.WeakReference;

public class DelegateActivityCallback implements DismissCallback {

    public final TTDelegateActivity activity;
    public final String tag;

    public  WeakReference<Activity> activityRef = null;

    public DelegateActivityCallback(TTDelegateActivity activity, String tag) {
        this.activity = activity;
        this.tag = tag;

        activityRef = new WeakReference<>(this.activity);
    }


    @Override
    public void dismiss() {
        CallbackRegistry.notifySuccess(this.tag);

        // The outcome is reported before finishing, so the registry hears it while the activity is
        // still open.
        ActivityFinisher.finish(activityRef.get());
    }

    @Override
    public void dismissWithReason(String reason) {
        CallbackRegistry.notifyFailure(this.tag, reason);

        ActivityFinisher.finish(activityRef.get());
    }
}
