/*
 * Builds a fixed user agent string once, in a static initializer, from build properties; for
 * example release 14, model M and build ID X give AppDownloader/14 (Linux; U; Android 14; M
 * Build/X).
 */
package app.core;

import android.os.Build;
import android.text.TextUtils;

public class UserAgent {

    public static final String USER_AGENT;

    static {
        StringBuilder userAgent = new StringBuilder();
        final String version = Build.VERSION.RELEASE;
        boolean versionValid = !TextUtils.isEmpty(version);
        boolean err1 = !TextUtils.isEmpty(Build.ID);
        boolean err2 = "REL".equals(Build.VERSION.CODENAME) && !TextUtils.isEmpty(Build.MODEL);
        userAgent.append("AppDownloader");
        if (versionValid) {
            userAgent.append("/").append(version);
        }
        userAgent.append(" (Linux; U; Android");
        if (versionValid) {
            userAgent.append(" ").append(version);
        }

        // The semicolon is added only if a model or build ID follows, and the model appears only
        // when the codename is REL.
        if (err2 || err1) {
            userAgent.append(";");
            if (err2) {
                userAgent.append(" ").append(Build.MODEL);
            }
            if (err1) {
                userAgent.append(" Build/").append(Build.ID);
            }
        }
        userAgent.append(")");
        USER_AGENT = userAgent.toString();
    }
}
