package common;

import java.util.HashSet;
import java.util.Set;

/**
 * The tags of the overlays open above the channel.
 */
public class OverlayState {
    public static Set<String> openTags = new HashSet<>();
}
