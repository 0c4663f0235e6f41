package com.belviza.tvlive2.util;

import android.content.Context;
import android.text.TextUtils;

import com.belviza.base.log.Logger;
import com.belviza.base.util.FileUtils;
import com.belviza.base.util.PrefStore;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.cleardefine.ChannelFileStore;
import com.belviza.tvlive2.entity.ChannelCategory;
import com.belviza.tvlive2.entity.CustomCategory;
import com.belviza.tvlive2.entity.Channel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The user's own channel lists of the older version: the favourites (ids kept in "FAVORITE") and
 * the channels last played from them (ids kept in "PLAY_RECORD", newest first).
 */
public class ChannelLoader {

    private static final String FAVORITE = "FAVORITE";
    private static final String PLAY_RECORD = "PLAY_RECORD";
    private static final int MAX_RECORDS = 20;
    private static ChannelLoader instance;

    private final PrefStore store;

    private ChannelLoader(Context context) {
        store = new PrefStore(FAVORITE, context.getApplicationContext());
    }

    public static synchronized ChannelLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelLoader(context);
        }
        return instance;
    }

    private ArrayList<String> readIds(String key) {
        String text = store.getString(key, "");
        ArrayList<String> ids = new ArrayList<String>();
        if (!TextUtils.isEmpty(text)) {
            ids.addAll(Arrays.asList(text.split(",")));
        }
        return ids;
    }

    private void writeIds(String key, ArrayList<String> ids) {
        store.putString(key, TextUtils.join(",", ids));
    }

    /**
     * Loads the older version's channel list into {@link ChannelManager}: the recommended
     * (user-defined) channels, which a USB stick's channel.txt brings in
     * (files/channel/user_defined_channel.data), and the channel files of the external channel
     * folder, each a category, behind a first category of all channels.
     */
    public static void load(Context context) {
        ArrayList<ChannelCategory> categories = new ArrayList<ChannelCategory>();
        File userDefined = new File(FileUtils.getInternalDir(context, "channel"), "user_defined_channel.data");
        addCategory(categories, userDefined, CustomCategory.CUSTOM_CHANNEL_IDENTIFIER,
                context.getString(R.string.user_defined_title));
        File dir = FileUtils.getExternalDir(context, "channel");
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if (file.equals(userDefined)) {
                    continue;
                }
                String name = file.getName().replaceFirst("\\.[^.]*$", "");
                addCategory(categories, file, name, name);
            }
        }
        ChannelCategory all = new ChannelCategory();
        all.identifier = CustomCategory.ALL_CHANNEL_IDENTIFIER;
        all.chineseName = context.getString(R.string.all_channels);
        all.englishName = all.chineseName;
        all.channels = new ArrayList<Channel>();
        for (ChannelCategory category : categories) {
            for (Channel channel : category.channels) {
                if (!all.channels.contains(channel)) {
                    all.channels.add(channel);
                }
            }
        }
        categories.add(0, all);
        ChannelManager.getInstance().setCategories(all.channels.isEmpty()
                ? new ArrayList<ChannelCategory>() : categories);
        Logger.debug("ChannelLoader", all.channels.size() + " channels in " + (categories.size() - 1) + " files");
    }

    private static void addCategory(ArrayList<ChannelCategory> categories, File file,
                                    String identifier, String name) {
        if (!file.isFile()) {
            return;
        }
        ArrayList<Channel> channels = ChannelFileStore.load(file);
        if (channels == null || channels.isEmpty()) {
            return;
        }
        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);
            if (TextUtils.isEmpty(channel.id)) {
                channel.id = identifier + "_" + i;
            }
        }
        ChannelCategory category = new ChannelCategory();
        category.identifier = identifier;
        category.chineseName = name;
        category.englishName = name;
        category.channels = channels;
        categories.add(category);
    }

    /**
     * The favourite channels in the order they were added; channels no longer in the list are
     * left out.
     */
    public ArrayList<Channel> getFavoriteChannels() {
        ArrayList<Channel> favorites = new ArrayList<Channel>();
        for (String id : readIds(FAVORITE)) {
            for (Channel channel : ChannelManager.getInstance().getChannels()) {
                if (id.equals(channel.getId())) {
                    favorites.add(channel);
                    break;
                }
            }
        }
        return favorites;
    }

    public int getFavoriteCount() {
        return getFavoriteChannels().size();
    }

    public boolean isFavorite(Channel channel) {
        return channel != null && readIds(FAVORITE).contains(channel.getId());
    }

    public synchronized boolean addFavorite(Context context, Channel channel) {
        ArrayList<String> ids = readIds(FAVORITE);
        if (channel == null || TextUtils.isEmpty(channel.getId()) || ids.contains(channel.getId())) {
            return false;
        }
        ids.add(channel.getId());
        writeIds(FAVORITE, ids);
        return true;
    }

    public synchronized boolean removeFavorite(Context context, Channel channel) {
        ArrayList<String> ids = readIds(FAVORITE);
        if (channel == null || !ids.remove(channel.getId())) {
            return false;
        }
        writeIds(FAVORITE, ids);
        return true;
    }

    public synchronized void addPlayRecord(Channel channel) {
        if (channel == null || TextUtils.isEmpty(channel.getId())) {
            return;
        }
        ArrayList<String> ids = readIds(PLAY_RECORD);
        ids.remove(channel.getId());
        ids.add(0, channel.getId());
        while (ids.size() > MAX_RECORDS) {
            ids.remove(ids.size() - 1);
        }
        writeIds(PLAY_RECORD, ids);
    }

    /**
     * The channels played last, the latest first; channels no longer in the list are left out.
     */
    public ArrayList<Channel> getPlayRecordChannels() {
        ArrayList<Channel> records = new ArrayList<Channel>();
        for (String id : readIds(PLAY_RECORD)) {
            for (Channel channel : ChannelManager.getInstance().getChannels()) {
                if (id.equals(channel.getId())) {
                    records.add(channel);
                    break;
                }
            }
        }
        return records;
    }
}
