// A stand-in for the web sites that the play-URL sources (live.player, com.belviza.spider.provider)
// ask, which can't be reached from here. A handler of the shared loopback server
// (com.ralredor.standin.ApiServer) for the host suffixes of data/sites.json, reached through the
// JVM's proxy setting; no address in the code is changed. One small handler per site family, each
// computing its answer from its site's entry in the data file and from the request: "cdn" (the
// getCDNByChannelId API), "jsonp" (is_pay.php), "ipdurl" (a live page with its ipdurl variables),
// "flvlist" (a player page listing each channel's flv_url), "m3u8token" (a playlist carrying the
// token), "migu" (the day's programme menu and the play address of a programme). A site's
// "redirects" answer 302. Anything else answers 404.
package live.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.ralredor.standin.ApiServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SiteServer implements HttpHandler {

    /** The sites by host suffix, as in data/sites.json. */
    public final JSONObject sites;
    /** Every request, "host path", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public SiteServer(File dataFile) throws IOException {
        sites = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"), JSONObject.class, Feature.OrderedField);
    }

    /** Adds this handler for each site's hosts to a running shared server (once). */
    public static synchronized SiteServer register(ApiServer api) throws IOException {
        SiteServer server = null;
        for (HttpHandler present : api.hosts.values()) {
            if (present instanceof SiteServer) {
                server = (SiteServer) present;
            }
        }
        if (server == null) {
            server = new SiteServer(defaultDataFile());
            for (String host : server.sites.keySet()) {
                api.hosts.put(host, server);
            }
        }
        return server;
    }

    /** data/sites.json beside this file, under the project (-Dstandin.data names another folder). */
    public static File defaultDataFile() {
        String dir = System.getProperty("standin.data");
        return dir != null ? new File(dir, "sites.json") : new File("stubs/live/standin/data/sites.json");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        String path = uri.getPath();
        requests.add(host + " " + path);
        JSONObject site = null;
        for (String suffix : sites.keySet()) {
            if (host.endsWith(suffix)) {
                site = sites.getJSONObject(suffix);
            }
        }
        Map<String, String> query = parseQuery(uri.getRawQuery());
        JSONObject redirects = site == null ? null : site.getJSONObject("redirects");
        if (redirects != null && redirects.containsKey(path)) {
            exchange.getResponseHeaders().set("Location", redirects.getString(path));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        String answer = null;
        try {
            answer = site == null ? null : answer(site, path, query);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        byte[] bytes = answer == null ? new byte[0] : answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The answer of the site's family, or null (404). */
    String answer(JSONObject site, String path, Map<String, String> query) {
        switch (site.getString("family")) {
            case "cdn": {
                String prefix = "/api/getCDNByChannelId/";
                JSONObject channel = path.startsWith(prefix) ? site.getJSONObject("channels").getJSONObject(path.substring(prefix.length())) : null;
                if (channel == null) {
                    return null;
                }
                JSONObject streams = new JSONObject(true).fluentPut(channel.getString("stream"),
                        new JSONObject().fluentPut("cdnlist", site.getJSONArray("cdnlist")));
                return new JSONObject(true).fluentPut("channel_name", channel.getString("channel"))
                        .fluentPut("customer_name", site.getString("customer")).fluentPut("streams", streams).toJSONString();
            }
            case "jsonp": {
                String address = path.equals("/api/is_pay.php") ? site.getJSONObject("addresses").getString(query.get("id")) : null;
                return address == null ? null : query.get("callback") + "(" + new JSONObject().fluentPut("address", address).toJSONString() + ")";
            }
            case "ipdurl": {
                JSONArray urls = path.equals("/mob/live/index.html") ? site.getJSONObject("pages").getJSONArray(query.get("videoPath")) : null;
                if (urls == null) {
                    return null;
                }
                StringBuilder page = new StringBuilder("<html><head>\n");
                for (Object url : urls) {
                    page.append("<script>var ipdurl = \"").append(url).append("\";</script>\n");
                }
                return page.append("</head><body><video id=\"player\"></video></body></html>\n").toString();
            }
            case "flvlist": {
                if (!path.equals("/player/player.php")) {
                    return null;
                }
                StringBuilder page = new StringBuilder("<html><body><ul>\n");
                for (Map.Entry<String, Object> channel : site.getJSONObject("channels").entrySet()) {
                    page.append("<li><a href=\"#\" flv_url=\"").append(channel.getValue()).append("\">")
                            .append(channel.getKey()).append("</a></li>\n");
                }
                return page.append("</ul></body></html>\n").toString();
            }
            case "m3u8token": {
                if (!path.startsWith("/web-m3u8-") || !path.endsWith(".m3u8")) {
                    return null;
                }
                String code = path.substring(10, path.length() - 5);
                return "#EXTM3U\n#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=1200000\nhttp://" + site.getString("host")
                        + "/live/5/30/" + code + ".m3u8?" + site.getString("token") + "\n";
            }
            case "migu":
                return migu(site, path, query.get("id"));
            default:
                return null;
        }
    }

    /**
     * getmenu?id=<channel id><yyyyMMdd>001: today's programmes of the channel, each from its start to
     * the next one's (the last to midnight), times as yyyyMMddHHmmss; getUrl?id=<programme id>: its
     * play address and its addresses per rate.
     */
    String migu(JSONObject site, String path, String id) {
        if (path.endsWith("/getmenu") && id != null && id.length() > 11) {
            String day = id.substring(id.length() - 11, id.length() - 3);
            JSONArray menu = site.getJSONObject("menus").getJSONArray(id.substring(0, id.length() - 11));
            if (menu == null) {
                return null;
            }
            JSONArray contents = new JSONArray();
            for (int i = 0; i < menu.size(); i++) {
                String end = i + 1 < menu.size() ? day + menu.getJSONArray(i + 1).getString(0).replace(":", "") + "00" : nextDay(day) + "000000";
                contents.add(new JSONObject(true).fluentPut("id", menu.getJSONArray(i).getString(1))
                        .fluentPut("playbackbegin", day + menu.getJSONArray(i).getString(0).replace(":", "") + "00")
                        .fluentPut("playbackend", end));
            }
            JSONArray body = new JSONArray();
            body.add(new JSONObject(true).fluentPut("date", day).fluentPut("contentList", contents));
            return new JSONObject().fluentPut("body", body).toJSONString();
        }
        JSONObject url = path.endsWith("/getUrl") && id != null ? site.getJSONObject("urls").getJSONObject(id) : null;
        if (url == null) {
            return null;
        }
        JSONArray rates = new JSONArray();
        for (Map.Entry<String, Object> rate : url.getJSONObject("rates").entrySet()) {
            rates.add(new JSONObject(true).fluentPut("rateValue", rate.getKey()).fluentPut("rateUrl", rate.getValue()));
        }
        return new JSONObject().fluentPut("body", new JSONObject(true).fluentPut("urlPath", url.getString("urlPath"))
                .fluentPut("rates", rates)).toJSONString();
    }

    static String nextDay(String day) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(format.parse(day));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return format.format(calendar.getTime());
        } catch (Exception e) {
            return day;
        }
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    map.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    map.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
        return map;
    }
}
