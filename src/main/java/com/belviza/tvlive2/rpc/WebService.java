/*
 * Runs an HTTP server on port 4000 inside a sticky Android service, so other devices can control
 * this player remotely. onCreate builds the server and the objects the request handler uses, and
 * onStartCommand starts the server. The handler can therefore only run after onCreate. Each
 * request path names a command, and the "params" query value is a JSON object of string pairs.
 * Both are turned into a command object that CommandExecutor runs. The resulting
 * RemoteControlerJson is returned as the response body.
 */
package com.belviza.tvlive2.rpc;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.service.BaseService;
import com.belviza.tvlive2.rpc.webcommand.AppListCommand;
import com.belviza.tvlive2.rpc.webcommand.ChangeChannelCommand;
import com.belviza.tvlive2.rpc.webcommand.ChannelListCommand;
import com.belviza.tvlive2.rpc.webcommand.CommandExecutor;
import com.belviza.tvlive2.rpc.webcommand.CurrentChannelCommand;
import com.belviza.tvlive2.rpc.webcommand.InstallAppCommand;
import com.belviza.tvlive2.rpc.webcommand.LowerVolumeCommand;
import com.belviza.tvlive2.rpc.webcommand.NextChannelCommand;
import com.belviza.tvlive2.rpc.webcommand.PlayUrlCommand;
import com.belviza.tvlive2.rpc.webcommand.PreChannelCommand;
import com.belviza.tvlive2.rpc.webcommand.RaiseVolumeCommand;
import com.belviza.tvlive2.rpc.webcommand.RemoteControlerJson;
import com.belviza.tvlive2.rpc.webcommand.UninstallAppCommand;
import com.belviza.webserver.RequestHandler;
import com.belviza.webserver.WebRequest;
import com.belviza.webserver.WebResult;
import com.belviza.webserver.WebServer;
import com.belviza.webserver.WebServerFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class WebService extends BaseService {

    private WebServer server;
    Gson gson;
    Context appContext;
    CommandExecutor remoteController;
    /**
     * Validates in stages and stops at the first failure. An empty URI or a bare "/" gives
     * URL_ERR_MSG, and a missing or unparsable "params" gives PARAM_ERR_MSG. These early errors
     * send only the message string rather than the JSON envelope.
     */
    private final RequestHandler requestHandler = new RequestHandler() {

        @Override
        public WebResult handle(WebRequest request) {
            WebResult result = null;
            String url = request.getUri();
            
            if (TextUtils.isEmpty(url)) {
                result = new WebResult(RemoteControlerJson.URL_ERR_MSG, null);
            } else {
                Logger.info("WebService", "[WebHttpd] -> url = " + url);
                // strip the leading '/' to get the command name
                url = url.substring(1);
                if (TextUtils.isEmpty(url)) {

                    result = new WebResult(RemoteControlerJson.URL_ERR_MSG, null);
                } else {
                    Map<String, String> params = request.getParams();
                    String parameter = params.get("params");
                    Logger.info("WebService", "[WebHttpd] -> parameter = " + parameter);
                    if (TextUtils.isEmpty(parameter)) {
                        result = new WebResult(RemoteControlerJson.PARAM_ERR_MSG, null);
                    } else {
                        try {
                            // A TypeToken is needed because Gson cannot recover Map<String,
                            // String> from a raw class. Any JSON that is not an object of strings
                            // throws and is answered with PARAM_ERR_MSG.
                            Type type = new TypeToken<Map<String, String>>() {
                            }.getType();
                            params = gson.fromJson(parameter, type);
                        } catch (Exception e) {
                            return new WebResult(RemoteControlerJson.PARAM_ERR_MSG, null);
                        }
                        RemoteControlerJson remoteArmsJson = new RemoteControlerJson();
                        // Command names match case-insensitively. For example,
                        // "/NextChannel?params={}" reaches NextChannelCommand just like
                        // "/nextChannel" does.
                        if (url.equalsIgnoreCase("installApp")) {
                            remoteArmsJson = remoteController.execute(new InstallAppCommand(appContext, params));
                        } else if (url.equalsIgnoreCase("uninstallApp")) {
                            remoteArmsJson = remoteController.execute(new UninstallAppCommand(appContext, params));
                        } else if (url.equalsIgnoreCase("getChannelList")) {
                            remoteArmsJson = remoteController.execute(new ChannelListCommand(appContext, params));
                        } else if (url.equalsIgnoreCase("getApplist")) {
                            remoteArmsJson = remoteController.execute(new AppListCommand(appContext, params));
                        } else if (url.equalsIgnoreCase("playUrl")) {
                            remoteArmsJson = remoteController.execute(new PlayUrlCommand(appContext, params));
                        } else if (url.equalsIgnoreCase("raiseVolume")) {
                            remoteArmsJson = remoteController.execute(new RaiseVolumeCommand(appContext, params));
                        } else if (url.equalsIgnoreCase("lowerVolume")) {
                            remoteArmsJson = remoteController.execute(new LowerVolumeCommand(appContext, params));
                        } else if (url.equalsIgnoreCase("nextChannel")) {
                            remoteArmsJson = remoteController.execute(new NextChannelCommand(appContext, params));
                        } else if (url.equalsIgnoreCase("preChannel")) {
                            remoteArmsJson = remoteController.execute(new PreChannelCommand(appContext, params));
                        } else if (url.equalsIgnoreCase("changeChannel")) {
                            remoteArmsJson = remoteController.execute(new ChangeChannelCommand(appContext, params));
                        } else if (url.equalsIgnoreCase("getCurrentChannel")) {
                            remoteArmsJson = remoteController.execute(new CurrentChannelCommand(appContext, params));
                        } else {
                            // An unknown command still passes the params check, then returns the
                            // full envelope with URL_ERR_CODE, unlike the message-only errors
                            // above.
                            remoteArmsJson = new RemoteControlerJson(RemoteControlerJson.URL_ERR_CODE, RemoteControlerJson.URL_ERR_MSG,
                                    null);
                        }
                        result = new WebResult(remoteArmsJson.build());
                    }
                }
            }
            return result;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        gson = new Gson();
        server = WebServerFactory.create(4000, requestHandler);
        appContext = getApplicationContext();
        remoteController = new CommandExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Repeated start requests call start only when the server is not already running. A
        // failure to start is logged and the service keeps going.
        if (server != null && !server.isRunning()) {
            try {
                server.start();
            } catch (Exception e) {
                Logger.error("WebService", "start", e);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, and
        // onStartCommand then starts the server again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (server != null) {
            server.stop();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

}
