package com.belviza.tvlive2.address;

import android.content.Context;

import com.belviza.base.log.Logger;

import app.core.ApiEndpoint;
import app.core.ApiUrls;
import app.core.IpFetchCallback;
import app.core.IpFetchOwner;
import app.core.NetLogUtils;
import app.core.PrefStore;
import okhttp3.Request;

/**
 * Asks the ip-info service for the device's public address; the answer is kept in the "IpConfig"
 * preferences (key "ip_key"), where the address library reads it.
 */
public class AddressIpLoader {

    private static AddressIpLoader instance;
    private final Context context;

    private AddressIpLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AddressIpLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AddressIpLoader(context);
        }
        return instance;
    }

    public void load() {
        IpFetchOwner owner = IpFetchOwner.getInstance();
        owner.prefs = new PrefStore(context, "IpConfig", 0);
        ApiEndpoint ipInfoApi = ApiEndpoint.API_IP_INFO;
        String url = ApiUrls.getInstance().resolveUrl(ipInfoApi);
        Logger.debug("AddressIpLoader", "load " + url);
        Request request = new Request.Builder().url(url).tag(ipInfoApi).get().build();
        NetLogUtils.executeRequest(request, new IpFetchCallback(owner));
    }
}
