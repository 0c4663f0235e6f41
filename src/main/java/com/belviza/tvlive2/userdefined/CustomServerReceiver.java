/*
 * Reads a custom server address from a server.txt file on the storage path given by the broadcast
 * URI, then starts loading server configuration from it. The broadcast is ignored unless
 * LiveVideoActivity is running. The file is looked for at the path's root and then one level down.
 * Its text is reported to StatsReporter and passed to a ServerConfigLoader run on the
 * TaskExecutor, together with a ServerCallback that holds this receiver.
 */
package com.belviza.tvlive2.userdefined;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belviza.base.log.Logger;
import com.belviza.base.util.AppUtils;
import com.belviza.base.util.TextFileUtils;
import com.belviza.base.task.TaskExecutor;
import com.belviza.bi.StatsReporter;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.belviza.tvlive2.loader.ServerConfigLoader;

import java.io.File;
import java.io.IOException;

public class CustomServerReceiver extends BroadcastReceiver {

    /**
     * Both fields are set on each handled broadcast; the ServerCallback below is built with this
     * receiver instance.
     */
    String serverAddress;
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!AppUtils.isActivityRunning(context, LiveVideoActivity.class)) {
            return;
        }
        this.context = context;
        Uri uri = intent.getData();
        if (uri !=null) {
            String path = uri.getPath()+ File.separator+"server.txt";
            File serverTxtFile = new File(path);
            // Fallback search checks every immediate child of the path for server.txt. If several
            // children hold one, the last in listFiles order is used, and deeper levels are not
            // searched.
            if(!serverTxtFile.exists()){
                File rootPath = new File(uri.getPath());
                if(rootPath.isDirectory()){
                    File[] files = rootPath.listFiles();
                    if(files!=null && files.length>0){
                        for (File temp : files){
                            path = temp.getAbsolutePath()+File.separator+"server.txt";
                            File server = new File(path);
                            if(server.exists()){
                                serverTxtFile = new File(path);
                            }
                        }
                    }
                }

            }
            if (!serverTxtFile.exists()) {
                Logger.error("USBStateChangeReceiver", "can't find server.txt in USB storage.");
                return;
            } else {
                try {
                    // The whole file text is used as the address and is reported before any
                    // loading. On IOException the report is skipped and serverAddress keeps its
                    // prior value.
                    serverAddress = TextFileUtils.readText(serverTxtFile);
                    StatsReporter.getInstance().reportCustomServer(serverAddress);
                } catch (IOException e) {
                    Logger.error("USBStateChangeReceiver", "", e);
                }
                if (!TextUtils.isEmpty(serverAddress)) {
                    // Loading is handed to the TaskExecutor, so onReceive returns without waiting
                    // for it; an empty address starts nothing.
                    TaskExecutor.getInstance().execute(new ServerConfigLoader(this.context, serverAddress, new ServerCallback(this)));
                }

            }
        }
    }
}
