/*
 * A single process-wide instance that fetches the bottom-dialog configuration document from the
 * remote API and saves its fields in the "BOTTOM_DIALOG_CONFIG" preferences store. fetchConfig
 * queues the request. On success, the values are written to preferences in a background task; on
 * failure, the error is only logged and the stored values stay as they were.
 */
package com.ralredor.tvlive2.dialog;

import android.content.Context;

import app.core.AsyncTaskBase;
import app.core.Logger2;
import app.core.NetLogUtils;
import app.core.NetworkConstants;
import app.core.ResultCallback2;
import com.ralredor.tvcore.net.ApiClient;
import com.ralredor.tvcore.util.PrefsHelper;
import com.ralredor.tvlive2.entity.BottomDialogResponse;

import okhttp3.RequestBody;

public class BottomDialogManager {
    private static BottomDialogManager instance = null;
    private Context context;
    private PrefsHelper configStore;

    private BottomDialogManager(Context context){
        this.context = context;
        this.configStore = new PrefsHelper(this.context, "BOTTOM_DIALOG_CONFIG");
    }

    /**
     * Double-checked creation means only the first caller's context is kept; context arguments
     * from later calls are ignored.
     */
    public static BottomDialogManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BottomDialogManager.class) {
                if (instance == null) {
                    instance = new BottomDialogManager(context);
                }
            }
        }
        return instance;
    }

    public void fetchConfig() {
        // The request body asks the API for the document named "bottomDialogConfig".
        RequestBody requestBody = RequestBody.create(NetworkConstants.jsonMediaType,"{\"document\":\"bottomDialogConfig\"}");
        NetLogUtils.enqueueRequest(ApiClient.getInstance().queryDocument(requestBody),BottomDialogResponse.class,new ResultCallback2() {
            @Override
            public void onSuccess(Object obj) {
                Logger2.debug("BottomDialogConfig", "result:" + obj);
                // Results of any other type, or null, are ignored without writing anything.
                if (obj != null && (obj instanceof BottomDialogResponse)) {
                    final BottomDialogResponse response = (BottomDialogResponse) obj;
                    // The preference writes happen inside an AsyncTaskBase; doInBackgroundSafely
                    // just runs runInBackground.
                    new AsyncTaskBase<Void, Void, Object>() {
                        protected Void runInBackground() {
                            // Both numbers are parsed inside one try. If frequency fails to parse,
                            // count_down is not written either. If only count_down fails, the new
                            // frequency is already saved.
                            try {
                                BottomDialogManager.this.configStore.putLong("frequency", Long.parseLong(response.getNewFrequency()));
                                BottomDialogManager.this.configStore.putInt("count_down", Integer.parseInt(response.getCountDown()));
                            } catch (NumberFormatException e) {
                                Logger2.error("BottomDialogConfig", "", e);
                            }
                            // The three text fields are written whether or not number parsing
                            // succeeded.
                            BottomDialogManager.this.configStore.putString("description", response.getDescription());
                            BottomDialogManager.this.configStore.putString("ok", response.getOk());
                            BottomDialogManager.this.configStore.putString("cancel", response.getCancel());
                            return null;
                        }

                        @Override
                        public Object doInBackgroundSafely() {
                            return runInBackground();
                        }
                    }.execute(new Void[0]);
                }
            }

            @Override
            public void onError(Exception exception) {
                // The previously stored configuration is left as it was.
                Logger2.error("BottomDialogConfig", "", exception);
            }
        });
    }
}
