package core;

import android.content.Context;

import app.core.CustomChannelManager;

/**
 * The custom channel source of the newer screen, over the app's custom channel manager.
 */
public class CustomSourceManager {
    private static CustomSourceManager instance;
    public Context context;

    public static synchronized CustomSourceManager getInstance(Context context) {
        if (instance == null) {
            instance = new CustomSourceManager();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Drops the loaded custom channels; the manager reads them again.
     */
    public void clear() {
        CustomChannelManager.getInstance(context).reloadInBackground();
    }

    public interface Callback {
        void refresh();
    }
}
