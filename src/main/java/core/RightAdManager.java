package core;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The right-hand ad container of the screen.
 */
public class RightAdManager {
    private static RightAdManager instance;
    public RelativeLayout container;

    public static synchronized RightAdManager getInstance(Context context) {
        if (instance == null) {
            instance = new RightAdManager();
        }
        return instance;
    }

    public void setContainer(RelativeLayout container) {
        this.container = container;
    }
}
