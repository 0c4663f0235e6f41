package com.belviza.tvlive2.rpc.webcommand;

import android.content.Context;
import android.webkit.URLUtil;

import com.belviza.base.log.Logger;
import com.belviza.base.task.TaskExecutor;
import com.belviza.base.util.AppUtils;
import com.belviza.base.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Downloads the apk at "url" into the app's apk folder and hands it to the installer; the answer
 * comes once the download has started.
 */
public class InstallAppCommand extends RemoteCommand {

    public InstallAppCommand(Context context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    public RemoteControlerJson execute() {
        final String url = getParam("url");
        if (!URLUtil.isNetworkUrl(url)) {
            return new RemoteControlerJson(RemoteControlerJson.PARAM_ERR_CODE, RemoteControlerJson.PARAM_ERR_MSG, null);
        }
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                File apk = new File(FileUtils.getDir(context, "apk"), "remote_" + Math.abs(url.hashCode()) + ".apk");
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(apk);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                        connection.disconnect();
                    }
                    AppUtils.install(context, apk);
                } catch (Exception e) {
                    Logger.error("InstallAppCommand", "download " + url, e);
                    apk.delete();
                }
            }
        });
        return new RemoteControlerJson(RemoteControlerJson.OK_CODE, RemoteControlerJson.OK_MSG, null);
    }
}
