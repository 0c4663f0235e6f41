package app.core;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

/**
 * Run shortly after the menu opened at a category (the exit dialog's jump): the focus moves into
 * the channel panel, which shows that category.
 */
public class DelayedMenuTask implements Runnable {
    public final MenuFragment fragment;

    public DelayedMenuTask(MenuFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.expandChildMenu();
    }
}
