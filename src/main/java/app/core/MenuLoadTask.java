/*
 * Runnable that asks the captured MenuFragment to load the background for its title into the
 * fragment's menuBg, read at the moment the task runs.
 */
package app.core;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

/**
 * 菜单加载任务
 **/
public class MenuLoadTask implements Runnable {

    public final MenuFragment fragment;
    public final String title;

    public MenuLoadTask(MenuFragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    @Override
    public void run() {
        fragment.loadBackground(title,fragment.menuBg);
    }
}
