package core;

/**
 * The banner panel of the menu.
 */
public class BannerPanel {
    public boolean showing;

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        showing = false;
    }
}
