package shared;

import android.content.Context;

import common.HttpHelper;
import common.ServerConfig;

/**
 * Collects the viewer's red envelope (temporary coins move into the balance).
 */
public class RedEnvelopeHelper {
    public static void receive(Context context) {
        HttpHelper.getJson(ServerConfig.getInstance().host() + "/api/coin/temp/exchange?id=red_envelope", json -> {
        });
    }
}
