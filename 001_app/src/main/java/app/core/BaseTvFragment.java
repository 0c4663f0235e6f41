package app.core;

/**
 * Base of the live screen's menu fragments.
 */
public class BaseTvFragment extends BaseFragment {

    /**
     * A menu content fragment that can open its own level (right key from the menu item).
     */
    public interface Expandable {
        void expandMenu();
    }
}
