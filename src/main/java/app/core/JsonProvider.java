/*
 * Contract for objects that can render themselves as an org.json JSONObject.
 */
package app.core;

import org.json.JSONObject;

public interface JsonProvider {
    public JSONObject toJson();
}
