/*
 * Handles the global switch request. A response body is parsed as JSON and passed to
 * GlobalSwitchConfig.saveSwitchConfig. A failure is logged, tracked as an event and reported to
 * the config as an unsuccessful result.
 */
package app.core;

import com.ralredor.tvcore.config.GlobalSwitchConfig;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Response;

public class GlobalSwitchCallback extends NetLogUtils.SafeCallback {

  public final GlobalSwitchConfig config;

  public GlobalSwitchCallback(GlobalSwitchConfig config) {
    this.config = config;
  }

  @Override public void onResponseSafely(final Call call, Response response)
      throws JSONException, IOException {
    // A malformed body or a failed read throws JSONException or IOException out of this method.
    JSONObject jsonObj = new JSONObject(response.body().string());
    config.saveSwitchConfig(jsonObj);
  }

  @Override public void onFailure(Call request, IOException e) {
    ElinkLogger.errorWithThrowable("GlobalSwitchConfig", "", e);
    // The event label separates a socket timeout, a ParseException2 and any other failure; a null
    // exception counts as the last.
    if (e != null && e instanceof SocketTimeoutException) {
      StringUtils.trackEvent(config.context, "check_global_switch", "fail_time_out");
    } else if (e != null && (Object) e instanceof ParseException2) {
      StringUtils.trackEvent(config.context, "check_global_switch", "fail_parse");
    } else {
      StringUtils.trackEvent(config.context, "check_global_switch", "fail");
    }
    GlobalSwitchConfig.reportInjectResult(config, false);
  }
}
