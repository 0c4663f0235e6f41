/*
 * Fetches the ad configuration from the server, caches it as JSON in the app's files directory,
 * and filters each ad list by user tags and material rules. It then hands the result to the
 * centre-ad controller, the drainage and corner-QR managers and every registered listener.
 * requestAdConfig drives the flow: a failed call, an empty body and any body that reaches parsing
 * all end in notifyAdChanged. notifyAdChanged filters the lists in place, updates the controller
 * on the caller's thread, and posts the view and listener updates to the main looper. adLoaded is
 * false while a request is out and true once notifyAdChanged has finished. The shared singleton
 * holds the sub-managers, which are set through its public fields.
 */
package app.core;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONException;
import com.ralredor.tvcore.net.JsonUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.ralredor.tvcore.ad.model.Ad;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.AdResponse;
import com.ralredor.tvcore.ad.model.AdScreenSaver;
import com.ralredor.tvcore.ad.model.BaseAd;
import com.ralredor.tvcore.ad.model.FlowInfo;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.tea.TeaTracker;
import com.belviza.tvlive2.R;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AdManager extends AdListenerRegistry {
    /**
     * Must be set before getCachePath, the cache methods or either filter method runs, since they
     * all dereference it.
     */
    public Context context;

    /**
     * Bound to the main looper so that notifyAdChanged can move view and listener work onto the UI
     * thread from whatever thread calls it.
     */
    public Handler handler;
    public DrainageManager drainageView;
    public AdMenuCornerManager cornerView;
    /**
     * Receives the filtered info-group ads and the ad space on every notifyAdChanged; clearAdState
     * tears down its shown view.
     */
    public FlowAdManager controller; // 中心广告
    /**
     * Set by notifyAdChanged only when the configured screen saver passes its view-count, SDK and
     * time-window checks, and null otherwise.
     */
    public AdScreenSaver screenSaver;
    /**
     * handleJump casts this to ActivityRef, so whatever is stored here must be one.
     */
    public ChannelCallback channelCallback;
    /**
     * Reset to false when requestAdConfig starts and set to true at the end of notifyAdChanged,
     * even when no ad data arrived, so it marks a finished request rather than the presence of
     * ads.
     */
    public boolean adLoaded;
    /**
     * Created eagerly when the class loads; the static handleJump reads the channel callback from
     * it.
     */
    public static AdManager instance = new AdManager();

    public AdManager() {
        handler = new Handler(Looper.getMainLooper());
        adLoaded = false;
    }

    /**
     * Overwrites the cache file with content, creating the file if it is absent. FileWriter
     * truncates existing data, so the file holds only the latest config. Exceptions are caught and
     * dropped, and both streams are closed in finally whether or not the write succeeded.
     */
    public void saveCache(String content) {
        FileWriter fw = null;
        BufferedWriter bw = null;
        try {
            File file = new File(getCachePath());
            Logger2.info("AdManager", "Cache file path : " + file.getAbsolutePath());
            if (!file.exists()) {
                file.createNewFile();
            }
            fw = new FileWriter(file);
            bw = new BufferedWriter(fw);
            bw.write(content);
            bw.flush();
        } catch (Exception e) {
        } finally {
            IoUtils.closeQuietly(bw);
            IoUtils.closeQuietly(fw);
        }
    }

    public String getCachePath() {
        // Resolves to <filesDir>/launcher_ad.data, the one path shared by saveCache and readCache.
        return StringUtils.join(new StringBuilder().append(context.getFilesDir().toString()), File.separator, "launcher_ad.data");
    }

    /**
     * Stops the centre ad by cancelling the controller's pending messages 1 and 2 and reporting
     * how long the current ad was visible. It then hides the view and drops the activity and
     * fragment references. It does nothing when no controller is attached.
     */
    public void clearAdState() {
        FlowAdManager controller = this.controller;
        if (controller != null) {
            controller.handler.removeMessages(1);
            controller.handler.removeMessages(2);
            if (controller.activity != null) {
                if (controller.view != null && controller.view.shown) {
                    // 上报本次广告的展示时长
                    AdShowTracker tracker = controller.showTracker;
                    // ad_show_time is end minus start, so startTime must come from the same uptime
                    // clock: a start of 10000 and an end of 13500 report 3500.
                    tracker.endTime = SystemClock.uptimeMillis();
                    // Reports only when an event name is set and a show was started; otherwise the
                    // tracker keeps its old start time alongside the new end time.
                    if (!StringUtils2.isEmpty(tracker.eventName) && tracker.startTime > 0L) {
                        JSONObject object = new JSONObject();
                        try {
                            object.put("ad_show_time", tracker.endTime - tracker.startTime);
                            if (tracker.ad != null) {
                                object.put("ad_name", tracker.ad.adName());
                                object.put("ad_type", tracker.ad.adType());
                            } else {
                                // Without an attached ad, both name and type are reported as "no".
                                object.put("ad_name", "no");
                                object.put("ad_type", "no");
                            }
                        } catch (Exception e) {
                        }
                        // Resets the tracker before sending, so a second clearAdState before a new
                        // show fails the startTime > 0 check and sends nothing.
                        tracker.ad = null;
                        tracker.startTime = -1L;
                        tracker.endTime = -1L;
                        TeaTracker.track(tracker.eventName, object);
                    }
                }
            }
            // The view is hidden whether or not a duration was reported.
            if (controller.view != null) {
                controller.view.hide();
            }
            // With the activity cleared, later clearAdState calls skip the reporting block until
            // an activity is set again.
            controller.activity = null;
            controller.fragment = null;
        }
    }

    /**
     * True only when a drainage ad is configured and its fragment is currently added to a fragment
     * manager.
     */
    public boolean isDrainageShowing() {
        if (this.drainageView == null || this.drainageView.currentDrainage == null) {
            return false;
        }
        Fragment fragment = this.drainageView.drainageView;
        return fragment != null && fragment.isAdded();
    }

    /**
     * Shows the drainage ad that the ad config holds, if there is one and it is not showing yet;
     * returns whether it was shown.
     */
    public boolean showDrainage(androidx.fragment.app.FragmentManager fragmentManager, DrainageManager.DrainageCallback callback) {
        if (this.drainageView == null || this.drainageView.currentDrainage == null || this.drainageView.drainageView == null
                || isDrainageShowing()) {
            return false;
        }
        // The callback is told when the dialog closes (DrainageManager.removeDrainageView).
        this.drainageView.listener = callback;
        // commitAllowingStateLoss lets the add go through even after the host has saved its state.
        // The commit runs asynchronously, so onShow below fires before the fragment is actually
        // attached.
        fragmentManager.beginTransaction().add(this.drainageView.drainageView, "DrainageFragment").commitAllowingStateLoss();
        if (callback != null) {
            callback.onShow();
        }
        return true;
    }

    /**
     * Returns null when no cache file exists, the file's lines joined without line separators
     * otherwise, and an empty string if reading throws.
     */
    public final String readCache() {
        File file = new File(getCachePath());
        if (!file.exists()) {
            return null;
        } else {
            FileReader fr = null;
            BufferedReader br = null;
            try {
                fr = new FileReader(file);
                br = new BufferedReader(fr);
                String line;
                StringBuilder content = new StringBuilder();
                while ((line = br.readLine()) != null) {
                    content.append(line);
                }
                return content.toString();
            } catch (Exception e) {
            } finally {
                IoUtils.closeQuietly(fr);
                IoUtils.closeQuietly(br);
            }
            return "";
        }
    }

    /**
     * Sends a GET for the ad config, tagged with the endpoint's action, with ts set to
     * AppConfigManager's server time in millis.
     */
    public void requestAdConfig() {
        adLoaded = false;
        String url = ApiUrls.instance.resolveUrl(ApiEndpoint.API_AD_CONFIG) + "?type=0&ts=" + AppConfigManager.instance.getServerTimeMillis();
        Request.Builder request = new Request.Builder();
        request.url(url);
        request.tag(ApiEndpoint.API_AD_CONFIG.action);
        request.get();
        Request executeRequest = request.build();
        NetLogUtils.executeRequest(executeRequest, new NetLogUtils.SafeCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure still notifies with null, so listeners and sub-managers are
                // told there is no config.
                notifyAdChanged(1, null);
                NetLogUtils.logError("AdManager", "net fail");
                Logger2.error("AdManager", "net:" + e);
            }

            @Override
            public void onResponseSafely(Call call, Response response) {
                Ad respApi = null;
                AdResponse respWrapper = null;
                try {
                    String json = response.body().string();
                    // An empty body is handled like a failure.
                    if (TextUtils.isEmpty(json)) {
                        notifyAdChanged(1, null);
                        NetLogUtils.logError("AdManager", "net null1");
                        return;
                    }
                    try {
                        respWrapper = JsonUtil.fromJson(json, AdResponse.class);
                        // Only errcode 0 with data caches that data. A wrapper with another
                        // errcode or no data overwrites the cache with the JSON form of an empty
                        // string. If parsing yields null, the cache is left as it was.
                        if (respWrapper != null && respWrapper.getErrcode() == 0 && respWrapper.getData() != null) {
                            saveCache(JsonUtil.toJson(respWrapper.getData()));
                            NetLogUtils.logError("AdManager", "net success");
                        } else if (respWrapper != null) {
                            saveCache(JsonUtil.toJson(""));
                            NetLogUtils.logError("AdManager", "net null2");
                        }
                    } catch (JSONException e) {
                        NetLogUtils.logError("AdManager", "net fail");
                        Logger2.debug("AdManager", "net:" + e);
                    } finally {
                        // Runs after every parse outcome, so notifyAdChanged gets the wrapper's
                        // data whatever its errcode, or null when parsing failed or produced
                        // nothing.
                        respApi = respWrapper == null ? null : respWrapper.getData();
                        notifyAdChanged(1, respApi);
                    }
                } catch (Throwable e) {
                    // Whatever escapes, including a failure to read the body, is rethrown
                    // unchanged; a body-read failure skips notifyAdChanged entirely.
                    throw rethrow(e);
                }
            }

            // 不声明受检异常地重新抛出
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                // The cast to T is unchecked and erased, so a checked exception passes through
                // without being declared; returning RuntimeException lets the call site be written
                // as a throw statement.
                throw (T) thrown;
            }
        });
    }

    /**
     * Parses the screen saver's start and end periods as hour:minute pairs on the calendar day of
     * the current server time. A period with no colon or a non-numeric part throws inside the try
     * and is ignored. A null screen saver or an empty period returns at once.
     */
    public final void checkScreenSaverPeriod() {
        if (screenSaver == null) {
            return;
        }
        String startPeriod = screenSaver.getStartPeriod();
        String endPeriod = screenSaver.getEndPeriod();
        if (!TextUtils.isEmpty(startPeriod) && !TextUtils.isEmpty(endPeriod)) {
            try {
                long serverTime = AppConfigManager.instance.getServerTimeMillis();
                String[] homeTime = startPeriod.split(":");
                int hour = Integer.parseInt(homeTime[0]);
                int min = Integer.parseInt(homeTime[1]);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(serverTime);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, min);
                calendar.getTimeInMillis();

                String[] overTime = endPeriod.split(":");
                int endHour = Integer.parseInt(overTime[0]);
                int endMin = Integer.parseInt(overTime[1]);
                calendar.set(Calendar.HOUR_OF_DAY, endHour);
                calendar.set(Calendar.MINUTE, endMin);
                calendar.getTimeInMillis();
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Detaches the corner QR view from its container, if it has one, and clears both references so
     * nothing still points at the removed view.
     */
    public void removeCornerView() {
        AdMenuCornerManager cornerView = this.cornerView;
        if (cornerView != null) {
            CornerQrView qrView = cornerView.qrView;
            if (qrView != null) {
                qrView.attached = false;
                FrameLayout container = qrView.container;
                if (container != null) {
                    container.removeView(qrView.view);
                    qrView.container = null;
                }
            }
            cornerView.qrView = null;
        }
    }


    /**
     * Removes ads in place when they do not fit the user's tags. The tag list gains "newuser" on
     * identity-verified devices and "unlogin" when the user is not logged in; these entries go
     * into the caller's list when it is not null. Nothing is removed, null entries included, when
     * the ad list or the final tag list is empty.
     */
    public final <T extends BaseAd> void filterAds(List<T> adList, List<String> tagList) {
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        if (DeviceInfoManager.getInstance(context).isIdentityVerified()) {
            tagList.add("newuser");
        }
        if (!LoginManager.instance.isLoggedIn()) {
            tagList.add("unlogin");
        }
        if (adList == null || adList.isEmpty() || tagList.isEmpty()) {
            return;
        }
        Iterator<T> iterator = adList.iterator();
        while (iterator.hasNext()) {
            T baseAd = iterator.next();
            if (baseAd == null) {
                iterator.remove();
                continue;
            }
            // Ads without tag codes are kept. Delivery type 2 drops an ad whose tag codes contain
            // any non-empty user tag, and type 1 drops one that contains none. With tags
            // [unlogin], a type-1 ad tagged "newuser" is removed, and so is a type-2 ad tagged
            // "unlogin".
            if (baseAd.getTagCode() != null && !baseAd.getTagCode().isEmpty()) {
                boolean contains = false;
                for (String code : tagList) {
                    if (!TextUtils.isEmpty(code) && baseAd.getTagCode().contains(code)) {
                        contains = true;
                        break;
                    }
                }
                if (baseAd.getDeliveryType() == 2 && contains) {
                    iterator.remove();
                } else if (baseAd.getDeliveryType() == 1 && !contains) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Filters flow ads in place in two passes per ad. When AppConfig.callback is set, each
     * FlowInfo has its materials ranked and checked, and the ad is removed if none survive. Then
     * the same tag and delivery-type rule as filterAds applies. Null ads are removed even when no
     * tags apply, and a null or empty list returns before the tag list gains its entries.
     */
    public final <T extends BaseAd> void filterFlowAds(List<T> adList, List<String> tagList) {
        if (adList == null || adList.isEmpty()) {
            return;
        }
        if (tagList == null) {
            tagList = new ArrayList<>();
        }
        if (DeviceInfoManager.getInstance(context).isIdentityVerified()) {
            tagList.add("newuser");
        }
        if (!LoginManager.instance.isLoggedIn()) {
            tagList.add("unlogin");
        }
        Iterator<T> iterator = adList.iterator();
        while (iterator.hasNext()) {
            T thisAd = iterator.next();
            if (thisAd == null) {
                iterator.remove();
                continue;
            }
            if (AppConfig.callback != null) {
                FlowInfo flowInfo = thisAd instanceof FlowInfo ? (FlowInfo) thisAd : null;
                // The callback is used as a ranker: rank 1 drops a material, rank 2 drops the
                // whole ad, and any other rank sends the material through the validity and type
                // checks.
                AbstractFlowMaterialRanker materialFilter = (AbstractFlowMaterialRanker) AppConfig.callback;
                if (flowInfo != null) {
                    // An ad without an id, or without materials, is dropped.
                    if (TextUtils.isEmpty(flowInfo.getId())) {
                        iterator.remove();
                        continue;
                    }
                    List<FlowMaterial> materials = flowInfo.getMaterial();
                    if (materials == null || materials.isEmpty()) {
                        iterator.remove();
                        continue;
                    }
                    boolean hasFreq = false;
                    // rank 为 1 的素材直接移除；遇到 rank 为 2 的素材时停止筛选，整条广告被移除
                    Iterator<FlowMaterial> materialIterator = materials.iterator();
                    while (materialIterator.hasNext()) {
                        FlowMaterial material = materialIterator.next();
                        if (material == null) {
                            materialIterator.remove();
                            continue;
                        }
                        if (materialFilter.rank(material) == 1) {
                            materialIterator.remove();
                            continue;
                        } else if (materialFilter.rank(material) == 2) {
                            hasFreq = true;
                            break;
                        } else {
                            //删除与需求不一样的素材
                            if (!material.isValid()) {
                                materialIterator.remove();
                                continue;
                            } else if (material.getShowTime() > 0 || material.getType() == 5 || material.getType() == 3 || material.getType() == 6) {

                            } else {
                                // Reached by a valid material with no positive show time whose
                                // type is not 3, 5 or 6. A type 4 with show time 0 is removed
                                // here; with show time 10 it continues.
                                materialIterator.remove();
                                continue;
                            }

                            // Only types 1, 3, 4, 5, 6 and 8 pass; any other type is removed.
                            if (material.getType() == 3 || material.getType() == 4 || material.getType() == 1 || material.getType() == 5 || material.getType() == 6 || (material.getType() == 8)) {

                            } else {
                                materialIterator.remove();
                                continue;
                            }
                            // Type 5 must come from the ralrebex or shafaAd SDK, and types 3 and 6
                            // from dsjLive or pptvLive. Otherwise the material is removed.
                            if (material.getType() == 5) {
                                if ("ralrebex".equals(material.getSdk()) || "shafaAd".equals(material.getSdk())) {

                                } else {
                                    materialIterator.remove();
                                }
                            } else if (material.getType() == 3 || material.getType() == 6) {
                                if ("dsjLive".equals(material.getSdk()) || "pptvLive".equals(material.getSdk())) {

                                } else {
                                    materialIterator.remove();
                                }
                            }
                        }
                    }
                    // The ad survives only if materials remain and no rank-2 material stopped the
                    // scan. The rank-2 break leaves later materials unchecked, but the ad is
                    // dropped anyway.
                    if (!materials.isEmpty() && !hasFreq) {
                        // With more than one material, type 3 entries are removed, and if any type
                        // 6 entries exist the list is replaced by just those. So [3, 6, 1] becomes
                        // [6], [3, 1] becomes [1], and [3, 3] becomes empty, which drops the ad.
                        if (materials.size() > 1) {
                            List<FlowMaterial> materialList = null;
                            Iterator<FlowMaterial> typeIterator = materials.iterator();
                            while (typeIterator.hasNext()) {
                                FlowMaterial flowMaterial = typeIterator.next();
                                if (flowMaterial.getType() == 3) {
                                    typeIterator.remove();
                                } else if (flowMaterial.getType() == 6) {
                                    if (materialList == null) {
                                        materialList = new ArrayList<>();
                                    }
                                    materialList.add(flowMaterial);
                                }
                            }
                            if (materialList != null && !materialList.isEmpty()) {
                                flowInfo.setMaterial(materialList);
                                materials = materialList;
                            }
                            if (materials.isEmpty()) {
                                iterator.remove();
                                continue;
                            }
                        }
                    } else {
                        iterator.remove();
                        continue;
                    }
                }
            }
            // Flow and non-flow ads alike still face the delivery-type rule when they carry tag
            // codes.
            if (!adList.isEmpty() && !tagList.isEmpty() && thisAd.getTagCode() != null && !thisAd.getTagCode().isEmpty()) {
                boolean contains = false;
                for (String code : tagList) {
                    if (!TextUtils.isEmpty(code) && thisAd.getTagCode().contains(code)) {
                        contains = true;
                        break;
                    }
                }
                if (thisAd.getDeliveryType() == 2 && contains) {
                    iterator.remove();
                } else if (thisAd.getDeliveryType() == 1 && !contains) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Applies a new config, or null for none, to every consumer. Filtering mutates the lists
     * inside ad before anything reads them, and the controller is updated on the calling thread.
     * Drainage, corner-QR and listener updates run later on the main thread, so they may run after
     * adLoaded has already become true.
     */
    public final void notifyAdChanged(final int type, final Ad ad) {
        Logger2.warn("AdManager", "notifyDateChange:" + type);
        if (ad != null) {
            /**
             * 1.过滤相关的广告
             */
            filterFlowAds(ad.getQuit(), ad.getUserTagCode());
            filterFlowAds(ad.getInfoGroup(), ad.getUserTagCode());
            filterAds(ad.getCorner(), ad.getUserTagCode());
            filterAds(ad.getStartup(), ad.getUserTagCode());
            filterAds(ad.getRight() != null ? ad.getRight().getMaterials() : null, ad.getUserTagCode());
            filterAds(ad.getScreen(), ad.getUserTagCode());
            filterAds(ad.getDrainage(), ad.getUserTagCode());
            filterAds(ad.getCornerQrCode(), ad.getUserTagCode());
            // Info-group ads pass through both filterFlowAds and filterAds, so the tag rule is
            // applied again to what the flow filter kept.
            filterAds(ad.getInfoGroup(), ad.getUserTagCode());
            filterAds(ad.getRightKey() != null ? ad.getRightKey().getData() : null, ad.getUserTagCode());
        }
        /**
         * 2.对中间流量广告的筛选
         */
        if (this.controller != null) {
            if (ad == null) {
                // A null config hands the controller null lists.
                this.controller.update(null, null);
            } else {
                this.controller.update(ad.getInfoGroup(), ad.getAdSpace());
            }
        }
        if (ad != null) {
            ad.getRightKey();
        }
        // The work is queued on the main looper rather than run inline, so view updates and
        // listener calls happen on the UI thread.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (drainageView != null) {
                    if (ad == null) {
                        drainageView.show((List) null, type);
                    } else {
                        drainageView.show(ad.getDrainage(), type);
                    }
                }

                if (cornerView != null) {
                    if (ad == null) {
                        cornerView.categorize((List) null, type);
                    } else {
                        cornerView.categorize(ad.getCornerQrCode(), type);
                    }
                }

                if (listeners != null) {
                    Iterator<AdListener> iterator = listeners.iterator();

                    while (iterator.hasNext()) {
                        AdListener mainAdListener = iterator.next();

                        // Each listener is called inside its own try, so an exception in one is
                        // logged and the rest are still notified.
                        try {
                            mainAdListener.onAd(type, ad);
                        } catch (Exception e) {
                            Logger2.error("AdManager", StringUtils.builder("notifyDateChange:").append(type).toString(), e);
                        }
                    }

                }
            }
        });
        /**
         * 5.屏保逻辑;
         * 进入开机屏保逻辑前先验证广告是否开启，且在有效时间内。
         */
        AdScreenSaver screenSaver = ad == null ? null : ad.getScreenSaver();
        try {
            long serverTime = AppConfigManager.instance.getServerTimeMillis();
            // Kept only with a positive view count, the one accepted SDK code, and the server time
            // strictly between its start and end; a time equal to either bound is rejected.
            if (screenSaver != null && screenSaver.getViews() > 0 && "shafaAd".equals(screenSaver.getSdkCode()) && serverTime > screenSaver.getStartTime() && serverTime < screenSaver.getEndTime()) {
                this.screenSaver = screenSaver;
                checkScreenSaverPeriod();
            } else {
                this.screenSaver = null;
                // A rejected or missing screen saver clears the field, which makes
                // checkScreenSaverPeriod return at once.
                checkScreenSaverPeriod();
            }
        } catch (Throwable e) {
            Logger2.error("AdManager", "", e);
        }


        this.adLoaded = true;
    }

    public interface ChannelCallback {
    }

    /**
     * Acts on an ad's jump target and returns whether it was handled. Channel jumps switch the
     * player to the channel, and menu jumps broadcast a local show-menu intent. Null targets and
     * other jump types return false.
     */
    public static boolean handleJump(Context context, AdJump adJump, boolean dueToKeyDown, String shortcut) {
        if (adJump == null) {
            return false;
        } else if (adJump.getType() == AdJump.CHANNEL_JUMP) {
            String channelId = UserDefinedUtils.getChannelCode(adJump);
            // A channel jump without a channel code is not handled.
            if (TextUtils.isEmpty(channelId)) {
                return false;
            }
            AdManager manager = AdManager.instance;
            if (!TextUtils.isEmpty(channelId) && manager.channelCallback != null) {
                ActivityRef mainActivity = ((ActivityRef) manager.channelCallback);
                ChannelGroupOuterClass.Channel channel = LiveChannelManager.instance.getChannelById(channelId);
                // If the channel is unknown or there is no player controller, a no-program toast
                // is shown instead.
                if (channel != null && mainActivity.activity.getPlayerController() != null) {
                    mainActivity.activity.getPlayerController().locateChannelGroup(channel);
                    // Records the play with a label ending in shortcut before switching.
                    ChannelPlayStats.startPlay("广告推荐频道-" + shortcut);
                    mainActivity.activity.getPlayerController().switchChannel(channel);
                    return true;
                }
                ToastUtils.showToast(mainActivity.activity.getApplicationContext(), R.string.no_program);
            }
            // A channel jump with a code counts as handled even when nothing was played, including
            // when no channel callback is set.
            return true;
        } else if (adJump.getType() == AdJump.MENU_JUMP && !StringUtils2.isEmpty(UserDefinedUtils.getMenuId(adJump))) {
            String menuId = UserDefinedUtils.getMenuId(adJump);
            // For key-press jumps, a bare menu id "7" becomes "7-100"; ids with a dash or other
            // values pass unchanged, so "7-3" stays "7-3".
            if (dueToKeyDown) {
                String[] menu = menuId.split("-");
                if (menu.length == 1 && "7".equals(menu[0])) {
                    menuId = "7-100";
                }
            }

            Intent intent = new Intent("com.ralredor.base.action.SHOW_MENU");
            intent.putExtra("com.ralredor.base.param.MENU_ID", menuId);
            // Sent through LocalBroadcastManager, so only receivers registered in this app's
            // process get it.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            return true;
        }
        return false;
    }

}
