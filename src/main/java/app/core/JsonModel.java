/*
 * Base for models filled from JSON: subclasses implement parseJson, and every instance carries
 * loaded, enabled, hidden and changed flags.
 */
package app.core;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonModel {

	public boolean loaded;
	public boolean enabled = true;
	public boolean hidden = false;
	public boolean changed = false;

	public JsonModel() {
	}

	public JsonModel(boolean enabled, boolean hidden) {
		this.enabled = enabled;
		this.hidden = hidden;
	}

	abstract public boolean parseJson(JSONObject obj) throws JSONException;
}
