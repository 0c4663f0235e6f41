package com.ralrebex.sdk.common.net;

import android.content.Context;

import com.ralrebex.sdk.common.CommonAdApi;

import java.util.Map;

public class HttpsUtil {

    /**
     * Adds the common parameters, the device id and the user to a request's parameters.
     */
    public static void addCommonParams(Context context, Map<String, String> params) {
        CommonParams.putAll(params);
        params.put("udid", CommonAdApi.getInstance().getUdId());
        params.put("userid", CommonParams.getUserId(context));
    }
}
