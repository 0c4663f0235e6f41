/*
 * Drives the TV channel menu's key, focus and selection handling. The menu has a category column,
 * several channel lists and a third column that shows a playbill, an offline recommendation or an
 * ad recommendation for the selected channel. Focus and selection callbacks funnel into
 * updateProgramList, which decides what the third column shows, while D-pad handlers move focus
 * between columns and animate the category column's width. Most shared state lives in inherited
 * fields (selectionIndexes, menuMode, the adapters and panel views), plus listFocused and
 * programAdapter declared here. bindViews must wire the listeners before any callback runs, and
 * onFirstShown registers the appointment receiver that onDestroyView removes.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.area.ProRegionEntity;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.gw.entity.GwRecommend;
import com.ralredor.tvcore.hot.entity.HotChannel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.ralredor.tvlive2.common.ui.widget.PinnedHeaderListView;
import com.ralredor.tvlive2.subscribe.AppointmentService;
import com.belviza.tvlive2.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Implements the focus, key and item-selected listener interfaces itself. One instance therefore
 * serves every list and layout it registers in bindViews, and each callback tells its source apart
 * by view id.
 */
public class TvChannelFragment extends ChannelFragment implements View.OnFocusChangeListener,
        View.OnKeyListener, AdapterView.OnItemSelectedListener {
    /**
     * Playbill list of the third column. The key and right-key handlers treat row 1 as its first
     * row, and a scroll listener keeps the selected row off its top edge.
     */
    public PinnedHeaderListView programList;
    /**
     * Shown in place of programList when it has nothing to list. It carries either the
     * empty-playbill text or the offline favorite text.
     */
    public TextView noProgramText;
    /**
     * Created on the first playbill display in updateProgramList and reused afterwards, with only
     * its channel swapped. onHiddenChanged clears its selected program position.
     */
    public PlaybillAdapter programAdapter;
    /**
     * 预约相关广播
     */
    public ChannelReceiver channelReceiver;
    /**
     * True while one of the channel lists holds focus. onItemSelected saves per-category row
     * positions only while it is set, so selection changes made while the list is unfocused are
     * not recorded.
     */
    public boolean listFocused;

    /**
     * Advances selectionIndexes[0] to the next usable category, allowing as many steps as there
     * are categories so a full circle ends the search. It only moves the index; callers call
     * selectGroup themselves afterwards.
     */
    public final void selectNextGroup() {
        if (channelRepo.getCategoryList() == null) return;
        selectNextGroup(channelRepo.getCategoryList().size());
    }

    /**
     * Each recursive call spends one try. With n categories, n steps bring the index back to where
     * it started, so if every category is skipped the index ends unchanged.
     */
    private void selectNextGroup(int tries) {
        if (tries <= 0 || channelRepo.getCategoryList() == null || channelRepo.getCategoryList().size() <= 0)
            return;
        // Wraps from the last category to the first: with 4 categories and index 3, the next index
        // is 0.
        if (selectionIndexes[0] >= channelRepo.getCategoryList().size() - 1) {
            selectionIndexes[0] = 0;
        } else {
            selectionIndexes[0]++;
        }
        // Null entries, entries that are not a ChannelGroup, and region categories are skipped by
        // moving one step further.
        if (categoryAdapter.getItem(selectionIndexes[0]) == null
                || !(categoryAdapter.getItem(selectionIndexes[0]) instanceof ChannelGroup)
                || CategoryUtils.isRegion(categoryAdapter.getItem(selectionIndexes[0]))) {
            selectNextGroup(tries - 1);
            return;
        }
        ChannelGroup group = categoryAdapter.getItem(selectionIndexes[0]);
        // Rebo and favorite categories are skipped the same way, because they are opened through
        // their own lists rather than channelList.
        if (CategoryUtils.isRebo(group)) {
            selectNextGroup(tries - 1);
            return;
        }
        if (CategoryUtils.isFavoriteCategory(group)) {
            selectNextGroup(tries - 1);
            return;
        }
        // A group whose channel list from channelRepo is null or empty is skipped. The first group
        // that passes every check ends the walk, with selectionIndexes[0] pointing at it.
        List<Channel> channels = channelRepo.getChannelsOf(group);
        if (channels == null || channels.size() <= 0) {
            selectNextGroup(tries - 1);
            return;
        }
    }

    /**
     * Mirror of selectNextGroup that walks backwards, with the same bound on tries and the same
     * skipped categories.
     */
    public final void selectPreviousGroup() {
        if (channelRepo.getCategoryList() == null) return;
        selectPreviousGroup(channelRepo.getCategoryList().size());
    }

    private void selectPreviousGroup(int tries) {
        if (tries <= 0 || channelRepo.getCategoryList() == null || channelRepo.getCategoryList().size() <= 0)
            return;
        // Wraps from the first category to the last: with 4 categories and index 0, the previous
        // index is 3.
        if (selectionIndexes[0] <= 0) {
            selectionIndexes[0] = channelRepo.getCategoryList().size() - 1;
        } else {
            selectionIndexes[0]--;
        }
        if (categoryAdapter.getItem(selectionIndexes[0]) == null
                || !(categoryAdapter.getItem(selectionIndexes[0]) instanceof ChannelGroup)
                || CategoryUtils.isRegion(categoryAdapter.getItem(selectionIndexes[0]))) {
            selectPreviousGroup(tries - 1);
            return;
        }
        ChannelGroup group = categoryAdapter.getItem(selectionIndexes[0]);
        if (CategoryUtils.isRebo(group)) {
            selectPreviousGroup(tries - 1);
            return;
        }
        if (CategoryUtils.isFavoriteCategory(group)) {
            selectPreviousGroup(tries - 1);
            return;
        }
        List<Channel> channels = channelRepo.getChannelsOf(group);
        if (channels == null || channels.size() <= 0) {
            selectPreviousGroup(tries - 1);
            return;
        }
    }

    /**
     * Slides the program panel title out with left_out and hides it. A title that is not visible
     * is left alone, so repeated calls do nothing further.
     */
    public final void hideChannelMenu() {
        if (channelListTitle.getVisibility() != View.VISIBLE) return;
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        channelListTitle.startAnimation(animation);
        channelListTitle.setVisibility(View.GONE);
    }

    /**
     * Shared focus handler for the ordinary channel lists. On gaining focus it marks listFocused,
     * redraws the rows and opens the program panel for the selected channel. On losing focus it
     * hides the program panel, unless focus moved into programList or the offline download button,
     * or the category column is collapsed to zero width.
     */
    public final void onListFocusChanged(ListView list, ChannelListAdapter adapter) {
        if (adapter == null) return;
        if (list == null) return;
        if (list.hasFocus()) {
            listFocused = true;
            adapter.notifyDataSetChanged();
            if (channelListTitle.getVisibility() != View.VISIBLE) {
                // getSelectedItemPosition returns INVALID_POSITION (-1) when nothing is selected,
                // so an unselected list is put on row 0 before its selected item is read.
                if (list.getSelectedItemPosition() <= 0) {
                    list.setSelection(0);
                }
            }
            // showProgramPanel returns at once when the panel is already showing, so this only
            // opens a closed panel.
            showProgramPanel((Channel) list.getSelectedItem());
        } else {
            listFocused = false;
            adapter.notifyDataSetChanged();
            if (!programList.hasFocus() && !offlineDownloadButton.hasFocus() && firstLevelLayout.getWidth() > 0) {
                hideChannelMenu();
            }
        }
    }

    /**
     * Animates the category column's width over 500 ms, from its current width to categoryWidth
     * when opening or to 0 when closing. Because it starts from getWidth(), a column already at
     * the target shows no visible change.
     */
    public final void animateMenuWidth(final boolean showMenu) {
        ValueAnimator va;
        if (showMenu) {
            va = ValueAnimator.ofInt(firstLevelLayout.getWidth(), categoryWidth);
        } else {
            va = ValueAnimator.ofInt(firstLevelLayout.getWidth(), 0);
        }
        va.setDuration(500);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame installs new LinearLayout params, so only the animated width and the
                // MATCH_PARENT height remain. Any weight or margins the column's params had are
                // replaced.
                Integer value = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(value, ViewGroup.LayoutParams.MATCH_PARENT);
                firstLevelLayout.setLayoutParams(params);
            }
        });
        va.start();
    }

    /**
     * Chooses and fills the third column for a channel, and the order of checks decides the panel.
     * A channel with num -101 closes everything, and a closed panel is opened first. Login or VIP
     * channels and event channels get their own panels while a channel list has focus. After that
     * come an offline channel-jump recommendation, then an ad recommendation, and otherwise the
     * playbill.
     */
    public final void updateProgramList(Channel channel) {
        if (channel == null) {
            Logger2.warn("TvChannelFragment", "[updateProgramList] channel is null");
            return;
        }

        // A num of -101 hides every third-column panel and returns before currentChannel is
        // assigned, so the previous channel stays current.
        if (channel != null && channel.getNum() == -101) {
            hideChannelMenu();
            hideLoginPanel();
            hideEventPanel();
            hideLocalPanel();
            offlineLayout.setVisibility(View.GONE);
            return;
        }

        // When no third column is showing, showProgramPanel makes the title visible and calls back
        // into this method. The second pass gets past this check because the title is now visible.
        if (channelListTitle.getVisibility() != View.VISIBLE && firstLevelLayout.getWidth() == 0 && favoriteThirdLayout.getVisibility() != View.VISIBLE) {
            showProgramPanel(channel);
            return;
        }

        boolean isVip = channelRepo.isVip(channel);
        // The login or VIP tip replaces the content only while focus is in one of the five channel
        // lists. Otherwise a channel needing login still falls through to the normal content
        // below.
        if ((ChannelUtils.isLoginChannel(channel) || isVip)
                && !LoginManager.instance.isLoggedIn()) {
            if (channelList.hasFocus() || oftenChannelList.hasFocus() || favoriteChannels.hasFocus() || localChannelList.hasFocus() || hotChannelList.hasFocus()) {
                if (isVip) {
                    showVipChannelTip(channel);
                } else {
                    // The login tip is built from currentGroup, not from the channel itself.
                    showLoginTip(currentGroup);
                }
                return;
            }
        }

        // Event channels get the event panel under the same focus condition as the login tip.
        if (ChannelUtils.isEventChannel(channel)
                && (channelList.hasFocus() || oftenChannelList.hasFocus() || favoriteChannels.hasFocus() || localChannelList.hasFocus() || hotChannelList.hasFocus())) {
            showEventPanel();
            return;
        }

        // One of three content panels follows, so the login, event and local panels are cleared
        // first.
        hideLoginPanel();
        hideEventPanel();
        hideLocalPanel();

        // The ad recommendation is looked up before the offline check. It is only used if the
        // offline branch below does not return.
        final GwRecommend recommend = RegionRecommendHolder.instance.getMatchingRecommend();
        offlineRecommend = OfflineProgramManager.instance.getRecommend(channel, context);
        // An offline recommendation is kept only when it is a channel jump. Anything else is
        // dropped so the ad or playbill branches below run instead.
        if (offlineRecommend == null
                || UserDefinedUtils.getJumpType(offlineRecommend.getJump()) != AdJump.CHANNEL_JUMP) {
            offlineRecommend = null;
        }

        // currentChannel is set only for channels that reach one of the content panels.
        currentChannel = channel;
        // Offline recommendation branch: any ad recommendation view is reset, and the download
        // button is shown without progress. The playbill and the ad container are both hidden.
        if (offlineRecommend != null) {
            isDownloading = false;
            if (recommendHolder != null) {
                recommendHolder.reset();
            }
            hideEventCorner();
            updateOfflineRecommend();
            offlineProgress.setVisibility(View.GONE);
            offlineDownloadButton.setVisibility(View.VISIBLE);
            thirdProgramLinear.setVisibility(View.GONE);
            gwContainer.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
            return;
        }

        // Ad branch: it needs both an ad channel and a matching regional recommendation. Without
        // either one, the playbill branch runs.
        if (LiveChannelManager.instance.isAdChannel(channel) && recommend != null) {
            hideEventCorner();
            thirdProgramLinear.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.GONE);
            gwContainer.setVisibility(View.VISIBLE);
            // The recommendation view is built once and reused. bind and attachTo run on every
            // display so it points at the new channel.
            if (recommendHolder == null) {
                recommendHolder = new OfflineRecommendView(context, getPlayer(),
                        new OfflineRecommendController.TaskCallback() {
                            @Override
                            public void onNavigateBack() {
                                // Going back from the recommendation replays a left key from the
                                // download button. handleRightKey turns that into a return to the
                                // hot list, or to the channel list that opened the panel.
                                handleRightKey(offlineDownloadButton, KeyEvent.KEYCODE_DPAD_LEFT);
                            }
                        }, R.layout.layout_offline_recommend);
            }
            recommendHolder.bind(recommend, channel);
            recommendHolder.attachTo(gwContainer);
            return;
        }

        // Playbill branch: a recommendation view left over from an earlier channel is reset before
        // the playbill is shown.
        if (recommendHolder != null) {
            recommendHolder.reset();
        }
        thirdProgramLinear.setVisibility(View.VISIBLE);
        offlineLayout.setVisibility(View.GONE);
        gwContainer.setVisibility(View.GONE);
        refreshMenuCorner();
        //开始加载节目单
        if (programAdapter == null) {
            programAdapter = new PlaybillAdapter(context, channel);
        } else {
            programAdapter.setChannel(channel);
        }
        // setAdapter runs every time, so the list re-reads the adapter after setChannel changed
        // its contents.
        programList.setAdapter(programAdapter);
        programAdapter.notifyDataSetChanged();
        // A num of -100 shows the offline favorite tip in place of the playbill, whatever the
        // adapter holds.
        if (channel.getNum() == -100) {
            noProgramText.setVisibility(View.VISIBLE);
            noProgramText.setText(R.string.offline_favorite_tip);
            programList.setVisibility(View.GONE);
        } else {
            // An adapter with null or no items starts an asynchronous program request, and the
            // empty-playbill text shows until a result arrives.
            boolean hasProgram = programAdapter.items != null && programAdapter.items.size() > 0;
            if (!hasProgram) {
                final String channelId = channel.getId();
                ProgramManager.instance.requestProgram(context, channel.getId(), new ProgramManager.ProgramCallback() {
                    @Override
                    public void onProgramLoaded(Program program) {
                        // A result without upcoming contents is ignored, which leaves the
                        // empty-playbill text in place.
                        if (program == null || program.getWillPlayContents() == null || program.getWillPlayContents().isEmpty()) return;
                        Channel selected = (Channel) channelList.getSelectedItem();
                        // The reply is applied only if channelList's current selection still has
                        // the requested id, which is captured in channelId before the call. A
                        // reply for a channel the user has already moved past therefore does not
                        // overwrite the panel.
                        if (selected == null || TextUtils.isEmpty(channelId)) return;
                        if (channelId.equals(selected.getId())) {
                            // Re-entering updateProgramList re-binds the adapter and redoes the
                            // empty check for the same channel.
                            updateProgramList(selected);
                        }
                    }
                });

                noProgramText.setText(R.string.playbill_content_null);
                noProgramText.setVisibility(View.VISIBLE);
                programList.setVisibility(View.GONE);
            } else {
                noProgramText.setVisibility(View.GONE);
                programList.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void refreshAll() {
        // After the base refresh, the playbill is redrawn only while the program panel is showing.
        super.refreshAll();
        if (channelListTitle.getVisibility() != View.VISIBLE) {
            return;
        }
        Channel channel = null;
        ChannelGroup searchGroup = categoryAdapter.getItem(selectionIndexes[0]);
        // The channel comes from the favorites list when the current category is favorites, and
        // from channelList otherwise. If that list has no selection, the adapter row at
        // selectionIndexes[1] is used. A channel that is still null is logged and ignored by
        // updateProgramList.
        if (CategoryUtils.isFavoriteCategory(searchGroup)) {
            channel = (Channel) favoriteChannels.getSelectedItem();
            if (channel == null && favoriteAdapter != null) {
                channel = favoriteAdapter.getItem(selectionIndexes[1]);
            }
        } else {
            channel = (Channel) channelList.getSelectedItem();
            if (channel == null && channelAdapter != null)
                channel = channelAdapter.getItem(selectionIndexes[1]);
        }
        updateProgramList(channel);
    }

    /***************************************************************************************
     * 生命周期方法
     ***************************************************************************************/
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cached here so onItemClick can hand the player the category and its channel list before
        // switching channels.
        channelPlayer = getPlayer();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onFirstShown. Setting the field to null lets the null
        // check there register again later.
        if (channelReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(channelReceiver);
            channelReceiver = null;
        }
    }

    /***************************************************************************************
     * 事件监听
     ***************************************************************************************/
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // One listener serves several views, told apart by id. Each case reads the view's own
        // hasFocus() rather than the hasFocus argument.
        switch (v.getId()) {
            case R.id.lv_menu_first_categroy_list:
                // Focusing the category column selects the group under its highlight.
                if (firstCategoryList.hasFocus()) {
                    ChannelGroup channelGroup = (ChannelGroup) firstCategoryList.getSelectedItem();
                    selectGroup(channelGroup);
                }
                break;
            case R.id.lv_channel_list:
                onListFocusChanged(channelList, channelAdapter);
                break;
            case R.id.lv_hot_channel_list:
                // Same flow as onListFocusChanged, except the selected row is a HotChannel that
                // wraps the Channel.
                if (hotChannelList.hasFocus()) {
                    listFocused = true;
                    hotAdapter.notifyDataSetChanged();
                    if (channelListTitle.getVisibility() != View.VISIBLE) {
                        if (hotChannelList.getSelectedItemPosition() <= 0) {
                            hotChannelList.setSelection(0);
                        }
                    }
                    Channel channel = ((HotChannel) hotChannelList.getSelectedItem()).getChannel();
                    showProgramPanel(channel);
                } else {
                    listFocused = false;
                    hotAdapter.notifyDataSetChanged();
                    if (!programList.hasFocus() && !offlineDownloadButton.hasFocus() && firstLevelLayout.getWidth() > 0) {
                        hideChannelMenu();
                    }
                }
                break;
            // Both gaining and losing focus on the favorites manage item show the favorite
            // channels, since focus is not checked in this case.
            case R.id.linear_menu_favorite_manage:
                showFavoriteChannels();
                break;
            case R.id.lv_favorite_channels:
                onListFocusChanged(favoriteChannels, favoriteAdapter);
                // Focus on the favorites list is counted for tracking only when focus is gained.
                if (favoriteChannels.hasFocus()) {
                    UserDefinedUtils.trackEvent(context, "myfavorite_favoritechannels_focus_count");
                }
                break;
            case R.id.lv_often_channel_list:
                onListFocusChanged(oftenChannelList, oftenAdapter);
                break;
            case R.id.lv_region_list:
                if (regionList.hasFocus()) {
                    // Setting selectedPosition to -1 clears the region that was marked when a
                    // right key entered the local list in onKey.
                    regionAdapter.selectedPosition = -1;
                    regionAdapter.notifyDataSetChanged();

                    showRegionPanel(regionAdapter.getItem(regionList.getSelectedItemPosition()));
                }
                break;
            case R.id.lv_local_channel_list:
                if (localChannelList.hasFocus()) {
                    localAdapter.notifyDataSetChanged();
                    // An unselected local list is put on row 0. An event channel there opens the
                    // event panel; other channels leave the panels as they are.
                    if(localChannelList.getSelectedItemPosition() <= 0){
                        localChannelList.setSelection(0);
                    }
                    Channel currentChannel = (Channel) localChannelList.getSelectedItem();
                    if (null != currentChannel && ChannelUtils.isEventChannel(currentChannel)) {
                        showEventPanel();
                    }
                } else {
                    localAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger2.debug("TvChannelFragment", "onHiddenChanged :" + hidden);
        super.onHiddenChanged(hidden);
        // Hiding the fragment drops the dim mask and the highlighted program, so the next showing
        // starts without a stale playbill selection.
        if (hidden) {
            dimMask.setVisibility(View.GONE);
            if (programAdapter != null)
                programAdapter.selectedProgramPosition = AdapterView.INVALID_POSITION;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Reads the favorites adapter row at the clicked position before the base class handles
        // the click. It is used only when the click came from the favorites list.
        Channel favoriteChannel = favoriteAdapter.getItem(position);
        super.onItemClick(parent, v, position, id);
        switch (parent.getId()) {
            case R.id.lv_favorite_channels:
                // A clicked favorite becomes the remembered second-level row. Only a channel with
                // num -101 refreshes the third column here.
                selectionIndexes[1] = position;
                if (favoriteChannel != null
                        && favoriteChannel.getNum() == -101
                ) {
                    updateProgramList((Channel) favoriteChannels.getSelectedItem());
                }
                break;
            case R.id.phlv_program_playbill:
                // Playbill click: the channel is the remembered row in the favorites adapter or
                // the channel adapter, chosen by the current category.
                ChannelGroup channelGroup = categoryAdapter.getItem(selectionIndexes[0]);
                ChannelListAdapter adapter = channelAdapter;
                if (CategoryUtils.isFavoriteCategory(channelGroup)) {
                    adapter = favoriteAdapter;
                }
                Channel channel = null;
                if (adapter != null) {
                    channel = adapter.getItem(selectionIndexes[1]);
                }
                PlaybillAdapter groupedAdapter = programAdapter;
                boolean openChannel = false;
                Object item = groupedAdapter.getItem(position);
                // Only a ProgramContent in the first section (group 0) plays the channel. Items in
                // later sections toggle an appointment instead, and other row types do nothing.
                if (item instanceof ProgramContent) {
                    int groupPosition = groupedAdapter.getGroupPosition(position);
                    if (groupPosition == 0) {
                        openChannel = true;
                    }
                }

                if (openChannel) {
                    // Without a channel or adapter the click is dropped. A channel with num -100
                    // shows the offline favorite toast and is not played.
                    if (channel == null || adapter == null) return;
                    if (channel.getNum() == -100) {
                        ToastUtils.showToast(context, R.string.offline_favorite_tip);
                        return;
                    }
                    //点击播放列表频道时结束悬浮菜单
                    UserDefinedUtils.stopTaskById("menu");
                    //播放频道前先退出二级菜单
                    swapSelection(true);
                    // The player is given this category and its channels from channelRepo before
                    // switchChannel runs.
                    channelPlayer.currentGroup = channelGroup;
                    channelPlayer.channelList = channelRepo.getChannelsOf(channelGroup);

                    ChannelPlayStats.startPlay("频道列表");
                    channelPlayer.switchChannel(channel);
                    // The list is redrawn after the switch.
                    adapter.notifyDataSetChanged();
                } else {
                    if (programAdapter.getItem(position) instanceof ProgramContent) {
                        final ProgramContent content = (ProgramContent) programAdapter.getItem(position);
                        // Appointments go through AppointmentService with a cancel or start
                        // action, carrying the ProgramContent as param_program. The result comes
                        // back as one of the broadcasts ChannelReceiver handles.
                        if (content.isAppointment()) {
                            Intent intent = new Intent(context, AppointmentService.class);
                            intent.putExtra("param_program", content);
                            intent.setAction("action_cancel_appoint");
                            context.startService(intent);
                        } else {
                            MobclickAgent.onEvent(context, "user_actions_program_appoint", content.getTitle());
                            Intent intent = new Intent(context, AppointmentService.class);
                            intent.putExtra("param_program", content);
                            intent.setAction("action_start_appoint");
                            context.startService(intent);
                        }
                    }
                }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_menu_first_categroy_list:
                // The index is recorded on every selection change, even without focus, so the key
                // handlers read the last highlighted category.
                selectionIndexes[0] = position;
                if (firstCategoryList.hasFocus()) {

                    ChannelGroup channelGroup = (ChannelGroup) firstCategoryList.getItemAtPosition(position);

                    selectGroup(channelGroup);

                    // Keeps the selected row fully inside the column with a 2 px margin. With a
                    // 600 px list, an 80 px row and a row top of 540, down is 60, which is at most
                    // 80, so the row is placed at 600 - 80 - 2 = 518. A row whose top is 0 or less
                    // is moved to 2.
                    AbsListView listView = (AbsListView) parent;
                    if (view != null) {
                        int itemHeight = listView.getHeight();
                        int currentItemHeight = view.getHeight();

                        int up = view.getTop();
                        int down = itemHeight - up;
                        if (up <= 0) {
                            ((ListView) listView).setSelectionFromTop(position, 2);
                        } else if (down <= currentItemHeight) {
                            ((ListView) listView).setSelectionFromTop(position, itemHeight - currentItemHeight - 2);
                        }
                    }
                    // A null group stops before the region tracking; selectGroup above has already
                    // received it.
                    if (channelGroup == null) return;
                    if (CategoryUtils.isRegion(channelGroup)) {
                        UserDefinedUtils.trackEvent(context, "local_channel_focus_count");
                    }
                }
                break;
            case R.id.lv_channel_list:
                // While the list has focus, the row position and its top offset are kept per
                // category index in localGroupPositions and localGroupOffsets. A null view counts
                // as offset 0.
                if (listFocused) {
                    localGroupPositions.put(selectionIndexes[0], position);
                    localGroupOffsets.put(selectionIndexes[0], (null == view ? 0 : view.getTop()));
                }
                updateProgramList((Channel) channelList.getSelectedItem());
                break;
            case R.id.lv_hot_channel_list:
                if (listFocused) {
                    // The hot list records into the same maps, keyed by the same category index.
                    localGroupPositions.put(selectionIndexes[0], position);
                    localGroupOffsets.put(selectionIndexes[0], (null == view ? 0 : view.getTop()));
                }
                Channel channel = ((HotChannel) hotChannelList.getSelectedItem()).getChannel();
                updateProgramList(channel);
                break;
            case R.id.lv_favorite_channels:
                Channel item = (Channel) favoriteChannels.getItemAtPosition(position);
                updateProgramList(item);
                break;
            case R.id.lv_often_channel_list:
                Channel oftenitem = (Channel) oftenChannelList.getItemAtPosition(position);
                updateProgramList(oftenitem);
                break;
            case R.id.lv_region_list:
                // Selecting a region loads its local channels straight away, before any right key
                // enters them.
                ProRegionEntity entity = regionAdapter.getItem(regionList.getSelectedItemPosition());
                loadLocalChannels(entity);
                break;
            case R.id.lv_local_channel_list:
            	// An event channel opens the event panel. Any other local channel, or none, closes
            	// the program, event and login panels.
            	Channel itemLocal = (Channel) localChannelList.getSelectedItem();
                if (null != itemLocal && ChannelUtils.isEventChannel(itemLocal)) {
                    showEventPanel();
                } else {
                    hideChannelMenu();
                    hideEventPanel();
                    hideLoginPanel();
                }
                break;

            case R.id.phlv_program_playbill:
                // Header rows cannot keep the selection. Arriving from below sends another up key
                // and arriving from above another down key, so the highlight jumps over the
                // header. From row 5 up to a header at 4, 5 > 4, so the list steps on to 3.
                if (programAdapter.isHeader(position)) {

                    if (programAdapter.lastSelectedPosition > position) {
                        programList.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
                    } else {
                        programList.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                    }

                } else {
                    // Only non-header rows are remembered, which is what the direction test above
                    // relies on.
                    programAdapter.lastSelectedPosition = position;
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public boolean onKey(final View v, final int keyCode, KeyEvent event) {
        // While the main menu is hidden, any key restarts MainMenuHider's hide timer, but only if
        // a message with what equal to 1 is already queued on its handler.
        if (mainMenuLayout.getVisibility() != View.VISIBLE) {
            MainMenuHider menuHider = MainMenuHider.getInstance(context);
            if (menuHider.handler.hasMessages(1)) {
                menuHider.cancelHide();
                menuHider.scheduleHide();
            }
        }
        // Only key-down events act; key releases pass through unhandled.
        if (event.getAction() == KeyEvent.ACTION_UP) return false;
        // handleRightKey acts only on left keys, so calling it for every key here covers left
        // navigation for all registered views.
        handleRightKey(v, keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                switch (v.getId()) {
                    // Right-key dead ends play a slide animation on the view instead of moving
                    // focus.
                    case R.id.btn_program_offline_download:
                        ToastUtils.animateViewSlide(context, v, keyCode);
                        break;
                    case R.id.linear_menu_favorite_auto_play:
                    // From the favorites auto-play or manage item, right moves into the favorites
                    // management list at row 0 and dims the column behind it.
                    case R.id.linear_menu_favorite_manage:
                        favoriteChannelList.requestFocusFromTouch();
                        favoriteChannelList.setSelection(0);
                        dimMask.setVisibility(View.VISIBLE);
                        break;
                    case R.id.phlv_program_playbill:
                    case R.id.lv_local_channel_list:
                    case R.id.lv_favorite_channel_list:
                        ToastUtils.animateViewSlide(context, v, keyCode);
                        break;
                    case R.id.lv_channel_list:
                        openListItem(channelList, channelAdapter, keyCode);
                        break;
                    case R.id.lv_favorite_channels:
                        openListItem(favoriteChannels, favoriteAdapter, keyCode);
                        break;
                    case R.id.lv_often_channel_list:
                        openListItem(oftenChannelList, oftenAdapter, keyCode);
                        break;
                    case R.id.lv_hot_channel_list:
                        // Right from the hot list opens whichever third panel is visible, checked
                        // in the same order as openListItem: playbill, offline layout,
                        // recommendation view, login panel. playingPosition marks the row that
                        // handleRightKey returns to on a left key.
                        selectionIndexes[1] = hotChannelList.getSelectedItemPosition();
                        if (programList.getVisibility() == View.VISIBLE && thirdProgramLinear.getVisibility() == View.VISIBLE) {
                            hotAdapter.playingPosition = hotChannelList.getSelectedItemPosition();
                            hotAdapter.notifyDataSetChanged();
                            dimMask.setVisibility(View.VISIBLE);
                            programList.requestFocusFromTouch();
                            programList.setSelection(1);
                        } else if (offlineLayout.getVisibility() == View.VISIBLE) {
                            dimMask.setVisibility(View.VISIBLE);
                            hotAdapter.playingPosition = hotChannelList.getSelectedItemPosition();
                            hotAdapter.notifyDataSetChanged();
                            offlineDownloadButton.requestFocusFromTouch();
                        } else if (recommendHolder != null && recommendHolder.isShowing()) {
                            hotAdapter.playingPosition = hotChannelList.getSelectedItemPosition();
                            hotAdapter.notifyDataSetChanged();
                            dimMask.setVisibility(View.VISIBLE);
                            if (recommendHolder.actionButton != null)
                                recommendHolder.actionButton.requestFocus();
                        } else if (loginPanel.active) {
                            hotAdapter.playingPosition = hotChannelList.getSelectedItemPosition();
                            hotAdapter.notifyDataSetChanged();
                            dimMask.setVisibility(View.VISIBLE);
                            loginPanel.requestFocus();
                        } else {
                            ToastUtils.animateViewSlide(context, hotChannelList.getSelectedView(), keyCode);
                        }
                        break;
                    case R.id.lv_region_list:
                        // Entering the local list stores the region index in menuMode and marks it
                        // in regionAdapter. handleRightKey returns to that region when left is
                        // pressed in the local list.
                        if (localChannelList.getVisibility() == View.VISIBLE) {
                            dimMask.setVisibility(View.VISIBLE);
                            int regionPosition = menuMode = regionList.getSelectedItemPosition();
                            regionAdapter.selectedPosition = regionPosition;
                            regionAdapter.notifyDataSetChanged();
                            regionAdapter.notifyDataSetChanged();
                            localChannelList.requestFocusFromTouch();
                            localChannelList.requestFocus();
                            localChannelList.setSelection(0);
                        } else {
                            ToastUtils.animateViewSlide(context, regionList.getSelectedView(), keyCode);
                        }
                        break;
                    case R.id.lv_menu_first_categroy_list:
                        // Right from the category column: the first matching rule wins, in the
                        // order null group, favorites or rebo, empty custom category, and ordinary
                        // group.
                        selectionIndexes[0] = firstCategoryList.getSelectedItemPosition();
                        ChannelGroup group = (ChannelGroup) firstCategoryList.getSelectedItem();
                        if (group == null) {
                            ToastUtils.animateViewSlide(context, firstCategoryList.getSelectedView(), keyCode);
                        } else if (CategoryUtils.isFavoriteCategory(group) || CategoryUtils.isRebo(group)) {
                            BaseAdapter secondAdapter = null;
                            ListView secondList = null;
                            // Favorites with entries open the favorite channels; with none, the
                            // dimmed management list opens instead. Rebo opens the hot list. The
                            // column collapses only if the chosen adapter has rows, otherwise the
                            // item just animates.
                            if (CategoryUtils.isFavoriteCategory(group)) {
                                if (favoriteAdapter != null && favoriteAdapter.getCount() > 0) {
                                    secondAdapter = favoriteAdapter;
                                    secondList = favoriteChannels;
                                } else {
                                    dimMask.setVisibility(View.VISIBLE);
                                    secondAdapter = favoriteChannelAdapter;
                                    secondList = favoriteChannelList;
                                }
                            } else if (CategoryUtils.isRebo(group)) {
                                secondAdapter = hotAdapter;
                                secondList = hotChannelList;
                            }
                            if (secondAdapter != null && secondAdapter.getCount() > 0) {
                                animateMenuWidth(false);
                                secondList.requestFocusFromTouch();
                                secondList.setSelection(0);
                            } else {
                                ToastUtils.animateViewSlide(context, v, keyCode);
                            }
                        } else if (CategoryUtils.isCustomCategory(group) && LiveChannelManager.instance.isCustomEmpty()) {
                            // An empty custom category tints its label, dims the column and tracks
                            // the entry. It then enables input on the custom channel panel and
                            // focuses its keyboard at cell 4.
                            View itemView = firstCategoryList.getSelectedView();
                            TextView tv = itemView.findViewById(R.id.tv_first_level_category_name);
                            if (tv != null) {
                                tv.setTextColor(getResources().getColorStateList(R.color.text_crumbs));
                            }
                            dimMask.setVisibility(View.VISIBLE);
                            UserDefinedUtils.trackEventWithValue(context, CustomChannelAction.ACTION_INTO_CUSTOM_ADD.actionName, "1");
                            customChannelPanel.setInputEnabled(true);
                            customChannelPanel.keyboard.requestFocusFromTouch();
                            customChannelPanel.keyboard.requestFocus();
                            customChannelPanel.keyboard.setSelection(4);
                        } else {
                            // Ordinary groups open only when LiveChannelManager lists channels for
                            // them, except the first category, which opens even when empty. Region
                            // groups open the region list, others the channel list.
                            List<Channel> channels = LiveChannelManager.instance.getChannelsOf(group);
                            if ((channels != null && channels.size() > 0) || firstCategoryList.getSelectedItemPosition() == 0) {
                                animateMenuWidth(false);
                                if (CategoryUtils.isRegion(group)) {
                                    regionList.requestFocusFromTouch();
                                    regionList.setSelection(0);
                                } else {
                                    channelList.requestFocusFromTouch();
                                    channelList.setSelection(0);
                                }
                            } else {
                                ToastUtils.animateViewSlide(context, firstCategoryList.getSelectedView(), keyCode);
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
        }

        // Every left and right key is consumed here, whether or not a case above acted on it.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true;
        }

        //左右键以外的按键处理
        switch (v.getId()) {
            case R.id.btn_program_offline_download:
                // The download button has no vertical neighbours, so up and down only animate.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    ToastUtils.animateViewSlide(context, v, keyCode);
                    return true;
                }
                break;
            case R.id.linear_menu_favorite_manage:
                // The favorites manage item sits between auto-play above it and the favorites list
                // below it.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    autoPlayLayout.requestFocusFromTouch();
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    favoriteChannels.requestFocusFromTouch();
                    favoriteChannels.setSelection(0);
                    return true;
                }
                break;
            case R.id.linear_menu_favorite_auto_play:
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    ToastUtils.animateViewSlide(context, v, keyCode);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    favoriteManageLayout.requestFocusFromTouch();
                    return true;
                }
                break;
            case R.id.lv_local_channel_list:
            case R.id.lv_region_list:
                ListView list = (ListView) v;
                // Local and region lists bounce at their ends. A key that does not bounce falls
                // through into the hot and channel list case below, as there is no break.
                if ((list.getSelectedItemPosition() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP)
                        || (list.getSelectedItemPosition() == list.getCount() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    ToastUtils.animateViewSlide(context, v, keyCode);
                    return true;
                }
            case R.id.lv_hot_channel_list:
            case R.id.lv_channel_list:
                // When none of the hot, channel or region lists is on screen, the key is passed to
                // the activity.
                if (!hotChannelList.isShown() && !channelList.isShown() && !regionList.isShown()) {
                    return getActivity().onKeyDown(keyCode, event);
                }

                list = (ListView) v;

                // Up on the first row moves to the previous usable category and lands on its last
                // row. Down on the last row moves to the next category and its first row.
                if (list.getSelectedItemPosition() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    selectPreviousGroup();
                    ChannelGroup channelGroup = (ChannelGroup) categoryAdapter.getItem(selectionIndexes[0]);

                    selectGroup(channelGroup);

                    // A rebo category is only selected: focus is not moved, and the remembered row
                    // is set to 1 here and to 0 on the way down.
                    if (CategoryUtils.isRebo(channelGroup)) {
                        selectionIndexes[1] = 1;
                        return true;
                    }
                    if (CategoryUtils.isRegion(channelGroup)) {
                        regionList.requestFocusFromTouch();
                        regionList.setSelection(regionList.getAdapter().getCount() - 1);

                        // A posted retry runs after the list has handled the group change. It
                        // requests focus and the last row again only if the first attempt did not
                        // leave the list focused.
                        regionList.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!regionList.hasFocus()) {
                                    regionList.requestFocusFromTouch();
                                    regionList.setSelection(regionList.getAdapter().getCount() - 1);
                                }

                            }
                        });
                    } else {
                        channelList.requestFocusFromTouch();
                        channelList.setSelection(channelList.getAdapter().getCount() - 1);

                        channelList.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!channelList.hasFocus()) {
                                    channelList.requestFocusFromTouch();
                                    channelList.setSelection(channelList.getAdapter().getCount() - 1);
                                }

                            }
                        });
                    }
                    return true;
                } else if (list.getSelectedItemPosition() == list.getCount() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    selectNextGroup();
                    ChannelGroup group = (ChannelGroup) categoryAdapter.getItem(selectionIndexes[0]);
                    selectGroup(group);
                    if (CategoryUtils.isRebo(group)) {
                        selectionIndexes[1] = 0;
                        return true;
                    }
                    if (CategoryUtils.isRegion(group)) {
                        regionList.requestFocusFromTouch();
                        regionList.setSelection(regionList.getAdapter().getCount() - 1);
                        // Moving down into a region category selects the last row at once, while
                        // the posted retry selects row 0.
                        regionList.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!regionList.hasFocus()) {
                                    regionList.requestFocusFromTouch();
                                    regionList.setSelection(0);
                                }

                            }
                        });
                    } else {
                        // The channel list is focused on row 0 only if LiveChannelManager lists
                        // channels for the new group.
                        List<Channel> channels = LiveChannelManager.instance.getChannelsOf(group);
                        if (channels != null && channels.size() > 0) {
                            channelList.requestFocusFromTouch();
                            channelList.setSelection(0);
                        }
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && list.getSelectedItemPosition() == list.getFirstVisiblePosition()) {
                    list.setSelection(list.getSelectedItemPosition() - 1);
                    return true;
                }
                return false;
            case R.id.lv_favorite_channel_list:
                // The favorites management list wraps at both ends.
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    ListView lv = (ListView) v;
                    if (lv.getSelectedItemPosition() == 0) {
                        lv.setSelection(lv.getCount() - 1);
                        return true;
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    ListView lv = (ListView) v;
                    if (lv.getSelectedItemPosition() == lv.getCount() - 1) {
                        lv.setSelection(0);
                        return true;
                    }
                }
                return false;
            case R.id.lv_favorite_channels:
                // The favorites list wraps from its last row to its first. Up on the first row
                // moves focus to the manage item instead of wrapping.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    ListView lv = (ListView) v;
                    if (lv.getSelectedItemPosition() == lv.getCount() - 1) {
                        favoriteChannels.setSelection(0);
                        return true;
                    }
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    ListView lv = (ListView) v;
                    if (lv.getSelectedItemPosition() == 0) {
                        favoriteManageLayout.requestFocusFromTouch();
                        return true;
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (favoriteChannels.getSelectedItemPosition() == favoriteChannels.getFirstVisiblePosition()) {
                        favoriteChannels.setSelection(favoriteChannels.getSelectedItemPosition() - 1);
                        return true;
                    }
                }
                return false;
            case R.id.lv_menu_first_categroy_list:
                // The category column does not wrap: down on its last entry only animates.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && firstCategoryList.getSelectedItemPosition() == firstCategoryList.getCount() - 1) {
                    ToastUtils.animateViewSlide(context, v, keyCode);
                    return true;
                }
                return false;
            case R.id.lv_often_channel_list:
                ListView lv = (ListView) v;
                // The often-watched list wraps at both ends.
                if (lv.getSelectedItemPosition() == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    oftenChannelList.setSelection(oftenChannelList.getCount() - 1);
                    return true;
                } else if (lv.getSelectedItemPosition() == lv.getCount() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    oftenChannelList.setSelection(0);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    if (oftenChannelList.getSelectedItemPosition() == oftenChannelList.getFirstVisiblePosition()) {
                        oftenChannelList.setSelection(oftenChannelList.getSelectedItemPosition() - 1);
                        return true;
                    }
                }
                return false;
            case R.id.phlv_program_playbill:
                ListView listView = (ListView) v;
                int position = listView.getSelectedItemPosition();
                // The playbill treats row 1 as its first row. Up there wraps to the last row, and
                // down on the last row wraps back to row 1.
                if (position == 1 && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    programList.setSelection(programList.getCount() - 1);
                    return true;
                }

                if (listView.getSelectedItemPosition() == listView.getCount() - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    programList.setSelection(1);
                    return true;
                }

                return false;
            default:
                return false;
        }
        return false;
    }

    @Override
    public void onFirstShown() {
        super.onFirstShown();
        // categoryWidth is the p_482 dimension scaled to the screen width; animateMenuWidth opens
        // the column to this width.
        int dp = (int) getResources().getDimension(R.dimen.p_482);
        categoryWidth = ScreenAdapter.requireInstance().scaleWidth(dp);

        // The eight actions registered here are exactly the ones ChannelReceiver branches on. The
        // null check stops a second call from registering a second receiver.
        if (channelReceiver == null) {
            channelReceiver = new ChannelReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("broadcast_cancel_success");
            filter.addAction("broadcast_appoint_success");
            filter.addAction("broadcast_appoint_failed");
            filter.addAction("broadcast_cancel_appoint_failed");
            filter.addAction("broadcast_replace_appoint_failed");
            filter.addAction("broadcast_timeout_appoint_failed");
            filter.addAction("broadcast_finish_appoint");
            filter.addAction("broadcast_replace_success");
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(channelReceiver, filter);
        }
    }

    @Override
    public void showHotMenuView() {
        Logger2.info("TvChannelFragment", "initFocus");
        if (rootView == null) return;

        super.showHotMenuView();

        showHotMenu = false;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        firstLevelLayout.setLayoutParams(params);
        secondLevelLayout.setVisibility(View.VISIBLE);
        ListView targetList = null;
        Channel playingChan = currentChannelOrDefault();

        // selectDefaultPosition runs before selectionIndexes[2] and selectionIndexes[3] are read
        // below.
        selectDefaultPosition();

        firstCategoryList.setSelection(selectionIndexes[2]);
        firstCategoryList.requestFocusFromTouch();
        ChannelGroup group = categoryAdapter.getItem(selectionIndexes[2]);
        selectGroup(group);

        //是否显示第三菜单的标识
        boolean third = true;
        // Menu sources 1, 3, 4, 6 and 7 never jump into a list; for them the column is reopened on
        // the category instead.
        switch (menuSource) {
            case 4:
            case 3:
            case 6:
            case 7:
            case 1:
                third = false;
                break;
        }

        // The favorites list is the target only when the category is favorites and
        // FavoriteManager's list contains the playing channel. selectionIndexes[3] is left as it
        // was for this case.
        if (CategoryUtils.isFavoriteCategory(group) && FavoriteManager.instance.favoriteChannels.contains(playingChan)) {
            showFavoriteMenu();
            favoriteSecondLayout.setVisibility(View.VISIBLE);
            targetList = favoriteChannels;
            favoriteChannelAdapter.notifyDataSetChanged();
            favoriteAdapter.notifyDataSetChanged();
        }

        if (targetList == null) {
            if (CategoryUtils.isRegion(group)) {
                final ProRegionEntity region;
                List<ProRegionEntity> regions = RegionManager.getInstance().regions;
                // menuMode becomes the index of the region whose code matches the playing
                // channel's area. With no match, menuMode keeps its previous value and region
                // stays null.
                if (regions != null && !regions.isEmpty() && playingChan != null) {
                    ProRegionEntity temp = null;
                    for (int i = 0; i < regions.size(); i++) {
                        if (regions.get(i) != null && !TextUtils.isEmpty(regions.get(i).getCode())
                                && regions.get(i).getCode().equals(playingChan.getArea())) {
                            menuMode = i;
                            temp = regions.get(i);
                            break;
                        }
                    }
                    region = temp;
                } else {
                    region = null;
                }
                targetList = localChannelList;
                hideChannelMenu();

                if (third) {
                    regionList.setSelection(menuMode);
                    if (regionAdapter != null) {
                        regionAdapter.selectedPosition = menuMode;
                        regionAdapter.notifyDataSetChanged();
                    }
                    showRegionPanel(region);

                    // indexOf gives -1 when the playing channel is not among the local channels,
                    // which sends the method to the full-column path below.
                    if (localAdapter != null)
                        if (localAdapter.channels != null)
                            selectionIndexes[3] = localAdapter.channels.indexOf(playingChan);
                    dimMask.setVisibility(View.VISIBLE);
                    // Two nested posts let the region list, then the local list, handle their
                    // changes before the local row is selected and focused.
                    regionList.post(new Runnable() {
                        @Override
                        public void run() {
                            localChannelList.post(new Runnable() {
                                @Override
                                public void run() {

                                    localChannelList.setSelection(selectionIndexes[3]);
                                    localChannelList.requestFocusFromTouch();

                                }
                            });

                        }
                    });
                }

            } else {
                // For ordinary categories the target row is the playing channel's index in
                // channelAdapter, or -1 if it is absent.
                if (channelAdapter.channels != null) {
                    selectionIndexes[3] = channelAdapter.channels.indexOf(playingChan);
                }
                targetList = channelList;
            }
        }
        // A rebo category hands over to a HotPresenter refresh after focus is cleared. The cast
        // requires presenter to be a HotPresenter.
        if (CategoryUtils.isRebo(group) && third) {
            rootView.clearFocus();
            final HotPresenter presenter = (HotPresenter) this.presenter;
            presenter.refresh();
            swapSelection(false);
            return;
        }
        final ListView target = targetList;
        final Channel channel = playingChan;

        // When the playing channel was not found, or the source never jumps, the category column
        // reopens at full width and focus goes to the category after layout. The width is the same
        // scaled p_482 value as categoryWidth.
        if (selectionIndexes[3] < 0 || !third) {
            if (CategoryUtils.isRebo(group)) {
                final HotPresenter presenter = (HotPresenter) this.presenter;
                presenter.refresh();
            }

            int width = (int) getResources().getDimension(R.dimen.p_482);
            ScreenAdapter screenAdapter = ScreenAdapter.requireInstance();
            width = screenAdapter.scaleWidth(width);
            params = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
            firstLevelLayout.setLayoutParams(params);

            firstCategoryList.post(new Runnable() {
                @Override
                public void run() {
                    firstCategoryList.setSelection(selectionIndexes[2]);
                    // a menu hidden meanwhile (hideMainMenu gave the keys to the screen) keeps none
                    if (firstCategoryList.isShown()) {
                        firstCategoryList.requestFocusFromTouch();
                    }
                    // selectGroup is posted once more, on channelList, so it runs after the
                    // category column has its selection.
                    channelList.post(new Runnable() {
                        @Override
                        public void run() {
                            selectGroup(categoryAdapter.getItem(selectionIndexes[2]));
                        }
                    });
                    hideChannelMenu();
                }
            });
            swapSelection(false);
            return;
        }

        // The row is set both before and after requestFocusFromTouch, so after focusing the
        // selection is still selectionIndexes[3].
        target.setSelection(selectionIndexes[3]);
        target.requestFocusFromTouch();
        target.setSelection(selectionIndexes[3]);

        // The local list already has its own posted selection above, so only other targets take
        // this post.
        if (target != localChannelList) {
            target.post(new Runnable() {
                @Override
                public void run() {
                    // After layout, the second-level layout matching the target is shown if it is
                    // hidden, and the row is reselected and focused. The playbill is then filled
                    // for the playing channel.
                    swapSelection(false);

                    if (target == favoriteChannels) {
                        if (favoriteSecondLayout.getVisibility() != View.VISIBLE) {
                            showFavoriteMenu();
                            target.setSelection(selectionIndexes[3]);
                            target.requestFocusFromTouch();
                        }
                    } else if (target == oftenChannelList) {
                        if (oftenSecondLayout.getVisibility() != View.VISIBLE) {
                            showOftenMenu();
                            target.setSelection(selectionIndexes[3]);
                            target.requestFocusFromTouch();
                        }
                    } else {
                        target.setSelection(selectionIndexes[3]);
                        target.requestFocusFromTouch();
                    }

                    updateProgramList(channel);
                }
            });
        }
        swapSelection(false);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // programList, noProgramText and dimMask are looked up before the listeners below can
        // reach them.
        programList = (PinnedHeaderListView) rootView.findViewById(R.id.phlv_program_playbill);
        noProgramText = (TextView) rootView.findViewById(R.id.tv_no_program);
        dimMask = rootView.findViewById(R.id.view_vertical_line);
        /**
         * 绑定监听器
         */
        hotChannelList.setOnFocusChangeListener(this);
        firstCategoryList.setOnFocusChangeListener(this);
        favoriteChannels.setOnFocusChangeListener(this);
        oftenChannelList.setOnFocusChangeListener(this);
        channelList.setOnFocusChangeListener(this);
        favoriteManageLayout.setOnFocusChangeListener(this);
        regionList.setOnFocusChangeListener(this);
        localChannelList.setOnFocusChangeListener(this);

        // Key events from all these views land in onKey and selection events in onItemSelected.
        // Only programList gets a click listener here.
        hotChannelList.setOnKeyListener(this);
        firstCategoryList.setOnKeyListener(this);
        oftenChannelList.setOnKeyListener(this);
        favoriteChannels.setOnKeyListener(this);
        channelList.setOnKeyListener(this);
        programList.setOnKeyListener(this);
        favoriteChannelList.setOnKeyListener(this);
        favoriteManageLayout.setOnKeyListener(this);
        autoPlayLayout.setOnKeyListener(this);
        offlineDownloadButton.setOnKeyListener(this);
        regionList.setOnKeyListener(this);
        localChannelList.setOnKeyListener(this);

        hotChannelList.setOnItemSelectedListener(this);
        firstCategoryList.setOnItemSelectedListener(this);
        favoriteChannels.setOnItemSelectedListener(this);
        oftenChannelList.setOnItemSelectedListener(this);
        channelList.setOnItemSelectedListener(this);
        programList.setOnItemSelectedListener(this);
        regionList.setOnItemSelectedListener(this);
        localChannelList.setOnItemSelectedListener(this);

        programList.setOnItemClickListener(this);
        programList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Keeps the selected program at least p_100, scaled to the screen height, below
                // the list top. With a scaled offset of 100 px and a selected row whose top is 40,
                // the list scrolls at once to put that row at 100.
                if (programList.getSelectedView() != null) {
                    int top = programList.getSelectedView().getTop();
                    int dp = getResources().getDimensionPixelSize(R.dimen.p_100);
                    ScreenAdapter screenAdapter = ScreenAdapter.requireInstance();
                    dp = screenAdapter.scaleHeight(dp);
                    if (top <= dp) {
                        programList.smoothScrollToPositionFromTop(programList.getSelectedItemPosition(), dp, 0);
                    }
                }
            }
        });
        // Left from the category column is directed to rl_menu_item_channel.
        firstCategoryList.setNextFocusLeftId(R.id.rl_menu_item_channel);

        loginPanel.keyHandler = new LoginView.OnKeyHandler() {
            @Override
            public boolean onKey(KeyEvent event, int keyCode) {
                // Left in the login panel returns to the channel list as if it came from the
                // playbill, and back stops the menu task. Both keys are consumed, on key-down
                // only.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        handleRightKey(programList, keyCode);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                        UserDefinedUtils.stopTaskById("menu");
                        return true;
                    }
                }
                return false;
            }
        };
    }

    /**
     * Opens the third column's program panel, hiding the favorite and local third layouts, then
     * fills it. The title is made visible before updateProgramList runs, which stops the two
     * methods from calling each other again and again.
     */
    public final void showProgramPanel(Channel channel) {
        if (channelListTitle.getVisibility() == View.VISIBLE) return;
        favoriteThirdLayout.setVisibility(View.GONE);
        localThirdLayout.setVisibility(View.GONE);
        channelListTitle.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        channelListTitle.startAnimation(animation);
        updateProgramList(channel);
    }


    /**
     * Handles left keys only, despite its name, switching by view id. Each case sends focus one
     * column back and restores the selection that the right-key handlers recorded.
     */
    public final void handleRightKey(View v, int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                switch (v.getId()) {
                    case R.id.lv_menu_first_categroy_list:
                        // to the menu's column (next focus left: rl_menu_item_channel)
                        ((BaseTvFragment.Expandable) getParentFragment()).expandMenu();
                        // The second level slides out and becomes INVISIBLE, so it keeps its space
                        // in the layout, and its three child layouts are set to GONE.
                        if (secondLevelLayout.getVisibility() == View.VISIBLE) {
                            hidePresenter();

                            oftenSecondLayout.setVisibility(View.GONE);
                            favoriteSecondLayout.setVisibility(View.GONE);
                            secondChannelLayout.setVisibility(View.GONE);
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
                            secondLevelLayout.startAnimation(animation);
                            secondLevelLayout.setVisibility(View.INVISIBLE);
                        }
                        hideChannelMenu();
                        hideFavoriteThird();
                        break;
                    case R.id.linear_menu_favorite_manage:
                    case R.id.linear_menu_favorite_auto_play:
                    case R.id.lv_often_channel_list:
                    case R.id.lv_favorite_channels:
                        Logger2.debug("TvChannelFragment", "linear_menu_favorite_manage");
                        // From the favorites or often columns, the category column reopens on row
                        // 0, and the favorites or often category name is tracked.
                        animateMenuWidth(true);
                        firstCategoryList.requestFocusFromTouch();
                        firstCategoryList.setSelection(0);
                        hideChannelMenu();
                        hideLocalPanel();
                        String categoryName = null;
                        if (v.getId() == R.id.lv_favorite_channels) {
                            categoryName = context.getResources().getString(R.string.my_favorite);
                        } else if (v.getId() == R.id.lv_often_channel_list) {
                            categoryName = context.getResources().getString(R.string.my_often);
                        }
                        if (categoryName != null) {
                            UserDefinedUtils.trackEventWithValue(context, "main_menu_channel_category_focused", categoryName);
                        }
                        break;
                    case R.id.lv_channel_list:
                    case R.id.lv_hot_channel_list:
                    // From the channel, hot or region lists, the category column reopens on
                    // selectionIndexes[0], the category the user left.
                    case R.id.lv_region_list:
                        hideLocalPanel();
                        animateMenuWidth(true);
                        firstCategoryList.requestFocusFromTouch();
                        firstCategoryList.setSelection(selectionIndexes[0]);
                        ChannelGroup category;
                        if (categoryAdapter != null && (category = categoryAdapter.getItem(selectionIndexes[0])) != null) {
                            UserDefinedUtils.trackEventWithValue(context, "main_menu_channel_category_focused", category.getName());
                        }
                        hideChannelMenu();
                        hideLocalPanel();
                        break;
                    // From the favorites management list, focus goes to the manage item, or to the
                    // tips layout when the manage item is not visible.
                    case R.id.lv_favorite_channel_list:
                        if (favoriteManageLayout.getVisibility() == View.VISIBLE) {
                            favoriteManageLayout.requestFocusFromTouch();
                        } else {
                            favoriteTipsLayout.requestFocusFromTouch();
                        }
                        dimMask.setVisibility(View.GONE);
                        break;
                    case R.id.lv_local_channel_list:
                        hideEventPanel();
                        hideLoginPanel();
                        hideChannelMenu();
                        // Back from the local list to the region entered earlier, whose index is
                        // stored in menuMode.
                        regionList.requestFocusFromTouch();
                        regionList.setSelection(menuMode);
                        dimMask.setVisibility(View.GONE);
                        break;
                    case R.id.phlv_program_playbill:
                    case R.id.btn_program_offline_download:
                        // From the playbill or download button: if the hot list is showing, focus
                        // returns to the row stored in playingPosition, which is then reset to -1.
                        // If no row is stored, row 0 is used.
                        if (secondChannelLayout.getVisibility() == View.VISIBLE && hotChannelList.getVisibility() == View.VISIBLE) {
                            if (hotAdapter != null && hotAdapter.playingPosition != -1) {
                                hotChannelList.requestFocusFromTouch();
                                hotChannelList.setSelection(hotAdapter.playingPosition);
                                hotAdapter.playingPosition = -1;
                                hotAdapter.notifyDataSetChanged();
                            } else {
                                hotChannelList.requestFocusFromTouch();
                                hotChannelList.setSelection(0);
                            }
                            dimMask.setVisibility(View.GONE);
                            break;
                        }
                        ChannelListAdapter listAdapter = null;
                        ListView listView = null;
                        // Otherwise the visible second-level list is found, checked in the order
                        // channel, often, favorites. Its adapter's selectedPosition, set by
                        // openListItem, is restored and then cleared, with row 0 as the fallback.
                        if (secondChannelLayout.getVisibility() == View.VISIBLE) {
                            listAdapter = channelAdapter;
                            listView = channelList;
                        } else if (oftenSecondLayout.getVisibility() == View.VISIBLE) {
                            listAdapter = oftenAdapter;
                            listView = oftenChannelList;
                        } else if (favoriteSecondLayout.getVisibility() == View.VISIBLE) {
                            listAdapter = favoriteAdapter;
                            listView = favoriteChannels;
                        }
                        if (listAdapter != null && listAdapter.selectedPosition != -1) {
                            if (listView != null) {
                                listView.requestFocusFromTouch();
                                listView.setSelection(listAdapter.selectedPosition);
                            }
                            listAdapter.selectedPosition = -1;
                            listAdapter.notifyDataSetChanged();
                        } else {
                            if (listView != null) {
                                listView.requestFocusFromTouch();
                                listView.setSelection(0);
                            }
                        }
                        dimMask.setVisibility(View.GONE);
                        break;
                }
                break;
        }
    }

    /**
     * Right key on a channel list: records the row in selectionIndexes[1] and moves focus into
     * whichever third panel is visible, checked in the order playbill, offline layout,
     * recommendation view, login panel. A channel with num -101, or no visible panel, only
     * animates. adapter.selectedPosition remembers the row for handleRightKey.
     */
    public final void openListItem(ListView list, ChannelListAdapter adapter, int keyCode) {
        selectionIndexes[1] = list.getSelectedItemPosition();
        Channel selected = list.getSelectedItem() == null ? null : (Channel) list.getSelectedItem();
        if (selected != null && selected.getNum() == -101) {
            ToastUtils.animateViewSlide(context, list.getSelectedView(), keyCode);
        } else if (programList.getVisibility() == View.VISIBLE && thirdProgramLinear.getVisibility() == View.VISIBLE) {
            adapter.selectedPosition = list.getSelectedItemPosition();
            adapter.notifyDataSetChanged();
            dimMask.setVisibility(View.VISIBLE);
            programList.requestFocusFromTouch();
            // Row 1 is the playbill's first row, as onKey treats it.
            programList.setSelection(1);
        } else if (offlineLayout.getVisibility() == View.VISIBLE) {
            dimMask.setVisibility(View.VISIBLE);
            adapter.selectedPosition = list.getSelectedItemPosition();
            adapter.notifyDataSetChanged();
            offlineDownloadButton.requestFocusFromTouch();
        } else if (recommendHolder != null && recommendHolder.isShowing()) {
            dimMask.setVisibility(View.VISIBLE);
            adapter.selectedPosition = list.getSelectedItemPosition();
            adapter.notifyDataSetChanged();
            if (recommendHolder.actionButton != null)
                recommendHolder.actionButton.requestFocus();
        } else if (loginPanel.active) {
            dimMask.setVisibility(View.VISIBLE);
            adapter.selectedPosition = list.getSelectedItemPosition();
            adapter.notifyDataSetChanged();
            loginPanel.requestFocus();
        } else {
            ToastUtils.animateViewSlide(context, list.getSelectedView(), keyCode);
        }
    }

    /**
     * Redraws the menu's adapters after an appointment change. Content that is null, or whose
     * channel id channelRepo does not know, changes nothing.
     */
    public final void refreshAppointment(final ProgramContent content) {
        if (content == null) {
            return;
        }
        Channel channel = channelRepo.getChannelById(content.getChannelId());
        if (null == channel)
            return;

        channelAdapter.notifyDataSetChanged();
        categoryAdapter.notifyDataSetChanged();
        if (programAdapter != null) {
            programAdapter.notifyDataSetChanged();
        }
        favoriteAdapter.notifyDataSetChanged();
        oftenAdapter.notifyDataSetChanged();
    }

    /**
     * Turns appointment results from AppointmentService into toasts. Successful start, cancel and
     * replace, and finish, also redraw the adapters through refreshAppointment, but only while the
     * fragment is visible. Failures only show a toast.
     */
    public class ChannelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            if ("broadcast_appoint_success".equals(intent.getAction())) {
                ProgramContent content = intent.getParcelableExtra("param_program");
                ToastUtils.showToast(TvChannelFragment.this.context, R.string.appoint_success, R.drawable.ic_positive);
                if (isVisible())
                    refreshAppointment(content);
            } else if ("broadcast_appoint_failed".equals(intent.getAction())) {
                ToastUtils.showToast(TvChannelFragment.this.context, R.string.appoint_failed, R.drawable.ic_negative);
            } else if ("broadcast_cancel_success".equals(intent.getAction())) {
                ProgramContent content = intent.getParcelableExtra("param_program");
                ToastUtils.showToast(TvChannelFragment.this.context, R.string.cancel_appointment, R.drawable.ic_positive);
                if (isVisible())
                    refreshAppointment(content);
            } else if ("broadcast_finish_appoint".equals(intent.getAction())) {
                ProgramContent content = intent.getParcelableExtra("param_program");
                if (isVisible())
                    refreshAppointment(content);
            } else if ("broadcast_replace_success".equals(intent.getAction())) {
                ProgramContent content = intent.getParcelableExtra("param_program");
                ProgramContent replacedProgram = intent.getParcelableExtra("param_replaced_program");
                ToastUtils.showToast(TvChannelFragment.this.context, R.string.replace_appoint_success, R.drawable.ic_positive);
                if (isVisible())
                    refreshAppointment(content);
            } else if ("broadcast_replace_appoint_failed".equals(intent.getAction())) {
                ToastUtils.showToast(TvChannelFragment.this.context, R.string.replace_appoint_failed, R.drawable.ic_negative);
            } else if ("broadcast_cancel_appoint_failed".equals(intent.getAction())) {
                ToastUtils.showToast(TvChannelFragment.this.context, R.string.cancel_appoint_failed, R.drawable.ic_negative);
            } else if ("broadcast_timeout_appoint_failed".equals(intent.getAction())) {
                ProgramContent content = intent.getParcelableExtra("param_program");
                ToastUtils.showToast(TvChannelFragment.this.context, R.string.timeout_appoint_failed, R.drawable.ic_negative);
            }
        }
    }
}
