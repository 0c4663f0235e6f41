package com.ralrebex.sdk.common.socket;

import java.util.List;

/**
 * A pushed ad (socket message 3003) with its callbacks and UA.
 */
public interface OnReceiveListener {

    void onReceive(String adm, List<String> callbacks, String uaId, String ua);
}
