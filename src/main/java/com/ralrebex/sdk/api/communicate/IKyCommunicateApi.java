package com.ralrebex.sdk.api.communicate;

/**
 * What the SDK hands to the loaded KyApi: the device id and the way to send statistics.
 */
public interface IKyCommunicateApi {

    long getDeviceId();

    void sendStatisticsData(boolean persistent, byte[] data);
}
