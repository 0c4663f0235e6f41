package app.core;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

/**
 * A background config listener that holds the MenuFragment it was created with.
 */
public class MenuFragmentHolder implements BgConfigManager.BgConfigListener {
    public final MenuFragment fragment;

    public MenuFragmentHolder(MenuFragment fragment) {
        this.fragment = fragment;
    }
}
