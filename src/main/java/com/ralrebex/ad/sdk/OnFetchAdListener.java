/*
 * Callback that receives either the fetched ad as JSON or a failure reason.
 */
package com.ralrebex.ad.sdk;

import org.json.JSONObject;

public interface OnFetchAdListener {
    void onFetchAdInfoSuccess(JSONObject ad);

    void onFetchAdInfoFail(String reason);
}
