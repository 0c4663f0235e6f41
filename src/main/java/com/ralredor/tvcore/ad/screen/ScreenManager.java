/*
 * Shows a single screen ad across the container. The data observer stores the screen list from ad
 * updates. start picks the first entry that is valid now, loads it into a ScreenView created on
 * first use, and attaches that view; stop detaches it. Validity follows the same server-time
 * window and login rules as the right-side materials. There is no timer, so the screen stays until
 * stop.
 */
package com.ralredor.tvcore.ad.screen;

import android.content.Context;
import android.widget.RelativeLayout;

import app.core.AdListenerRegistry;
import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.ad.model.AdScreen;
import com.ralredor.tvcore.login.LoginManager;
import app.core.AppConfigManager;

import java.util.List;

public class ScreenManager {
    private static ScreenManager instance;
    private Context context;
    private RelativeLayout container;
    private List<AdScreen> screens;
    private ScreenView screenView;

    private ScreenManager(Context context) {
        this.context = context;
    }

    /**
     * Returns the first valid screen in list order and skips null entries; it returns null for a
     * null or empty list.
     */
    private AdScreen pickScreen() {
        if (screens == null || screens.isEmpty()) {
            return null;
        }
        for (AdScreen screen : screens) {
            if (screen == null) {
                continue;
            }
            if (isScreenValid(screen)) {
                return screen;
            }
        }
        return null;
    }

    private boolean isScreenValid(AdScreen screen) {
        if (screen == null) {
            return false;
        }
        long currentTime = AppConfigManager.instance.getServerTimeMillis();
        // The window is half-open: a screen whose end time is 2000 is already invalid at time
        // 2000.
        if (currentTime < screen.getStartTime() || currentTime >= screen.getEndTime()) {
            return false;
        }
        boolean success = false;
        boolean isLogin = LoginManager.getInstance().isLoggedIn();
        // Type 2 passes only when logged in and type 1 only when logged out; any other type never
        // passes.
        if (isLogin && screen.getType() == 2) {
            success = true;
        } else if (!isLogin && screen.getType() == 1) {
            success = true;
        }
        return success;
    }

    public static ScreenManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ScreenManager.class) {
                if (instance == null) {
                    instance = new ScreenManager(context);
                }
            }
        }
        return instance;
    }

    public AdListenerRegistry.AdListener getDataObserver() {
        return dataObserver;
    }

    public void start() {
        // When no screen is valid, start returns without touching a view that an earlier call
        // attached.
        AdScreen screen = pickScreen();
        if (screen == null) {
            return;
        }
        if (screenView == null) {
            screenView = new ScreenView(context);
        }
        screenView.loadScreen(screen);
        screenView.attach(container);
    }

    public void stop() {
        if (screenView != null) {
            screenView.detach(container);
        }
    }

    /**
     * Only updates with index 1 and a non-null ad replace the list, and the new list takes effect
     * on the next start.
     */
    AdListenerRegistry.AdListener dataObserver = new AdListenerRegistry.AdListener() {
        @Override
        public void onAd(int index, Ad ad) {
            if (ad != null && index == 1) {
                ScreenManager.this.screens = ad.getScreen();
            }
        }
    };

    /**
     * Must be set before start, because attach does nothing when the container is null.
     */
    public void setContainer(RelativeLayout container) {
        this.container = container;
    }
}
