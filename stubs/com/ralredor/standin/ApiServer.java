// A stand-in for the program's own backend, which can't be had: the hosts and paths of
// app.core.ApiEndpoint (resolved by ApiUrls), the backup channel addresses of RetryInterceptor and
// ApiUrls.channelsUrlWithBackIp, and the fixed update, ipInfo and plugin addresses. A plain JDK
// HttpServer on 127.0.0.1 that answers from the data files beside it (data/channels.json,
// data/documents.json, data/config.json) and from what the requests add (per-user
// favourites, deleted channels, coins, coupons received). Sign-in is a plain stand-in: a QR ticket stays unscanned
// until a test calls scan(). Billing answers unpaid unless a test calls pay(); the paid time (user info, device
// equity) is the sum of the paid orders' product days. Ads answer no ad.
// The program reaches it through its own host setting (api.prefs, see StandIns) and the JVM's
// proxy setting; other hosts that reach it through the proxy answer 404.
package com.ralredor.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.ralrebex.standin.AdService;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.entity.proto.ChannelShare;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class ApiServer implements HttpHandler {

    public static ApiServer instance;

    public final File dataDir;
    public final JSONObject channels;
    public final JSONObject documents;
    public final JSONObject config;
    public HttpServer server;
    /** Answers the ad hosts that reach this server through the proxy setting (null: none). */
    public AdService ads;
    /** Handlers of other stand-ins, by the end of the host name they serve. */
    public final Map<String, HttpHandler> hosts = new ConcurrentHashMap<>();
    /** The requests answered, as "METHOD path", for the tests to read. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** QR tickets: ticket -> the user who scanned it ("" while unscanned). */
    final Map<String, String> tickets = new ConcurrentHashMap<>();
    /** Signed-in users: authorization -> user id. */
    final Map<String, String> logins = new ConcurrentHashMap<>();
    /** Per user: channel id -> channel name, in the order added. */
    final Map<String, Map<String, String>> favourites = new ConcurrentHashMap<>();
    /** Per user: type (1 channels, 2 groups) -> deleted entries. */
    final Map<String, Map<Integer, Set<String>>> deleted = new ConcurrentHashMap<>();
    /** Per user or device: its coin balance and its temporary coins. */
    final Map<String, JSONObject> coins = new ConcurrentHashMap<>();
    /** Pay orders: order id -> paid. */
    final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    /** Pay orders: order id -> who ordered (the user, else "device:" id), the product's days, when paid. */
    final Map<String, JSONObject> orderInfo = new ConcurrentHashMap<>();
    /** The users (or devices) that received their coupons. */
    final Set<String> couponsReceived = ConcurrentHashMap.newKeySet();
    final AtomicInteger sequence = new AtomicInteger();
    final Map<String, byte[]> pluginFiles = new ConcurrentHashMap<>();

    public ApiServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        channels = read("channels.json");
        documents = read("documents.json");
        config = read("config.json");
    }

    /** The data files: -Dstandin.data, else stubs/com/ralredor/standin/data under the project. */
    public static File defaultDataDir() {
        String dir = System.getProperty("standin.data");
        return new File(dir != null ? dir : "stubs/com/ralredor/standin/data");
    }

    /** Starts the server (once) on a free loopback port. */
    public static synchronized ApiServer start() throws IOException {
        if (instance == null) {
            ApiServer api = new ApiServer(defaultDataDir());
            api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            api.server.createContext("/", api);
            api.server.setExecutor(Executors.newCachedThreadPool());
            api.server.start();
            instance = api;
        }
        return instance;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.server.stop(0);
            instance = null;
        }
    }

    /** "http://127.0.0.1:port", the host the program's API setting is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A test's own call: the user scans the QR ticket with the phone and confirms. */
    public boolean scan(String ticket, String userId) {
        return tickets.replace(ticket, "", userId);
    }

    /** A test's own call: the order is paid. */
    public boolean pay(String orderId) {
        if (!orders.replace(orderId, false, true)) {
            return false;
        }
        orderInfo.get(orderId).put("paidAt", System.currentTimeMillis());
        return true;
    }

    private JSONObject read(String name) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(dataDir, name).toPath());
        return JSON.parseObject(new String(bytes, "UTF-8"), JSONObject.class, Feature.OrderedField);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            for (Map.Entry<String, HttpHandler> entry : hosts.entrySet()) {
                if (host.endsWith(entry.getKey())) {
                    entry.getValue().handle(exchange);
                    return;
                }
            }
            String body = readBody(exchange.getRequestBody());
            Map<String, String> query = parseQuery(uri.getRawQuery());
            requests.add(exchange.getRequestMethod() + " " + uri.getPath());
            if (ads != null && ads.serves(host)) {
                String answer = ads.answer(host, uri.getPath(), uri.getRawQuery(), body);
                send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                        answer == null ? new byte[0] : answer.getBytes("UTF-8"));
                return;
            }
            Object answer = answer(exchange, uri.getPath(), query, body);
            if (answer == null) {
                send(exchange, 404, "text/plain", new byte[0]);
            } else if (answer instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) answer);
            } else if (answer instanceof Message) {
                // the type the program's ProtoResponseConverter reads protobuf answers under
                send(exchange, 200, "application/encrypt", ((Message) answer).toByteArray());
            } else {
                send(exchange, 200, "application/json; charset=utf-8", JSON.toJSONString(answer).getBytes("UTF-8"));
            }
        } catch (Exception e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        }
    }

    /** The answer to a request: a JSON value, a protobuf message, file bytes, or null (404). */
    Object answer(HttpExchange exchange, String path, Map<String, String> query, String body) throws Exception {
        Headers headers = exchange.getRequestHeaders();
        String user = user(headers, query);
        switch (path) {
            case "/api/v5/channels":
            case "/api/v6/channels":
                return channelList();
            case "/api/v1/cloudConfig":
                return errcode(ok(config.get("cloudConfig")));
            case "/api/v1/play/control":
                return ok(config.get("playControl"));
            case "/api/pay/documents":
                JSONObject asked = body.isEmpty() ? null : JSON.parseObject(body);
                return asked == null ? null : documents.get(asked.getString("document"));
            case "/api/tv/v1/hotchannels":
                return hotChannels(query.get("type"));
            case "/api/ip/info":
            case "/ipInfo":
                JSONObject ip = ok(null);
                ip.put("remote", exchange.getRemoteAddress().getAddress().getHostAddress());
                return ip;
            case "/api/v3/user/wx/qrcode":
            case "/api/scan/qrcode":
                return ticket(exchange);
            case "/api/v2/user/wx/login":
            case "/api/v2/scan/monitor":
                return poll(query.get("ticket"));
            case "/api/v3/user/info":
                return userInfo(user);
            case "/api/v1/user/logout":
                logins.remove(String.valueOf(headers.getFirst("authorization")));
                return ok(null);
            case "/api/user/writeOff":
                return closeAccount(user);
            case "/api/coupon/receive":
                return receiveCoupons(user, headers);
            case "/api/v2/channelShared":
                return shareCode(query.get("code"));
            case "/api/v1/user/favorite/add":
            case "/api/v1/user/favorite/sync":
            case "/api/v1/user/favorite/del":
            case "/api/v1/user/favorite/get":
                return favourite(path.substring(path.lastIndexOf('/') + 1), user, query, body);
            case "/api/delChan/add":
            case "/api/delChan/cancel":
            case "/api/delChan/get":
                return errcode(deletedChannels(path.substring(path.lastIndexOf('/') + 1), user, body));
            case "/api/v4/product/list":
                return products(query.get("cateType"));
            case "/api/v5/wxpay/qrcode":
                return payQr(query, owner(user, headers, query));
            case "/api/v2/payorder/result":
                Boolean paid = orders.get(String.valueOf(query.get("ticket")));
                return paid == null ? error(5, "no such order") : paid ? ok(new JSONObject().fluentPut("status", "success")) : error(6, "unpaid");
            case "/api/payorder/equity":
                long end = paidUntil(owner(user, headers, query));
                return ok(new JSONObject(true).fluentPut("result", end > System.currentTimeMillis() ? "success" : "fail").fluentPut("endTime", end));
            case "/api/coin/info":
                return errcode(ok(coins(user, headers)));
            case "/api/coin/temp/exchange":
                return exchangeCoins(coins(user, headers), query.get("id"));
            case "/api/update/new_version":
                return update(headers.getFirst("appVerCode"));
            case "/api/v1/plugin":
                return plugin(query.get("module"), query.get("verCode"));
            case "/api/redpack/info":
                return ok(config.get("redPack"));
            case "/api/v13/ad/config":
                return ok(new JSONArray());
            case "/api/ad/operate":
                return ok(new JSONObject());
            default:
                if (path.startsWith("/plugin/")) {
                    return pluginFile(path.substring(8));
                }
                if (path.startsWith("/apk/")) {
                    return apkFile(path.substring(5));
                }
                if (path.startsWith("/live/")) {
                    JSONObject channel = channel(path.substring(6));
                    return channel == null ? null : ok(new JSONObject().fluentPut("channelId", channel.getString("id"))
                            .fluentPut("streams", channel.getJSONArray("streams")));
                }
                if (path.startsWith("/share/")) {
                    return shareFile(path.substring(7));
                }
                return null;
        }
    }

    /** The channel list, built with the program's own protobuf classes from channels.json. */
    public ChannelGroupOuterClass.Response channelList() {
        ChannelGroupOuterClass.Response.Builder response = ChannelGroupOuterClass.Response.newBuilder();
        for (Object item : channels.getJSONArray("groups")) {
            ChannelGroupOuterClass.ChannelGroup.Builder group = ChannelGroupOuterClass.ChannelGroup.newBuilder();
            fill(group, (JSONObject) item);
            int vip = 0;
            for (ChannelGroupOuterClass.Channel channel : group.getChannelsList()) {
                vip += channel.getIsVip() ? 1 : 0;
            }
            response.addData(group.setChannelCount(group.getChannelsCount()).setVipChannelCount(vip));
        }
        return response.setErrCode(0).setMsg("success").build();
    }

    /** Sets each field the JSON names; keys the message doesn't have (the streams) are left out. */
    static void fill(Message.Builder builder, JSONObject json) {
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            Descriptors.FieldDescriptor field = builder.getDescriptorForType().findFieldByName(entry.getKey());
            if (field == null) {
                continue;
            }
            if (field.isRepeated()) {
                for (Object value : (JSONArray) entry.getValue()) {
                    builder.addRepeatedField(field, value(builder, field, value));
                }
            } else {
                builder.setField(field, value(builder, field, entry.getValue()));
            }
        }
    }

    static Object value(Message.Builder builder, Descriptors.FieldDescriptor field, Object value) {
        switch (field.getJavaType()) {
            case MESSAGE:
                Message.Builder child = builder.newBuilderForField(field);
                fill(child, (JSONObject) value);
                return child.build();
            case INT:
                return ((Number) value).intValue();
            case LONG:
                return ((Number) value).longValue();
            case BOOLEAN:
                return value;
            default:
                return String.valueOf(value);
        }
    }

    JSONObject channel(String id) {
        for (Object group : channels.getJSONArray("groups")) {
            for (Object channel : ((JSONObject) group).getJSONArray("channels")) {
                if (id.equals(((JSONObject) channel).getString("id"))) {
                    return (JSONObject) channel;
                }
            }
        }
        return null;
    }

    /** The hot items of the types asked ("1", or a range such as "2-3"). */
    JSONObject hotChannels(String type) {
        int low = 0;
        int high = Integer.MAX_VALUE;
        if (type != null) {
            String[] range = type.split("-");
            low = Integer.parseInt(range[0]);
            high = Integer.parseInt(range[range.length - 1]);
        }
        JSONArray data = new JSONArray();
        for (Object item : config.getJSONArray("hot")) {
            JSONObject hot = (JSONObject) item;
            if (hot.getIntValue("type") >= low && hot.getIntValue("type") <= high && channel(hot.getString("channelId")) != null) {
                data.add(hot);
            }
        }
        return ok(data);
    }

    JSONObject ticket(HttpExchange exchange) {
        String ticket = UUID.randomUUID().toString().replace("-", "");
        tickets.put(ticket, "");
        String host = exchange.getRequestHeaders().getFirst("Host");
        return ok(new JSONObject(true).fluentPut("ticket", ticket).fluentPut("code", ticket.substring(0, 6))
                .fluentPut("url", "http://" + host + "/login/scan?ticket=" + ticket).fluentPut("pollingTime", 2));
    }

    /** Unscanned: errCode 6, the callers poll on; unknown ticket: errCode 5 (expired). */
    JSONObject poll(String ticket) {
        String user = ticket == null ? null : tickets.get(ticket);
        if (user == null) {
            return error(5, "ticket expired");
        }
        if (user.isEmpty()) {
            return error(6, "waiting for scan");
        }
        tickets.remove(ticket);
        String authorization = UUID.randomUUID().toString().replace("-", "");
        logins.put(authorization, user);
        return ok(new JSONObject(true).fluentPut("userid", user).fluentPut("authorization", authorization)
                .fluentPut("loginTime", System.currentTimeMillis()));
    }

    JSONObject userInfo(String user) {
        if (user.isEmpty()) {
            return error(3, "not signed in");
        }
        long paid = paidUntil(user);
        return ok(new JSONObject(true).fluentPut("userid", user).fluentPut("nickname", user).fluentPut("headImgUrl", "")
                .fluentPut("loginDays", 1).fluentPut("continuousLoginDays", 1).fluentPut("equityTime", paid)
                .fluentPut("adEquityTime", paid).fluentPut("exclusiveTime", paid).fluentPut("getCoin", coins(user, null).getIntValue("coin")));
    }

    /** Who pays: the signed-in user, else the device (its deviceId header or parameter). */
    static String owner(String user, Headers headers, Map<String, String> query) {
        String device = query.containsKey("deviceId") ? query.get("deviceId") : headers.getFirst("deviceId");
        return !user.isEmpty() ? user : "device:" + (device == null ? "" : device);
    }

    /** The end of the paid time: each paid order adds its product's days from when it was paid, or from the end before; 0: none. */
    long paidUntil(String owner) {
        List<JSONObject> paid = new ArrayList<>();
        for (JSONObject order : orderInfo.values()) {
            if (owner.equals(order.getString("owner")) && order.containsKey("paidAt")) {
                paid.add(order);
            }
        }
        paid.sort((a, b) -> Long.compare(a.getLongValue("paidAt"), b.getLongValue("paidAt")));
        long end = 0;
        for (JSONObject order : paid) {
            end = Math.max(end, order.getLongValue("paidAt")) + order.getIntValue("days") * 24 * 60 * 60000L;
        }
        return end;
    }

    /** The signed-in user: the one the authorization was given to, else the userid sent. */
    String user(Headers headers, Map<String, String> query) {
        String authorization = headers.getFirst("authorization");
        if (authorization != null && logins.containsKey(authorization)) {
            return logins.get(authorization);
        }
        String user = headers.getFirst("userid");
        user = user == null || user.isEmpty() ? query.get("userid") : user;
        return user == null || !logins.containsValue(user) ? "" : user;
    }

    JSONObject favourite(String action, String user, Map<String, String> query, String body) {
        if (user.isEmpty()) {
            return error(3, "not signed in");
        }
        Map<String, String> list = favourites.computeIfAbsent(user, k -> Collections.synchronizedMap(new LinkedHashMap<String, String>()));
        switch (action) {
            case "add":
                list.put(query.get("channelId"), String.valueOf(query.get("channelName")));
                return ok(null);
            case "sync":
                for (Object item : JSON.parseArray(body)) {
                    list.put(((JSONObject) item).getString("channelId"), ((JSONObject) item).getString("channelName"));
                }
                return ok(null);
            case "del":
                for (String id : String.valueOf(query.get("channelIds")).split(",")) {
                    list.remove(id);
                }
                return ok(null);
            default:
                JSONArray data = new JSONArray();
                synchronized (list) {
                    for (Map.Entry<String, String> entry : list.entrySet()) {
                        data.add(new JSONObject(true).fluentPut("channelId", entry.getKey()).fluentPut("channelName", entry.getValue()));
                    }
                }
                return ok(data);
        }
    }

    /** Body {"type": 1 (channels, "group:id") or 2 (groups), "content": [...]}; get answers {"channel": [...], "group": [...]}. */
    JSONObject deletedChannels(String action, String user, String body) {
        if (user.isEmpty()) {
            return error(3, "not signed in");
        }
        Map<Integer, Set<String>> lists = deleted.computeIfAbsent(user, k -> new ConcurrentHashMap<Integer, Set<String>>());
        if (action.equals("get")) {
            JSONObject data = new JSONObject(true);
            for (int type = 1; type <= 2; type++) {
                Set<String> list = lists.get(type);
                data.put(type == 1 ? "channel" : "group", list == null ? new JSONArray() : new JSONArray(new ArrayList<Object>(list)));
            }
            return ok(data);
        }
        JSONObject request = JSON.parseObject(body);
        Set<String> list = lists.computeIfAbsent(request.getIntValue("type"), k -> Collections.synchronizedSet(new LinkedHashSet<String>()));
        for (Object entry : request.getJSONArray("content")) {
            if (action.equals("add")) {
                list.add(String.valueOf(entry));
            } else {
                list.remove(String.valueOf(entry));
            }
        }
        return ok(null);
    }

    /** The signed-in user's account is closed: signed out everywhere, its lists and coins dropped. */
    JSONObject closeAccount(String user) {
        if (user.isEmpty()) {
            return error(3, "not signed in");
        }
        logins.values().removeAll(Collections.singleton(user));
        favourites.remove(user);
        deleted.remove(user);
        coins.remove(user);
        return ok(null);
    }

    /**
     * The coupons of config.json, each received once per user (else device): a JSON array of
     * coupons valid from now for their days; empty once received.
     */
    JSONArray receiveCoupons(String user, Headers headers) {
        String device = headers.getFirst("uuid");
        String key = !user.isEmpty() ? user : "device:" + (device == null ? "" : device);
        JSONArray received = new JSONArray();
        if (couponsReceived.add(key)) {
            long now = System.currentTimeMillis() / 1000; // seconds, as the coupon dialogs read them
            for (Object item : config.getJSONArray("coupons")) {
                JSONObject coupon = (JSONObject) item;
                received.add(new JSONObject(true).fluentPut("deductType", coupon.getIntValue("deductType"))
                        .fluentPut("deductNum", coupon.getIntValue("deductNum")).fluentPut("type", coupon.getIntValue("type"))
                        .fluentPut("stime", now).fluentPut("etime", now + coupon.getIntValue("days") * 24 * 60 * 60L));
            }
        }
        return received;
    }

    /** A share code of config.json: the channel file it stands for (url, size, md5); else errCode 1. */
    ChannelShare.ChannelShareCodeResponse shareCode(String code) throws Exception {
        byte[] file = code == null ? null : shareFile(code);
        if (file == null) {
            return ChannelShare.ChannelShareCodeResponse.newBuilder().setErrCode(1).setMsg("no such code").build();
        }
        ChannelShare.ChannelShareCode data = ChannelShare.ChannelShareCode.newBuilder().setCode(code)
                .setFileUrl(url() + "/share/" + code).setFileSize(file.length).setFileMd5(md5(file)).build();
        return ChannelShare.ChannelShareCodeResponse.newBuilder().setErrCode(0).setMsg("success").setData(data).build();
    }

    /** The channel file of a share code: a "name,url" line for each of its channels in channels.json. */
    byte[] shareFile(String code) throws IOException {
        JSONArray ids = config.getJSONObject("shares").getJSONArray(code);
        if (ids == null) {
            return null;
        }
        StringBuilder file = new StringBuilder();
        for (Object id : ids) {
            JSONObject channel = channel(String.valueOf(id));
            if (channel != null) {
                file.append(channel.getString("name")).append(',').append(channel.getJSONArray("streams").getString(0)).append('\n');
            }
        }
        return file.toString().getBytes("UTF-8");
    }

    static String md5(byte[] bytes) throws Exception {
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            md5.append(String.format("%02x", b));
        }
        return md5.toString();
    }

    JSONObject products(String cateType) {
        JSONArray data = new JSONArray();
        for (Object item : config.getJSONArray("products")) {
            if (cateType == null || cateType.equals(((JSONObject) item).getString("cateType"))) {
                data.add(item);
            }
        }
        return ok(data);
    }

    /** A new unpaid order for the product asked (code or pcode); its QR names the order. */
    JSONObject payQr(Map<String, String> query, String owner) {
        String code = query.containsKey("code") ? query.get("code") : query.get("pcode");
        for (Object item : config.getJSONArray("products")) {
            JSONObject product = (JSONObject) item;
            if (code == null || code.equals(product.getString("code"))) {
                String orderId = "order" + sequence.incrementAndGet();
                orderInfo.put(orderId, new JSONObject(true).fluentPut("owner", owner).fluentPut("days", product.getIntValue("days")));
                orders.put(orderId, false);
                return ok(new JSONObject(true).fluentPut("orderId", orderId).fluentPut("code", product.getString("code"))
                        .fluentPut("price", product.getIntValue("price")).fluentPut("interval", 3)
                        .fluentPut("qrcode", "http://pay.tvportal.example/order/" + orderId));
            }
        }
        return error(2, "no such product");
    }

    /** The coins of the signed-in user, else of the device (uuid header); new ones start from config.json. */
    JSONObject coins(String user, Headers headers) {
        String device = headers == null ? null : headers.getFirst("uuid");
        String key = !user.isEmpty() ? user : "device:" + (device == null ? "" : device);
        return coins.computeIfAbsent(key, k -> JSON.parseObject(config.getJSONObject("coins").toJSONString()));
    }

    JSONObject exchangeCoins(JSONObject account, String ids) {
        synchronized (account) {
            List<String> asked = ids == null ? new ArrayList<String>() : java.util.Arrays.asList(ids.split(","));
            JSONArray left = new JSONArray();
            for (Object item : account.getJSONArray("tempCoin")) {
                JSONObject temp = (JSONObject) item;
                if (asked.contains(temp.getString("id"))) {
                    account.put("coin", account.getIntValue("coin") + temp.getIntValue("coin"));
                } else {
                    left.add(temp);
                }
            }
            account.put("tempCoin", left);
            return ok(new JSONObject().fluentPut("coin", account.getIntValue("coin")));
        }
    }

    /** The update check: the caller's version code (appVerCode header) against config.json's. */
    JSONObject update(String callerVersion) throws Exception {
        JSONObject latest = config.getJSONObject("update");
        int caller = callerVersion == null || callerVersion.isEmpty() ? 0 : Integer.parseInt(callerVersion.trim());
        JSONObject data = new JSONObject(true);
        if (caller >= latest.getIntValue("versionCode")) {
            data.put("msg", "已是最新版本");
            data.put("enMsg", "Already the latest version");
        } else {
            String name = "tvlive2-" + latest.getString("version") + ".apk";
            byte[] apk = apkFile(name);
            data.putAll(latest);
            data.put("url", "http://prime.tvportal.example/apk/" + name);
            data.put("fileMd5", md5(apk));
            data.put("fileSize", apk.length);
        }
        JSONObject action = new JSONObject(true).fluentPut("action", "update").fluentPut("version", latest.getString("version"))
                .fluentPut("data", data);
        return new JSONObject(true).fluentPut("errcode", 0).fluentPut("actions", new JSONArray().fluentAdd(action));
    }

    /** A module newer than the caller's verCode, with its file's md5; else errCode 1 (nothing newer). */
    JSONObject plugin(String name, String verCode) throws Exception {
        JSONObject module = name == null ? null : config.getJSONObject("plugins").getJSONObject(name);
        int caller = verCode == null ? 0 : Integer.parseInt(verCode);
        if (module == null || caller >= module.getIntValue("verCode")) {
            return error(1, "no update");
        }
        byte[] file = pluginFile(name);
        return ok(new JSONObject(true).fluentPut("fileUrl", url() + "/plugin/" + name).fluentPut("fileMd5", md5(file))
                .fluentPut("fileType", module.getString("fileType")).fluentPut("version", module.getString("version"))
                .fluentPut("verCode", module.getIntValue("verCode")));
    }

    /** The update's apk named by the update answer: a jar whose manifest names its versionCode. */
    byte[] apkFile(String name) throws IOException {
        JSONObject latest = config.getJSONObject("update");
        return name.equals("tvlive2-" + latest.getString("version") + ".apk") ? jar(name, latest.getString("versionCode")) : null;
    }

    /** A module's file: a jar whose manifest names its version (Jar-VersionCode), made once per module. */
    byte[] pluginFile(String name) throws IOException {
        JSONObject module = config.getJSONObject("plugins").getJSONObject(name);
        return module == null ? null : jar(name, module.getString("verCode"));
    }

    /** A jar whose manifest names the version code (Jar-VersionCode), made once per name. */
    byte[] jar(String name, String versionCode) throws IOException {
        byte[] file = pluginFiles.get(name);
        if (file == null) {
            Manifest manifest = new Manifest();
            manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
            manifest.getMainAttributes().put(new Attributes.Name("Jar-VersionCode"), versionCode);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new JarOutputStream(out, manifest).close();
            file = out.toByteArray();
            pluginFiles.put(name, file);
        }
        return file;
    }

    static JSONObject ok(Object data) {
        JSONObject answer = new JSONObject(true).fluentPut("errCode", 0).fluentPut("errMsg", "");
        return data == null ? answer : answer.fluentPut("data", data);
    }

    /** The answer's code under "errcode", the key its reader reads (CloudConfigCallback, CoinManager, DeleteChannelParser, CacheCallback). */
    static JSONObject errcode(JSONObject answer) {
        answer.put("errcode", answer.remove("errCode"));
        return answer;
    }

    static JSONObject error(int code, String message) {
        return new JSONObject(true).fluentPut("errCode", code).fluentPut("errMsg", message);
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), AdService.param(pair, pair.substring(0, eq)));
                }
            }
        }
        return map;
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            body.write(buffer, 0, n);
        }
        return body.toString("UTF-8");
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
