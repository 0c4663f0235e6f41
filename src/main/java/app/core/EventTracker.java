/*
 * Declares one method that reports a categorized event with extra fields and a result callback.
 */
package app.core;

import java.util.Map;

public interface EventTracker {

    void report(String category, String action, Map<String, Object> extras, ResultCallback5 resultCallback);

}
