/*
 * Holds a context and a message, and shows them as a long toast each time it runs, so a toast can
 * be passed as a Runnable.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

public final class ToastRunnable implements Runnable {
    public final Context context;
    public final String message;

    public ToastRunnable(Context context, String str) {
        this.context = context;
        this.message = str;
    }

    @Override
    public void run() {
        Toast.makeText(this.context, this.message, Toast.LENGTH_LONG).show();
    }
}
