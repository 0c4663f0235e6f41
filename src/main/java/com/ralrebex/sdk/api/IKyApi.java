/*
 * Defines the contract for an SDK entry point: it is initialised with a parameter map and a
 * communication API, released, and exposes a statistics API.
 */
package com.ralrebex.sdk.api;

import com.ralrebex.sdk.api.communicate.IKyCommunicateApi;
import com.ralrebex.sdk.api.statistics.IKyStatisticsApi;

import java.util.HashMap;

public interface IKyApi {

    int KY_SDK_API_VERSION = 1;

    String getDA();

    void init(HashMap<String, Object> params, IKyCommunicateApi communicateApi);

    void release();

    IKyStatisticsApi getStatisticsApi();
}
