package com.ralrebex.sdk.common.socket;

import java.util.Map;

public interface OnStatisticsListener {

    void init(boolean test);

    void shutdown();

    void refreshConfig(Map<String, String> config);

    void onSocketDisconnect();
}
