package com.ralrebex.sdk.common.ad;

import java.util.List;

public interface RequestAdTemplateListener {

    /**
     * An empty ad and null callbacks mean that no template was found.
     */
    void onAdTemplate(String ad, List<String> callbacks, String uaId, String ua);
}
