package com.ralrebex.androidtv.lib.core.ad.api;

import java.util.List;

/**
 * The ad, its callbacks and its UA, each decoded from its template.
 */
public class TemplateResult {
    public String ad;
    public List<String> callbacks;
    public String ua;

    @Override
    public String toString() {
        return "TemplateResult{ad=" + ad + ", callbacks=" + callbacks + ", ua=" + ua + "}";
    }
}
