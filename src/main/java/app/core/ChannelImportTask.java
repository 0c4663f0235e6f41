/*
 * Imports user-defined channels off the main thread. It reads channel.txt and tv.txt from the
 * source directory, reports the parsed list and imports it with the given mode, then notifies the
 * custom channel manager. A non-empty result clears share codes and logs a success event, then
 * picks an imported or an updated notice by counting distinct names. An empty result sends a
 * removed notice and logs a failure.
 */
package app.core;

import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class ChannelImportTask extends SafeAsyncTask2<Void> {
    public final ChannelSource source;
    public final int mode;

    public ChannelImportTask(ChannelSource source, int mode) {
        this.source = source;
        this.mode = mode;
    }

    @Override
    public Void doInBackgroundSafely() {
        ArrayList<File> channelFiles;
        // With no directory path, the loader receives null instead of a file list.
        if (TextUtils.isEmpty(source.dirPath)) {
            channelFiles = null;
        } else {
            channelFiles = new ArrayList<>();
            channelFiles.add(source.getFile("channel.txt"));
            channelFiles.add(source.getFile("tv.txt"));
        }
        ArrayList<ChannelItem2> channelList = UserDefinedUtils.loadChannelFiles(channelFiles);
        Analytics.trackUserDefinedChannels(source.appContext, channelList);
        UserDefinedUtils.importChannels(channelList, mode, source.appContext);
        if (UserDefinedUtils.hasChannels(channelList)) {
            UserDefinedUtils.clearShareCodes(source.appContext);
            //我的频道添加成功日志
            UserDefinedUtils.trackEventWithValue(source.appContext, CustomChannelAction.ACTION_CUSTOM_U_PAN_ADD_SUCCESS.actionName, "3");

            // Counts distinct channel names, skipping null items, and stops once 1000 are seen. A
            // list with 999 distinct names ends in an update notice, while a 1000th distinct name
            // sets overflow and sends the imported notice instead.
            final int count = 1000;
            boolean overflow = false;
            HashSet<String> names = new HashSet<>();
            Iterator<ChannelItem2> iterator = channelList.iterator();
            while (iterator.hasNext()) {
                ChannelItem2 item = iterator.next();
                if (item == null) continue;

                names.add(item.name);
                if (names.size() >= count) {
                    overflow = true;
                    break;
                }
            }

            if (overflow) {
                CustomChannelManager.getInstance(source.appContext).notifyImported(0);
            } else {
                CustomChannelManager.getInstance(source.appContext).notifyUpdated(0);
            }
        } else {
            CustomChannelManager.getInstance(source.appContext).notifyRemoved(0);
            UserDefinedUtils.trackEventWithValue(source.appContext, CustomChannelAction.ACTION_CUSTOM_U_PAN_ADD_FAIL.actionName, "3");
        }
        return null;
    }
}
