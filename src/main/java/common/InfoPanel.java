package common;

/**
 * The info panel of the menu with the subtitle of the programme.
 */
public class InfoPanel {
    public boolean showing;
    public String subtitle = "";

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        showing = false;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
