package app.core;

import android.text.TextUtils;

public class KeyHasher {
    /**
     * Empty input or an empty digest yields 0. Otherwise the result is the hash of the digest of
     * "str_str2".
     */
    public int computeKeyHash(String str, String str2) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str2)) {
            return 0;
        }
        String v = StringUtils2.md5(String.format("%s_%s", str, str2));
        if (TextUtils.isEmpty(v)) {
            return 0;
        }
        return v.hashCode();
    }
}
