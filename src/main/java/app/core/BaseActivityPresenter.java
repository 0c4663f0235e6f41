/*
 * Abstract fragment container that, when constructed, keeps the FragmentActivity as both activity
 * and context, a new Handler, a fresh FragmentManagerImpl and zero flags, all as final fields for
 * subclasses.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.core.util.Preconditions;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainer;

public abstract class BaseActivityPresenter<E> extends FragmentContainer {
    public final int flags;
    public final FragmentManagerImpl transitionManager;
    public final Activity activity;
    public final Context context;
    public final Handler handler;

    public BaseActivityPresenter(FragmentActivity activity) {
        this.transitionManager = new FragmentManagerImpl();
        // The no-argument Handler binds to the constructing thread's Looper and throws if that
        // thread has none, so this must be built on a Looper thread such as the main thread.
        Handler handler = new Handler();
        this.activity = activity;
        // A null activity makes this throw NullPointerException with the message "context ==
        // null".
        Preconditions.checkNotNull((Object) activity, (Object) "context == null");
        this.context = activity;
        Preconditions.checkNotNull(handler, "handler == null");
        this.handler = handler;
        this.flags = 0;
    }

}
