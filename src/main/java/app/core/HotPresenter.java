package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.belviza.tvlive2.R;

import com.ralredor.tvcore.hot.contract.HotChannelCallback;
import com.ralredor.tvcore.hot.entity.HotChannel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot ("rebotuijian") column of the channel menu. The ranked list comes from the hot request
 * that the menu starts (HotChannelParser, HotListCallback); when that fails or is empty, the hot
 * category's own channels are ranked in their order. The last list shown is kept for the whole
 * process, so the player can walk it (getHotChannels) and the channel manager can re-resolve it
 * after new channel data (refresh).
 */
public class HotPresenter implements Marker7 {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The list last shown, and its channels in rank order.
     */
    public static List<HotChannel> current = new ArrayList<>();
    public static List<ChannelGroupOuterClass.Channel> channels = new ArrayList<>();
    public static HotPresenter active;

    public final Context context;
    /**
     * The channel menu (ChannelListView) whose hot column this fills.
     */
    public final BaseFragment view;
    /**
     * The hot request was started (once per menu).
     */
    public boolean requested;
    /**
     * The hot category is selected in the menu.
     */
    public boolean visible;
    /**
     * The hot list column is showing.
     */
    public boolean listVisible;
    /**
     * The menu was closed; a result arriving then is kept but not shown.
     */
    public boolean hidden;
    public boolean loading;
    public List hotList;

    public HotPresenter(Context context, BaseFragment view) {
        this.context = context;
        this.view = view;
        active = this;
    }

    /**
     * Starts the hot request once (as app.core.ChannelFragment.showHotMenuView does); its answer
     * or the fallback is shown when the hot category is selected.
     */
    public void start() {
        hidden = false;
        if (requested) {
            return;
        }
        requested = true;
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(ApiUrls.instance.resolveUrl(ApiEndpoint.API_RALREBEX_HOT))
                .tag(ApiEndpoint.API_RALREBEX_HOT.action)
                .get()
                .build();
        NetLogUtils.enqueue(request, new HotChannelParser(this), new HotListCallback(this));
    }

    /**
     * The hot category is left: a list arriving later is kept but not shown.
     */
    public void stop() {
        visible = false;
        listVisible = false;
    }

    /**
     * Shows what is loaded; with nothing loaded yet the list appears when the request answers.
     */
    public void showHot() {
        visible = true;
        hidden = false;
        if (hotList != null) {
            applyList(0L, hotList);
        } else if (!requested) {
            loadFallback(this);
        } else {
            loading = true;
        }
    }

    /**
     * Makes list the hot list and shows it in the menu after delay ms, if the hot category is
     * still selected then.
     */
    public void applyList(long delay, final List list) {
        setCurrent(list);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view instanceof HotChannelCallback) {
                    if (!hidden && visible) {
                        ((HotChannelCallback) view).showHotChannels(current);
                    }
                    return;
                }
                View root = view == null ? null : view.getView();
                ListView listView = root == null ? null : (ListView) root.findViewById(R.id.lv_hot_channel_list);
                if (hidden || !visible || listView == null || !(listView.getAdapter() instanceof HotChannelAdapter)) {
                    return;
                }
                HotChannelAdapter adapter = (HotChannelAdapter) listView.getAdapter();
                adapter.channels.clear();
                adapter.channels.addAll(current);
                adapter.notifyDataSetChanged();
                listView.setVisibility(adapter.getCount() > 0 ? View.VISIBLE : View.GONE);
                listVisible = adapter.getCount() > 0;
            }
        }, delay);
    }

    /**
     * The hot request failed or answered nothing: the hot category's own channels, ranked in
     * their order, stand in for it.
     */
    public static void loadFallback(HotPresenter presenter) {
        List<HotChannel> list = new ArrayList<>();
        LiveChannelManager manager = LiveChannelManager.instance;
        ChannelGroupOuterClass.ChannelGroup group = manager.getGroupByType("rebotuijian");
        List<ChannelGroupOuterClass.Channel> groupChannels = group == null ? null : manager.getChannelsOf(group);
        if (groupChannels != null) {
            for (ChannelGroupOuterClass.Channel channel : groupChannels) {
                if (channel != null) {
                    list.add(new HotChannel(channel, list.size() + 1));
                }
            }
        }
        Logger2.info("HotPresenter", "fallback size " + list.size());
        if (presenter == null) {
            setCurrent(list);
            return;
        }
        presenter.loading = false;
        presenter.hotList = list;
        if (!presenter.hidden && presenter.visible) {
            presenter.applyList(0L, list);
        } else {
            setCurrent(list);
        }
    }

    public static synchronized void setCurrent(List list) {
        List<HotChannel> hot = new ArrayList<>();
        List<ChannelGroupOuterClass.Channel> resolved = new ArrayList<>();
        if (list != null) {
            for (Object item : list) {
                if (!(item instanceof HotChannel)) {
                    continue;
                }
                HotChannel hotChannel = (HotChannel) item;
                ChannelGroupOuterClass.Channel channel = hotChannel.getChannel();
                // Rows whose channel is not in the channel data can't be played, so they are
                // dropped.
                if (channel != null) {
                    hot.add(hotChannel);
                    resolved.add(channel);
                }
            }
        }
        current = hot;
        channels = resolved;
    }

    /**
     * Resolves the hot rows again against the channel data (after it was reloaded) and shows the
     * result if the hot list is open.
     */
    public static void refresh() {
        List<HotChannel> rows;
        HotPresenter presenter = active;
        if (presenter != null && presenter.hotList != null) {
            rows = new ArrayList<>(presenter.hotList);
        } else {
            rows = new ArrayList<>(current);
        }
        for (HotChannel row : rows) {
            if (row.channelId != null) {
                row.channel = null;
            }
        }
        if (presenter != null && presenter.visible && !presenter.hidden) {
            presenter.applyList(0L, rows);
        } else {
            setCurrent(rows);
        }
    }

    public static int indexOf(ChannelGroupOuterClass.Channel channel) {
        return channel == null ? -1 : channels.indexOf(channel);
    }

    public static List<ChannelGroupOuterClass.Channel> getHotChannels() {
        return channels;
    }

    /**
     * The hot category's channel list, for playing through it.
     */
    public static List<ChannelGroupOuterClass.Channel> getReboChannels() {
        return channels;
    }

    /**
     * Null until a hot list was loaded.
     */
    public static List<ChannelGroupOuterClass.Channel> getRecommendList() {
        return channels.isEmpty() ? null : channels;
    }
}
