package app.core;

import android.view.View;

/**
 * The focus panel the menu may show over its items: whether it shows, the view that animates and
 * the panel that is shrunk away when the menu resets its focus animation.
 */
public class MenuPanelHelper {
    public boolean showing;
    public View animView;
    public View panelView;
}
