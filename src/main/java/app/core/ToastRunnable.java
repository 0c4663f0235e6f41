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
        // 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.context, this.message, 1).show();
    }
}
