package app.core;

import org.json.JSONObject;

import okhttp3.Response;

/**
 * Reads the server's list of the user's deletions: the "data" object of the answer, with its
 * "channel" and "group" arrays; null when the server refused.
 */
public class DeleteChannelParser implements ResponseParser<JSONObject> {
    public final ChannelManager manager;

    public DeleteChannelParser(ChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public JSONObject parse(Response response) throws Exception {
        JSONObject json = new JSONObject(response.body().string());
        return json.optInt("errcode") == 0 ? json.optJSONObject("data") : null;
    }
}
