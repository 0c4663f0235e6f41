/*
 * Pool task that POSTs its parameter map to a fixed resend URL through the shared HTTP client.
 */
package app.core;

import java.util.Map;

public final class ResendTask extends ThreadPoolTask {
    public final Map params;
    public ResendTask(Map params) {
        this.params = params;
    }
    @Override
    public void run() {
        AppContext.httpClient.request("POST", "https://crm.bytedance.com/audit/inspect/client/app/resend/", params, null);
    }
}
