package shared;

import android.text.TextUtils;

import com.ralredor.tvcore.channel.entity.ChannelListPayResp;
import com.ralredor.tvcore.channel.entity.VipTryEntity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import common.MemberCallback;
import common.MemberResult;
import common.PayCallback;
import common.PayManager;
import common.PrefsHelper;
import core.MainThreadExecutor;
import core.MemberManager;
import core.PayProgramManager;

/**
 * The rights of the viewer on the newer screen: membership (from MemberManager), the paid channels
 * bought, their programme lists and trials, and the listeners waiting for the rights to load.
 */
public class VipManager {
    private static final VipManager instance = new VipManager();
    public static boolean playing;
    public final Set<String> purchased = new HashSet<>();
    public final Map<String, ChannelListPayResp> payLists = new HashMap<>();
    public final Map<String, VipTryEntity.VipTryData> tryData = new HashMap<>();
    public final List<VipLoadListener> listeners = new CopyOnWriteArrayList<>();
    public boolean loaded;

    public static VipManager getInstance() {
        return instance;
    }

    public static void setPlaying(boolean value) {
        playing = value;
    }

    public boolean isVip() {
        return MemberManager.getInstance().isVip();
    }

    public boolean hasAlbumRights() {
        return isVip();
    }

    public boolean isVipChannel(ChannelGroupOuterClass.Channel channel) {
        return channel != null && channel.getIsVip();
    }

    /**
     * A paid channel is the viewer's once bought; a VIP channel for a member.
     */
    public boolean isPurchased(ChannelGroupOuterClass.Channel channel) {
        return channel != null && (purchased.contains(channel.getId()) || (isVipChannel(channel) && isVip()));
    }

    public boolean isPaid(ChannelGroupOuterClass.Channel channel) {
        return isPurchased(channel);
    }

    public boolean isAuthorized(ChannelGroupOuterClass.Channel channel) {
        return isPurchased(channel);
    }

    public boolean isChannelAuthorized(ChannelGroupOuterClass.Channel channel) {
        return isPurchased(channel);
    }

    public boolean isUnlocked(ChannelGroupOuterClass.Channel channel) {
        return isPurchased(channel);
    }

    public boolean isBlocked(ChannelGroupOuterClass.Channel channel) {
        return channel != null && com.ralredor.tvcore.epg.model.ChannelUtils.isPay(channel) && !isPurchased(channel);
    }

    /**
     * Seconds a paid channel may be watched before it must be bought (the pay config).
     */
    public int getTrialSeconds(ChannelGroupOuterClass.Channel channel) {
        return PrefsHelper.app().getInt("pay_channel_trial_seconds", 60);
    }

    public int getStreamIndex(ChannelGroupOuterClass.Channel channel) {
        return PlayerController.getStreamIndex();
    }

    public VipTryEntity.VipTryData getTryData(String channelId) {
        return tryData.get(channelId);
    }

    public VipTryEntity.VipTryData getVipTryData(String channelId) {
        return getTryData(channelId);
    }

    public ChannelListPayResp getCachedPayList(String channelId) {
        return payLists.get(channelId);
    }

    /**
     * The programmes of a paid channel from the pay server, kept for the next look.
     */
    public void loadPayList(ChannelGroupOuterClass.Channel channel, PayManager.PayCallback callback) {
        PayProgramManager.getInstance().requestPayPrograms(channel, resp -> {
            if (resp != null) {
                payLists.put(channel.getId(), resp);
            }
            MainThreadExecutor.getInstance().execute(() -> callback.onResult(resp));
        });
    }

    public void loadPayStatus(ChannelGroupOuterClass.Channel channel, PayManager.PayCallback callback) {
        loadPayList(channel, callback);
    }

    public void queryPayPrograms(ChannelGroupOuterClass.Channel channel, PayManager.PayCallback callback) {
        loadPayList(channel, callback);
    }

    public void queryPayStatus(ChannelGroupOuterClass.Channel channel, PayManager.PayCallback callback) {
        loadPayList(channel, callback);
    }

    /**
     * The pay QR of a paid channel's product.
     */
    public void requestQr(ChannelGroupOuterClass.Channel channel, QrCallback callback) {
        MemberManager.getInstance().requestPayQr(new PayCallback() {
            @Override
            public void onSuccess(String payId, String qrText, Map<String, String> extras) {
                MainThreadExecutor.getInstance().execute(() -> callback.onQrReady(qrText, 260, 260));
            }

            @Override
            public void onError() {
                MainThreadExecutor.getInstance().execute(() -> callback.onQrReady(null, 260, 260));
            }
        }, "paychannel", 10, "", "", "", channel.getId());
    }

    /**
     * Reads the member state again; the callback hears whether the viewer is a member.
     */
    public void checkVipState(Callback callback, String channelId) {
        MemberManager.getInstance().requestMemberInfo(new MemberCallback() {
            @Override
            public void onSuccess(MemberResult result) {
                callback.onResult(result.isVip());
            }

            @Override
            public void onFailure() {
                callback.onResult(false);
            }

            @Override
            public void onError(int code, String message) {
                callback.onResult(isVip());
            }
        }, "vip_state", 0);
    }

    /**
     * The rights are read again; the listener runs when they are in.
     */
    public void refresh(VipLoadListener listener) {
        loaded = false;
        addVipLoadListener(listener);
        MemberManager.getInstance().requestMemberInfo(new MemberCallback() {
            @Override
            public void onSuccess(MemberResult result) {
                onRightsLoaded();
            }

            @Override
            public void onFailure() {
                onRightsLoaded();
            }

            @Override
            public void onError(int code, String message) {
                onRightsLoaded();
            }
        }, "vip_refresh", 0);
    }

    public void reload(VipLoadListener listener) {
        refresh(listener);
    }

    private void onRightsLoaded() {
        loaded = true;
        for (VipLoadListener listener : listeners) {
            listeners.remove(listener);
            listener.onLoaded();
        }
    }

    /**
     * The listener runs at once when the rights are in, else when they come.
     */
    public void addVipLoadListener(VipLoadListener listener) {
        if (listener == null) {
            return;
        }
        if (loaded) {
            listener.onLoaded();
        } else {
            listeners.add(listener);
        }
    }

    public void whenLoaded(VipLoadListener listener) {
        addVipLoadListener(listener);
    }

    public void release() {
        listeners.clear();
    }

    public interface Callback {
        void onResult(boolean isVip);
    }

    public interface VipLoadListener {
        void onLoaded();
    }

    public interface QrCallback {
        void onQrReady(String data, int width, int height);
    }
}
