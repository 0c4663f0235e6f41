/*
 * Contract for an item that gives a JSON form, a path and a title.
 */
package app.core;

import org.json.JSONObject;

public interface ContentItem {
    public JSONObject toJson();

    public String path();

    public String title();
}
