// A stand-in for the ad servers of the ad SDK (com.ralrebex.sdk, com.ralrebex.ad, app.ad.template)
// and for the device-id check of com.ralrebex.device: a plain ad service that answers with no ad,
// no pushed-ad server, no plugin and no log upload. The device-id check confirms the id it is
// asked about. Reached through the JVM's proxy setting (StandInProxy).
package com.ralrebex.standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdService {

    /** The requests answered, as "host path", for the tests to read. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** True for the hosts that this stand-in answers. */
    public boolean serves(String host) {
        return host.endsWith("adservice.example") || host.endsWith("adplatform.example") || host.endsWith("adhost.example")
                || host.equals("tvsdk.example") || host.equals("analysis.example") || host.startsWith("sgw")
                || host.startsWith("idcheck") || host.endsWith("log.vendor.example");
    }

    /**
     * The answer (JSON, or "" for an empty one) to a request; null when nothing is there (404).
     */
    public String answer(String host, String path, String query, String body) {
        requests.add(host + " " + path);
        if (host.startsWith("idcheck")) {
            String nid = param(query, "nid");
            boolean known = nid != null && !nid.isEmpty() && !"0".equals(nid);
            return "{\"code\":" + (known ? 0 : 1) + ",\"valid\":" + known + ",\"nid\":" + (known ? nid : "0") + "}";
        }
        if (path.endsWith("/api/tvsdk/config")) {
            return "{\"rc\":0,\"pid\":0,\"ci\":60,\"t\":" + System.currentTimeMillis()
                    + ",\"configs\":{\"column_ad_switch\":\"false\"},\"tv\":{}}";
        }
        if (path.endsWith("/api/tvsdk/check/v2")) {
            return "{\"rc\":1}";
        }
        if (path.endsWith("/api/tvsdk/prepare")) {
            return "{\"code\":0,\"mas\":[]}";
        }
        if (path.endsWith("/api/ads")) {
            return "{\"result_code\":1}";
        }
        if (path.endsWith("/api/socket/servers")) {
            return "{\"servers\":[]}";
        }
        if (path.startsWith("/templates") || path.startsWith("/template/")) {
            return "{\"t\":0}";
        }
        if (path.endsWith("/check.do")) {
            return "{\"code\":\"0\"}";
        }
        if (path.endsWith("/api/tvsdk/kyapi") || path.endsWith("/q.png") || path.endsWith("/file.do")) {
            return "";
        }
        return null;
    }

    public static String param(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
