package app.core;

/**
 * Work that must happen before anything else of the process runs. The app starts its
 * SafeAsyncTask jobs from worker threads too (IdProvider, the splash start thread), so AsyncTask is
 * loaded here, on the main thread, and its result handler binds to the main looper. Running it
 * again changes nothing.
 */
public class EarlyInit {

    public static void run() {
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
            android.util.Log.e("EarlyInit", "AsyncTask", e);
        }
    }
}
