package app.core;

import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvcore.tea.TeaTracker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistics of where playback came from: how the first channel was chosen at start
 * (startType), and which material a recommend-flow channel played.
 */
public class DrainageTracker {
    /**
     * "spe_cha" a channel the launch intent named, "start_ad" a boot ad channel, "appoint",
     * "favorite", "server" (cloud config) or "quit_record" (the channel played last).
     */
    public static String startType = "";

    public static void trackMaterial(FlowMaterial material, ChannelGroupOuterClass.ChannelGroup group,
                                     ChannelGroupOuterClass.Channel channel) {
        if (material == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("material_label", material.getLabel());
            object.put("channel_group", group == null ? "" : group.getName());
            object.put("channel_name", channel == null ? "" : channel.getName());
        } catch (JSONException e) {
        }
        TeaTracker.track("flow_material", object);
    }

    /**
     * Where the main menu was opened from: "OK键" (the OK key) or "其他" (a jump of the screen).
     */
    public static void report(String openWay) {
        JSONObject object = new JSONObject();
        try {
            object.put("open_way", openWay);
        } catch (JSONException e) {
        }
        TeaTracker.track("main_menu_show", object);
    }
}
