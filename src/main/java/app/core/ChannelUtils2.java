/*
 * Static helpers that scan the global ApiClient.instances list. They can find one instance by
 * exact name, collect or test the instances that pass a ChannelFilter, or push a cloned
 * ChannelConfig into each matching instance. buildKey derives a lookup key from a channel id and a
 * source. findOrDefault and isValidName build on findByName and anyMatch.
 */
package app.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ChannelUtils2 {
    public static final int DEFAULT_CODE = 0;

    /**
     * Returns the first instance whose name equals the given one. An empty or null name returns
     * null without scanning, as does no match.
     */
    public static ApiClient findByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (ApiClient source : ApiClient.instances) {
            if (name.equals(source.name)) {
                return source;
            }
        }
        return null;
    }

    /**
     * The default source uses the bare channel id as its key; any other source gets an "_" and its
     * app id appended. For example, channel "c1" with app id "7" gives "c1_7".
     */
    public static String buildKey(AppSource source, String channelId) {
        boolean isDefault = AppSourceDefaults.DEFAULT == source;
        if (!isDefault) {
            return StringUtils2.concatBuilder(channelId, "_").append(source.getAppId()).toString();
        }
        return channelId;
    }

    /**
     * Keeps the order of ApiClient.instances; returns an empty list, never null, when nothing
     * matches.
     */
    public static List<ApiClient> filterChannels(ChannelFilter filter) {
        List<ApiClient> channels = new ArrayList<>();
        for (ApiClient channel : ApiClient.instances) {
            if (filter.matches(channel)) {
                channels.add(channel);
            }
        }
        return channels;
    }

    public static void updateChannels(ChannelConfig config, ChannelFilter filter) {
        for (ApiClient channel : ApiClient.instances) {
            if (filter.matches(channel)) {
                // clone() is called once per matching channel, so the channels are not all handed
                // the same config reference.
                channel.applyConfig(config.clone());
            }
        }
    }

    /**
     * Never returns null: an empty or unknown name falls back to AppSourceDefaults.DEFAULT.
     */
    public static AppSource findOrDefault(String name) {
        AppSource source = findByName(name);
        if (source == null) {
            return AppSourceDefaults.DEFAULT;
        }
        return source;
    }

    /**
     * Stops at the first match; an empty instance list gives false.
     */
    public static boolean anyMatch(ChannelFilter filter) {
        for (ApiClient channel : ApiClient.instances) {
            if (filter.matches(channel)) {
                return true;
            }
        }
        return false;
    }


    public static boolean isValidName(String name) {
        // Empty names fail before any NameFilter is built or any channel is scanned.
        return !TextUtils.isEmpty(name) && anyMatch(new NameFilter(name));
    }

    public interface ChannelFilter {
        boolean matches(ApiClient channel);
    }
}
