package shared;

import common.NavigationUtils;

/**
 * Closes the menu of the screen.
 */
public class MenuController {
    public void dismiss() {
        NavigationUtils.dismiss("menu");
    }
}
