/*
 * Shows a try-watch image over channels the user is not authorized for, after a delay taken from
 * the channel's ad entry. bindChannel records the current channel, hides the ad for authorized
 * ones, and otherwise takes the entry from adCache or fetches and caches it over HTTP. loadAd
 * applies the entry on the main thread only if that channel is still current, and showAd posts the
 * shared show runnable after tryWatchCount seconds. The runnable loads and shows the image and
 * reports a stat with the channel name; hideAd and every new bind remove it from the main handler.
 */
package com.ralredor.newlive.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralredor.newlive.entity.PayChannelAdResp;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.ui.widget.RecycleImageView;
import com.belviza.tvlive2.R;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import common.JsonHelper;
import shared.VipManager;
import common.ImageOptions;
import common.ServerConfig;
import common.StatsReporter;
import common.HttpHelper;
import common.AppExecutors;
import shared.ImageLoader;

public class PayChannelAdView extends FrameLayout {
    public final RecycleImageView adImage;
    /**
     * Entries by channel id, wrapped as synchronized because HTTP callbacks write it while binds
     * read it. A failed or empty fetch stores nothing, so that channel is requested again on its
     * next bind.
     */
    public Map<String, PayChannelAdResp.PayChannelAdEntity> adCache = null;
    public String tryWatchUrl = "";
    public String channelName;

    public PayChannelAdView(Context context) {
        this(context, null);
    }

    public PayChannelAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayChannelAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_paychannelad, this, true);
        adImage = (RecycleImageView) findViewById(R.id.paychannelad_image);

        adCache = Collections.synchronizedMap(new HashMap<String, PayChannelAdResp.PayChannelAdEntity>());
    }

    public Runnable showRunnable = null;

    private String currentChannelId;

    /**
     * Created once and reused so removeCallbacks always matches the posted instance. The URL comes
     * from the image tag, falling back to tryWatchUrl when no tag is set.
     */
    public final Runnable getShowRunnable() {
        if (showRunnable == null) {
            showRunnable = new Runnable() {
                @Override
                public void run() {
                    if (adImage != null) {
                        Object tag = adImage.getTag(R.id.tag_second);
                        String imageUrl = tag != null ? tag.toString() : tryWatchUrl;
                        ImageLoader.load(getContext(), imageUrl, adImage, ImageOptions.createDefault());
                        adImage.setVisibility(VISIBLE);
                        if (!TextUtils.isEmpty(channelName)) {
                            StatsReporter.report("pay_try_pic", true, false, new StatsReporter.Param("channelName", channelName));
                        }
                    }
                }
            };
        }
        return showRunnable;
    }

    public void hideAd() {
        AppExecutors.getInstance().getMainHandler().removeCallbacks(getShowRunnable());
        if (adImage != null) {
            adImage.setVisibility(GONE);
        }
    }

    /**
     * The cache entry is read now but used on the main thread only if channelId is still current,
     * so a late response for a channel already left is dropped.
     */
    public final void loadAd(final String channelId) {
        final PayChannelAdResp.PayChannelAdEntity adEntity = adCache.get(channelId);
        AppExecutors.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(channelId, currentChannelId)) {
                    showAd(adEntity);
                }
            }
        });
    }

    /**
     * Removes any pending show first so the previous channel's ad cannot appear. For an uncached
     * channel the image is hidden during the fetch; success and failure both end in loadAd, which
     * hides the ad when no entry was cached.
     */
    public void bindChannel(final ChannelGroupOuterClass.Channel channel) {
        AppExecutors.getInstance().getMainHandler().removeCallbacks(getShowRunnable());
        currentChannelId = channel.getId();
        if (VipManager.getInstance().isChannelAuthorized(channel)) {
            hideAd();
        } else {
            channelName = channel.getName();

            final String channelId = channel.getId();
            if (adCache.containsKey(channelId)) {
                loadAd(channelId);
            } else {
                if (adImage != null) {
                    adImage.setVisibility(GONE);
                }
                HttpHelper.enqueue(ServerConfig.getInstance().getPayChannelAdUrl(channelId), new HttpHelper.HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        loadAd(channelId);
                    }

                    @Override
                    public void onResponseSafely (Call call, Response response) {
                        try {
                            String responseBody = response.body().string();
                            PayChannelAdResp adResp = JsonHelper.getInstance().fromJson(responseBody, PayChannelAdResp.class);
                            if (adResp.getData() != null) {
                                adCache.put(channelId, adResp.getData());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        loadAd(channelId);
                    }
                });
            }
        }
    }

    /**
     * A missing entry, empty image URL or negative tryWatchCount hides the ad. Otherwise the URL
     * is stored in the tag and field and the show is posted after tryWatchCount seconds, e.g. 5
     * gives 5000 ms and 0 shows on the next main-thread turn.
     */
    public final void showAd(PayChannelAdResp.PayChannelAdEntity adEntity) {
        if (adEntity == null || TextUtils.isEmpty(adEntity.getTryWatchImageUrl())) {
            hideAd();
            return;
        }

        final int delayTime = adEntity.getTryWatchCount();

        if (delayTime < 0) {
            hideAd();
            return;
        }
        tryWatchUrl = adEntity.getTryWatchImageUrl();
        adImage.setTag(R.id.tag_second, adEntity.getTryWatchImageUrl());

        AppExecutors.getInstance().getMainHandler().removeCallbacks(getShowRunnable());
        AppExecutors.getInstance().getMainHandler().postDelayed(getShowRunnable(), delayTime * 1000L);
    }

    public void hide() {
        hideAd();
    }
}
