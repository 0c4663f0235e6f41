/*
 * Plain holder of a tag (null until set), a map of AdRule by string key, a Poller and a UserPrefs.
 */
package app.core;

import java.util.Map;

public class AdConfig2 {
    public String tag=null;
    public Map<String, AdRule> rules;
    public Poller info;
    public UserPrefs listener;
}
