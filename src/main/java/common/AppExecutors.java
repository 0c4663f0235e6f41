package common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work in the background or on the main thread.
 */
public class AppExecutors {
    private static AppExecutors instance;
    private ExecutorService background = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public void execute(Runnable task) {
        runInBackground(task);
    }

    public void runInBackground(Runnable task) {
        if (background.isShutdown()) {
            background = Executors.newCachedThreadPool();
        }
        background.execute(task);
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public Handler handler() {
        return mainHandler;
    }

    public void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public void runOnMainThread(Runnable task) {
        runOnMain(task);
    }

    public void postMain(Runnable task) {
        mainHandler.post(task);
    }

    public void postOnMain(Runnable task) {
        mainHandler.post(task);
    }

    public void postDelayed(Runnable task, long delay) {
        mainHandler.postDelayed(task, delay);
    }

    public void removeCallbacks(Runnable task) {
        mainHandler.removeCallbacks(task);
    }

    public void shutdown() {
        background.shutdown();
        mainHandler.removeCallbacksAndMessages(null);
    }
}
