/*
 * Lazily creates a single shared holder with double-checked locking on the class, and exposes a
 * mutable Handler field that stays null until a caller assigns it.
 */
package app.core;

import android.os.Handler;

public class MainHandlerHolder {
    public volatile static MainHandlerHolder instance;

    public static MainHandlerHolder getInstance() {
        if (instance == null) {
            synchronized (MainHandlerHolder.class) {
                if (instance == null) {
                    instance = new MainHandlerHolder();
                }
            }
        }
        return instance;
    }

    public Handler handler = null;

}
