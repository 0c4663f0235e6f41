package app.core;

import android.text.TextUtils;

public class KeyHasher {
    /**
     * Empty input or an empty digest yields 0. Otherwise the result is the hash of the digest of
     * "first_second".
     */
    public int computeKeyHash(String first, String second) {
        if (TextUtils.isEmpty(first) || TextUtils.isEmpty(second)) {
            return 0;
        }
        String v = StringUtils2.md5(String.format("%s_%s", first, second));
        if (TextUtils.isEmpty(v)) {
            return 0;
        }
        return v.hashCode();
    }
}
