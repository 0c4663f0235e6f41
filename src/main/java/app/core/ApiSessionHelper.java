/*
 * Passes its ApiClient to BaseApiHelper and adds no behaviour of its own.
 */
package app.core;

import com.ralredor.tvcore.net.ApiClient;

public class ApiSessionHelper extends BaseApiHelper {

    public ApiSessionHelper(ApiClient apiClient) {
        super(apiClient);
    }

}
