package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.exit.ExitDataProvider;
import com.ralredor.tvcore.exit.ExitResponse;

import java.io.IOException;

public class ExitPromptFetchTask extends SafeAsyncTask2 {
  public final Context context;

  public ExitPromptFetchTask(Context context) {
    this.context = context;
  }

  @Override
  public Object doInBackgroundSafely() {
    Context context = this.context;
    // Creates the shared provider once; later tasks reuse it and their own context is ignored.
    if (ExitDataProvider.instance == null) {
      synchronized (ExitDataProvider.class) {
        if (ExitDataProvider.instance == null) {
          ExitDataProvider.instance = new ExitDataProvider(context);
        }
      }
    }
    ExitDataProvider provider = ExitDataProvider.instance;
    try {
      String cache = provider.readCache();
      // The cached JSON is applied before the network call; a parse failure saves null instead of
      // stopping the task.
      if (!TextUtils.isEmpty(cache)) {
        ExitResponse response;
        try {
          response = JsonUtil.fromJson(cache, ExitResponse.class);
        } catch (Exception e) {
          LogUtils.errorWithThrowable("ExitDataProvider", "", e);
          response = null;
        }
        provider.saveResponse(response);
        LogUtils.debug("ExitDataProvider", "Load from cache.");
      }
    } catch (IOException e) {
      LogUtils.errorWithThrowable("ExitDataProvider", "load", e);
    }

    ExitDataProvider.CustomServiceBody body = new ExitDataProvider.CustomServiceBody();
    body.setDocument("exit_prompt");
    // The stored document version is looked up under the config URL.
    AdMarketManager adMarketManager = provider.adMarketManager;
    String versionKey = ApiUrls.instance.exitPromptConfigUrl();
    PrefStore store = adMarketManager.store;
    // With no preference store, the version is sent empty.
    body.setVersion(store != null ? store.preferences.getString(versionKey, "") : "");
    HttpRequestBody requestBody = HttpRequestBody.create(NetworkConstants.jsonMediaType, JsonUtil.toJson(body));

    ApiUrls urls = ApiUrls.instance;
    // Type 2 fetches with a plain GET and drops the JSON body; any other type POSTs it.
    if (urls.getRequestMode(ApiEndpoint.API_EXIT_PROMPT_CONFIG) == 2) {
      HttpRequest.Builder builder = new HttpRequest.Builder();
      builder.url(urls.exitPromptConfigUrl());
      builder.tag("exitPromptDocument");
      builder.get();
      HttpRequest request = builder.build();
      DeviceLogHelper.sendTypedRequest(request, ExitResponse.class, new ExitResponseCallback(provider));
    } else {
      HttpRequest.Builder builder = new HttpRequest.Builder();
      builder.method("POST", requestBody);
      builder.url(urls.exitPromptConfigUrl());
      builder.tag("exitPromptDocument");
      HttpRequest request = builder.build();
      DeviceLogHelper.sendTypedRequest(request, ExitResponse.class, new ExitResponseCallback(provider));
    }
    // The response reaches the provider through ExitResponseCallback, not through this return
    // value.
    return null;
  }
}
