/*
 * Runs in the background and collects channels from the host's category groups in four full passes
 * over the same group list: first groups passing isCctv, then isWs, then isGq, then
 * isLocalSetting. For each matching group it fetches that group's channels from the host and hands
 * them, together with one shared list, to LiveChannelManager.pushToTvChannels. The host's
 * throttled flag is read once at the start and raised by any push that returns true, so the flag
 * carries over to later runs. The task always yields null.
 */
package app.core;

import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 依次把央视、卫视、高清和本地设置分组的频道推送到 TV 频道列表。
 */

public class ChannelGroupLoader extends SafeAsyncTask2 {
    /**
     * Shared with the caller: the loader reads groups and channels from it and writes its
     * throttled flag.
     */
    public final LiveChannelManager host;

    public ChannelGroupLoader(LiveChannelManager host) {
        this.host = host;
    }

    @Override
    public Object doInBackgroundSafely() {
        // A run that starts after an earlier push set throttled waits 12 seconds before loading.
        // If the sleep is interrupted or fails, the exception is ignored and loading starts at
        // once.
        if (this.host.throttled) {//看是否被throttled
            try {
                Thread.sleep(12000L);
            } catch (Exception ignored) {
            }
        }
        // A null or empty result ends the task at once with null, and throttled is left as it is.
        List<ChannelGroupOuterClass.ChannelGroup> groups = this.host.getCategoryList();
        if (groups != null && !groups.isEmpty()) { //保证有数据
            // The same list goes to every push in all four passes and is never reset between them.
            ArrayList tvChannels = new ArrayList();
            Iterator iterator = groups.iterator();

            // This outermost loop is the isCctv pass. Each nested loop starts only when the pass
            // around it has used up its iterator, and it then resets the iterator for the next
            // pass. The order is therefore isCctv, isWs, isGq, isLocalSetting.
            while(true) {
                ChannelGroupOuterClass.ChannelGroup group;
                do {
                    if (!iterator.hasNext()) {
                        iterator = groups.iterator();

                        while(true) {
                            do {
                                if (!iterator.hasNext()) {
                                    iterator = groups.iterator();

                                    while(true) {
                                        do {
                                            if (!iterator.hasNext()) {
                                                iterator = groups.iterator();

                                                while(true) {
                                                    do {
                                                        if (!iterator.hasNext()) {
                                                            // Reached only when the fourth pass ends, which is
                                                            // the normal exit.
                                                            return null;
                                                        }

                                                        group = (ChannelGroupOuterClass.ChannelGroup)iterator.next();
                                                    } while(group == null);

                                                    boolean isLocalSetting = CategoryUtils.isLocalSetting(group);
                                                    if (isLocalSetting) {//验证是否本地设置
                                                        List localChannels = this.host.getChannelsOf(group);//获得栏目频道
                                                        boolean localPushed = LiveChannelManager.pushToTvChannels(this.host, localChannels, tvChannels); //添加频道
                                                        // The OR keeps throttled true once it is set; a push
                                                        // that returns false never clears it.
                                                        this.host.throttled = this.host.throttled || localPushed;
                                                    }
                                                }
                                            }

                                            group = (ChannelGroupOuterClass.ChannelGroup)iterator.next();
                                        } while(group == null);

                                        boolean isGq = CategoryUtils.isGq(group);
                                        if (isGq) {
                                            List gqChannels = this.host.getChannelsOf(group);
                                            boolean gqPushed = LiveChannelManager.pushToTvChannels(this.host, gqChannels, tvChannels);
                                            this.host.throttled = this.host.throttled || gqPushed;
                                        }
                                    }
                                }

                                group = (ChannelGroupOuterClass.ChannelGroup)iterator.next();
                            } while(group == null);

                            boolean isWs = CategoryUtils.isWs(group);

                            if (isWs) {
                                List wsChannels = this.host.getChannelsOf(group);
                                boolean wsPushed = LiveChannelManager.pushToTvChannels(this.host, wsChannels, tvChannels);
                                this.host.throttled = this.host.throttled || wsPushed;
                            }
                        }
                    }

                    group = (ChannelGroupOuterClass.ChannelGroup)iterator.next();
                } while(group == null);

                // A group that matches more than one check is pushed once in each pass it matches.
                boolean isCctv = CategoryUtils.isCctv(group);
                if (isCctv) {
                    List cctvChannels = this.host.getChannelsOf(group);
                    boolean cctvPushed = LiveChannelManager.pushToTvChannels(this.host, cctvChannels, tvChannels);
                    this.host.throttled = this.host.throttled || cctvPushed;
                }
            }
        } else {
            return null;
        }
    }
}
