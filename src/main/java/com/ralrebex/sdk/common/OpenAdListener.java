package com.ralrebex.sdk.common;

import java.util.HashMap;
import java.util.List;

/**
 * The app's side of the ads the SDK triggers: a column ad on a channel change and a pushed ad.
 */
public interface OpenAdListener {

    void openColumnAd(String uri, int previousTvId, int currentTvId);

    void openAloneAd(String instanceId, HashMap params, int level, List<String> callbacks, String uaId, String ua);
}
