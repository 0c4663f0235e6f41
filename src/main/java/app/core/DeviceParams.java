package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceParams extends JsonModel {

    public final Context context;
    public final DeviceHeaderManager params;

    public DeviceParams(Context context, DeviceHeaderManager params) {
        super(false, false);
        this.context = context;
        this.params = params;
    }

    @Override
    public boolean parseJson(JSONObject dst) throws JSONException {
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);
        String release;
        // The carrier fields are left out entirely when there is no telephony service.
        if (telephonyManager != null) {
            release = telephonyManager.getNetworkOperatorName();
            DeviceHeaderManager.putSafely(dst, "carrier", release);
            release = telephonyManager.getNetworkOperator();
            DeviceHeaderManager.putSafely(dst, "mcc_mnc", release);
        }
        OpenUdidProvider provider = (OpenUdidProvider) this.params.idProvider;
        String clientUDID;
        // The client id is resolved once per process and then served from the static cache.
        if (!TextUtils.isEmpty(OpenUdidProvider.cachedClientUdid)) {
            clientUDID = OpenUdidProvider.cachedClientUdid;
        } else {
            try {
                SharedPreferences prefs = CompatHelper.getPreferences(provider.context, "snssdk_openudid", 0);
                clientUDID = prefs.getString("clientudid", null);
                // A missing or invalid stored id is replaced by a new random UUID and saved; a
                // valid one goes to the secondary cache.
                if (!IdValidator.isValid(clientUDID)) {
                    clientUDID = UUID.randomUUID().toString();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("clientudid", clientUDID);
                    editor.apply();
                } else {
                    IdCache cache = provider.secondaryCache;
                    cache.resolve(clientUDID, null, new IdCache.ResolveCallback(cache));
                }
                if (!TextUtils.isEmpty(clientUDID)) {
                    clientUDID = "" + clientUDID;
                }
                OpenUdidProvider.cachedClientUdid = clientUDID;
            } catch (Exception e) {
                Logger.logException(e);
                // On failure an empty id is written and nothing is cached, so the next call tries
                // again.
                clientUDID = "";
            }
        }
        DeviceHeaderManager.putSafely(dst, "clientudid", clientUDID);

        OpenUdidProvider udidProvider = (OpenUdidProvider) this.params.idProvider;
        String OpenUDID;
        if (!TextUtils.isEmpty(OpenUdidProvider.cachedOpenUdid)) {
            OpenUDID = OpenUdidProvider.cachedOpenUdid;
        } else {
            AppConfig config = udidProvider.manager.config;
            Context appContext = udidProvider.context;
            try {
                OpenUDID = CompatHelper.getApiCache(appContext).getCached("Secure.getString_android_id", new AndroidIdSupplier(appContext));
            } catch (Throwable t) {
                Logger.logException(t);
                OpenUDID = null;
            }
            try {
                // a well-known invalid android id is replaced by a stored or generated id
                if (IdValidator.isValid(OpenUDID) && !"9774d56d682e549c".equals(OpenUDID)) {
                    OpenUDID = udidProvider.primaryCache.merge(null, OpenUDID);
                } else {
                    SharedPreferences prefs = CompatHelper.getPreferences(udidProvider.context, "snssdk_openudid", 0);
                    String saved = prefs.getString("openudid", null);
                    if (!IdValidator.isValid(saved)) {
                        SecureRandom random = new SecureRandom();
                        // 80 random bits give at most 20 hex digits.
                        String generated = new BigInteger(80, random).toString(16);
                        if (generated.charAt(0) == '-') {
                            generated = generated.substring(1);
                        }
                        // Shorter results are left-padded with 'F' to 13 characters; "abc123"
                        // becomes "FFFFFFFabc123".
                        int padding = 13 - generated.length();
                        if (padding > 0) {
                            StringBuilder builder = new StringBuilder();
                            for (; padding > 0; padding--) {
                                builder.append('F');
                            }
                            generated = builder.append(generated).toString();
                        }
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("openudid", generated);
                        editor.apply();
                        OpenUDID = generated;
                    } else {
                        // A valid stored id is passed to the secondary cache and then used as is.
                        udidProvider.secondaryCache.merge(saved, null);
                        OpenUDID = saved;
                    }
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
            if (!TextUtils.isEmpty(OpenUDID)) {
                OpenUDID = Strings.builderOf(OpenUDID).append("").toString();
            }
            // Only a non-empty id is cached, so a failed lookup runs again on the next fill.
            if (!TextUtils.isEmpty(OpenUDID)) {
                OpenUdidProvider.cachedOpenUdid = OpenUDID;
            }
        }
        DeviceHeaderManager.putSafely(dst, "openudid", OpenUDID);

        return true;
    }
}
