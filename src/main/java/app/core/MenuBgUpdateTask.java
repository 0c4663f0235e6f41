package app.core;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

/**
 * Shows the member menu's background on the main thread; a null url leaves the placeholder.
 */
public class MenuBgUpdateTask implements Runnable {
    public final MenuFragment fragment;
    public final String url;

    public MenuBgUpdateTask(MenuFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void run() {
        fragment.loadBackground(url, fragment.menuBg);
    }
}
