package com.letv.pp.url;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A stand-in for the LetV P2P engine's URL builder (not served): the address at which the local
 * engine (on 127.0.0.1:port) plays a stream, and the one at which it reports on that stream.
 */
public class PpPlayerTask {

    protected final long port;
    protected final String url;
    protected final String tag;
    protected final String ext;

    public PpPlayerTask(long port, String url, String tag, String ext) {
        this.port = port;
        this.url = url;
        this.tag = tag == null ? "" : tag;
        this.ext = ext == null ? "" : ext;
    }

    public String getPlayUrl() {
        return base("play") + ext;
    }

    public String getReportUrl() {
        return base("state/play") + ext;
    }

    private String base(String path) {
        String encoded;
        try {
            encoded = URLEncoder.encode(url == null ? "" : url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            encoded = url;
        }
        return "http://127.0.0.1:" + port + "/" + path + "?enc=raw&url=" + encoded
                + (tag.length() > 0 ? "&tag=" + tag : "");
    }
}
