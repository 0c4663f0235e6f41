package com.ralrebex.sdk.api.statistics;

import android.content.Context;

import java.util.Map;

/**
 * The statistics part of the loaded KyApi.
 */
public interface IKyStatisticsApi {

    void init(Context context, long id, boolean release, String sdkVersion, Map<String, String> extraParams, boolean test);

    void shutdown();

    void refreshConfig(Context context, Map<String, String> config);

    void onSocketDisconnect();
}
