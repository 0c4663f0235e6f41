/*
 * Rebuilds a member grid on the bean passed in, then hands the view update to TaskExecutor. When
 * the stored channel history is empty or has changed, the grid list is rebuilt. History channels
 * come first, then service entries that resolve to a channel, then index-placed entries, capped at
 * 8 distinct channels. Each run then fills in programme titles from loop history or the EPG, and
 * fills in group data. The posted task binds an adapter over gridItems with exposure tracking, or
 * hides the grid and title. The data bean is changed in place and shared with that task, and its
 * history string and service list persist from run to run.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ralredor.tvcore.entity.GridJumpBean;
import com.ralredor.tvcore.entity.MemberCenterResponse;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.app.LiveApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Builds the member grid (history, then positioned service items), then posts the view update
 * through TaskExecutor.
 */
public class MemberGridLoader implements Runnable {
    /**
     * Supplies the comparator that orders index-placed entries, and the navigator handed to the
     * adapter.
     */
    public final JsonBuilderHost view;

    /**
     * May be null; run then skips all rebuilding and the posted task hides the grid and title.
     */
    public final MemberCenterResponse.DataBean data;

    /**
     * Holds the grid and title views that the posted task updates.
     */
    public final JsonBuilderHost.MemberHolder holder;

    /**
     * A raw list cast to GridListBean entries. The adapter and exposure tracking both index into
     * this list, not into data's grid list.
     */
    public final List gridItems;

    public MemberGridLoader(final JsonBuilderHost host, final MemberCenterResponse.DataBean bean, final JsonBuilderHost.MemberHolder memberHolder, final List items) {
        super();
        this.view = host;
        this.data = bean;
        this.holder = memberHolder;
        this.gridItems = items;
    }

    @Override
    public void run() {
        final JsonBuilderHost host = this.view;
        final MemberCenterResponse.DataBean dataBean = this.data;
        if (dataBean != null) {
            // Keeps the original grid entries in the service list once. The grid list is cleared
            // and rebuilt below, so the service list stays the source.
            if (dataBean.getGridList() != null && dataBean.getServiceList() == null) {
                // Created only when a grid list exists and no service list does yet. Later runs
                // find it set, so it keeps the first grid contents.
                dataBean.setServiceList(new ArrayList());
                if (!dataBean.getGridList().isEmpty()) {
                    dataBean.getServiceList().addAll(dataBean.getGridList());
                }
            }

            // Collects resolved history channels, then appends service entries. It is the
            // candidate list for the final grid.
            ArrayList<MemberCenterResponse.DataBean.GridListBean> historyItems = new ArrayList<>();

            Context appContext = LiveApplication.appContext;
            if (appContext == null) {
                // Requires the application context to be set.
                throw new IllegalArgumentException();
            }
            final SharedPreferences preferences;
            if (StringUtils.useDefaultPreferences("CONFIG")) {
                preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
            } else {
                preferences = appContext.getSharedPreferences("CONFIG", 0);
            }
            preferences.edit();

            // A missing key reads as "", which counts as empty and forces a rebuild.
            final String history = preferences.getString("CHANNEL_HISTORY", "");
            // Rebuilds only when the history is empty or differs from the last run. An unchanged,
            // non-empty history keeps the current grid list.
            if (TextUtils.isEmpty(history) || !TextUtils.equals(history, dataBean.getHistoryStr())) {
                // Stored so the next run can see whether the history changed.
                dataBean.setHistoryStr(history);
                if (!TextUtils.isEmpty(history)) {
                    final String[] historyCodes = history.split("#");
                    // Walks backwards, so the last stored code comes first. "a#b#c" yields c, b,
                    // a.
                    for (int i = historyCodes.length - 1; i >= 0; --i) {
                        final String code = historyCodes[i];

                        // Codes that match no channel are skipped silently.
                        ChannelGroupOuterClass.Channel historyChannel = LiveChannelManager.instance.findChannelByIdOrAlbum(code);
                        if (historyChannel != null) {
                            // A tag such as "dgt" or one containing "adChannel" excludes the
                            // channel. A null or empty tag includes it.
                            String liveType = historyChannel.getTagCode();
                            if (TextUtils.isEmpty(liveType)) {
                                historyItems.add(MemberCenterResponse.DataBean.GridListBean.getChannelEntity(historyChannel));
                            } else if (!liveType.contains("adChannel") && !liveType.equals("dgt")) {
                                historyItems.add(MemberCenterResponse.DataBean.GridListBean.getChannelEntity(historyChannel));
                            }
                        }
                    }
                }

                ArrayList<MemberCenterResponse.DataBean.GridListBean> specificItems = new ArrayList<>();
                final List<MemberCenterResponse.DataBean.GridListBean> list = dataBean.getServiceList();
                if (list != null && !list.isEmpty()) {
                    for (final MemberCenterResponse.DataBean.GridListBean serviceBean : list) {
                        // Entries without a jump value, without a channel code, or whose code
                        // resolves to no channel are left out of the rebuilt grid entirely.
                        if (serviceBean.getJump() == null || serviceBean.getJump().getValue() == null) {
                            continue;
                        }
                        final GridJumpBean.ValueBean value = serviceBean.getJump().getValue();
                        final String channelCode = value.getChannelCode();
                        if (TextUtils.isEmpty(channelCode)) {
                            continue;
                        }
                        ChannelGroupOuterClass.Channel channel = LiveChannelManager.instance.findChannelByIdOrAlbum(channelCode);
                        if (channel != null) {
                            // Attaches the resolved channel, which the dedupe step and the group
                            // lookup read later.
                            serviceBean.setChannel(channel);
                            // Code 1 entries are placed at their own index; all others are
                            // appended after the history.
                            if (value.getCode() == 1) {
                                specificItems.add(serviceBean);
                            } else {
                                historyItems.add(serviceBean);
                            }
                        }
                    }
                }
                if (!specificItems.isEmpty()) {
                    // Sorted items are inserted one by one at their 1-based index, so later
                    // inserts shift earlier ones. Index 2 in a list of 5 becomes the second item;
                    // 0 or beyond the size appends.
                    Collections.sort(specificItems, new GridSortComparator(host));
                    // Insertion happens in sorted order. With history [A,B,C] and two sorted
                    // entries S1 then S2, both at index 1, S1 goes to position 0 and then S2 goes
                    // before it, giving [S2,S1,A,B,C].
                    final Iterator<MemberCenterResponse.DataBean.GridListBean> iterator = specificItems.iterator();
                    while (iterator.hasNext()) {
                        final MemberCenterResponse.DataBean.GridListBean sortedBean = iterator.next();
                        if (sortedBean.getJump() == null || sortedBean.getJump().getValue() == null) {
                            historyItems.add(sortedBean);
                        }
                        else {
                            final int index = sortedBean.getJump().getValue().getIndex();
                            // The bound uses the current size, which grows with each insert. A
                            // list of 3 accepts index 4 only after one item has been inserted.
                            if (index > 0 && index <= historyItems.size()) {
                                historyItems.add(index - 1, sortedBean);
                            } else {
                                historyItems.add(sortedBean);
                            }
                        }
                    }
                    // Cleared because the list is only needed for the inserts above.
                    specificItems.clear();
                }

                // Apply history
                if (!historyItems.isEmpty()) {
                    // Keeps at most 8 entries with distinct channel ids, in order. Entries without
                    // a channel are dropped. With empty history the grid list is left unchanged.
                    dataBean.clearGridList();
                    try {
                        // Tracks ids already taken. An entry whose channel id repeats an earlier
                        // one is skipped, so history wins over a later service entry for the same
                        // channel.
                        ArrayList<String> channelIds = new ArrayList<>();
                        for (MemberCenterResponse.DataBean.GridListBean itemBean : historyItems) {
                            ChannelGroupOuterClass.Channel channel = itemBean.getChannel();
                            if (channel != null && !channelIds.contains(channel.getId())) {
                                channelIds.add(channel.getId());
                                dataBean.getGridList().add(itemBean);
                                // With 12 distinct channels the first 8 are kept and the rest are
                                // ignored.
                                if (channelIds.size() >= 8) {
                                    break;
                                }
                            }
                        }
                        channelIds.clear();
                    } catch (Exception e) {
                        // On failure the whole service list is appended after whatever was already
                        // added.
                        if (list != null && !list.isEmpty()) {
                            dataBean.getGridList().addAll(list);
                        }
                    }
                }
            }

            // Runs whether or not the grid was rebuilt, so titles and groups are refreshed on
            // every call.
            final List<MemberCenterResponse.DataBean.GridListBean> gridList = dataBean.getGridList();
            if (gridList != null && !gridList.isEmpty()) {
                // Entries look like "12&&&-&&&News", joined by "#". The first matching id wins,
                // and entries without exactly two parts are skipped.
                final String loopHistory = preferences.getString("CHANNEL_Loop_Program", "");
                if (!TextUtils.isEmpty(loopHistory)) {
                    // Entries are split once, outside the grid loop, and scanned again for each
                    // grid entry.
                    final String[] loopEntries = loopHistory.split("#");
                    for (MemberCenterResponse.DataBean.GridListBean gridListBean : gridList) {
                        final String channelId = gridListBean.getChannelId();
                        for (final String entry : loopEntries) {
                            // "12&&&-&&&News" gives ["12","News"]. A bare "12" gives one part and
                            // fails the length check.
                            final String[] parts = entry.split("&&&-&&&");
                            if (parts.length == 2 && TextUtils.equals(channelId, parts[0])) {
                                gridListBean.setHisProgram(parts[1]);
                                break;
                            }
                        }
                        // Falls back to the programme airing now. This runs only when some loop
                        // history is stored.
                        if (TextUtils.isEmpty(gridListBean.getHisProgram())) {
                            // Server time is used, so the programme chosen follows the server's
                            // clock rather than the device's.
                            long now = AppConfigManager.instance.getServerTimeMillis();

                            // Without an EPG entry, or without a title at that time, hisProgram
                            // stays empty.
                            Program epg = EpgRepository.instance.getProgram(channelId);
                            if (epg != null) {
                                String ptitle = epg.getContentByTime(now);
                                if (!TextUtils.isEmpty(ptitle)) {
                                    gridListBean.setHisProgram(ptitle);
                                }
                            }
                        }
                    }
                }


                    // Reads the same grid list again; only entries with a resolved channel can get
                    // a group.
                    List<MemberCenterResponse.DataBean.GridListBean> groupedGrids = dataBean.getGridList();
                    if (groupedGrids != null && !groupedGrids.isEmpty()) {
                        for (MemberCenterResponse.DataBean.GridListBean gridBean : groupedGrids) {
                            // Group data is filled only for entries whose group id is still 0.
                            if (gridBean.getChannel() != null && gridBean.getGroupId() == 0) {
                                // A null group leaves the name unset and the id at 0, so the next
                                // run tries again.
                                ChannelGroupOuterClass.ChannelGroup group = LiveChannelManager.instance.findGroupOfChannel(gridBean.getChannel());
                                if (group != null) {
                                    gridBean.setGroupName(group.getName());
                                    gridBean.setGroupId(group.getId());
                                }
                            }
                        }
                    }
            }
        }
        // Runs even when data is null. The task reads the fields at the time it executes, so any
        // later change to data shows up there.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Visibility depends on data's grid list, while the adapter shows the caller's
                // gridItems.
                if (data != null && data.getGridList() != null && !data.getGridList().isEmpty()) {
                    // The adapter height comes from the bean, while its items are the caller's
                    // gridItems list.
                    final MemberCenterAdapter adapter = new MemberCenterAdapter((List<MemberCenterResponse.DataBean.GridListBean>)gridItems, data.getHeight());
                    // Gives the adapter a ViewInvalidator bound to the same holder whose grid it
                    // fills.
                    adapter.coinHelper = new ViewInvalidator(holder);
                    // Passes on the host's navigator; the adapter receives the value the field
                    // holds at this moment.
                    adapter.navigator = view.navigator;
                    holder.gridView.setAdapter(adapter);
                    // The three names are the show, click and select events; buildItemJson
                    // supplies each item's parameters.
                    Utils.bindExposureTracking(holder.gridView, new BaseListBuilder("usercenter_show", "usercenter_click", "usercenter_select") {

                        @Override
                        public JSONObject buildItemJson(int pos) {
                            try {
                                // pos indexes gridItems. An index out of range or an item of
                                // another type throws, and the method returns null.
                                MemberCenterResponse.DataBean.GridListBean bean = (MemberCenterResponse.DataBean.GridListBean) gridItems.get(pos);
                                JSONObject params = new JSONObject();
                                String name = bean.getName();
                                if (TextUtils.isEmpty(name)) {
                                    // A null or empty name is sent as "", so the key is always
                                    // present.
                                    params.put("name", "");
                                } else {
                                    params.put("name", name);
                                }
                                params.put("type", bean.getTypeStr());
                                params.put("jump_type", bean.getJumpTypeStr());
                                params.put("channelName", bean.getChannelName());
                                params.put("channelId", bean.getChannelId());
                                params.put("channelGroupName", bean.getGroupName());
                                // Sends 0 when no group was resolved for the entry.
                                params.put("channelGroupId", bean.getGroupId());
                                String title = data.getTitle();
                                // The row name comes from the bean's title, with "" when it is
                                // empty.
                                params.put("rowName", TextUtils.isEmpty(title) ? "" : title);

                                return params;
                            } catch (Exception e) {
                                // Any failure while building parameters yields null instead of
                                // propagating.
                                return null;
                            }
                        }
                    });
                }else {
                    // 8 is View.GONE; hides both grid and title when there is nothing to show.
                    holder.gridView.setVisibility(8);
                    holder.titleView.setVisibility(8);
                }
            }
        });
    }
}
