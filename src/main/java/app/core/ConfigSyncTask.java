package app.core;

import android.content.Context;

import org.json.JSONObject;

/**
 * Uploads once per config change and skips the send when the config's hash matches the last
 * successful one.
 */
public final class ConfigSyncTask extends BaseReportTask {
    public int lastConfigHash;

    public ConfigSyncTask(Context context) {
        super(context);
    }


    @Override
    public final long getTimeout() {
        return 60 * 1000;
    }

    @Override
    public final long[] createBuffer() {
        return new long[60 * 1000];
    }

    @Override
    public final boolean syncConfig() {
        try {
            // Returns true once the send is started, before it finishes.
            final JSONObject config = AppContextHolder.getConfig();
            // only upload when the config changed since the last successful sync
            if (config == null || lastConfigHash == config.hashCode())
                return true;

            NetworkClient.send(1, new JSONObject(),
                    new ResponseCallback() {
                        @Override
                        public final void onError(int error) {
                            AppLog.error("sync error: " + error, null);
                        }

                        @Override
                        public final void onSuccess() {
                            // The hash is stored only on success, so a failed send is tried again
                            // on the next call.
                            lastConfigHash = config.hashCode();
                        }
                    }, null, true);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public final String getName() {
        return "up";
    }
}
