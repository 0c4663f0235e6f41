package app.core;

/**
 * Base of the live screen's menu fragments.
 */
public class BaseTvFragment extends BaseFragment {

    /**
     * The back key while this fragment shows: it hides itself; false when it was hidden already.
     */
    public boolean handleBack() {
        return hideFragment();
    }

    /**
     * A menu content fragment that can open its own level (right key from the menu item).
     */
    public interface Expandable {
        void expandMenu();
    }
}
