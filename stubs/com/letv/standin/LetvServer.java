// A stand-in for the server of the search and VOD part (com.letv.leso), which can't be had. It is
// a handler of the shared loopback server (com.ralredor.standin.ApiServer) for the hosts ending in
// HOST; the program reaches it through its host setting (CoreSdkHelper: preferences "letv_core",
// key "api_host", default http://api.leso.example) and the JVM's proxy setting. It answers from
// data/leso.json and computes each answer from the data and the request.
package com.letv.standin;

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
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LetvServer implements HttpHandler {

    /** Host suffix this handler answers for. */
    public static final String HOST = "leso.example";

    private final JSONObject data;
    private final byte[] poster;
    /** The reports received, "type cur_url" each, in order. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    /** Every request, "METHOD path", in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public LetvServer(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8"), JSONObject.class, Feature.OrderedField);
        poster = Files.readAllBytes(new File(dataFile.getParentFile(), "poster.png").toPath());
    }

    /**
     * Starts the shared loopback server (once), adds this handler to it and sends the program's
     * http traffic there by the JVM's proxy setting, so the default host of the requests
     * (http://api.leso.example) reaches it.
     */
    public static synchronized LetvServer start() throws IOException {
        ApiServer api = ApiServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.server.getAddress().getPort()));
        return register(api);
    }

    /** Adds this handler to a running shared server (once); the handler already there is kept. */
    public static synchronized LetvServer register(ApiServer api) throws IOException {
        HttpHandler present = api.hosts.get(HOST);
        if (present instanceof LetvServer) {
            return (LetvServer) present;
        }
        LetvServer letv = new LetvServer(defaultDataFile());
        api.hosts.put(HOST, letv);
        return letv;
    }

    /** data/leso.json beside this file, under the project (-Dstandin.data names another folder). */
    public static File defaultDataFile() {
        String dir = System.getProperty("standin.data");
        return dir != null ? new File(dir, "leso.json") : new File("stubs/com/letv/standin/data/leso.json");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        requests.add(exchange.getRequestMethod() + " " + path);
        Map<String, String> q = query(uri.getRawQuery());
        String host = exchange.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : uri.getHost());
        try {
            if (path.startsWith("/leso/img/")) {
                send(exchange, 200, "image/png", poster);
                return;
            }
            if (path.startsWith("/leso/stream/")) {
                // a stream link leads on to the CDN address that serves it
                String mid = path.substring("/leso/stream/".length()).replace(".m3u8", "");
                exchange.getResponseHeaders().add("Location", base + "/leso/cdn/" + mid + "/index.m3u8");
                send(exchange, 302, "text/plain", new byte[0]);
                return;
            }
            if (path.startsWith("/leso/cdn/") || path.startsWith("/leso/live/")) {
                send(exchange, 200, "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-ENDLIST\n".getBytes("UTF-8"));
                return;
            }
            if (path.startsWith("/leso/play/")) {
                String vid = path.substring("/leso/play/".length());
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body>video " + vid + "</body></html>").getBytes("UTF-8"));
                return;
            }
            Object answer = answer(path, q, base);
            if (answer == null) {
                send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            JSONObject envelope = new JSONObject(true);
            envelope.put("code", 0);
            envelope.put("msg", "ok");
            envelope.put("data", answer);
            send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(envelope).getBytes("UTF-8"));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    Object answer(String path, Map<String, String> q, String base) {
        if ("/leso/search".equals(path)) {
            return search(q.get("wd"), intOf(q.get("cg"), 0), intOf(q.get("pn"), 1), intOf(q.get("ps"), 30), base);
        } else if ("/leso/suggest".equals(path)) {
            return suggest(q.get("wd"));
        } else if ("/leso/recommend".equals(path)) {
            return recommend(intOf(q.get("cg"), 0), base);
        } else if ("/leso/detail".equals(path)) {
            JSONObject album = album(q.get("id"));
            return album == null ? null : detail(album, base);
        } else if ("/leso/site".equals(path)) {
            return site(album(q.get("id")), q.get("site"), base);
        } else if ("/leso/sources".equals(path)) {
            return sources(album(q.get("id")));
        } else if ("/leso/related".equals(path)) {
            return related(album(q.get("aid")), base);
        } else if ("/leso/similar".equals(path)) {
            return similar(album(q.get("aid")), intOf(q.get("ps"), 50), base);
        } else if ("/leso/star".equals(path)) {
            return absolute(find("stars", "sid", q.get("sid")), base);
        } else if ("/leso/star/works".equals(path)) {
            return starWorks(q.get("name"), base);
        } else if ("/leso/player".equals(path)) {
            return absolute(find("players", "sid", q.get("sid")), base);
        } else if ("/leso/player/videos".equals(path)) {
            JSONObject player = find("players", "sid", q.get("sid"));
            return player == null ? null : new JSONObject().fluentPut("video_list", absolute(player.getJSONArray("videos"), base));
        } else if ("/leso/mms".equals(path)) {
            return streams(videoBy("mid", q.get("id")), base);
        } else if ("/leso/videourl".equals(path)) {
            return streams(videoBy("url", q.get("url")), base);
        } else if ("/leso/playurl".equals(path)) {
            String url = q.get("url");
            if (url == null || !url.contains("/leso/cdn/")) {
                return null;
            }
            return new JSONObject().fluentPut("urls", new JSONArray().fluentAdd(url).fluentAdd(url + "?backup=1"));
        } else if ("/leso/report".equals(path)) {
            reports.add(q.get("type") + " " + q.get("cur_url"));
            return new JSONObject();
        } else if ("/leso/sport/time".equals(path)) {
            return new JSONObject().fluentPut("now", String.valueOf(System.currentTimeMillis()));
        } else if ("/leso/sport/worldcup".equals(path)) {
            return absolute(data.getJSONObject("worldcup"), base);
        } else if ("/leso/sport/team".equals(path)) {
            return find("teams", "id", q.get("id"));
        } else if ("/leso/sport/games".equals(path)) {
            JSONObject page = new JSONObject();
            JSONArray lives = new JSONArray();
            for (Object o : data.getJSONArray("lives")) {
                if (((JSONObject) o).getIntValue("type") == 3) {
                    lives.add(absolute(o, base));
                }
            }
            page.put("live_list", lives);
            return page;
        }
        return null;
    }

    // ---------------------------------------------------------------- search

    private static boolean matches(JSONObject item, String nameKey, String word) {
        String w = word.toLowerCase(Locale.ROOT);
        String name = item.getString(nameKey);
        String initials = item.getString("initials");
        return (name != null && name.toLowerCase(Locale.ROOT).contains(w)) || (initials != null && initials.startsWith(w));
    }

    private String categoryName(int id) {
        for (Object o : data.getJSONArray("categories")) {
            if (((JSONObject) o).getIntValue("categoryId") == id) {
                return ((JSONObject) o).getString("categoryName");
            }
        }
        return String.valueOf(id);
    }

    /** The results of a keyword: albums (dataType 1), stars (3) and lives (-2), best known first. */
    private List<JSONObject> results(String word, String base) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        for (Object o : data.getJSONArray("albums")) {
            JSONObject a = (JSONObject) o;
            if (matches(a, "name", word)) {
                JSONObject r = new JSONObject(true);
                r.put("dataType", 1);
                r.put("aid", a.getString("aid"));
                r.put("src", a.getString("src"));
                r.put("subSrc", a.getString("subSrc"));
                r.put("name", a.getString("name"));
                r.put("categoryId", a.getIntValue("categoryId"));
                r.put("categoryName", categoryName(a.getIntValue("categoryId")));
                r.put("subCategoryName", a.getString("subCategoryName"));
                r.put("description", a.getString("description"));
                r.put("poster20", base + a.getString("poster20"));
                r.put("playPlatform", a.getString("pushFlag"));
                r.put("releaseDate", a.getString("releaseDate"));
                r.put("episodes", a.getString("episodes"));
                r.put("nowEpisodes", a.getString("nowEpisodes"));
                r.put("areaName", a.getString("area"));
                r.put("vType", a.getString("vType"));
                JSONArray videos = new JSONArray();
                for (Object v : a.getJSONArray("videos")) {
                    videos.add(new JSONObject().fluentPut("name", ((JSONObject) v).getString("name"))
                            .fluentPut("aorder", ((JSONObject) v).getString("aorder"))
                            .fluentPut("episodes", ((JSONObject) v).getString("episodes"))
                            .fluentPut("subName", ((JSONObject) v).getString("subName")));
                }
                r.put("videoList", videos);
                all.add(r);
            }
        }
        for (Object o : data.getJSONArray("stars")) {
            JSONObject s = (JSONObject) o;
            if (matches(s, "name", word)) {
                JSONObject r = new JSONObject(true);
                r.put("dataType", 3);
                r.put("sid", s.getString("sid"));
                r.put("starSrc", s.getString("starSrc"));
                r.put("name", s.getString("name"));
                r.put("categoryId", 0);
                r.put("postS1", base + s.getString("postS1"));
                JSONArray works = new JSONArray();
                for (Object a : data.getJSONArray("albums")) {
                    String starring = ((JSONObject) a).getString("starring");
                    if (starring != null && starring.contains(s.getString("name"))) {
                        works.add(new JSONObject().fluentPut("aid", ((JSONObject) a).getString("aid")).fluentPut("name", ((JSONObject) a).getString("name")));
                    }
                }
                r.put("works", works);
                all.add(r);
            }
        }
        for (Object o : data.getJSONArray("lives")) {
            JSONObject l = (JSONObject) o;
            if (matches(l, l.containsKey("nameCn") ? "nameCn" : "gameName", word)) {
                JSONObject r = new JSONObject(true);
                r.put("dataType", -2);
                r.put("categoryId", 0);
                r.put("name", l.containsKey("nameCn") ? l.getString("nameCn") : l.getString("gameName"));
                r.put("searchLive", absolute(l, base));
                all.add(r);
            }
        }
        return all;
    }

    Object search(String word, int category, int page, int pageSize, String base) {
        if (word == null) {
            return null;
        }
        List<JSONObject> all = results(word, base);
        Map<Integer, Integer> counts = new LinkedHashMap<Integer, Integer>();
        counts.put(0, all.size());
        for (Object o : data.getJSONArray("categories")) {
            counts.put(((JSONObject) o).getIntValue("categoryId"), 0);
        }
        List<JSONObject> inCategory = new ArrayList<JSONObject>();
        for (JSONObject r : all) {
            int c = r.getIntValue("categoryId");
            if (c != 0 && counts.containsKey(c)) {
                counts.put(c, counts.get(c) + 1);
            }
            if (category == 0 || c == category) {
                inCategory.add(r);
            }
        }
        JSONArray categories = new JSONArray();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            if (e.getKey() == 0 || e.getValue() > 0) {
                categories.add(new JSONObject(true).fluentPut("categoryId", e.getKey())
                        .fluentPut("categoryName", e.getKey() == 0 ? "All" : categoryName(e.getKey())).fluentPut("count", e.getValue()));
            }
        }
        int from = Math.min((page - 1) * pageSize, inCategory.size());
        int to = Math.min(from + pageSize, inCategory.size());
        JSONArray lives = new JSONArray();
        for (JSONObject r : inCategory) {
            if (r.getIntValue("dataType") == -2) {
                lives.add(r.get("searchLive"));
            }
        }
        JSONObject result = new JSONObject(true);
        result.put("keyword", word);
        result.put("categoryId", category);
        result.put("currentPage", page);
        result.put("pageSize", pageSize);
        result.put("count", inCategory.size());
        result.put("pageCount", Math.max(1, (inCategory.size() + pageSize - 1) / pageSize));
        result.put("items", new JSONArray(new ArrayList<Object>(inCategory.subList(from, to))));
        result.put("categories", categories);
        result.put("live_list", lives);
        return result;
    }

    /** Names that hold the typed text, the matched part in angle brackets. */
    Object suggest(String word) {
        JSONArray list = new JSONArray();
        if (word == null || word.length() == 0) {
            return list;
        }
        String w = word.toLowerCase(Locale.ROOT);
        for (String kind : new String[]{"albums", "stars"}) {
            for (Object o : data.getJSONArray(kind)) {
                String name = ((JSONObject) o).getString("name");
                int at = name.toLowerCase(Locale.ROOT).indexOf(w);
                if (at >= 0) {
                    list.add(new JSONObject().fluentPut("name", name.substring(0, at) + "<" + name.substring(at, at + w.length()) + ">" + name.substring(at + w.length())));
                } else if (matches((JSONObject) o, "name", word)) {
                    list.add(new JSONObject().fluentPut("name", name));
                }
            }
        }
        return list;
    }

    /** The most played albums of the category (all for 0). */
    Object recommend(int category, String base) {
        List<JSONObject> albums = new ArrayList<JSONObject>();
        for (Object o : data.getJSONArray("albums")) {
            JSONObject a = (JSONObject) o;
            if (category == 0 || a.getIntValue("categoryId") == category) {
                albums.add(a);
            }
        }
        Collections.sort(albums, (a, b) -> Long.compare(b.getLongValue("playCount"), a.getLongValue("playCount")));
        JSONArray list = new JSONArray();
        for (JSONObject a : albums) {
            list.add(new JSONObject(true).fluentPut("aid", a.getString("aid")).fluentPut("src", a.getString("src"))
                    .fluentPut("pushFlag", a.getString("pushFlag")).fluentPut("name", a.getString("name"))
                    .fluentPut("subTitle", a.getString("subCategoryName")).fluentPut("poster20", base + a.getString("poster20")));
        }
        return list;
    }

    // ---------------------------------------------------------------- details

    private JSONObject album(String aid) {
        return find("albums", "aid", aid);
    }

    private JSONObject find(String list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Object o : data.getJSONArray(list)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A video of the data file with its album, by a key of the video. */
    private JSONObject[] videoBy(String key, String value) {
        if (value == null) {
            return null;
        }
        for (Object o : data.getJSONArray("albums")) {
            JSONObject a = (JSONObject) o;
            for (Object v : a.getJSONArray("videos")) {
                if (value.equals(((JSONObject) v).getString(key))) {
                    return new JSONObject[]{a, (JSONObject) v};
                }
            }
        }
        return null;
    }

    private JSONArray videoList(JSONObject album, JSONArray videos, String base) {
        JSONArray list = new JSONArray();
        for (Object o : videos) {
            JSONObject v = (JSONObject) ((JSONObject) o).clone();
            v.put("src", album.getString("src"));
            v.put("newPushFlag", album.getString("pushFlag"));
            if (!v.containsKey("url")) {
                v.put("url", base + "/leso/play/" + v.getString("vid"));
            }
            list.add(v);
        }
        return list;
    }

    Object detail(JSONObject album, String base) {
        JSONObject d = (JSONObject) absolute(album, base);
        d.remove("sites");
        d.put("categoryName", categoryName(album.getIntValue("categoryId")));
        d.put("videoList", videoList(album, album.getJSONArray("videos"), base));
        d.remove("videos");
        return d;
    }

    Object site(JSONObject album, String site, String base) {
        if (album == null || album.getJSONArray("sites") == null) {
            return null;
        }
        for (Object o : album.getJSONArray("sites")) {
            JSONObject s = (JSONObject) o;
            if (s.getString("site").equals(site)) {
                return new JSONObject(true).fluentPut("aid", album.getString("aid")).fluentPut("site", site)
                        .fluentPut("siteName", s.getString("siteName")).fluentPut("videoList", videoList(album, s.getJSONArray("videos"), base));
            }
        }
        return null;
    }

    Object sources(JSONObject album) {
        if (album == null) {
            return null;
        }
        JSONArray list = new JSONArray();
        list.add(new JSONObject(true).fluentPut("aid", album.getString("aid")).fluentPut("site", album.getString("subSrc")).fluentPut("siteName", album.getString("siteName")));
        if (album.getJSONArray("sites") != null) {
            for (Object o : album.getJSONArray("sites")) {
                list.add(new JSONObject(true).fluentPut("aid", album.getString("aid")).fluentPut("site", ((JSONObject) o).getString("site"))
                        .fluentPut("siteName", ((JSONObject) o).getString("siteName")));
            }
        }
        return list;
    }

    /** The other albums of the same category. */
    Object related(JSONObject album, String base) {
        if (album == null) {
            return null;
        }
        JSONArray resources = new JSONArray();
        for (Object o : data.getJSONArray("albums")) {
            JSONObject a = (JSONObject) o;
            if (a != album && a.getString("categoryId").equals(album.getString("categoryId"))) {
                resources.add(new JSONObject(true).fluentPut("aid", a.getString("aid")).fluentPut("src", a.getString("src"))
                        .fluentPut("pushFlag", a.getString("pushFlag")).fluentPut("name", a.getString("name"))
                        .fluentPut("poster", base + a.getString("poster20")));
            }
        }
        return new JSONObject(true).fluentPut("cName", categoryName(album.getIntValue("categoryId"))).fluentPut("resources", resources);
    }

    /** Videos of other albums of the same category. */
    Object similar(JSONObject album, int size, String base) {
        if (album == null) {
            return null;
        }
        JSONArray list = new JSONArray();
        for (Object o : data.getJSONArray("albums")) {
            JSONObject a = (JSONObject) o;
            if (a == album || !a.getString("categoryId").equals(album.getString("categoryId"))) {
                continue;
            }
            for (Object v : a.getJSONArray("videos")) {
                JSONObject video = (JSONObject) v;
                if (list.size() < size) {
                    list.add(new JSONObject(true).fluentPut("vid", video.getString("vid")).fluentPut("aid", a.getString("aid"))
                            .fluentPut("src", a.getString("src")).fluentPut("name", video.getString("name"))
                            .fluentPut("poster", base + a.getString("poster20")).fluentPut("mid", video.getString("mid"))
                            .fluentPut("website", a.getString("subSrc")).fluentPut("categoryId", a.getString("categoryId"))
                            .fluentPut("pushFlag", a.getString("pushFlag")).fluentPut("url", video.containsKey("url") ? video.getString("url") : base + "/leso/play/" + video.getString("vid")));
                }
            }
        }
        return list;
    }

    /** A star's works in the categories of the albums that name the star. */
    Object starWorks(String name, String base) {
        if (name == null) {
            return null;
        }
        Map<String, JSONObject> byCategory = new LinkedHashMap<String, JSONObject>();
        for (Object o : data.getJSONArray("albums")) {
            JSONObject a = (JSONObject) o;
            String starring = a.getString("starring");
            if (starring == null || !starring.contains(name)) {
                continue;
            }
            JSONObject category = byCategory.get(a.getString("categoryId"));
            if (category == null) {
                category = new JSONObject(true).fluentPut("category", a.getString("categoryId"))
                        .fluentPut("category_name", categoryName(a.getIntValue("categoryId"))).fluentPut("count", 0)
                        .fluentPut("dataList", new JSONObject().fluentPut("album_list", new JSONArray()));
                byCategory.put(a.getString("categoryId"), category);
            }
            category.put("count", category.getIntValue("count") + 1);
            category.getJSONObject("dataList").getJSONArray("album_list").add(new JSONObject(true)
                    .fluentPut("aid", a.getString("aid")).fluentPut("src", a.getString("src")).fluentPut("name", a.getString("name"))
                    .fluentPut("videoType", a.getString("vType")).fluentPut("pushFlag", a.getString("pushFlag"))
                    .fluentPut("images", new JSONObject().fluentPut("300*400", base + a.getString("poster20"))));
        }
        return new JSONObject().fluentPut("category_count_list", new JSONArray(new ArrayList<Object>(byCategory.values())));
    }

    /** The streams of a video: an own-site video (with a media id) has an HLS link on this server. */
    Object streams(JSONObject[] found, String base) {
        if (found == null) {
            return null;
        }
        JSONObject video = found[1];
        JSONObject model = new JSONObject(true).fluentPut("vid", video.getString("vid")).fluentPut("name", video.getString("name"));
        if (video.getString("mid") != null) {
            model.put("leg", base + "/leso/stream/" + video.getString("mid") + ".m3u8");
        }
        return model;
    }

    // ---------------------------------------------------------------- helpers

    /** A copy with every value that starts with "/leso/" made absolute on the asked host. */
    private static Object absolute(Object value, String base) {
        if (value instanceof JSONObject) {
            JSONObject copy = new JSONObject(true);
            for (Map.Entry<String, Object> e : ((JSONObject) value).entrySet()) {
                copy.put(e.getKey(), absolute(e.getValue(), base));
            }
            return copy;
        } else if (value instanceof JSONArray) {
            JSONArray copy = new JSONArray();
            for (Object o : (JSONArray) value) {
                copy.add(absolute(o, base));
            }
            return copy;
        } else if (value instanceof String && ((String) value).startsWith("/leso/")) {
            return base + value;
        }
        return value;
    }

    private static int intOf(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (raw == null) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
        }
        exchange.close();
    }
}
