/*
 * Resolves ad templates and user-agent strings for ads, taking each one from the ad itself, from
 * local preferences, or from a server fetch, and reports the result to the caller on the main
 * thread. The single shared instance must be set up with init before requestTemplates or
 * sendAdMonitor do anything. init stores the vendor settings, builds the RequestHelper, and sends
 * every stored template id to the server with TemplatesSaveListener. Each request builds a String
 * array with one slot per ad plus a last slot for the UA. Slots that can be filled locally are
 * decoded at once, and missing hashes and UA ids go to the server through
 * TemplateAndUAsSaveListener. setResult copies a fetched template into that array, while
 * saveTemplates, saveUAs and deleteTemplates pass changes straight to the preference stores.
 */
package com.ralrebex.androidtv.lib.core.ad;

import app.ad.template.RequestHelper;
import app.ad.template.HttpClient2;
import app.ad.template.PostSuccessRunnable;
import app.ad.template.TemplateAndUAsSaveListener;
import app.ad.template.TemplateResultListener;
import app.ad.template.TemplatesSaveListener;
import app.ad.template.task.AdTemplateHttpClient;
import com.ralrebex.androidtv.lib.core.ad.imp.LogcatLogger;
import com.ralrebex.androidtv.lib.core.ad.pref.TemplatePrefs;
import com.ralrebex.androidtv.lib.core.ad.pref.UAPreference;
import app.ad.codec.AdProtocolCodec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrebex.androidtv.lib.core.ad.api.IAdManager;
import com.ralrebex.androidtv.lib.core.ad.api.ILog;
import com.ralrebex.androidtv.lib.core.ad.api.ResultListener;
import com.ralrebex.androidtv.lib.core.ad.api.TemplateMagicData;
import com.ralrebex.androidtv.lib.core.ad.api.TemplateResult;
import com.ralrebex.androidtv.lib.core.ad.data.AdTemplates;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.StringUtils;

/**
 * 广告模板管理
 */
public class AdTemplateManager implements IAdManager {

    public static final String TAG = "AdTemplateManager";
    /**
     * Null until init; every later server request and every decodeUA call goes through it.
     */
    public RequestHelper mRequestHelper;

    public String mAppID;
    public String mUuID;
    public Context mContext;
    public String mVendorID;
    /**
     * Set at the start of a successful init and never cleared, so later init calls only log and
     * return.
     */
    public boolean mInited;
    public ILog mLog = new LogcatLogger();
    /**
     * Handed to RequestHelper in init and also used directly by sendAdMonitor; replacing it after
     * init only changes what sendAdMonitor uses.
     */
    public HttpClient2 mRequest = new AdTemplateHttpClient();
    /**
     * Receives the reply to the request that init sends with every stored template id.
     */
    public ResultListener<Object> allTemplateResult = new TemplatesSaveListener(this);

    public static AdTemplateManager INSTANCE = new AdTemplateManager();

    public static AdTemplateManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void init(Context context, String vendorID, String uuid, String appID, boolean isPre) {
        if (mInited) {
            mLog.d(TAG, "inited" + " or " + "initing");
            return;
        }
        // A null context or empty vendorID throws before mInited is set, so init can be called
        // again with valid arguments.
        if (context == null || TextUtils.isEmpty(vendorID)) {
            mLog.d(TAG, "context" + " is null or " + "vendorID is null");
            throw new IllegalArgumentException("context is null or vendorID is null");
        }
        mInited = true;
        // Keeps the application context so the long-lived singleton holds no shorter-lived context
        // such as an Activity.
        mContext = context.getApplicationContext();
        mVendorID = vendorID;
        mUuID = uuid;
        mAppID = appID;
        mRequestHelper = new RequestHelper(mRequest, vendorID, isPre);
        mRequestHelper.requestTemplates(TemplatePrefs.getAllTemplateIds(), allTemplateResult);
    }

    public ILog getLog() {
        return mLog;
    }

    /**
     * Takes effect for all later logging, including the catch blocks that swallow request errors.
     */
    public void setLog(ILog log) {
        mLog = log;
    }

    public Context getContext() {
        return mContext;
    }

    public String getAppID() {
        return mAppID;
    }

    public String getVendorID() {
        return mVendorID;
    }

    public String getUUID() {
        return mUuID;
    }

    /**
     * 获取广告模板
     *
     * @param ad       广告
     * @param callback 模板返回
     */
    @Override
    public void requestTemplates(@Nullable TemplateMagicData ad, @Nullable List<TemplateMagicData> callbackList, @Nullable String uaID,
                              @NonNull ResultListener<TemplateResult> callback) {
        // Before init the call only logs, and callback is never invoked.
        if (!mInited) {
            mLog.d(TAG, "not init");
            return;
        }
        try {
            print(ad, callbackList, uaID);
            // Order matters: ad takes slot 0 and the list entries follow, so with ad null the
            // first list entry takes slot 0. Example: ad A and list [B, C] give slots A, B, C,
            // with the UA slot at index 3.
            ArrayList<TemplateMagicData> fetchAdList = new ArrayList<>();
            if (ad != null) {
                fetchAdList.add(ad);
            }
            if (callbackList != null && callbackList.size() > 0) {
                fetchAdList.addAll(callbackList);
            }
            // TemplateResultListener is the String[] listener that receives the filled array; it
            // is also given ad and the outer callback.
            requestTemplates(fetchAdList, uaID, new TemplateResultListener(this, ad, callback));
        } catch (Exception e) {
            getLog().d(TAG, "requestTemplate", e);
        }
    }

    private void requestTemplates(@Nullable List<TemplateMagicData> ads, @Nullable String uaID,
                                  @NonNull ResultListener<String[]> callback) {
        int templateLength = (ads == null ? 0 : ads.size());
        // One extra slot past the ads holds the UA, so an empty or null list still gives a
        // one-slot array.
        String[] templates = new String[templateLength + 1];
        ArrayList<Long> templateHashCodes = new ArrayList<>();
        ArrayList<String> uaIDList = new ArrayList<>();

        for (int i = 0; i < templateLength; i++) {
            TemplateMagicData ad = ads.get(i);
            // Each slot gets the decoded template or null; a null slot whose hash was queued can
            // be filled later by setResult.
            templates[i] = filterNeedFetchTemplateIDs(ad, templateHashCodes);
        }

        templates[templateLength] = filterNeedFetchUaID(uaID, uaIDList);

        // Example: two ads, one cached and one not, plus a cached UA id, give one queued hash and
        // an empty UA list, so the server is asked. With nothing queued, the array is posted as it
        // is.
        boolean needFetchDataFromCloud = isNeedFetchDataFromCloud(templateHashCodes, uaIDList);
        if (needFetchDataFromCloud) {
            TemplateAndUAsSaveListener result = new TemplateAndUAsSaveListener(this,
                    templates, callback, ads, uaID);
            // TemplateAndUAsSaveListener is handed the same array together with ads and uaID,
            // which setResult needs to place fetched templates.
            mRequestHelper.requestTemplatesAndUAs(templateHashCodes, uaIDList, result);
        } else {
            // Even when everything is local, the callback runs through postSuccess, so it arrives
            // later on the main thread and never inside this call.
            postSuccess(templates, callback);
        }
    }

    /**
     * 发送广告监控请求
     *
     * @param urls          监控地址
     * @param requestMethod 为空时不发送 data
     * @param data          监控产生的数据，如果没有请传入 null
     */
    @Override
    public void sendAdMonitor(@NonNull List<String> urls, @Nullable String requestMethod, @Nullable String data) {
        try {
            if (!mInited) {
                mLog.d(TAG, "not init");
                return;
            }
            getLog().d(TAG, "sendAdMonitor" + ": " + urls);
            getLog().d(TAG, "sendAdMonitor" + ": " + requestMethod + " :   " + data);
            // An empty url list sends nothing.
            if (urls == null || urls.size() == 0) {
                return;
            }
            // A request method without data drops the whole monitor call instead of sending an
            // empty body.
            if (!TextUtils.isEmpty(requestMethod) && TextUtils.isEmpty(data)) {
                return;
            }
            // Without a request method, any given data is replaced by an empty string. Example:
            // method null and data x sends each url with an empty string, while method POST and
            // data x sends x.
            data = (TextUtils.isEmpty(requestMethod) ? "" : data);
            for (String url : urls) {
                if (!TextUtils.isEmpty(url)) {
                    // Null or empty urls are skipped, and no listener is passed, so results are
                    // not reported back.
                    mRequest.request(url, data, null);
                }
            }
        } catch (Exception e) {
            getLog().d(TAG, "r" + "sendAdMonitor", e);
        }
    }

    /**
     * Logs the calling thread, the ad, each list entry and uaID, printing null entries as the text
     * null.
     */
    private void print(@Nullable TemplateMagicData ad, @Nullable List<TemplateMagicData> callbackList, @Nullable String uaID) {
        getLog().d(TAG, StringUtils.newBuilder("requestTemplates:" + " Thread: ").append(Thread.currentThread().getName()).toString());
        getLog().d(TAG, StringUtils.newBuilder("requestTemplates:" + "   ad: ").append(ad == null ? "null" : ad._toString()).toString());
        if (callbackList == null) {
            getLog().d(TAG, "requestTemplates:" + "   callbackList: null");
        } else {
            getLog().d(TAG, "requestTemplates:" + "   callbackList: {");
            for (TemplateMagicData position : callbackList) {
                getLog().d(TAG, StringUtils.newBuilder("requestTemplates:" + "       ").append(position == null ? "null" : position._toString()).toString());
            }
            getLog().d(TAG, "requestTemplates:" + "   }");
        }
        getLog().d(TAG, "requestTemplates:" + "   uaID: " + uaID);
    }

    /**
     * Returns the decoded template for one ad, or null. An inline template takes priority over the
     * cache. Otherwise the hash, as decimal text, is the cache key, and a cache miss adds the hash
     * to templateHashCodes for the server. A hash shared by two ads is queued twice.
     */
    private String filterNeedFetchTemplateIDs(TemplateMagicData ad, ArrayList<Long> templateHashCodes) {
        try {
            // Example: hash 0 with null data and an empty template returns null without queueing
            // anything, while hash 0 with data still goes on to the cache lookup under key 0.
            if (ad == null || (ad.hash == 0 && (ad.data == null || ad.data.length == 0) && TextUtils.isEmpty(ad.template))) {
                return null;
            }
            if (!TextUtils.isEmpty(ad.template)) {
                getLog().d(TAG, "cloud template: " + ad.template);
                return AdProtocolCodec.decode(ad.template, ad.data);
            }
            String localTemplate = TemplatePrefs.getTemplate(ad.hash + "");
            getLog().d(TAG, "localTemplate: " + localTemplate);
            if (!TextUtils.isEmpty(localTemplate)) {
                return AdProtocolCodec.decode(localTemplate, ad.data);
            } else {
                templateHashCodes.add(ad.hash);
                return null;
            }
        } catch (Exception e) {
            getLog().d(TAG, "requestTemplates: " + ad, e);
            return null;
        }
    }

    /**
     * Returns the decoded cached UA or null. A cache miss queues uaID, and an empty uaID neither
     * returns a value nor queues anything.
     */
    private String filterNeedFetchUaID(@Nullable String uaID, ArrayList<String> uaIDList) {
        if (!TextUtils.isEmpty(uaID)) {
            String value = UAPreference.getUA(uaID);
            if (!TextUtils.isEmpty(value)) {
                return mRequestHelper.decodeUA(value);
            } else {
                uaIDList.add(uaID);
            }
        }
        return null;
    }

    private boolean isNeedFetchDataFromCloud(ArrayList<Long> templateHashCodes, ArrayList<String> uaIDList) {
        return templateHashCodes.size() > 0 || uaIDList.size() > 0;
    }

    public final void deleteTemplates(List<String> deleteTemplates) {
        TemplatePrefs.removeTemplates(deleteTemplates);
    }

    public final void saveTemplates(List<AdTemplates.AdTemplate> templates) {
        TemplatePrefs.saveTemplates(templates);
    }

    /**
     * Stores the map stamped with the current time in milliseconds.
     */
    public final void saveUAs(Map<String, String> uas) {
        UAPreference.saveUAs(uas, System.currentTimeMillis());
    }

    /**
     * Builds a new main-looper Handler on each call, so PostSuccessRunnable delivers templates to
     * callback on the main thread whichever thread called.
     */
    public final void postSuccess(final String[] templates, final ResultListener<String[]> callback) {
        Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        mainThreadHandler.post(new PostSuccessRunnable(this, callback, templates));
    }

    /**
     * Returns the first ad with this hash, or -1.
     */
    private int getIndex(List<TemplateMagicData> ads, long hashCode) {
        for (int i = 0; i < ads.size(); i++) {
            if (ads.get(i).hash == hashCode) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fills every ad slot with this hash from a fetched template. Null ads, a null entry or a null
     * code throw and are only logged.
     */
    public final void setResult(String[] templates, AdTemplates.AdTemplate template, List<TemplateMagicData> ads) {
        try {
            int index = getIndex(ads, template.code);
            getLog().d(TAG, "index: " + index);
            // The last slot holds the UA, so a match at or past templates.length - 1 is ignored.
            // Example: ads with hashes [5, 7, 5] and a 4-slot array give index 0 for code 5, and
            // the loop fills slots 0 and 2 while leaving slot 3 alone.
            if (index < 0 || index >= templates.length - 1) {
                return;
            }
            getLog().d(TAG, "template.template:     " + template.template);
            // Keeps scanning after the first match so that every ad sharing the hash gets its own
            // decode with its own data.
            for (int i = index; i < templates.length - 1 && i < ads.size(); i++) {
                if (ads.get(i) != null && ads.get(i).hash == template.code) {
                    templates[i] = AdProtocolCodec.decode(template.template, ads.get(i).data);
                }
            }
        } catch (Exception e) {
            getLog().d(TAG, "requestTemplates:" + " ", e);
        }
    }
}
