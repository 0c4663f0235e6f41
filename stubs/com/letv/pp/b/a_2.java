package com.letv.pp.b;

import com.letv.pp.url.PpPlayerTask;

/**
 * A stand-in for the LetV P2P engine's URL builder under its shrunk name (not served):
 * a() is the play address, b() the report address (see PpPlayerTask).
 */
public class a_2 extends PpPlayerTask {

    public a_2(long port, String url, String tag, String ext) {
        super(port, url, tag, ext);
    }

    public String a() {
        return getPlayUrl();
    }

    public String b() {
        return getReportUrl();
    }
}
