package com.belviza.tvlive2.player;

import android.net.Uri;
import android.os.Build;

import com.belviza.base.log.Logger;

/**
 * Turns LetV video page addresses into addresses to play. The LetV "linkshell" resolver is a
 * native library of the maker's player that can't be had here: without it a resolved address is
 * the linkshell address itself, played as it is.
 */
public class LinkResolver {

    private static final String LINKSHELL_PARAMS =
            "platid=10&splatid=1011&termid=3&playid=1&play=0&ostype=android&hwtype=";
    private static final LinkResolver INSTANCE = new LinkResolver();

    public static LinkResolver getInstance() {
        return INSTANCE;
    }

    /** The address with the parameters the linkshell resolver asks for. */
    public String toLinkShellUrl(String url) {
        String separator = url.contains("?") ? "&" : "?";
        return url + separator + LINKSHELL_PARAMS + Uri.encode(Build.HARDWARE);
    }

    /** The address to play for a linkshell address. */
    public String getPlayUrl(String linkShellUrl) {
        Logger.info("LinkResolver", "no linkshell resolver: " + linkShellUrl);
        return linkShellUrl;
    }
}
