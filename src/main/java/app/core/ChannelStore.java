package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The channels the user watches most: each watch of ten seconds or more is recorded in the local
 * database; the loader reads the ten channels with the most time and the hours spent on each.
 */
public class ChannelStore {
    public static final ChannelStore instance = new ChannelStore();
    public Context context;
    public Loader loader;
    public List<ChannelGroupOuterClass.Channel> oftenChannels;
    /** Channel id to hours watched, as text. */
    public Map<String, String> watchTimes;

    public void record(ChannelGroupOuterClass.Channel channel, long duration) {
        if (context == null || channel == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("channel_id", channel.getId());
        values.put("channel_name", channel.getName());
        values.put("watch_time", duration);
        AppointmentDb.getInstance(context).database.insert("channel_watching_info", null, values);
    }

    /**
     * Loads the lists on its own thread as soon as it is made.
     */
    public class Loader extends Thread {
        public Loader() {
            super("ChannelStore");
            start();
        }

        @Override
        public void run() {
            List<ChannelGroupOuterClass.Channel> channels = new ArrayList<>();
            Map<String, String> times = new HashMap<>();
            Cursor cursor = null;
            try {
                cursor = AppointmentDb.getInstance(context).database.rawQuery(
                        "select channel_id, sum(watch_time) as total from channel_watching_info"
                                + " group by channel_id order by total desc limit 10", null);
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    times.put(id, String.valueOf(cursor.getLong(1) / 3600000.0d));
                    ChannelGroupOuterClass.Channel channel = LiveChannelManager.instance.getChannelById(id);
                    if (channel != null) {
                        channels.add(channel);
                    }
                }
            } catch (Exception e) {
                Logger2.error("ChannelStore", "load", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            watchTimes = times;
            oftenChannels = channels;
        }
    }

    /** The channel's total watch time, from the often-watched list's answer; 0 without one. */
    public double getWatchTime(String channelId) {
        String time = watchTimes == null ? null : watchTimes.get(channelId);
        return TextUtils.isEmpty(time) ? 0.0d : Double.parseDouble(time);
    }
}
