package app.core;

import android.content.Context;
import android.widget.Toast;

public final class ToastTask
implements Runnable {
    public final Context context;
    public final String message;

    public ToastTask(Context context, String string) {
        this.context = context;
        this.message = string;
    }

    @Override
    public void run() {
        // The toast needs a thread with a looper, so this task is meant to
        // be posted to one.
        Toast.makeText(this.context, this.message, Toast.LENGTH_LONG).show();
    }
}
