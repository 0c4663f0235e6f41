/*
 * Loads the exit-prompt document in the background. It lazily creates the shared ExitDataProvider
 * and applies any cached response to ExitManager. It then requests a fresh copy from the
 * exit-prompt config URL, posting the stored document version as JSON unless the endpoint's
 * request mode is 2, which sends a plain GET.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.exit.ExitDataProvider;
import com.ralredor.tvcore.exit.ExitResponse;

import okhttp3.Request;
import okhttp3.RequestBody;

public class ExitPromptFetchTask extends SafeAsyncTask2 {
  public final Context context;

  public ExitPromptFetchTask(Context context) {
    this.context = context;
  }

  @Override
  public Object doInBackgroundSafely() {
    Context context = this.context;
    // Double-checked locking, so only one thread constructs the shared provider even if several
    // tasks start at once.
    if (ExitDataProvider.instance == null) {
      synchronized (ExitDataProvider.class) {
        if (ExitDataProvider.instance == null) {
          ExitDataProvider.instance = new ExitDataProvider(context);
        }
      }
    }
    ExitDataProvider provider = ExitDataProvider.instance;
    try {
      String cache = provider.readFromCache();
      // An empty or missing cache skips straight to the network request, and ExitManager keeps its
      // prior state.
      if (!TextUtils.isEmpty(cache)) {
        ExitResponse response;
        try {
          response = JsonUtil.fromJson(cache, ExitResponse.class);
        } catch (Exception e) {
          Logger2.error("ExitDataProvider", "", e);
          response = null;
        }
        // A cache that fails to parse leaves ExitManager unloaded, so only the network response
        // can supply the document.
        if (response != null) {
          ExitManager.getInstance().setExitResponse(response);
          ExitManager.getInstance().setLoaded(true);
        }
        Logger2.debug("ExitDataProvider", "Load from cache.");
      }
    } catch (Exception e) {
      Logger2.error("ExitDataProvider", "load", e);
    }

    ExitDataProvider.CustomServiceBody body = new ExitDataProvider.CustomServiceBody();
    body.setDocument("exit_prompt");
    // The stored document version is looked up under the config URL.
    AdMarketManager adMarketManager = provider.storageType;
    String versionKey = ApiUrls.instance.exitPromptConfigUrl();
    PrefStore store = adMarketManager.prefs;
    // Without a PrefStore the version is sent as an empty string.
    body.setVersion(store != null ? store.preferences.getString(versionKey, "") : "");
    RequestBody requestBody = RequestBody.create(NetworkConstants.jsonMediaType, JsonUtil.toJson(body));

    ApiUrls urls = ApiUrls.instance;
    // Request mode 2 sends a GET to the same URL, so the version body is not sent.
    if (urls.getRequestMode(ApiEndpoint.API_EXIT_PROMPT_CONFIG) == 2) {
      Request.Builder builder = new Request.Builder();
      builder.url(urls.exitPromptConfigUrl());
      builder.tag("exitPromptDocument");
      builder.get();
      Request request = builder.build();
      DeviceLogHelper.sendTypedRequest(request, ExitResponse.class, new ExitDataCallback(provider));
    } else {
      Request.Builder builder = new Request.Builder();
      builder.method("POST", requestBody);
      builder.url(urls.exitPromptConfigUrl());
      builder.tag("exitPromptDocument");
      Request request = builder.build();
      DeviceLogHelper.sendTypedRequest(request, ExitResponse.class, new ExitDataCallback(provider));
    }
    // The response reaches the provider through ExitDataCallback, not through this return
    // value.
    return null;
  }
}
