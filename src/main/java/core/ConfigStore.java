package core;

import android.text.TextUtils;

import com.ralredor.tvcore.epg.ProgramContent;

import common.PrefsHelper;
import shared.PlayerView;

/**
 * The pay and trial settings of the channel played (what the trial allows, what its end opens,
 * the product offered) and the time-shift target picked in the menu.
 */
public class ConfigStore {
    private static final ConfigStore instance = new ConfigStore();
    public String entrance = "";
    public String paySource = "";
    public ProgramContent program;
    public long playTime;

    public static ConfigStore getInstance() {
        return instance;
    }

    private static PrefsHelper prefs() {
        return PrefsHelper.app();
    }

    public void clear() {
        entrance = "";
        paySource = "";
        program = null;
        playTime = 0;
    }

    public void update() {
        prefs().putLong("config_store_updated", System.currentTimeMillis());
    }

    public String getDialogParam() {
        return prefs().getString("pay_dialog_param", "");
    }

    public int getEndAction() {
        return prefs().getInt("trial_end_action", 0);
    }

    public String getLoginCode() {
        return prefs().getString("login_code", "");
    }

    public String getLoginTip() {
        return prefs().getString("login_tip", "");
    }

    public String getPayEntrance() {
        return TextUtils.isEmpty(entrance) ? paySource : entrance;
    }

    public String getPayProductId() {
        return prefs().getString("pay_product_id", "");
    }

    public String getPayQrUrl() {
        return prefs().getString("pay_qr_url", "");
    }

    public int getPayType() {
        return prefs().getInt("pay_type", 0);
    }

    public int getPopupType() {
        return prefs().getInt("pay_popup_type", 0);
    }

    public String getProductCode() {
        return prefs().getString("product_code", "");
    }

    public String getProductUrl() {
        return prefs().getString("product_url", "");
    }

    public int getTrialSeconds() {
        return prefs().getInt("trial_seconds", 0);
    }

    public String getUnlockConfig() {
        return prefs().getString("unlock_config", "");
    }

    public boolean isHdSwitchTipEnabled() {
        return prefs().getBoolean("hd_switch_tip", true);
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public void setPaySource(String paySource) {
        this.paySource = paySource;
    }

    public void setProgram(ProgramContent program) {
        this.program = program;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    /**
     * The end of the trial of a channel: now plus the seconds left.
     */
    public static long getTrialEndTime(String channelId, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        prefs().putLong("trial_end_" + channelId, end);
        return end;
    }

    public static void recordTrialJump(PlayerView player, String source) {
        ChannelGroupRecord.report("trial_jump", player, source);
    }

    public static void reportPayPrice(PlayerView player, int price, String entrance) {
        ChannelGroupRecord.report("pay_price_" + price, player, entrance);
    }

    public static void reportPurchase(PlayerView player, String source) {
        instance.paySource = source;
        ChannelGroupRecord.report("purchase", player, source);
    }

    /**
     * The statistics event of a pay step on the channel played.
     */
    static class ChannelGroupRecord {
        static void report(String event, PlayerView player, String source) {
            String channel = player == null || player.getPlayingChannel() == null ? "" : player.getPlayingChannel().getName();
            Analytics.event(event, channel + "|" + source);
        }
    }
}
