package core;

/**
 * The popups over the screen (login and pay): all closed together.
 */
public class PopupManager {
    private static final PopupManager instance = new PopupManager();

    public static PopupManager getInstance() {
        return instance;
    }

    public void dismissAll() {
        LoginManager.getInstance().hidePopup();
        LoginManager.getInstance().dismissLoginDialog();
    }
}
