package com.ralrebex.androidtv.lib.core.ad.api;

import android.content.Context;

import java.util.List;

public interface IAdManager {

    void init(Context context, String vendorID, String uuid, String appID, boolean isPre);

    void requestTemplates(TemplateMagicData ad, List<TemplateMagicData> callbackList, String uaID,
                          ResultListener<TemplateResult> callback);

    void sendAdMonitor(List<String> urls, String requestMethod, String data);
}
