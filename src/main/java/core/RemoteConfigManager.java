package core;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The documents of the remote config (as the server answers /api/pay/documents), by name.
 */
public class RemoteConfigManager {
    private static final RemoteConfigManager instance = new RemoteConfigManager();
    public final Map<String, JSONObject> documents = new HashMap<>();

    public static RemoteConfigManager getInstance() {
        if (!instance.requested) {
            instance.requested = true;
            instance.load("common_document");
        }
        return instance;
    }

    public boolean requested;

    /**
     * Asks the server for the document; an unknown document stays absent.
     */
    public void load(final String name) {
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(common.ServerConfig.getInstance().host() + "/api/pay/documents")
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), "{\"document\":\"" + name + "\"}"))
                .build();
        common.HttpHelper.enqueue(request, new common.HttpHelper.HttpCallback() {
            @Override
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
            }

            @Override
            public void onResponseSafely(okhttp3.Call call, okhttp3.Response response) throws java.io.IOException {
                if (response.isSuccessful() && response.body() != null) {
                    JSONObject body = com.alibaba.fastjson.JSON.parseObject(response.body().string());
                    JSONObject data = body.getJSONObject("data");
                    putDocument(name, data != null ? data : body);
                }
            }
        });
    }

    public void putDocument(String name, JSONObject document) {
        documents.put(name, document);
    }

    public JSONObject getDocument(String name) {
        return documents.get(name);
    }

    public String getString(String document, String key) {
        JSONObject doc = documents.get(document);
        return doc == null ? null : doc.getString(key);
    }

    public String getValue(String document, String key) {
        return getString(document, key);
    }
}
