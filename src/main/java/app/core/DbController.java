package app.core;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

/**
 * The Dalsaria ad SDK as ThirdAdSdk holds it: tells the SDK while one of its exit ads is on screen.
 */
public class DbController implements ThirdAdSdkController {
    public final DalsariaAdManager manager;

    public DbController(DalsariaAdManager manager) {
        this.manager = manager;
    }

    public void setShowing(boolean showing) {
        manager.setExitOrSplashShowing(showing);
    }
}
