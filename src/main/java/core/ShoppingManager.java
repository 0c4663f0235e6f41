package core;

import android.content.Context;

/**
 * The shopping entries of the screen, set up with it.
 */
public class ShoppingManager {
    private static final ShoppingManager instance = new ShoppingManager();
    public Context context;

    public static ShoppingManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
