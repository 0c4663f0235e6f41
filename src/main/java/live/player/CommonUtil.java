package live.player;

import app.core.StringUtils2;

/**
 * Helpers of the play-URL sources.
 */
public class CommonUtil {

    /**
     * The desktop browser that the sources present themselves as to the sites.
     */
    public static String getUserAgent() {
        return "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/61.0.3163.100 Safari/537.36";
    }

    /**
     * The MD5 of the text, 32 lower-case hex digits.
     */
    public static String hash(String text) {
        return StringUtils2.md5(text);
    }
}
