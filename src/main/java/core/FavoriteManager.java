package core;

import android.content.Context;



/**
 * The viewer's favourite channels, synchronised when the screen starts.
 */
public class FavoriteManager {
    private static final FavoriteManager instance = new FavoriteManager();
    public Context context;

    public static FavoriteManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (app.core.FavoriteManager.instance.context == null) {
            app.core.FavoriteManager.instance.init(this.context);
        }
    }
}
