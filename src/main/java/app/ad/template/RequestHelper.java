/*
 * Builds the template and user-agent requests for the ad template service and sends them through
 * an HttpClient2, wrapping the caller's listener in a parser for the response. The constructor
 * picks the release or pre host and writes the derived endpoint URLs into static fields, so the
 * most recently constructed RequestHelper decides the URLs every instance posts to. Each request
 * sends the parameter map from buildParams (vendor, device, app id, uuid) together with a JSON
 * body. The device id is resolved lazily and cached on the instance.
 */
package app.ad.template;

import app.ad.codec.CryptographicUtil;
import app.ad.codec.DeviceIdProvider;

import android.content.Context;
import android.text.TextUtils;

import com.ralrebex.androidtv.lib.core.ad.AdTemplateManager;
import com.ralrebex.androidtv.lib.core.ad.api.ILog;
import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;
import com.ralrebex.androidtv.lib.core.ad.data.AdTemplateAndUAs;
import com.ralrebex.androidtv.lib.core.ad.data.AdTemplates;
import com.ralrebex.device.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理模板请求数据的RequestHelper
 */
public class RequestHelper {
    public static String LOG_TAG = "RequestHelper";

    public static String RELEASE_HOST = "https://api-ad.adservice.example";
    public static String PRE_HOST = "https://api-ad-pre.adservice.example";
    /**
     * Static and shared by all instances, so it is overwritten by every constructor call; it stays
     * null until a RequestHelper has been constructed.
     */
    public static String host;
    public static String templatesUrl;
    public static String uaUrl;

    public HttpClient2 httpClient;
    public String vendorId;
    public String deviceId;

    /**
     * RequestHelper Construction
     *
     * @param httpClient HttpClient2
     * @param vendorId   Vender Id
     * @param isRelease  true mean release environment, otherwise pre environment
     */
    public RequestHelper(HttpClient2 httpClient, String vendorId, boolean isRelease) {
        this.httpClient = httpClient;
        this.vendorId = vendorId;

        getLog().d(LOG_TAG, "isRelease: " + isRelease);
        // For example, isRelease=true gives templatesUrl = RELEASE_HOST + "/templates" and uaUrl =
        // RELEASE_HOST + "/templates/ua".
        host = isRelease ? RELEASE_HOST : PRE_HOST;
        templatesUrl = host + "/templates";
        uaUrl = host + "/templates/ua";
        getLog().d(LOG_TAG, "HOST_AD_TEMPLATES: " + templatesUrl);
        getLog().d(LOG_TAG, "HOST_AD_TEMPLATE: " + uaUrl);
    }

    private ILog getLog() {
        return AdTemplateManager.getInstance().getLog();
    }

    /**
     * get deviceid;
     */
    private String getDeviceId() {
        // A cached non-empty id is reused, so the lookups below only run until one of them yields
        // a value.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }

        try {
            deviceId = DeviceIdProvider.getDeviceId();
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }

            // Fallback used only when the context-free lookup returns an empty id.
            Context context = AdTemplateManager.getInstance().getContext();
            deviceId = DeviceIdProvider.getDeviceIdFromContext(context);
        } catch (Exception e) {
            // On any exception deviceId keeps whatever was last assigned, possibly null or empty,
            // and that value goes into the params. A later call then tries the lookups again.
            e.printStackTrace();
        }

        return deviceId;
    }

    /**
     * 请求模板数据
     *
     * @param templateIds 模板Id列表
     * @param listener    结果解析回调
     */
    public void requestTemplates(Set<String> templateIds, ResultListener<Object> listener) {

        // If JSON building fails the request is still sent, with an empty body.
        String body = "";
        try {
            // Non-numeric ids are dropped, not sent: {"12","ab"} gives the body {"code":[12]}. An
            // empty set gives {"code":[]}.
            JSONArray array = new JSONArray(toLongList(templateIds));
            JSONObject json = new JSONObject();
            json.put("code", array);
            body = json.toString();
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        HashMap<String, String> map = buildParams();
        httpClient.requestWithBody(templatesUrl, map, body, AdTemplates.class,
                new TemplatesResultListener(this, listener));
    }

    /**
     * 请求模板数据
     *
     * @param templateIds    模板Id列表
     * @param uaTemplateIds: List<String>
     * @param listener       结果解析回调
     */
    public void requestTemplatesAndUAs(List<Long> templateIds, List<String> uaTemplateIds, ResultListener<Object> listener) {

        HashMap<String, String> map = buildParams();
        HashMap<String, List> hashMap = new HashMap<>();
        hashMap.put("code", templateIds);
        hashMap.put("u", uaTemplateIds);
        // Here the body has two keys: "code" holds the numeric template ids and "u" holds the UA
        // template ids, for example {"code":[5],"u":["x"]}.
        String body = "";
        try {
            JSONArray array = new JSONArray(templateIds);
            JSONArray uaArray = new JSONArray(uaTemplateIds);
            JSONObject json = new JSONObject();
            json.put("code", array);
            json.put("u", uaArray);
            body = json.toString();
        } catch (JSONException e) {
            LogUtils.printStackTrace(e);
        }
        httpClient.requestWithBody(uaUrl, map, body, AdTemplateAndUAs.class,
                new TemplateAndUAsResultListener(this, listener));
    }

    /**
     * decode UA
     *
     * @param result encoded UA
     * @return decoded UA
     */
    public String decodeUA(String result) {
        // Null or empty input is returned unchanged and is not passed to
        // CryptographicUtil.decrypt.
        if (TextUtils.isEmpty(result)) {
            return result;
        }

        String templateId = CryptographicUtil.decrypt(result);
        getLog().d(LOG_TAG, "decodeUA: " + templateId);
        return templateId;
    }

    private HashMap<String, String> buildParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vendor_id", vendorId);
        // Calls getDeviceId, so the first request triggers the device id lookup and caching.
        map.put("device_id", getDeviceId());
        map.put("app_id", AdTemplateManager.getInstance().getAppID());
        map.put("uuid", AdTemplateManager.getInstance().getUUID());
        return map;
    }

    /**
     * Output order follows the set's iteration order. Entries that Long.parseLong rejects, such as
     * "abc" or values beyond the long range, are skipped after their stack trace is printed.
     */
    private List<Long> toLongList(Set<String> templateIds) {
        ArrayList<Long> ids = new ArrayList<>();
        for (String id : templateIds) {
            try {
                long templateId = Long.parseLong(id);
                ids.add(templateId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ids;
    }
}
