package app.core;

import com.ralredor.tvcore.net.ApiClient;

/**
 * Base of the helpers that make their requests through one API client.
 */
public class BaseApiHelper {
    public final ApiClient apiClient;

    public BaseApiHelper(ApiClient apiClient) {
        this.apiClient = apiClient;
    }
}
