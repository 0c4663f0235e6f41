package app.core;

import org.json.JSONObject;

/**
 *
 * Interface to convert a java pojo to a {@link JSONObject}
 *
 */
public interface JsonConvertible {
    /**
     * Returns the JSON form of the implementing object.
     */
    JSONObject toJson();
}
