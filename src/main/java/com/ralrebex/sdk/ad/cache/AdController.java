/*
 * Contract for ad operations: requesting an ad for a position with a callback, sending monitoring
 * for a material, reporting a show with its end type, and releasing.
 */
package com.ralrebex.sdk.ad.cache;

import com.ralrebex.sdk.ad.request.RequestCallback;
import com.ralrebex.sdk.ad.model.AdMaterial;
import com.ralrebex.sdk.ad.model.AdPosition2;

public interface AdController {

    /**
     * 请求广告
     */
    void requestAd(AdPosition2 placement, RequestCallback callback);

    /**
     * 监测素材
     */
    void sendMonitors(AdMaterial material);

    void reportAdShow(String placementId, String channelId, String adId, long showTime, int endType);

    void release();
}
