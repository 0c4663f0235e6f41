/*
 * Checks whether the app's market channel appears in a set of ad markets stored in shared
 * preferences, and caches that set on first use. It also tests whether a string is a network URL
 * that contains no dotted IPv4 number.
 */
package app.core;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.ralredor.tvcore.entity.BootChannel;

import java.util.Set;
import java.util.regex.Pattern;

public class AdMarketManager {

    public static AdMarketManager instance = new AdMarketManager();
    public BootChannel bootChannel;
    public PrefStore prefs;
    public Set<String> adMarkets;

    public boolean isAdMarket() {
        // Reads the set only while it is still null. If the key is missing, it stays null, so the
        // next call tries the lookup again.
        if (adMarkets == null && prefs != null) {
            SharedPreferences preferences = prefs.preferences;
            adMarkets = preferences != null ? preferences.getStringSet("ad_markets", null) : null;
        }
        return  adMarkets != null && adMarkets.contains(AppConfig.getMarketChannel());
    }

    public final boolean isHttpUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!URLUtil.isNetworkUrl(url)) {
            return false;
        }
        // reject URLs that contain a raw IPv4 address
        return !Pattern.compile("\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}").matcher(url).find();
    }

}
