/*
 * Sends HTTP requests for raw bytes and picks an IPv4 address from ips that answers a reachability
 * probe. requestBytes opens an HttpRequest2 with 5-second timeouts. requestWithHost can first
 * point the request at a chosen host while keeping the original name in the Host header, and
 * otherwise falls back to requestBytes. pickReachableHost tests each entry of ips in order.
 */
package app.core;

import android.text.TextUtils;
import android.util.Base64;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class NetUtil {

    public static NetUtil instance;
    public String url;
    public String host;
    public ArrayList<String> ips;
    public static ExecutorService executor = Executors.newSingleThreadExecutor();

    public NetUtil() {
        new String(Base64.decode("MTI2ODQz", 0));
        ips = new ArrayList<String>();
    }

    public final byte[] requestBytes(String url, Map<String, String> headers) {
        // A null map is replaced by an empty one so setHeaders always gets a map.
        if (headers == null) {
            headers = new HashMap<String,String>();
        }

        HttpRequest2 request = HttpRequest2.open(url);
        request.setHeaders(headers);
        request.connection.setConnectTimeout(5000);
        request.connection.setReadTimeout(5000);
        return request.execute();
    }

    public static String pickReachableHost(NetUtil netUtil) {
        if (netUtil.ips == null || netUtil.ips.size() == 0) {
            return "";
        }

        netUtil.host = "";
        Iterator iterator = netUtil.ips.iterator();
        String fallback = "";
        while (iterator.hasNext()) {
            String candidate = (String)iterator.next();
            boolean valid = true;
            // An IPv4 address is 7 to 15 characters long, from four single digits with dots up to
            // four three-digit parts.
            boolean isIpLike = candidate.length() >= 7 && candidate.length() <= 15 && !"".equals(candidate);
            if (isIpLike) {
                boolean matches = Pattern.compile("([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}").matcher(candidate).find();
                if (matches) {
                    String[] parts = candidate.split("\\.");
                    if (parts.length == 4) {
                        try {
                            for (String part : parts) {
                                if (Integer.parseInt(part) < 0 || Integer.parseInt(part) > 255) {
                                    valid = false;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            valid = false;
                        }
                    } else {
                        valid = false;
                    }
                } else {
                    valid = false;
                }
            } else {
                valid = false;
            }
            // Only candidates that passed as IPv4 are probed; every other entry reaches the end of
            // the loop without a probe.
            if (!valid) {
                boolean hasHost = !TextUtils.isEmpty(candidate) ? Pattern.compile("^((https|http|ftp|rtsp|mms)?://)?(([0-9a-z_!~*'().&=+$%-]+: )?[0-9a-z_!~*'().&=+$%-]+@)?(([0-9]{1,3}\\.){3}[0-9]{1,3}|([0-9a-z_!~*'()-]+\\.)*[a-z]{2,6})(:[0-9]{1,4})?((/?)|(/[0-9a-z_!~*'().;?:@&=+$,%#-]+)+/?)$").matcher(candidate).matches() : false;
                if (hasHost) {
                    // a host name that is not an IP address is skipped
                    continue;
                }
            } else {
                try {
                    // Blocks up to 6 seconds per candidate; the first reachable address is
                    // returned and errors count as unreachable.
                    boolean reachable = InetAddress.getByName(candidate).isReachable(6000);
                    if (reachable) {
                        return candidate;
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        // Empty when no candidate answered.
        return fallback;
    }

    public static byte[] requestWithHost(NetUtil netUtil, String url, String host, Map headers, boolean skip) {
        byte[] result;
		// The rewrite is used only for a non-empty host with skip false; otherwise the plain
		// request is sent.
		if (!TextUtils.isEmpty(host) && !skip) {
            if (headers == null) {
                headers = new HashMap<String, String>();
            }

            HttpRequest2 request = HttpRequest2.open(url);
            try {
                if (host != null) {
                    URL originalUrl = request.connection.getURL();
                    // Swaps the first occurrence of the URL's host for the given one, while the
                    // Host header keeps the original name so the server still sees it.
                    String newUrl = originalUrl.toString().replaceFirst(originalUrl.getHost(), host);
                    request.connection = (HttpURLConnection) new URL(newUrl).openConnection();
                    request.connection.setRequestProperty("Host", originalUrl.getHost());
                }
            } catch (Exception e) {
                // ignore error
            }

            // Headers and timeouts are set after the connection swap so they apply to the
            // connection actually used; if the swap failed, the first connection is kept.
            request.setHeaders(headers);
            request.connection.setConnectTimeout(5000);
            request.connection.setReadTimeout(5000);
            result = request.execute();
        } else {
            result = netUtil.requestBytes(url, headers);
        }
        return result;
    }

}
