/*
 * Loads the default and imported user channel files in the background, merges their channels into
 * the owning fragment's list, drops duplicate streams and records the total. It then shows the
 * cleaned and remaining counts and tells the fragment's handler whether work remains. The
 * background step writes owner.channels, channelsByFile and total, and the post-execute step reads
 * them, so it must run first.
 */
package app.core;

import android.content.Context;
import android.os.Message;
import android.widget.TextView;

import com.belviza.tvlive2.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 异步任务：后台读取自定义频道文件，去重后更新清理进度
 */
public class CacheCleanTask extends SafeAsyncTask2 {
    public final CleanChannelFragment owner;

    public CacheCleanTask(CleanChannelFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public Object doInBackgroundSafely() {
        // 读取默认的自定义频道文件
        File defaultFile = Utils.getUserDefinedChannelFile(owner.context);
        // Calling getClass dereferences cacheManager, so a null manager fails with
        // NullPointerException before the file is read.
        owner.cacheManager.getClass();
        ArrayList<ChannelItem2> defaultList = Utils.readChannelFile(defaultFile);

        // 读取导入的自定义频道文件
        File importFile = Utils.getUserDefinedImportChannelFile(owner.context);
        owner.cacheManager.getClass();
        ArrayList<ChannelItem2> importList = Utils.readChannelFile(importFile);

        if (Utils.hasChannels(defaultList)) {
            owner.channels.addAll(Utils.copyWithNonEmptyStreams(defaultList));
            owner.channelsByFile.put(defaultFile, defaultList);
        }
        if (Utils.hasChannels(importList)) {
            owner.channels.addAll(Utils.copyWithNonEmptyStreams(importList));
            owner.channelsByFile.put(importFile, importList);
        }

        if (Utils.hasChannels(owner.channels)) {
            owner.channels = Utils.removeDuplicateStreams(owner.channels);
            owner.total = owner.channels.size();
        }
        return null;
    }

    @Override
    public void onPostExecuteSafely(Object result) {
        TextView contentText = owner.contentText;
        Context context = owner.context;
        contentText.setText(context.getString(
                R.string.have_been_cleaned,
                String.valueOf(owner.cleanedCount),
                String.valueOf(owner.total - owner.progress)
        ));

        Message msg = Message.obtain();
        // Example: with total 10 and progress 0, the text shows 10 remaining, the bar is reset
        // with max 10, and what 0 is sent. If no channels were loaded, total keeps its prior
        // value.
        if (owner.total > owner.progress) {
            owner.progressBar.setMax(owner.total);
            owner.progressBar.setProgress(0);
            msg.what = 0;
        } else {
            msg.what = 1;
        }
        owner.handler.sendMessage(msg);
    }
}
