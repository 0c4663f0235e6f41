package core;

import android.content.Context;

import app.core.CustomChannelManager;

/**
 * The viewer's own channels (custom source), set up with the screen and dropped on sign-out.
 */
public class UserChannelManager {
    private static final UserChannelManager instance = new UserChannelManager();
    public Context context;

    public static UserChannelManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void clear() {
        if (context != null) {
            CustomChannelManager.getInstance(context).reloadInBackground();
        }
    }
}
