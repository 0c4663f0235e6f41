/*
 * Holds one shared exit document response in a singleton created lazily under double-checked
 * locking. exitDoc stays null until a caller assigns it.
 */
package app.core;

import com.ralredor.tvcore.exit.ExitDocResponse;

public class ExitDocManager {

    public static ExitDocManager instance;
    public ExitDocResponse exitDoc;

    public static ExitDocManager getInstance() {
        if (instance == null) {
            synchronized (ExitDocManager.class) {
                if (instance == null) {
                    instance = new ExitDocManager();
                }
            }
        }
        return instance;
    }

}
