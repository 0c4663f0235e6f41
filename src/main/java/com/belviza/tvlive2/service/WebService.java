/*
 * Runs an embedded web server on port 4000 for the lifetime of the service. onCreate builds it
 * with a listener bound to this service, onStartCommand starts it only if it is not already
 * running, and onDestroy stops it.
 */
package com.belviza.tvlive2.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.webcommand.WebCommandHandler;
import com.belviza.webserver.ServerListener;
import com.belviza.webserver.WebServer;
import com.belviza.webserver.WebServerFactory;
import com.google.gson.Gson;

/**
 * 提供一个web服务（端口4000），能够接收手机端发过来的用户命令
 */
public class WebService extends BaseService {
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    WebCommandHandler webCommandHandler;
    Context context;

    /**
     * The listener is built at field initialisation, so it receives the service instance before
     * onCreate has run.
     */
    private final ServerListener serverListener = new ServerListenerImpl(this);

    private WebServer webServer;

    Gson gson;

    @Override
    public void onCreate() {
        super.onCreate();
        gson = new Gson();
        webServer =  WebServerFactory.create(4000, serverListener);
        context = this.getApplicationContext();
        webCommandHandler = new WebCommandHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
       if (webServer != null && !webServer.isRunning()){
            try {
                webServer.start();
            } catch (Exception e) {
                // A start failure is only logged, which leaves the server stopped until the next
                // start command.
                Logger.error("WebService", "start", e);
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed. The start logic
        // ignores the intent, so the recreated service, which gets a null intent, tries to start
        // the server again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webServer != null){
            webServer.stop();
        }
    }
}
