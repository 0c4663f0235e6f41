/*
 * Asks a server whether an inject file should be fetched, sends the device's usage conditions with
 * the request, and starts the download task when needed. checkInject first increases the stored
 * launch count and, if no install time is stored yet, derives one on the server's clock. It then
 * sends these conditions as JSON in a GET query. InjectParser turns the reply into an
 * InjectFileInfo taken from the first action. The success callback compares its MD5 with the
 * stored one and either runs InjectFileTask or sets the static injectSuccess flag directly.
 */
package app.core;

import com.ralredor.tvcore.net.JsonUtil;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralredor.tvcore.net.json.ActionJson;
import com.ralredor.tvcore.net.json.ResponseJson;
import com.ralredor.tvcore.ugc.entity.InjectConditions;
import com.ralredor.tvcore.ugc.entity.InjectFileInfo;

import java.net.SocketTimeoutException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class InjectManager {
    public static boolean injectSuccess;
    public Context context;

    public InjectManager(Context context) {
        this.context = context;
    }

    /**
     * z is not read here; it is only passed to each InjectFileTask started from the reply.
     */
    public void checkInject(boolean z) {
        boolean isInitSuccess = false;
        injectSuccess = false;
        SettingsHolder settings = SettingsHolder.instance;
        if (settings.store != null) {
            // Example: a stored count of Integer.MAX_VALUE plus one wraps to Integer.MIN_VALUE, so
            // Integer.MAX_VALUE is written instead.
            int launchTimes = settings.getLaunchTimes() + 1;
            // Keep the counter from wrapping around to a negative value
            settings.store.editor.putInt("launch_times", launchTimes < 0 ? Integer.MAX_VALUE : launchTimes).apply();
        }
        // An install time is derived only when none is stored, and only once the server time
        // offset key exists; without that key isInitSuccess stays false and the request reports
        // -1.
        if (SettingsHolder.instance.getInstallTime() <= 0L) {
            PrefStore configStore = AppConfigManager.instance.spiderPrefs;
            if (configStore != null && configStore.preferences.contains("diff_server_time")) {
                // The current server time is the default, and it is kept whenever the restore
                // count is positive.
                long installTime = AppConfigManager.instance.getServerTimeMillis();
                if (SettingsHolder.instance.getRestoreTimes() <= 0) {
                    PackageManager packageManager = this.context.getPackageManager();
                    boolean restored = false;
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
                        // The local first install time is used only when it is not later than the
                        // current server time; for example, a first install of 1,000 with an
                        // offset of 50 gives 1,050. An exception or a later install time falls
                        // back to the current server time.
                        if (packageInfo != null && packageInfo.firstInstallTime <= AppConfigManager.instance.getServerTimeMillis()) {
                            // Shift the local install time onto the server clock
                            installTime = packageInfo.firstInstallTime + AppConfigManager.instance.getDiffServerTime();
                            restored = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!restored) {
                        installTime = AppConfigManager.instance.getServerTimeMillis();
                    }
                }
                SettingsHolder holder = SettingsHolder.instance;
                if (holder.store != null) {
                    // A derived value of zero or below is replaced by the current server time
                    // before it is stored.
                    holder.store.editor.putLong("install_time", installTime <= 0L ? AppConfigManager.instance.getServerTimeMillis() : installTime).apply();
                }
                isInitSuccess = true;
            }
        } else {
            // An install time that is already stored counts as initialised.
            isInitSuccess = true;
        }
        Logger2.log("InjectManager", "initSuccess:" + isInitSuccess);
        InjectConditions injectConditions = new InjectConditions();
        long j = -1;
        if (isInitSuccess) {
            j = SettingsHolder.instance.getInstallTime();
        }
        injectConditions.setInstallTime(j);
        injectConditions.setWatchDuration(SettingsHolder.instance.getWatchDuration());
        injectConditions.setRestoreTimes(SettingsHolder.instance.getRestoreTimes());
        injectConditions.setLaunchTimes(SettingsHolder.instance.getLaunchTimes());
        injectConditions.setImport(CustomConfig.getInstance(this.context).isImport());
        injectConditions.setInject(CustomConfig.getInstance(this.context).isInject());
        // The whole conditions object is serialised into a single injectConditions query
        // parameter.
        String query = "?injectConditions=" + JsonUtil.toJson(injectConditions);
        Request.Builder builder = new Request.Builder();
        builder.url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_INJECT) + query);
        builder.tag(ApiEndpoint.API_INJECT.action);
        builder.get();
        Request build = builder.build();
        UserDefinedUtils.trackEvent(this.context, "inject_send_request");
        NetLogUtils.enqueue(build, new InjectParser(), new ResultCallback2() {
            @Override
            public void onError(Exception exc) {
                UserDefinedUtils.trackEvent(InjectManager.this.context, "check_inject_fail");
                // The event value depends on the cause: a timeout gives fail_inject_time_out_ plus
                // its message, a ParseException2 gives fail_inject_parse_fail_ plus its message,
                // any other exception gives fail_inject_ plus its simple class name (for example
                // fail_inject_IOException), and null gives plain fail_inject.
                UserDefinedUtils.trackEventWithValue(InjectManager.this.context, "check_inject", exc != null && (exc instanceof SocketTimeoutException) ? "fail_inject_time_out_" + exc.getMessage() : (exc == null || !(exc instanceof ParseException2)) ? "fail_inject" + (exc != null ? "_" + exc.getClass().getSimpleName() : "") : "fail_inject_parse_fail_" + exc.getMessage());
            }

            @Override
            public void onSuccess(Object obj) {
                // A null result skips to the no-inject path. The parser returns null for a nonzero
                // errcode, an empty action list or a null first action.
                if (obj != null && (obj instanceof InjectFileInfo)) {
                    InjectFileInfo injectFileInfo = (InjectFileInfo) obj;
                    // This MD5 comparison only chooses the event name; the download decision is
                    // made below.
                    if (!TextUtils.isEmpty(injectFileInfo.getFileMd5()) && injectFileInfo.getFileMd5().equals(CustomConfig.getInstance(InjectManager.this.context).prefs.preferences.getString("inject_file_md5", ""))) {
                        UserDefinedUtils.trackEventWithValue(InjectManager.this.context, "check_inject", "success_inject_no_update");
                    } else {
                        UserDefinedUtils.trackEventWithValue(InjectManager.this.context, "check_inject", "success_inject");
                    }
                    // If clear_import_state is absent or negative, the task runs even when the MD5
                    // matches. Otherwise a matching MD5 means the file is current, so only
                    // injectSuccess is set.
                    if (CustomConfig.getInstance(InjectManager.this.context).prefs.preferences.getInt("clear_import_state", -1) < 0) {
                        new InjectFileTask(InjectManager.this, injectFileInfo, z).execute(new Void[0]);
                        return;
                    } else if (!TextUtils.isEmpty(injectFileInfo.getFileMd5()) && injectFileInfo.getFileMd5().equals(CustomConfig.getInstance(InjectManager.this.context).prefs.preferences.getString("inject_file_md5", ""))) {
                        InjectManager.injectSuccess = true;
                        return;
                    } else {
                        new InjectFileTask(InjectManager.this, injectFileInfo, z).execute(new Void[0]);
                        return;
                    }
                }
                InjectManager.injectSuccess = true;
                UserDefinedUtils.trackEventWithValue(InjectManager.this.context, "check_inject", "success_inject_no");
            }
        });
    }

    public class InjectParser implements ResponseParser {
        @Override
        public Object parse(Response response) throws ParseException2, java.io.IOException {
            // The body is read as one string, and an empty string is rejected with ParseException2
            // below.
            String text = response.body().string();
            if (!TextUtils.isEmpty(text)) {
                try {
                    ResponseJson responseJson = JsonUtil.fromJson(text, ResponseJson.class);
                    InjectFileInfo injectFileInfo = null;
                    // A nonzero errcode is tracked as an event and results in null rather than an
                    // exception.
                    if (responseJson.getErrcode() != 0) {
                        UserDefinedUtils.trackEventWithValue(InjectManager.this.context, "check_inject", "fail_inject_parse_errcode_" + responseJson.getErrcode());
                    } else {
                        List<ActionJson> actions = responseJson.getActions();
                        if (actions != null && actions.size() != 0) {
                            // Only the first action is used, and its version becomes the info's
                            // timestamp.
                            ActionJson actionJson = actions.get(0);
                            if (actionJson != null) {
                                String version = actionJson.getVersion();
                                injectFileInfo = JsonUtil.fromJson(actionJson.getData(), InjectFileInfo.class);
                                injectFileInfo.setTimestamp(version);
                            }
                        }
                    }
                    return injectFileInfo;
                } catch (Exception e) {
                    // Any decoding failure is rethrown as ParseException2, which onError reports
                    // as a parse failure with the exception's message.
                    throw new ParseException2(e);
                }
            }
            throw new ParseException2("The json content is empty");
        }

        public Object parse(String json, String timestamp) {
            // Builds the same object from raw JSON with the given timestamp, without errcode or
            // action handling.
            InjectFileInfo injectFileInfo = JsonUtil.fromJson(json, InjectFileInfo.class);
            injectFileInfo.setTimestamp(timestamp);
            return injectFileInfo;
        }
    }
}
