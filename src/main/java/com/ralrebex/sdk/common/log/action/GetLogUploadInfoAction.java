/*
 * Asks the server, on a background thread, whether and how logs should be uploaded. start
 * schedules loadServer, which builds device and user query parameters and sends them with
 * HttpClient.get. It decodes the reply into a LogUpload with CodecRegistry and passes it to the
 * listener. Any Throwable in that sequence ends in onFail with a fixed message, including one
 * thrown from inside onSuccess, in which case the listener hears both callbacks.
 */
package com.ralrebex.sdk.common.log.action;

import com.ralrebex.sdk.common.CommonAdApi;
import com.ralrebex.sdk.common.controller.utils.ThreadUtils;
import com.ralrebex.sdk.common.listener.NetworkListener;
import com.ralrebex.sdk.common.log.bean.LogUpload;
import com.ralrebex.sdk.common.net.CommonParams;
import com.ralrebex.sdk.common.net.HttpClient;
import com.ralrebex.sdk.common.utils.DeviceInfo;
import com.ralrebex.device.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import app.core.CodecRegistry;

public class GetLogUploadInfoAction {
    public static final String HOST_GET_LOG_UPLOAD_INFO = "http://ask.log.vendor.example/check.do";
    public static final String TAG = GetLogUploadInfoAction.class.getSimpleName();
    public NetworkListener<LogUpload> mListener;

    public GetLogUploadInfoAction(NetworkListener<LogUpload> listener) {
        mListener = listener;
    }

    private Map<String, String> getParameters() {
        Map<String, String> params = new HashMap<>();
        params.put("model", DeviceInfo.getModel());
        params.put("mac", CommonParams.getUnionMac());
        params.put("copyright_id", "" + CommonAdApi.getInstance().getProductId());
        params.put("userid", "" + CommonParams.getUserId(CommonAdApi.getInstance().getContext()));
        // pid and thread_id are read while the request is built inside loadServer, so they
        // describe the thread running that task, not the caller of start.
        int pid = android.os.Process.myPid();
        params.put("pid", "" + pid);
        long threadId = Thread.currentThread().getId();
        params.put("thread_id", "" + threadId);
        params.put("udid", CommonAdApi.getInstance().getUdId());
        return params;
    }

    private void loadServer() {
        LogUtils.d(TAG, "loadServer");
        try {
            String result = HttpClient.get(HOST_GET_LOG_UPLOAD_INFO, getParameters());
            LogUpload logUploadInfo = new CodecRegistry().decode(result, LogUpload.class);
            mListener.onSuccess(logUploadInfo);
        } catch (Throwable e) {
            String msg = "request failed";
            mListener.onFail(msg);
        }
    }

    public void start() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                loadServer();
            }
        });
    }
}
