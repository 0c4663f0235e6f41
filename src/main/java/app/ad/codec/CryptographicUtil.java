package app.ad.codec;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The template server sends the UA templates Base64-encoded.
 */
public class CryptographicUtil {

    public static String decrypt(String value) {
        return new String(Base64.decode(value, Base64.DEFAULT), Charset.forName("UTF-8"));
    }
}
