package core;

/**
 * The tips over the screen: all hidden together.
 */
public class TipManager {
    private static final TipManager instance = new TipManager();

    public static TipManager getInstance() {
        return instance;
    }

    public void hideAll() {
        LoginManager.getInstance().hideRightKey();
        TextAdManager.getInstance().hide();
    }
}
