/*
 * Builds the request signature. The parameters are sorted by key in natural String order through a
 * TreeMap, joined as key followed by value between two copies of a fixed string, and hashed with
 * Md5Util.
 */
package com.ralrebex.ad.sign;

import com.ralrebex.sdk.ad.util.Md5Util;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SignUtil {

    private static final Comparator<String> keyComparator = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            return lhs.compareTo(rhs);
        }
    };

    // hashes secret + key/value pairs sorted by key + secret
    public static String sign(HashMap<String, String> params) {
        // A null key would make the comparator throw NullPointerException when it is inserted.
        Map<String, String> sortedParams = new TreeMap<String, String>(keyComparator);

        for (Map.Entry entry : params.entrySet()) {
            sortedParams.put((String) entry.getKey(), (String) entry.getValue());
        }

        StringBuilder sb = new StringBuilder().append("YOUR_SIGN_SECRET");
        // Example: {b=2, a=1} is appended as "a1b2", since sorting puts a before b regardless of
        // HashMap order.
        for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
            sb.append(entry.getKey()).append(entry.getValue());
        }
        sb.append("YOUR_SIGN_SECRET");
        return Md5Util.md5String(sb.toString());
    }
}
