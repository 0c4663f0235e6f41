package common;

/**
 * The state of the navigation stack: the type of the layer on top and whether it locks the keys.
 */
public class NavigationState {
    public String type = "";
    public boolean locked;

    public boolean isLocked() {
        return locked;
    }
}
