// Starts and stops the loopback stand-ins for the servers the program calls and points the program
// at them by its settings: the program's backend (ApiServer) through the per-endpoint hosts that
// app.core.ApiUrls reads from its "api.prefs" preferences, and everything else through the JVM's
// proxy setting: http to ApiServer (which hands the ad hosts to AdService), https to StandInProxy
// (which ends TLS for the ad hosts and refuses the rest). Nothing leaves this machine.
package com.ralredor.standin;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrebex.standin.AdService;
import com.ralrebex.standin.StandInProxy;

import java.io.File;

import app.core.ApiEndpoint;

public class StandIns {

    public static StandInProxy proxy;
    public static AnalyticsServer analytics;

    /** Starts ApiServer and StandInProxy and points the program (context: its Application) at them. */
    public static synchronized ApiServer start(Context context) throws Exception {
        ApiServer api = ApiServer.start();
        if (proxy == null) {
            proxy = new StandInProxy(new AdService());
            proxy.start(new File(System.getProperty("java.io.tmpdir"), "standin-" + api.server.getAddress().getPort()));
        }
        api.ads = proxy.service;
        // the search and VOD part's server answers for its own hosts on the same server
        com.letv.standin.LetvServer.register(api);
        // the web sites that the play-URL sources ask (live.player, com.belviza.spider.provider)
        live.standin.SiteServer.register(api);
        // the analytics' upload host
        analytics = AnalyticsServer.register(api);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.server.getAddress().getPort()));
        if (context != null) {
            pointApi(context, api.url());
        }
        return api;
    }

    public static synchronized void stop() throws Exception {
        if (proxy != null) {
            proxy.stop();
            proxy = null;
        }
        ApiServer.stop();
    }

    /**
     * Writes the host of every endpoint into the preferences ApiUrls reads ("api.prefs", key = the
     * endpoint's action), with the config path that ApiUrls.init keeps them under.
     */
    public static void pointApi(Context context, String host) {
        SharedPreferences.Editor editor = context.getSharedPreferences("api.prefs", Context.MODE_PRIVATE).edit();
        editor.putString("api_config_path", "/api/v24/apiConfig");
        for (ApiEndpoint endpoint : ApiEndpoint.values()) {
            if (!endpoint.host.startsWith("ws://")) {
                editor.putString(endpoint.action, host);
            }
        }
        editor.commit();
    }
}
