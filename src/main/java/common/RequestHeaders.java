package common;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers added to the newer screen's requests (the user id), when enabled.
 */
public class RequestHeaders {
    private static final RequestHeaders instance = new RequestHeaders();
    public boolean enabled;
    public String userId = "";

    public static RequestHeaders getInstance() {
        return instance;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setUserId(String userId) {
        this.userId = userId == null ? "" : userId;
    }
}
