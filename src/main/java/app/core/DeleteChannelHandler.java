package app.core;

import org.json.JSONObject;

/**
 * Hands the parsed deletions list of a request to its callback; a failed request gives nothing.
 */
public class DeleteChannelHandler implements ResultCallback2 {
    public final ChannelDeleter apiClient;
    public final DeletedChannelsCallback callback;

    public DeleteChannelHandler(ChannelDeleter apiClient, DeletedChannelsCallback callback) {
        this.apiClient = apiClient;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        callback.onResult(result instanceof JSONObject ? (JSONObject) result : null);
    }

    @Override
    public void onError(Exception e) {
        callback.onResult(null);
    }
}
