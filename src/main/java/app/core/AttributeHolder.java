/*
 * Gives subclasses a string-keyed attribute map and an empty reset hook.
 */
package app.core;

import java.util.HashMap;
import java.util.Map;

public abstract class AttributeHolder {

    public final Map<String, Object> attributes = new HashMap<>();

    public void reset() {
    }
}
