/*
 * Drives the channel side of a TV live menu: a category column, several channel lists (all,
 * favorite, frequent, hot and regional), and a right-hand program panel that shows a playbill, an
 * offline or online recommendation, or a login or pay prompt for the selected channel. The
 * framework calls onAttach, initViews, initData and initFocus in turn. These take the player host,
 * attach this fragment as the focus, key and selection listener of every list, register a local
 * receiver for appointment results, and restore the last focus. Focus and selection callbacks all
 * end in onChannelSelected and then updateProgramList, which picks what the program panel shows.
 * Position state lives in the static BaseChannelFragment.focusIndexes array, which every instance
 * shares. Slots 0 and 2 are used as category positions here, and slots 1 and 3 as channel
 * positions. Appointment clicks start AppointmentService, and its results come back as local
 * broadcasts that show toasts and redraw the adapters.
 */
package com.ralredor.tvlive2.home.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralredor.tvcore.area.ProRegionEntity;
import com.ralredor.tvcore.entity.OfflineRecommend;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.gw.entity.GwRecommend;
import com.ralredor.tvcore.hot.entity.HotChannel;
import com.ralredor.tvcore.live.LiveChannelManager;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.common.ui.widget.PinnedHeaderListView;
import com.ralredor.tvlive2.entity.WonProgramGroupItem;
import com.ralredor.tvlive2.subscribe.AppointmentService;
import com.belviza.tvlive2.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import support.AppConfig;
import support.AppointmentHelper;
import support.BaseChannelFragment;
import support.CategoryAdapter;
import support.ChannelAdapter;
import support.EventAction;
import support.EventTracker;
import support.FavoriteMenuController;
import support.FavoriteStore;
import support.HotChannelAdapter;
import support.ListUtils;
import support.LoadingHelper;
import support.LocalBroadcastCompat;
import support.Logger2;
import support.NumberUtils;
import support.OfflineRecommendManager;
import support.OfflineRecommendPresenter;
import support.OfflineRecommendView;
import support.PlaybillAdapter;
import support.PlayerController;
import support.ProgramRepository;
import support.ReboController;
import support.RecommendManager;
import support.RegionAdapter;
import support.RegionManager;
import support.ScreenUtils;
import support.StatsReporter;
import support.ToastUtils;

/**
 * A single fragment instance is the focus, key and item-selected listener for every list it wires
 * up. Each callback therefore branches on the id of the view or parent it receives rather than on
 * separate listener objects.
 */
public class TvChannelFragment extends BaseChannelFragment
        implements View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemSelectedListener {
    /**
     * Every method here passes this field and a numeric method key to PatchProxy.proxy. When the
     * returned result reports isSupported, a replacement implementation has handled the call. The
     * local body is then skipped, and a value-returning method hands back result.result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public PinnedHeaderListView playbillList;
    public TextView noProgramText;
    /**
     * Stays null until updateProgramList first shows a playbill. After that the one instance is
     * reused and re-pointed with setChannel. That is why onHiddenChanged and refreshAdapters check
     * it for null before use.
     */
    public PlaybillAdapter playbillAdapter;
    /**
     * Created and registered only when null in initData, so repeated initData calls never register
     * twice. onDestroyView unregisters it and sets it back to null, which lets the next initData
     * register a fresh one.
     */
    public AppointmentReceiver appointmentReceiver;
    /**
     * Set to true whenever the hot list or any ChannelAdapter-backed list gains focus, and to
     * false when it loses focus. onItemSelected reads it to decide whether to store the row
     * position and row top, keyed by the current category, in hotPositionMap and hotTopMap.
     */
    public boolean hotListFocused;

    /**
     * Called by AppointmentReceiver for the replace-success broadcast. It always shows the
     * positive toast, but redraws the adapters only while the fragment is visible. A hidden
     * fragment keeps stale rows until something else redraws them.
     */
    public static void onReplaceAppointSuccess(TvChannelFragment fragment, ProgramContent content,
            ProgramContent replacedContent) {
        if (!PatchProxy.proxy(new Object[]{content, replacedContent}, fragment,
                TvChannelFragment.changeQuickRedirect, false, 6651,
                new Class[]{ProgramContent.class, ProgramContent.class}, Void.TYPE).isSupported) {
            ToastUtils.showToast(fragment.context, R.string.replace_appoint_success, R.drawable.ic_positive);
            if (fragment.isVisible()) {
                fragment.refreshAdapters(content);
            }
        }
    }

    /**
     * Failure handlers such as this one only show a negative toast. They never call
     * refreshAdapters, because a failed request leaves the appointment state unchanged.
     */
    public static void onCancelAppointFailed(TvChannelFragment fragment) {
        if (!PatchProxy.proxy(new Object[0], fragment, TvChannelFragment.changeQuickRedirect, false, 6647,
                new Class[0], Void.TYPE).isSupported) {
            ToastUtils.showToast(fragment.context, R.string.cancel_appoint_failed, R.drawable.ic_negative);
        }
    }

    public static void onAppointFailed(TvChannelFragment fragment) {
        if (!PatchProxy.proxy(new Object[0], fragment, TvChannelFragment.changeQuickRedirect, false, 6645,
                new Class[0], Void.TYPE).isSupported) {
            ToastUtils.showToast(fragment.context, R.string.appoint_failed, R.drawable.ic_negative);
        }
    }

    /**
     * Unlike the success handlers, the finish broadcast shows no toast. It only redraws the
     * adapters, and only while the fragment is visible, so that rows showing this program re-read
     * their state.
     */
    public static void onAppointFinished(TvChannelFragment fragment, ProgramContent content) {
        if (!PatchProxy.proxy(new Object[]{content}, fragment, TvChannelFragment.changeQuickRedirect, false, 6650,
                new Class[]{ProgramContent.class}, Void.TYPE).isSupported && fragment.isVisible()) {
            fragment.refreshAdapters(content);
        }
    }

    /**
     * Computes the full width of the left category column, which animateListWidth(true) later
     * expands to. It also registers the appointment receiver for exactly the eight actions that
     * AppointmentReceiver.onReceive handles.
     */
    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, TvChannelFragment.changeQuickRedirect, false, 6622,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initData();
        // The dimension comes back as a float and is truncated to an int before ScreenUtils scales
        // it to the current screen width.
        int width = (int) this.getResources().getDimension(R.dimen.p_482);
        this.leftPanelWidth = ScreenUtils.getInstance().scaleWidth(width);
        if (this.appointmentReceiver == null) {
            this.appointmentReceiver = new AppointmentReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("broadcast_cancel_success");
            filter.addAction("broadcast_appoint_success");
            filter.addAction("broadcast_appoint_failed");
            filter.addAction("broadcast_cancel_appoint_failed");
            filter.addAction("broadcast_replace_appoint_failed");
            filter.addAction("broadcast_timeout_appoint_failed");
            filter.addAction("broadcast_finish_appoint");
            filter.addAction("broadcast_replace_success");
            // The receiver is registered through LocalBroadcastCompat, so it gets the broadcasts
            // that AppointmentService sends inside the app. onDestroyView must unregister it
            // through the same LocalBroadcastCompat instance.
            LocalBroadcastCompat.getInstance(this.getContext()).registerReceiver(this.appointmentReceiver, filter);
        }
    }

    /**
     * Restores focus when the menu opens. It selects the category at focusIndexes[2] and works out
     * which channel list holds the selected channel: favorites, regional or the main list. When
     * focusMode allows, it moves focus onto that channel's row. Otherwise it expands the category
     * column and leaves focus on the category list. The method does nothing when rootView is still
     * null, that is, before initViews has run.
     */
    @Override
    public void initFocus() {
        if (PatchProxy.proxy(new Object[0], this, TvChannelFragment.changeQuickRedirect, false, 6623,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Logger2.i("TvChannelFragment", "initFocus");
        if (this.rootView == null) {
            return;
        }
        super.initFocus();
        BaseChannelFragment.skipFocusFlag = false;
        // Width 0 with height -1 (MATCH_PARENT) collapses the left category column. The channel
        // lists then take the space until the fallback path at the end of this method expands the
        // column again.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
        this.leftPanel.setLayoutParams(params);
        this.menuPanel.setVisibility(0);
        final ChannelGroupOuterClass.Channel selectedChannel = this.getSelectedChannel();
        this.updateGroupSelection();
        this.categoryList.setSelection(BaseChannelFragment.focusIndexes[2]);
        this.categoryList.requestFocusFromTouch();
        ChannelGroupOuterClass.ChannelGroup group = this.categoryAdapter.getItem(BaseChannelFragment.focusIndexes[2]);
        this.onGroupSelected(group);
        boolean favoriteCategory = CategoryUtils.isFavoriteCategory(group);
        ProRegionEntity region = null;
        ListView targetList;
        // The favorite panel becomes the target only when the category is the favorite one and the
        // selected channel is in FavoriteStore's list. Membership uses List.contains, so it
        // depends on Channel equality. A favorite category whose selected channel is not a
        // favorite falls through to the main channel list.
        if (favoriteCategory && FavoriteStore.instance.favoriteChannels.contains(selectedChannel)) {
            this.showFavoritePanel();
            this.favoritePanel.setVisibility(0);
            targetList = this.favoriteList;
            this.favoriteEmptyAdapter.notifyDataSetChanged();
            this.favoriteAdapter.notifyDataSetChanged();
        } else {
            targetList = null;
        }

        // focusMode values 1, 3, 4, 6 and 7 turn off row restoration. In those modes the later
        // code neither selects the remembered channel nor shows hot channels with cleared focus,
        // and it takes the expand-the-category-column path instead.
        boolean restoreFocus = this.focusMode != 4 && this.focusMode != 3 && this.focusMode != 6
                && this.focusMode != 7 && this.focusMode != 1;
        if (targetList == null) {
            if (CategoryUtils.isRegion(group)) {
                List<ProRegionEntity> regions = RegionManager.getInstance().regions;
                if (regions != null && !regions.isEmpty() && selectedChannel != null) {
                    // Finds the first region whose code equals the selected channel's area. For
                    // example, with regions of codes A, B and C and a channel in area B,
                    // regionIndex becomes 1. With no match, regionIndex keeps its previous value
                    // and region stays null, so onRegionSelected is called with null.
                    for (int index = 0; index < regions.size(); index++) {
                        if (regions.get(index) != null && !TextUtils.isEmpty(regions.get(index).getCode())
                                && regions.get(index).getCode().equals(selectedChannel.getArea())) {
                            this.regionIndex = index;
                            region = regions.get(index);
                            break;
                        }
                    }
                }

                targetList = this.regionChannelList;
                this.hideProgramPanel();
                if (restoreFocus) {
                    this.regionList.setSelection(this.regionIndex);
                    RegionAdapter regionAdapter = this.regionAdapter;
                    if (regionAdapter != null) {
                        regionAdapter.setSelectedPosition(this.regionIndex);
                    }

                    this.onRegionSelected(region);
                    ChannelAdapter regionChannelAdapter = this.regionChannelAdapter;
                    if (regionChannelAdapter != null) {
                        List<ChannelGroupOuterClass.Channel> channels = regionChannelAdapter.channels;
                        if (channels != null) {
                            // indexOf returns -1 when the channel is not in the regional list. The
                            // check on focusIndexes[3] further down then fails, so focus is not
                            // moved onto a row.
                            BaseChannelFragment.focusIndexes[3] = channels.indexOf(selectedChannel);
                        }
                    }

                    this.verticalLine.setVisibility(0);
                    // The two nested posts defer the selection until the message queue has run the
                    // work already queued, including layout after onRegionSelected. Only then is
                    // focusIndexes[3] selected and focused in the regional channel list.
                    this.regionList.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6658,
                                    new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            TvChannelFragment.this.regionChannelList.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6659,
                                            new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    TvChannelFragment.this.regionChannelList.setSelection(BaseChannelFragment.focusIndexes[3]);
                                    TvChannelFragment.this.regionChannelList.requestFocusFromTouch();
                                }
                            });
                        }
                    });
                }
            } else {
                List<ChannelGroupOuterClass.Channel> channels = this.channelAdapter.channels;
                if (channels != null) {
                    BaseChannelFragment.focusIndexes[3] = channels.indexOf(selectedChannel);
                }
                targetList = this.channelList;
            }
        }

        // For the hot category, focus is cleared from the whole tree and the controller shows the
        // hot channels. The method then returns before any channel row restore, so focusIndexes[3]
        // is ignored for this category.
        if (CategoryUtils.isRebo(group) && restoreFocus) {
            this.rootView.clearFocus();
            ((ReboController) this.reboController).showHotChannels();
            this.updateMenuState(false);
            return;
        }

        // The selection is set both before and after requestFocusFromTouch, so the remembered row
        // is still selected whatever taking focus does to the selection. The regional list is
        // skipped below because its own posted runnable already handles its selection.
        if (BaseChannelFragment.focusIndexes[3] >= 0 && restoreFocus) {
            targetList.setSelection(BaseChannelFragment.focusIndexes[3]);
            targetList.requestFocusFromTouch();
            targetList.setSelection(BaseChannelFragment.focusIndexes[3]);
            if (targetList != this.regionChannelList) {
                final ListView list = targetList;
                // Runs after the current queue has drained. For the favorite and frequent lists,
                // it shows the panel only if it is still hidden, then re-selects and re-focuses
                // the row. The main list is simply re-selected. Each case ends with
                // onChannelSelected, so the program panel matches the restored channel.
                list.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6662,
                                new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        TvChannelFragment.this.updateMenuState(false);
                        if (list == TvChannelFragment.this.favoriteList) {
                            if (TvChannelFragment.this.favoritePanel.getVisibility() != 0) {
                                TvChannelFragment.this.showFavoritePanel();
                                list.setSelection(BaseChannelFragment.focusIndexes[3]);
                                list.requestFocusFromTouch();
                            }
                        } else if (list == TvChannelFragment.this.oftenList) {
                            if (TvChannelFragment.this.oftenPanel.getVisibility() != 0) {
                                TvChannelFragment.this.showOftenPanel();
                                list.setSelection(BaseChannelFragment.focusIndexes[3]);
                                list.requestFocusFromTouch();
                            }
                        } else {
                            list.setSelection(BaseChannelFragment.focusIndexes[3]);
                            list.requestFocusFromTouch();
                        }

                        TvChannelFragment.this.onChannelSelected(selectedChannel);
                    }
                });
            }

            this.updateMenuState(false);
            return;
        }

        // This is reached without row restoration. The hot category still gets its channel list
        // shown, but here focus is not cleared, and the category column is expanded below instead.
        if (CategoryUtils.isRebo(group)) {
            ((ReboController) this.reboController).showHotChannels();
        }

        // Restores the column to the same scaled p_482 width that initData stored in
        // leftPanelWidth. This undoes the zero-width collapse made at the start of the method.
        LinearLayout.LayoutParams expandedParams = new LinearLayout.LayoutParams(
                ScreenUtils.getInstance().scaleWidth((int) this.getResources().getDimension(R.dimen.p_482)),
                -1);
        this.leftPanel.setLayoutParams(expandedParams);
        // Deferred so that the category list has laid out at its restored width. It then selects
        // and focuses focusIndexes[2], posts onGroupSelected for that category behind the channel
        // list's queue, and hides the program panel.
        this.categoryList.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6660,
                        new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                TvChannelFragment.this.categoryList.setSelection(BaseChannelFragment.focusIndexes[2]);
                TvChannelFragment.this.categoryList.requestFocusFromTouch();
                TvChannelFragment.this.channelList.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6661,
                                new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        TvChannelFragment.this.onGroupSelected(TvChannelFragment.this.categoryAdapter
                                .getItem(BaseChannelFragment.focusIndexes[2]));
                    }
                });
                TvChannelFragment.this.hideProgramPanel();
            }
        });
        this.updateMenuState(false);
    }

    /**
     * Looks up the playbill list, the empty-playbill text and the divider, then attaches this
     * fragment as a listener. It covers eight views for focus changes, twelve for keys and eight
     * for item selection. onFocusChange, onKey and onItemSelected then tell these views apart by
     * id.
     */
    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, TvChannelFragment.changeQuickRedirect, false, 6618,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.initViews();
        this.playbillList = (PinnedHeaderListView) this.findView(this.rootView, R.id.phlv_program_playbill);
        this.noProgramText = (TextView) this.findView(this.rootView, R.id.tv_no_program);
        this.verticalLine = this.findView(this.rootView, R.id.view_vertical_line);
        if (!PatchProxy.proxy(new Object[0], this, TvChannelFragment.changeQuickRedirect, false, 6621,
                new Class[0], Void.TYPE).isSupported) {
            this.hotList.setOnFocusChangeListener(this);
            this.categoryList.setOnFocusChangeListener(this);
            this.favoriteList.setOnFocusChangeListener(this);
            this.oftenList.setOnFocusChangeListener(this);
            this.channelList.setOnFocusChangeListener(this);
            this.manageButton.setOnFocusChangeListener(this);
            this.regionList.setOnFocusChangeListener(this);
            this.regionChannelList.setOnFocusChangeListener(this);
        }

        if (!PatchProxy.proxy(new Object[0], this, TvChannelFragment.changeQuickRedirect, false, 6619,
                new Class[0], Void.TYPE).isSupported) {
            this.hotList.setOnKeyListener(this);
            this.categoryList.setOnKeyListener(this);
            this.oftenList.setOnKeyListener(this);
            this.favoriteList.setOnKeyListener(this);
            this.channelList.setOnKeyListener(this);
            this.playbillList.setOnKeyListener(this);
            this.manageList.setOnKeyListener(this);
            this.manageButton.setOnKeyListener(this);
            this.autoPlayButton.setOnKeyListener(this);
            this.recommendView.setOnKeyListener(this);
            this.regionList.setOnKeyListener(this);
            this.regionChannelList.setOnKeyListener(this);
        }

        if (!PatchProxy.proxy(new Object[0], this, TvChannelFragment.changeQuickRedirect, false, 6620,
                new Class[0], Void.TYPE).isSupported) {
            this.hotList.setOnItemSelectedListener(this);
            this.categoryList.setOnItemSelectedListener(this);
            this.favoriteList.setOnItemSelectedListener(this);
            this.oftenList.setOnItemSelectedListener(this);
            this.channelList.setOnItemSelectedListener(this);
            this.playbillList.setOnItemSelectedListener(this);
            this.regionList.setOnItemSelectedListener(this);
            this.regionChannelList.setOnItemSelectedListener(this);
        }

        this.playbillList.setOnItemClickListener(this);
        // When the selected playbill row's top sits at or above the scaled p_100 offset, it
        // scrolls that row back to that offset. For example, with minTop 100 and a selected row
        // whose top is 40, the row is scrolled to top 100 with a duration of 0.
        this.playbillList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
                if (PatchProxy.proxy(new Object[]{absListView, new Integer(firstVisibleItem),
                                new Integer(visibleItemCount), new Integer(totalItemCount)}, this,
                        changeQuickRedirect, false, 6654,
                        new Class[]{AbsListView.class, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                        Void.TYPE).isSupported) {
                    return;
                }
                if (TvChannelFragment.this.playbillList.getSelectedView() != null) {
                    int top = TvChannelFragment.this.playbillList.getSelectedView().getTop();
                    int minTop = ScreenUtils.getInstance().scaleHeight(
                            TvChannelFragment.this.getResources().getDimensionPixelSize(R.dimen.p_100));
                    if (top <= minTop) {
                        ListView list = TvChannelFragment.this.playbillList;
                        // The duration argument is 0, so the correction is applied without a
                        // visible scroll animation.
                        list.smoothScrollToPositionFromTop(list.getSelectedItemPosition(), minTop, 0);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }
        });
        // A left press on the category list is routed to the view with id rl_menu_item_channel
        // instead of whatever the focus search would find.
        this.categoryList.setNextFocusLeftId(R.id.rl_menu_item_channel);
    }

    /**
     * playerController is taken from the offline host when the fragment attaches. onItemClick
     * later uses it to set the channel list and start playback.
     */
    @Override
    public void onAttach(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, TvChannelFragment.changeQuickRedirect, false, 6615,
                new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(activity);
        this.playerController = this.getOfflineHost();
    }

    /**
     * Advances focusIndexes[0] to the next group, wrapping from the last group back to 0. It keeps
     * advancing past null, non-group and region entries, past the hot and favorite categories, and
     * past groups with no channels. The walk stops on a group that has channels, or after one
     * round. Example: with 5 groups, index 4 becomes 0.
     */
    public final void nextCategory() {
        if (PatchProxy.proxy(new Object[0], this, TvChannelFragment.changeQuickRedirect, false, 6637,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The group count becomes the retry budget of the recursive helper, so one full lap is the
        // most it can walk. When the group list is null, focusIndexes[0] is left unchanged.
        if (this.channelManager.getGroups() != null) {
            nextCategory(this.channelManager.getGroups().size());
        }
    }

    /**
     * Each recursive call first moves the index, then tests the group, and spends one try per
     * skip. If every group is skipped, size steps bring the index back to where it started. For
     * example, with 3 groups starting at 1 the walk goes 2, 0, 1.
     */
    private void nextCategory(int tries) {
        if (tries > 0 && this.channelManager.getGroups() != null && this.channelManager.getGroups().size() > 0) {
            if (BaseChannelFragment.focusIndexes[0] >= this.channelManager.getGroups().size() - 1) {
                BaseChannelFragment.focusIndexes[0] = 0;
            } else {
                ++BaseChannelFragment.focusIndexes[0];
            }

            // Items come from categoryAdapter, while the wrap limit comes from
            // channelManager.getGroups(). The walk treats both as the same ordering of categories.
            if (this.categoryAdapter.getItem(BaseChannelFragment.focusIndexes[0]) != null
                    && this.categoryAdapter.getItem(BaseChannelFragment.focusIndexes[0]) instanceof ChannelGroupOuterClass.ChannelGroup
                    && !CategoryUtils.isRegion(this.categoryAdapter.getItem(BaseChannelFragment.focusIndexes[0]))) {
                ChannelGroupOuterClass.ChannelGroup group = this.categoryAdapter.getItem(BaseChannelFragment.focusIndexes[0]);
                if (CategoryUtils.isRebo(group)) {
                    this.nextCategory(tries - 1);
                    return;
                }
                if (CategoryUtils.isFavoriteCategory(group)) {
                    this.nextCategory(tries - 1);
                    return;
                }
                List<ChannelGroupOuterClass.Channel> channels = this.channelManager.getChannels(group);
                if (channels == null || channels.size() <= 0) {
                    this.nextCategory(tries - 1);
                }
                return;
            }
            this.nextCategory(tries - 1);
        }
    }

    public final void hideProgramPanel() {
        if (PatchProxy.proxy(new Object[0], this, TvChannelFragment.changeQuickRedirect, false, 6641,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.channelPanel.getVisibility() != 0) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.left_out);
        this.channelPanel.startAnimation(animation);
        this.channelPanel.setVisibility(8);
    }

    public final void previousCategory() {
        if (PatchProxy.proxy(new Object[0], this, TvChannelFragment.changeQuickRedirect, false, 6636,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.channelManager.getGroups() != null) {
            previousCategory(this.channelManager.getGroups().size());
        }
    }

    /**
     * Mirror of the forward walk. An index of 0 or below wraps to the last group, so with 5 groups
     * 0 becomes 4. Hot, favorite, region, null and empty groups are skipped, and the walk stops
     * after one lap.
     */
    private void previousCategory(int tries) {
        if (tries > 0 && this.channelManager.getGroups() != null && this.channelManager.getGroups().size() > 0) {
            int[] indexes = BaseChannelFragment.focusIndexes;
            // The comparison uses <= rather than ==, so a negative stored index also wraps to the
            // last group instead of going further negative.
            if (indexes[0] <= 0) {
                indexes[0] = this.channelManager.getGroups().size() - 1;
            } else {
                --indexes[0];
            }

            if (this.categoryAdapter.getItem(BaseChannelFragment.focusIndexes[0]) != null
                    && this.categoryAdapter.getItem(BaseChannelFragment.focusIndexes[0]) instanceof ChannelGroupOuterClass.ChannelGroup
                    && !CategoryUtils.isRegion(this.categoryAdapter.getItem(BaseChannelFragment.focusIndexes[0]))) {
                ChannelGroupOuterClass.ChannelGroup group = this.categoryAdapter.getItem(BaseChannelFragment.focusIndexes[0]);
                if (CategoryUtils.isRebo(group)) {
                    this.previousCategory(tries - 1);
                    return;
                }
                if (CategoryUtils.isFavoriteCategory(group)) {
                    this.previousCategory(tries - 1);
                    return;
                }
                List<ChannelGroupOuterClass.Channel> channels = this.channelManager.getChannels(group);
                if (channels == null || channels.size() <= 0) {
                    this.previousCategory(tries - 1);
                }
                return;
            }
            this.previousCategory(tries - 1);
        }
    }

    /**
     * Decides what the right-hand panel shows for a channel. It checks the cases in order: channel
     * number -101 hides everything; a closed menu opens the panel; then login or pay gating; then
     * event and album channels; then offline recommendation, online recommendation, and finally
     * the playbill. The checks are ordered, so the first case that matches wins.
     */
    public final void updateProgramList(ChannelGroupOuterClass.Channel channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, TvChannelFragment.changeQuickRedirect, false, 6640,
                new Class[]{ChannelGroupOuterClass.Channel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (channel == null) {
            Logger2.e("TvChannelFragment", "[updateProgramList] channel is null");
            return;
        }

        // A channel numbered -101 hides every side panel, including the offline panel, and shows
        // nothing on the right.
        if (channel.getNum() == -101) {
            this.hideProgramPanel();
            this.hideLocalPanel();
            this.hideCategoryPanel();
            this.hideFavoritePanel();
            this.hideRecommendPanel();
            this.offlinePanel.setVisibility(8);
            return;
        }

        // With the program panel, the left column and the category panel all hidden, the work is
        // handed to showProgramPanel. That method makes channelPanel visible and then calls back
        // here through onChannelSelected. The second pass fails this test and carries on with the
        // content checks.
        if (this.channelPanel.getVisibility() != 0 && this.leftPanel.getWidth() == 0
                && this.categoryPanel.getVisibility() != 0) {
            this.showProgramPanel(channel);
            return;
        }

        boolean payChannel = this.channelManager.isPayChannel(channel);
        // Content is shown when the channel needs neither login nor payment, when the user is
        // logged in, or when no channel list holds focus. Otherwise, for a focused gated channel,
        // the code at the end shows the channel's playbill for a pay channel and the login panel
        // for any other.
        if (!ChannelUtils.isLoginChannel(channel) && !payChannel || AppConfig.instance.isLoggedIn()
                || !this.channelList.hasFocus() && !this.oftenList.hasFocus() && !this.favoriteList.hasFocus()
                && !this.regionChannelList.hasFocus() && !this.hotList.hasFocus()) {
            // Event channels open their own screen only while one of the five channel lists has
            // focus. With no list focused, the method goes on to render them like any other
            // channel.
            if (ChannelUtils.isEventChannel(channel) && (this.channelList.hasFocus() || this.oftenList.hasFocus()
                    || this.favoriteList.hasFocus() || this.regionChannelList.hasFocus() || this.hotList.hasFocus())) {
                this.openEventChannel();
                return;
            }

            if (ChannelUtils.isAlbum(channel) && this.channelList.hasFocus()) {
                this.openAlbum(channel);
                return;
            }

            // Clears favoriteMenu.data. handleRightKey checks that data with ListUtils.isNotEmpty
            // before it moves focus into the favorite menu.
            if (!PatchProxy.proxy(new Object[0], this, BaseChannelFragment.changeQuickRedirect, false, 6293,
                    new Class[0], Void.TYPE).isSupported) {
                FavoriteMenuController menu = this.favoriteMenu;
                if (menu != null) {
                    menu.data = null;
                }
            }

            this.hideLocalPanel();
            this.hideCategoryPanel();
            this.hideFavoritePanel();
            this.hideRecommendPanel();
            GwRecommend recommend = RecommendManager.instance.getRecommend();
            OfflineRecommend offline = OfflineRecommendManager.instance.findRecommend(channel, this.context);
            this.currentOffline = offline;
            // An offline recommendation is kept only when its jump field parses to 1. For example,
            // a jump of "1" keeps it and "0" discards it. In both cases currentChannel is then set
            // to this channel.
            if (offline == null || NumberUtils.parseInt(offline.getJump()) != 1) {
                this.currentOffline = null;
            }

            this.currentChannel = channel;
            // The offline recommendation path resets offlineShown, hides any online recommendation
            // presenter, and shows recommendView inside offlinePanel in place of the playbill.
            // handleRightKey and the hot-list right branch of onKey later find offlinePanel
            // visible and move focus to recommendView.
            if (this.currentOffline != null) {
                this.offlineShown = false;
                OfflineRecommendPresenter presenter = this.offlineRecommend;
                if (presenter != null) {
                    presenter.hide();
                }

                this.hideOfflineView();
                this.showOfflineContent();
                this.playbillPanel.setVisibility(8);
                this.recommendView.setVisibility(0);
                this.playbillContainer.setVisibility(8);
                this.recommendPanel.setVisibility(8);
                this.offlinePanel.setVisibility(0);
                return;
            }

            // The online recommendation is used only when LiveChannelManager supports it for this
            // channel and RecommendManager has one loaded. Otherwise the code falls through to the
            // plain playbill.
            if (LiveChannelManager.instance.supportsRecommend(channel) && recommend != null) {
                this.hideOfflineView();
                this.playbillContainer.setVisibility(8);
                this.offlinePanel.setVisibility(8);
                this.recommendPanel.setVisibility(0);
                // The recommendation view is created once and then reused for later channels. Its
                // exit callback acts like a left key press on recommendView, which sends focus
                // back to the channel list through handleLeftKey.
                if (this.offlineRecommend == null) {
                    this.offlineRecommend = new OfflineRecommendView(this.context, this.getOfflineHost(),
                            new OfflineRecommendPresenter.OnExitListener() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onExit() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6655,
                                            new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    TvChannelFragment fragment = TvChannelFragment.this;
                                    fragment.handleLeftKey(fragment.recommendView, 21);
                                }
                            }, R.layout.layout_offline_recommend);
                }

                // The view is rebound to the current recommendation and channel, and attached to
                // recommendPanel, each time this path runs.
                this.offlineRecommend.bind(recommend, channel);
                this.offlineRecommend.attach(this.recommendPanel);
                return;
            }

            OfflineRecommendPresenter presenter = this.offlineRecommend;
            if (presenter != null) {
                presenter.hide();
            }

            this.playbillContainer.setVisibility(0);
            this.offlinePanel.setVisibility(8);
            this.recommendPanel.setVisibility(8);
            this.resetPlaybill();
            PlaybillAdapter adapter = this.playbillAdapter;
            if (adapter == null) {
                // The adapter is created on first use with this channel. After that, setChannel
                // re-points the same instance, and setAdapter below attaches it to playbillList
                // again.
                this.playbillAdapter = new PlaybillAdapter(this.context, channel);
            } else if (!PatchProxy.proxy(new Object[]{channel}, adapter, PlaybillAdapter.changeQuickRedirect, false, 6154,
                    new Class[]{ChannelGroupOuterClass.Channel.class}, Void.TYPE).isSupported) {
                adapter.setChannel(channel);
            }

            this.playbillList.setAdapter(this.playbillAdapter);
            this.playbillAdapter.notifyDataSetChanged();
            // A channel numbered -100 replaces the playbill with the offline-favorite tip text and
            // hides the list.
            if (channel.getNum() == -100) {
                this.noProgramText.setVisibility(0);
                this.noProgramText.setText(R.string.offline_favorite_tip);
                this.playbillList.setVisibility(8);
            } else {
                PlaybillAdapter currentAdapter = this.playbillAdapter;
                // The playbill counts as having programs when the adapter's programGroups list is
                // non-null and non-empty. With no programs, the empty text is shown and an
                // asynchronous load is started.
                PatchProxyResult result = PatchProxy.proxy(new Object[0], currentAdapter,
                        PlaybillAdapter.changeQuickRedirect, false, 6156, new Class[0], Boolean.TYPE);
                boolean hasPrograms;
                if (result.isSupported) {
                    hasPrograms = (Boolean) result.result;
                } else {
                    List<WonProgramGroupItem> groups = currentAdapter.programGroups;
                    hasPrograms = groups != null && groups.size() > 0;
                }

                if (hasPrograms) {
                    this.noProgramText.setVisibility(8);
                    this.playbillList.setVisibility(0);
                } else {
                    // The load callback re-runs this method only when the loaded program has
                    // upcoming contents and channelList's selected channel still has the same id.
                    // A late result for a channel the user has moved away from is dropped. The
                    // check reads only channelList's selection.
                    final String channelId = channel.getId();
                    ProgramRepository.instance.loadProgram(this.context, channel.getId(), new ProgramRepository.Callback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onProgramLoaded(Program program) {
                            if (PatchProxy.proxy(new Object[]{program}, this, changeQuickRedirect, false, 6656,
                                    new Class[]{Program.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (program != null && program.getWillPlayContents() != null
                                    && !program.getWillPlayContents().isEmpty()) {
                                ChannelGroupOuterClass.Channel selectedItem =
                                        (ChannelGroupOuterClass.Channel) TvChannelFragment.this.channelList.getSelectedItem();
                                if (selectedItem != null && !TextUtils.isEmpty(channelId)
                                        && channelId.equals(selectedItem.getId())) {
                                    TvChannelFragment.this.updateProgramList(selectedItem);
                                }
                            }
                        }
                    });
                    // Shown right away while the load runs. It stays up if the load returns
                    // nothing or the selection has changed.
                    this.noProgramText.setText(R.string.playbill_content_null);
                    this.noProgramText.setVisibility(0);
                    this.playbillList.setVisibility(8);
                }
            }
            return;
        }

        if (payChannel) {
            this.showChannelPlaybill(channel);
        } else {
            this.showLoginPanel();
        }
    }

    /**
     * When the program panel is open, re-renders it for the current channel. It reads the favorite
     * list if the category at focusIndexes[0] is the favorite one, and the main list otherwise.
     * When the list has no selection, it falls back to the adapter's item at focusIndexes[1].
     */
    @Override
    public void onVisibleRefresh() {
        if (PatchProxy.proxy(new Object[0], this, TvChannelFragment.changeQuickRedirect, false, 6617,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onVisibleRefresh();
        if (this.channelPanel.getVisibility() != 0) {
            return;
        }
        ChannelGroupOuterClass.Channel selectedItem;
        if (CategoryUtils.isFavoriteCategory(this.categoryAdapter.getItem(BaseChannelFragment.focusIndexes[0]))) {
            selectedItem = (ChannelGroupOuterClass.Channel) this.favoriteList.getSelectedItem();
            if (selectedItem == null) {
                ChannelAdapter adapter = this.favoriteAdapter;
                if (adapter != null) {
                    selectedItem = adapter.getItem(BaseChannelFragment.focusIndexes[1]);
                }
            }
        } else {
            selectedItem = (ChannelGroupOuterClass.Channel) this.channelList.getSelectedItem();
            if (selectedItem == null) {
                ChannelAdapter adapter = this.channelAdapter;
                if (adapter != null) {
                    selectedItem = adapter.getItem(BaseChannelFragment.focusIndexes[1]);
                }
            }
        }

        this.onChannelSelected(selectedItem);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.proxy(new Object[0], this, TvChannelFragment.changeQuickRedirect, false, 6624,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The receiver is unregistered after super.onDestroyView and the field is set back to
        // null. That lets a later initData register a fresh receiver.
        super.onDestroyView();
        if (this.appointmentReceiver != null) {
            LocalBroadcastCompat.getInstance(this.getContext()).unregisterReceiver(this.appointmentReceiver);
            this.appointmentReceiver = null;
        }
    }

    /**
     * Reacts to a change in focus, gained or lost, on the wired views, by id. Lists backed by
     * ChannelAdapter go through onListFocusChanged. The hot, regional-channel, category and region
     * lists are handled inline, because they use different adapters or need extra steps.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{view, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this,
                TvChannelFragment.changeQuickRedirect, false, 6625, new Class[]{View.class, Boolean.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        int id = view.getId();
        switch (id) {
            case R.id.linear_menu_favorite_manage:
                // onManageClicked runs on every focus change of the manage button, whether focus
                // is gained or lost.
                this.onManageClicked();
                break;
            case R.id.lv_channel_list:
                this.onListFocusChanged(this.channelList, this.channelAdapter);
                break;
            case R.id.lv_favorite_channels:
                this.onListFocusChanged(this.favoriteList, this.favoriteAdapter);
                if (this.favoriteList.hasFocus()) {
                    EventTracker.onEvent(this.context, "myfavorite_favoritechannels_focus_count");
                }
                break;
            case R.id.lv_hot_channel_list:
                if (this.hotList.hasFocus()) {
                    this.hotListFocused = true;
                    this.hotAdapter.setListFocused(true);
                    // getSelectedItemPosition returns -1 when nothing is selected, so <= 0 covers
                    // both "no selection" and "first row". This forces row 0 before the program
                    // panel is opened for the selected hot item.
                    if (this.channelPanel.getVisibility() != 0 && this.hotList.getSelectedItemPosition() <= 0) {
                        this.hotList.setSelection(0);
                    }

                    this.showProgramPanel(((HotChannel) this.hotList.getSelectedItem()).getChannel());
                } else {
                    this.hotListFocused = false;
                    this.hotAdapter.setListFocused(false);
                    // When focus leaves the hot list, the program panel stays open if focus moved
                    // into the playbill or recommendView. It also stays open when the left column
                    // is collapsed to width 0. Otherwise it is hidden.
                    if (!this.playbillList.hasFocus() && !this.recommendView.hasFocus()
                            && this.leftPanel.getWidth() > 0) {
                        this.hideProgramPanel();
                    }
                }
                break;
            case R.id.lv_local_channel_list:
                if (this.regionChannelList.hasFocus()) {
                    this.regionChannelAdapter.setListFocused(true);
                    if (this.regionChannelList.getSelectedItemPosition() <= 0) {
                        this.regionChannelList.setSelection(0);
                    }

                    ChannelGroupOuterClass.Channel selectedItem =
                            (ChannelGroupOuterClass.Channel) this.regionChannelList.getSelectedItem();
                    // Landing on an event channel in the regional channel list opens the event
                    // screen right away and returns, skipping the break.
                    if (selectedItem != null && ChannelUtils.isEventChannel(selectedItem)) {
                        this.openEventChannel();
                        return;
                    }
                } else {
                    this.regionChannelAdapter.setListFocused(false);
                }
                break;
            case R.id.lv_menu_first_categroy_list:
                if (this.categoryList.hasFocus()) {
                    this.onGroupSelected((ChannelGroupOuterClass.ChannelGroup) this.categoryList.getSelectedItem());
                }
                break;
            case R.id.lv_often_channel_list:
                this.onListFocusChanged(this.oftenList, this.oftenAdapter);
                break;
            case R.id.lv_region_list:
                if (this.regionList.hasFocus()) {
                    // Clears the region highlight that the right key set when entering the
                    // regional channel list, then loads the region now selected in the list.
                    this.regionAdapter.setSelectedPosition(-1);
                    this.onRegionSelected(this.regionAdapter.getItem(this.regionList.getSelectedItemPosition()));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this,
                TvChannelFragment.changeQuickRedirect, false, 6638, new Class[]{Boolean.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        Logger2.d("TvChannelFragment", "onHiddenChanged :" + hidden);
        super.onHiddenChanged(hidden);
        // On hiding, the divider disappears and the playbill highlight is reset to -1. The next
        // showing therefore starts with no highlighted program row.
        if (hidden) {
            this.verticalLine.setVisibility(8);
            PlaybillAdapter adapter = this.playbillAdapter;
            if (adapter != null) {
                adapter.highlightPosition = -1;
            }
        }
    }

    /**
     * Handles clicks on the favorite list and the playbill. A current-day program row plays the
     * channel at focusIndexes[1] within the current category. Any other program row toggles an
     * appointment through AppointmentService, and the service reports the result back by broadcast
     * to AppointmentReceiver.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(rowId)},
                this, TvChannelFragment.changeQuickRedirect, false, 6628,
                new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The favorite item is read by position before super.onItemClick runs. It is used only
        // when the click came from the favorite list, where a row numbered -101 re-runs
        // onChannelSelected for the selected favorite.
        ChannelGroupOuterClass.Channel clickedFavorite = this.favoriteAdapter.getItem(position);
        super.onItemClick(parent, view, position, rowId);
        int id = parent.getId();
        if (id == R.id.lv_favorite_channels) {
            BaseChannelFragment.focusIndexes[1] = position;
            if (clickedFavorite != null && clickedFavorite.getNum() == -101) {
                this.onChannelSelected((ChannelGroupOuterClass.Channel) this.favoriteList.getSelectedItem());
            }
            return;
        }
        if (id != R.id.phlv_program_playbill) {
            return;
        }

        // The channel to play is the row at focusIndexes[1] of the favorite adapter when the
        // category at focusIndexes[0] is the favorite one, and of the main channel adapter
        // otherwise.
        ChannelGroupOuterClass.ChannelGroup group = this.categoryAdapter.getItem(BaseChannelFragment.focusIndexes[0]);
        ChannelAdapter adapter = this.channelAdapter;
        if (CategoryUtils.isFavoriteCategory(group)) {
            adapter = this.favoriteAdapter;
        }
        ChannelGroupOuterClass.Channel channel;
        if (adapter != null) {
            channel = adapter.getItem(BaseChannelFragment.focusIndexes[1]);
        } else {
            channel = null;
        }

        PlaybillAdapter playbill = this.playbillAdapter;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, playbill,
                PlaybillAdapter.changeQuickRedirect, false, 6153, new Class[]{Integer.TYPE}, Boolean.TYPE);
        // a click on a program of the current day plays the channel
        if (result.isSupported ? ((Boolean) result.result).booleanValue()
                : playbill.getItem(position) instanceof ProgramContent && playbill.getItemType(position) == 0) {
            if (channel != null && adapter != null) {
                // A channel numbered -100 cannot be played from here. A tip toast is shown and the
                // click stops.
                if (channel.getNum() == -100) {
                    ToastUtils.showToast(this.context, R.string.offline_favorite_tip);
                    return;
                }
                this.dismissMenu();
                this.updateMenuState(true);
                // Before playback, the static current group and the controller's channel list are
                // set to this category's channels. The player then has the category's channels as
                // its list.
                PlayerController.currentGroup = group;
                this.playerController.channels = this.channelManager.getChannels(group);
                // The entrance label string is recorded in StatsReporter before playback starts.
                StatsReporter.setEntrance("\u9891\u9053\u5217\u8868");
                this.playerController.playChannel(channel);
                adapter.notifyDataSetChanged();
            }
            return;
        }

        if (this.playbillAdapter.getItem(position) != null && this.playbillAdapter.getItem(position) instanceof ProgramContent
                && !PatchProxy.proxy(new Object[]{new Integer(position)}, this, TvChannelFragment.changeQuickRedirect,
                false, 6629, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            ProgramContent program = (ProgramContent) this.playbillAdapter.getItem(position);
            // A program already appointed sends action_cancel_appoint. Any other program records
            // an analytics event with its title and sends action_start_appoint. Either way the
            // program travels as the param_program extra.
            if (program.isAppointment()) {
                Context context = this.context;
                if (!PatchProxy.proxy(new Object[]{program, context}, null, AppointmentHelper.changeQuickRedirect, true,
                        6782, new Class[]{ProgramContent.class, Context.class}, Void.TYPE).isSupported) {
                    Intent intent = new Intent(context, AppointmentService.class);
                    intent.putExtra("param_program", program);
                    intent.setAction("action_cancel_appoint");
                    context.startService(intent);
                }
            } else {
                Context context = this.context;
                if (!PatchProxy.proxy(new Object[]{program, context}, null, AppointmentHelper.changeQuickRedirect, true,
                        6783, new Class[]{ProgramContent.class, Context.class}, Void.TYPE).isSupported) {
                    String title = program.getTitle();
                    if (!PatchProxy.proxy(new Object[]{context, title}, null, EventTracker.changeQuickRedirect, true,
                            4838, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
                        MobclickAgent.onEvent(context, "user_actions_program_appoint", title);
                    }
                    Intent intent = new Intent(context, AppointmentService.class);
                    intent.putExtra("param_program", program);
                    intent.setAction("action_start_appoint");
                    context.startService(intent);
                }
            }
        }
    }

    /**
     * Runs on each selection move in the eight wired lists. Channel-bearing lists forward the new
     * row to onChannelSelected. The playbill steps over header rows, the category list records its
     * position and keeps the row on screen, and the region list loads that region's channels.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
        if (PatchProxy.proxy(new Object[]{parent, view, new Integer(position), new Long(rowId)}, this,
                TvChannelFragment.changeQuickRedirect, false, 6627,
                new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        int id = parent.getId();
        switch (id) {
            case R.id.lv_channel_list:
                if (this.hotListFocused) {
                    // Position and row top are stored per category index only while hotListFocused
                    // is true. A missing row view records a top of 0.
                    this.hotPositionMap.put(BaseChannelFragment.focusIndexes[0], position);
                    this.hotTopMap.put(BaseChannelFragment.focusIndexes[0], view != null ? view.getTop() : 0);
                }
                this.onChannelSelected((ChannelGroupOuterClass.Channel) this.channelList.getSelectedItem());
                break;
            case R.id.phlv_program_playbill:
                if (this.playbillAdapter.isHeader(position)) {
                    // skip the header row in the direction of travel
                    if (this.playbillAdapter.lastSelectedPosition > position) {
                        // The header is stepped over by sending a synthetic key-down to the list.
                        // For example, coming from row 5 onto a header at 4 sends up and lands on
                        // 3. Coming from 3 onto 4 sends down and lands on 5.
                        this.playbillList.onKeyDown(19, new KeyEvent(0, 19));
                    } else {
                        this.playbillList.onKeyDown(20, new KeyEvent(0, 20));
                    }
                    return;
                }
                // lastSelectedPosition changes only for non-header rows, so the direction test
                // above always compares against a real program row.
                this.playbillAdapter.lastSelectedPosition = position;
                break;
            case R.id.lv_favorite_channels:
                this.onChannelSelected((ChannelGroupOuterClass.Channel) this.favoriteList.getItemAtPosition(position));
                break;
            case R.id.lv_hot_channel_list:
                if (this.hotListFocused) {
                    this.hotPositionMap.put(BaseChannelFragment.focusIndexes[0], position);
                    this.hotTopMap.put(BaseChannelFragment.focusIndexes[0], view != null ? view.getTop() : 0);
                }
                this.onChannelSelected(((HotChannel) this.hotList.getSelectedItem()).getChannel());
                break;
            case R.id.lv_local_channel_list: {
                ChannelGroupOuterClass.Channel selectedItem =
                        (ChannelGroupOuterClass.Channel) this.regionChannelList.getSelectedItem();
                if (selectedItem != null && ChannelUtils.isEventChannel(selectedItem)) {
                    this.openEventChannel();
                    break;
                }
                this.hideProgramPanel();
                this.hideCategoryPanel();
                this.hideLocalPanel();
                this.hideRecommendPanel();
                break;
            }
            case R.id.lv_menu_first_categroy_list:
                // focusIndexes[0] follows the category list's selection even without focus. Only a
                // focused category list also runs onGroupSelected and the scroll clamp.
                BaseChannelFragment.focusIndexes[0] = position;
                if (this.categoryList.hasFocus()) {
                    ChannelGroupOuterClass.ChannelGroup group =
                            (ChannelGroupOuterClass.ChannelGroup) this.categoryList.getItemAtPosition(position);
                    this.onGroupSelected(group);
                    ListView categoryView = (ListView) parent;
                    if (!PatchProxy.proxy(new Object[]{categoryView, view, new Integer(position)}, this,
                            TvChannelFragment.changeQuickRedirect, false, 6643,
                            new Class[]{ListView.class, View.class, Integer.TYPE}, Void.TYPE).isSupported
                            && view != null) {
                        // keep the selected category fully inside the list
                        int listHeight = categoryView.getHeight();
                        int itemHeight = view.getHeight();
                        int top = view.getTop();
                        int spaceBelow = listHeight - top;
                        // With list height 600, item height 80 and top 540, spaceBelow is 60,
                        // which is at most 80. The row is then placed at 600 - 80 - 2 = 518. A top
                        // of -10 is placed at 2 instead.
                        if (top <= 0) {
                            categoryView.setSelectionFromTop(position, 2);
                        } else if (spaceBelow <= itemHeight) {
                            categoryView.setSelectionFromTop(position, listHeight - itemHeight - 2);
                        }
                    }
                    if (group == null) {
                        return;
                    }
                    if (CategoryUtils.isRegion(group)) {
                        EventTracker.onEvent(this.context, "local_channel_focus_count");
                    }
                }
                break;
            case R.id.lv_often_channel_list:
                this.onChannelSelected((ChannelGroupOuterClass.Channel) this.oftenList.getItemAtPosition(position));
                break;
            case R.id.lv_region_list:
                // A move in the region list loads the selected region's channels right away,
                // without waiting for focus to move into the regional channel list.
                this.loadRegionChannels(this.regionAdapter.getItem(this.regionList.getSelectedItemPosition()));
                break;
            default:
                break;
        }
    }

    /**
     * Central key handler for every wired view. It consumes left and right presses after routing
     * them, and handles up and down edges per list. Those edges wrap the list, cross into the
     * neighbouring category, or play an edge animation. Other presses fall through to the list's
     * own handling.
     */
    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(keyCode), event}, this,
                TvChannelFragment.changeQuickRedirect, false, 6630,
                new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Whenever loadingView is not visible, any key press also hides the LoadingHelper
        // indicator.
        if (this.loadingView.getVisibility() != 0) {
            LoadingHelper.get(this.context).hide();
        }

        // Key-up events (action 1) are left unhandled, so every handler below acts only on
        // key-down.
        if (event.getAction() == 1) {
            return false;
        }

        // Called for every key-down. handleLeftKey returns right away unless the code is 21,
        // DPAD_LEFT.
        this.handleLeftKey(view, keyCode);
        if (!PatchProxy.proxy(new Object[]{view, new Integer(keyCode)}, this, TvChannelFragment.changeQuickRedirect,
                false, 6631, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported && keyCode == 22) {
            // Right-key (22) routing by view. Lists backed by ChannelAdapter go through
            // handleRightKey, while the hot list, category list and region list are handled
            // inline. Views with nothing to their right play the edge animation instead.
            switch (view.getId()) {
                case R.id.btn_program_offline_download:
                    ToastUtils.playEdgeAnimation(this.context, view, keyCode);
                    break;
                case R.id.linear_menu_favorite_auto_play:
                case R.id.linear_menu_favorite_manage:
                    this.manageList.requestFocusFromTouch();
                    this.manageList.setSelection(0);
                    this.verticalLine.setVisibility(0);
                    break;
                case R.id.phlv_program_playbill:
                case R.id.lv_local_channel_list:
                case R.id.lv_favorite_channel_list:
                    ToastUtils.playEdgeAnimation(this.context, view, keyCode);
                    break;
                case R.id.lv_channel_list:
                    this.handleRightKey(this.channelList, this.channelAdapter, keyCode);
                    break;
                case R.id.lv_favorite_channels:
                    this.handleRightKey(this.favoriteList, this.favoriteAdapter, keyCode);
                    break;
                case R.id.lv_hot_channel_list: {
                    // The hot list tries the same targets in the same order as handleRightKey:
                    // playbill, offline panel, online recommendation, offline menu, then the edge
                    // animation. It records the row in the hot adapter's focusedPosition so
                    // handleLeftKey can return to it.
                    BaseChannelFragment.focusIndexes[1] = this.hotList.getSelectedItemPosition();
                    if (this.playbillList.getVisibility() == 0 && this.playbillContainer.getVisibility() == 0) {
                        this.hotAdapter.focusedPosition = this.hotList.getSelectedItemPosition();
                        this.hotAdapter.notifyDataSetChanged();
                        this.verticalLine.setVisibility(0);
                        this.playbillList.requestFocusFromTouch();
                        // first program row
                        this.playbillList.setSelection(1);
                        break;
                    }
                    if (this.offlinePanel.getVisibility() == 0) {
                        this.verticalLine.setVisibility(0);
                        this.hotAdapter.focusedPosition = this.hotList.getSelectedItemPosition();
                        this.hotAdapter.notifyDataSetChanged();
                        this.recommendView.requestFocusFromTouch();
                        break;
                    }
                    OfflineRecommendPresenter presenter = this.offlineRecommend;
                    if (presenter != null && presenter.canRequestFocus()) {
                        this.hotAdapter.focusedPosition = this.hotList.getSelectedItemPosition();
                        this.hotAdapter.notifyDataSetChanged();
                        this.verticalLine.setVisibility(0);
                        this.offlineRecommend.requestFocus();
                        break;
                    }
                    if (this.offlineMenu.isShowing()) {
                        this.hotAdapter.focusedPosition = this.hotList.getSelectedItemPosition();
                        this.hotAdapter.notifyDataSetChanged();
                        this.verticalLine.setVisibility(0);
                        this.offlineMenu.requestFocus();
                        break;
                    }
                    ToastUtils.playEdgeAnimation(this.context, this.hotList.getSelectedView(), keyCode);
                    break;
                }
                case R.id.lv_menu_first_categroy_list: {
                    // The right key from the category list picks a target by category type. Plain
                    // categories go to the main or region list. An empty custom category shows the
                    // custom-channel guide. Favorites go to the favorite list, or to the manage
                    // list when there are none. Hot goes to the hot list. A null or empty target
                    // plays the edge animation.
                    BaseChannelFragment.focusIndexes[0] = this.categoryList.getSelectedItemPosition();
                    ChannelGroupOuterClass.ChannelGroup selectedItem =
                            (ChannelGroupOuterClass.ChannelGroup) this.categoryList.getSelectedItem();
                    if (selectedItem == null) {
                        ToastUtils.playEdgeAnimation(this.context, this.categoryList.getSelectedView(), keyCode);
                        break;
                    }
                    if (!CategoryUtils.isFavoriteCategory(selectedItem) && !CategoryUtils.isRebo(selectedItem)) {
                        // When the custom category has no custom channels, the category name is
                        // recolored with the crumbs color, the add event is logged, and the guide
                        // is shown instead of moving focus.
                        if (CategoryUtils.isCustomCategory(selectedItem) && LiveChannelManager.instance.hasNoCustomChannels()) {
                            TextView nameView = (TextView) this.categoryList.getSelectedView()
                                    .findViewById(R.id.tv_first_level_category_name);
                            if (nameView != null) {
                                nameView.setTextColor(this.getResources().getColorStateList(R.color.text_crumbs));
                            }
                            this.verticalLine.setVisibility(0);
                            EventTracker.onEvent(this.context, EventAction.ACTION_INTO_CUSTOM_ADD.eventName, "1");
                            this.customChannelGuide.show();
                            break;
                        }
                        List<ChannelGroupOuterClass.Channel> channels = LiveChannelManager.instance.getChannels(selectedItem);
                        // The first category position is entered even when its channel list is
                        // null or empty. The column collapses to width 0 before focus moves right.
                        if (channels != null && channels.size() > 0 || this.categoryList.getSelectedItemPosition() == 0) {
                            this.animateListWidth(false);
                            if (CategoryUtils.isRegion(selectedItem)) {
                                this.regionList.requestFocusFromTouch();
                                this.regionList.setSelection(0);
                                break;
                            }
                            this.channelList.requestFocusFromTouch();
                            this.channelList.setSelection(0);
                            break;
                        }
                        ToastUtils.playEdgeAnimation(this.context, this.categoryList.getSelectedView(), keyCode);
                        break;
                    }
                    ListView targetList;
                    BaseAdapter targetAdapter;
                    // A favorite category with no favorites targets the manage list with the
                    // empty-favorites adapter. Focus moves only if that adapter has rows.
                    if (CategoryUtils.isFavoriteCategory(selectedItem)) {
                        ChannelAdapter favorites = this.favoriteAdapter;
                        if (favorites != null && favorites.getCount() > 0) {
                            targetList = this.favoriteList;
                            targetAdapter = this.favoriteAdapter;
                        } else {
                            this.verticalLine.setVisibility(0);
                            targetList = this.manageList;
                            targetAdapter = this.favoriteEmptyAdapter;
                        }
                    } else if (CategoryUtils.isRebo(selectedItem)) {
                        targetList = this.hotList;
                        targetAdapter = this.hotAdapter;
                    } else {
                        targetList = null;
                        targetAdapter = null;
                    }
                    if (targetAdapter != null && targetAdapter.getCount() > 0) {
                        this.animateListWidth(false);
                        targetList.requestFocusFromTouch();
                        targetList.setSelection(0);
                        break;
                    }
                    ToastUtils.playEdgeAnimation(this.context, view, keyCode);
                    break;
                }
                case R.id.lv_often_channel_list:
                    this.handleRightKey(this.oftenList, this.oftenAdapter, keyCode);
                    break;
                case R.id.lv_region_list:
                    if (this.regionChannelList.getVisibility() == 0) {
                        this.verticalLine.setVisibility(0);
                        // The region row is remembered in regionIndex and highlighted before focus
                        // moves to its channels. A left press from the regional channel list
                        // returns focus to this same region.
                        int regionPosition = this.regionIndex = this.regionList.getSelectedItemPosition();
                        this.regionAdapter.setSelectedPosition(regionPosition);
                        this.regionAdapter.notifyDataSetChanged();
                        this.regionChannelList.requestFocusFromTouch();
                        this.regionChannelList.requestFocus();
                        this.regionChannelList.setSelection(0);
                        break;
                    }
                    ToastUtils.playEdgeAnimation(this.context, this.regionList.getSelectedView(), keyCode);
                    break;
                default:
                    break;
            }
        }

        // Up, down and other non-horizontal keys are handled per view. Returning true consumes the
        // key. Returning false lets the list or the framework handle it.
        if (keyCode != 21 && keyCode != 22) {
            switch (view.getId()) {
                case R.id.btn_program_offline_download:
                    // The download button absorbs up and down with an edge animation, so focus
                    // cannot leave it vertically.
                    if (keyCode != 19 && keyCode != 20) {
                        break;
                    }
                    ToastUtils.playEdgeAnimation(this.context, view, keyCode);
                    return true;
                case R.id.linear_menu_favorite_auto_play:
                    if (keyCode == 19) {
                        ToastUtils.playEdgeAnimation(this.context, view, keyCode);
                        return true;
                    }
                    if (keyCode == 20) {
                        this.manageButton.requestFocusFromTouch();
                        return true;
                    }
                    break;
                case R.id.linear_menu_favorite_manage:
                    if (keyCode == 19) {
                        this.autoPlayButton.requestFocusFromTouch();
                        return true;
                    }
                    if (keyCode == 20) {
                        this.favoriteList.requestFocusFromTouch();
                        this.favoriteList.setSelection(0);
                        return true;
                    }
                    break;
                case R.id.phlv_program_playbill: {
                    ListView list = (ListView) view;
                    int selectedPosition = list.getSelectedItemPosition();
                    // wrap around between the first program row and the last row
                    if (selectedPosition == 1 && keyCode == 19) {
                        PinnedHeaderListView playbill = this.playbillList;
                        playbill.setSelection(playbill.getCount() - 1);
                        return true;
                    }
                    if (list.getSelectedItemPosition() == list.getCount() - 1 && keyCode == 20) {
                        this.playbillList.setSelection(1);
                        return true;
                    }
                    break;
                }
                case R.id.lv_channel_list:
                case R.id.lv_hot_channel_list: {
                    // When none of the hot, main and region lists is shown, the key is passed to
                    // the activity's onKeyDown and its result is returned.
                    if (!this.hotList.isShown() && !this.channelList.isShown() && !this.regionList.isShown()) {
                        return this.getActivity().onKeyDown(keyCode, event);
                    }
                    ListView list = (ListView) view;
                    // An up press on the first row moves to the previous category and selects it.
                    // For a region group, focus lands on the last region. Otherwise it lands on
                    // the last channel. The posted runnable re-applies that focus if it was lost
                    // while the group change was processed.
                    if (list.getSelectedItemPosition() == 0 && keyCode == 19) {
                        this.previousCategory();
                        ChannelGroupOuterClass.ChannelGroup group =
                                this.categoryAdapter.getItem(BaseChannelFragment.focusIndexes[0]);
                        this.onGroupSelected(group);
                        if (CategoryUtils.isRebo(group)) {
                            BaseChannelFragment.focusIndexes[1] = 1;
                            return true;
                        }
                        if (CategoryUtils.isRegion(group)) {
                            this.regionList.requestFocusFromTouch();
                            this.regionList.setSelection(this.regionList.getAdapter().getCount() - 1);
                            this.regionList.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6663,
                                            new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    if (!TvChannelFragment.this.regionList.hasFocus()) {
                                        TvChannelFragment.this.regionList.requestFocusFromTouch();
                                        ListView regions = TvChannelFragment.this.regionList;
                                        regions.setSelection(regions.getAdapter().getCount() - 1);
                                    }
                                }
                            });
                            return true;
                        }
                        this.channelList.requestFocusFromTouch();
                        this.channelList.setSelection(this.channelList.getAdapter().getCount() - 1);
                        this.channelList.post(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6664,
                                        new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                if (!TvChannelFragment.this.channelList.hasFocus()) {
                                    TvChannelFragment.this.channelList.requestFocusFromTouch();
                                    ListView channels = TvChannelFragment.this.channelList;
                                    channels.setSelection(channels.getAdapter().getCount() - 1);
                                }
                            }
                        });
                        return true;
                    }
                    // A down press on the last row moves to the next category and selects it.
                    // Focus lands on the first region, or on the first channel when that category
                    // has channels. The key is consumed either way.
                    if (list.getSelectedItemPosition() == list.getCount() - 1 && keyCode == 20) {
                        this.nextCategory();
                        ChannelGroupOuterClass.ChannelGroup group =
                                this.categoryAdapter.getItem(BaseChannelFragment.focusIndexes[0]);
                        this.onGroupSelected(group);
                        if (CategoryUtils.isRebo(group)) {
                            BaseChannelFragment.focusIndexes[1] = 0;
                            return true;
                        }
                        if (CategoryUtils.isRegion(group)) {
                            this.regionList.requestFocusFromTouch();
                            this.regionList.setSelection(0);
                            this.regionList.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6665,
                                            new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    if (!TvChannelFragment.this.regionList.hasFocus()) {
                                        TvChannelFragment.this.regionList.requestFocusFromTouch();
                                        TvChannelFragment.this.regionList.setSelection(0);
                                    }
                                }
                            });
                            return true;
                        }
                        List<ChannelGroupOuterClass.Channel> channels = LiveChannelManager.instance.getChannels(group);
                        if (channels != null && channels.size() > 0) {
                            this.channelList.requestFocusFromTouch();
                            this.channelList.setSelection(0);
                        }
                        return true;
                    }
                    if (keyCode == 19) {
                        // When the selected row is the first visible one, an up press selects the
                        // previous row and consumes the key. For example, with first visible 5 and
                        // selected 5, the selection becomes 4. In other cases the list handles the
                        // press itself.
                        if (list.getSelectedItemPosition() == list.getFirstVisiblePosition()) {
                            list.setSelection(list.getSelectedItemPosition() - 1);
                            return true;
                        }
                        return false;
                    }
                    break;
                }
                case R.id.lv_favorite_channel_list:
                    // The favorite channel list wraps both ways. An up press on row 0 goes to the
                    // last row, and a down press on the last row goes to row 0.
                    if (keyCode == 19) {
                        ListView list = (ListView) view;
                        if (list.getSelectedItemPosition() == 0) {
                            list.setSelection(list.getCount() - 1);
                            return true;
                        }
                    }
                    if (keyCode == 20) {
                        ListView list = (ListView) view;
                        if (list.getSelectedItemPosition() == list.getCount() - 1) {
                            list.setSelection(0);
                            return true;
                        }
                    }
                    break;
                case R.id.lv_favorite_channels:
                    // A down press on the last favorite wraps to row 0. An up press on row 0 moves
                    // focus to the manage button instead of wrapping.
                    if (keyCode == 20) {
                        ListView list = (ListView) view;
                        if (list.getSelectedItemPosition() == list.getCount() - 1) {
                            this.favoriteList.setSelection(0);
                            return true;
                        }
                    }
                    if (keyCode == 19 && ((ListView) view).getSelectedItemPosition() == 0) {
                        this.manageButton.requestFocusFromTouch();
                        return true;
                    }
                    if (keyCode == 19) {
                        if (this.favoriteList.getSelectedItemPosition() == this.favoriteList.getFirstVisiblePosition()) {
                            ListView favorites = this.favoriteList;
                            favorites.setSelection(favorites.getSelectedItemPosition() - 1);
                            return true;
                        }
                        return false;
                    }
                    break;
                case R.id.lv_local_channel_list:
                case R.id.lv_region_list: {
                    ListView list = (ListView) view;
                    // The region and regional channel lists do not wrap. Pressing past either end
                    // plays the edge animation and consumes the key.
                    if (list.getSelectedItemPosition() == 0 && keyCode == 19
                            || list.getSelectedItemPosition() == list.getCount() - 1 && keyCode == 20) {
                        ToastUtils.playEdgeAnimation(this.context, view, keyCode);
                        return true;
                    }
                    break;
                }
                case R.id.lv_menu_first_categroy_list:
                    // Only the bottom edge of the category list is blocked here. An up press on
                    // its first row is left to the list's default handling.
                    if (keyCode == 20 && this.categoryList.getSelectedItemPosition() == this.categoryList.getCount() - 1) {
                        ToastUtils.playEdgeAnimation(this.context, view, keyCode);
                        return true;
                    }
                    break;
                case R.id.lv_often_channel_list: {
                    ListView list = (ListView) view;
                    // The frequent list wraps both ways, like the favorite channel list. Its up
                    // press on the first visible row also steps one row up, like the main channel
                    // list.
                    if (list.getSelectedItemPosition() == 0 && keyCode == 19) {
                        ListView often = this.oftenList;
                        often.setSelection(often.getCount() - 1);
                        return true;
                    }
                    if (list.getSelectedItemPosition() == list.getCount() - 1 && keyCode == 20) {
                        this.oftenList.setSelection(0);
                        return true;
                    }
                    if (keyCode == 19) {
                        if (this.oftenList.getSelectedItemPosition() == this.oftenList.getFirstVisiblePosition()) {
                            ListView often = this.oftenList;
                            often.setSelection(often.getSelectedItemPosition() - 1);
                            return true;
                        }
                        return false;
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        }
        // Left and right presses are always consumed after routing, even when no branch above
        // acted on them.
        return true;
    }

    /**
     * Shows the positive toast and, while visible, redraws the adapters so rows re-read the
     * program's new appointed state.
     */
    public static void onAppointSuccess(TvChannelFragment fragment, ProgramContent content) {
        if (!PatchProxy.proxy(new Object[]{content}, fragment, TvChannelFragment.changeQuickRedirect, false, 6649,
                new Class[]{ProgramContent.class}, Void.TYPE).isSupported) {
            ToastUtils.showToast(fragment.context, R.string.appoint_success, R.drawable.ic_positive);
            if (fragment.isVisible()) {
                fragment.refreshAdapters(content);
            }
        }
    }

    /**
     * Same flow as the success handler, with the cancellation message.
     */
    public static void onCancelAppointSuccess(TvChannelFragment fragment, ProgramContent content) {
        if (!PatchProxy.proxy(new Object[]{content}, fragment, TvChannelFragment.changeQuickRedirect, false, 6653,
                new Class[]{ProgramContent.class}, Void.TYPE).isSupported) {
            ToastUtils.showToast(fragment.context, R.string.cancel_appointment, R.drawable.ic_positive);
            if (fragment.isVisible()) {
                fragment.refreshAdapters(content);
            }
        }
    }

    /**
     * Entry point for every selection change in the channel-bearing lists. It delegates straight
     * to updateProgramList and does nothing more.
     */
    public final void onChannelSelected(ChannelGroupOuterClass.Channel channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, TvChannelFragment.changeQuickRedirect, false, 6639,
                new Class[]{ChannelGroupOuterClass.Channel.class}, Void.TYPE).isSupported) {
            return;
        }
        this.updateProgramList(channel);
    }

    public static void onReplaceAppointFailed(TvChannelFragment fragment) {
        if (!PatchProxy.proxy(new Object[0], fragment, TvChannelFragment.changeQuickRedirect, false, 6648,
                new Class[0], Void.TYPE).isSupported) {
            ToastUtils.showToast(fragment.context, R.string.replace_appoint_failed, R.drawable.ic_negative);
        }
    }

    /**
     * Toast only. The program extra is read by the receiver, but no adapter is redrawn here.
     */
    public static void onTimeoutAppointFailed(TvChannelFragment fragment, ProgramContent content) {
        if (!PatchProxy.proxy(new Object[]{content}, fragment, TvChannelFragment.changeQuickRedirect, false, 6646,
                new Class[]{ProgramContent.class}, Void.TYPE).isSupported) {
            ToastUtils.showToast(fragment.context, R.string.timeout_appoint_failed, R.drawable.ic_negative);
        }
    }

    /**
     * Routes a left press (21) by view. From the playbill or download button it returns to the
     * channel row stored in the adapter's focusedPosition. From the channel, hot or region list it
     * re-expands the category column. From the regional channel list it goes back to the region
     * list. From the category list it closes the menu. Any other key code returns at once.
     */
    public final void handleLeftKey(View view, int keyCode) {
        if (PatchProxy.proxy(new Object[]{view, new Integer(keyCode)}, this, TvChannelFragment.changeQuickRedirect,
                false, 6632, new Class[]{View.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (keyCode != 21) {
            return;
        }
        int id = view.getId();
        String categoryName = null;
        ChannelAdapter adapter = null;
        switch (id) {
            case R.id.btn_program_offline_download:
            case R.id.phlv_program_playbill: {
                // The hot list is checked first. When the local panel and hot list are both
                // visible, focus returns to the stored hot row, or to row 0 when none is stored,
                // and focusedPosition is reset to -1.
                if (this.localPanel.getVisibility() == 0 && this.hotList.getVisibility() == 0) {
                    HotChannelAdapter hot = this.hotAdapter;
                    if (hot != null && hot.focusedPosition != -1) {
                        this.hotList.requestFocusFromTouch();
                        this.hotList.setSelection(this.hotAdapter.focusedPosition);
                        HotChannelAdapter hotAdapter = this.hotAdapter;
                        hotAdapter.focusedPosition = -1;
                        hotAdapter.notifyDataSetChanged();
                    } else {
                        this.hotList.requestFocusFromTouch();
                        this.hotList.setSelection(0);
                    }
                    this.verticalLine.setVisibility(8);
                    return;
                }
                ListView list;
                // The visible panel decides which list to return to: local panel, then frequent,
                // then favorite. A focusedPosition of -1 means no row was stored, so row 0 is
                // focused instead.
                if (this.localPanel.getVisibility() == 0) {
                    adapter = this.channelAdapter;
                    list = this.channelList;
                } else if (this.oftenPanel.getVisibility() == 0) {
                    adapter = this.oftenAdapter;
                    list = this.oftenList;
                } else if (this.favoritePanel.getVisibility() == 0) {
                    adapter = this.favoriteAdapter;
                    list = this.favoriteList;
                } else {
                    list = null;
                }
                if (adapter != null && adapter.focusedPosition != -1) {
                    if (list != null) {
                        list.requestFocusFromTouch();
                        list.setSelection(adapter.focusedPosition);
                    }
                    adapter.focusedPosition = -1;
                    adapter.notifyDataSetChanged();
                } else if (list != null) {
                    list.requestFocusFromTouch();
                    list.setSelection(0);
                }
                this.verticalLine.setVisibility(8);
                return;
            }
            case R.id.linear_menu_favorite_auto_play:
            case R.id.linear_menu_favorite_manage:
            case R.id.lv_favorite_channels:
            case R.id.lv_often_channel_list:
                break;
            case R.id.lv_channel_list:
            case R.id.lv_hot_channel_list:
            case R.id.lv_region_list: {
                // Leaving a channel list to the left expands the category column and focuses the
                // category at focusIndexes[0]. It logs that category's name, then hides the
                // program, favorite and recommendation panels.
                this.hideFavoritePanel();
                this.animateListWidth(true);
                this.categoryList.requestFocusFromTouch();
                this.categoryList.setSelection(BaseChannelFragment.focusIndexes[0]);
                CategoryAdapter categories = this.categoryAdapter;
                if (categories != null) {
                    ChannelGroupOuterClass.ChannelGroup group = categories.getItem(BaseChannelFragment.focusIndexes[0]);
                    if (group != null) {
                        EventTracker.onEvent(this.context, "main_menu_channel_category_focused", group.getName());
                    }
                }
                this.hideProgramPanel();
                this.hideFavoritePanel();
                this.hideRecommendPanel();
                return;
            }
            case R.id.lv_favorite_channel_list:
                if (this.manageButton.getVisibility() == 0) {
                    this.manageButton.requestFocusFromTouch();
                } else {
                    this.favoriteChannelView.requestFocusFromTouch();
                }
                this.verticalLine.setVisibility(8);
                return;
            case R.id.lv_local_channel_list:
                this.hideCategoryPanel();
                this.hideLocalPanel();
                this.hideProgramPanel();
                this.hideRecommendPanel();
                this.regionList.requestFocusFromTouch();
                this.regionList.setSelection(this.regionIndex);
                this.verticalLine.setVisibility(8);
                return;
            case R.id.lv_menu_first_categroy_list:
                // From the category list, the menu is reset. If the menu panel is showing, the
                // channel panels are cleared and the menu slides out with left_out and becomes
                // INVISIBLE (4). The program panel is hidden and the menu refreshed.
                this.resetMenu();
                if (!PatchProxy.proxy(new Object[0], this, BaseChannelFragment.changeQuickRedirect, false, 6281,
                        new Class[0], Void.TYPE).isSupported && this.menuPanel.getVisibility() == 0) {
                    this.clearChannelPanels();
                    this.oftenPanel.setVisibility(8);
                    this.favoritePanel.setVisibility(8);
                    this.localPanel.setVisibility(8);
                    Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.left_out);
                    this.menuPanel.startAnimation(animation);
                    this.menuPanel.setVisibility(4);
                }
                this.hideProgramPanel();
                this.refreshMenu();
                return;
            default:
                return;
        }

        // Shared tail for the favorite list, the frequent list, and the manage and auto-play
        // buttons. It expands the column, focuses category 0, hides the side panels, and logs the
        // favorite or frequent category name when the press came from one of those two lists.
        Logger2.d("TvChannelFragment", "linear_menu_favorite_manage");
        this.animateListWidth(true);
        if (!PatchProxy.proxy(new Object[0], this, TvChannelFragment.changeQuickRedirect, false, 6633,
                new Class[0], Void.TYPE).isSupported) {
            this.categoryList.requestFocusFromTouch();
            this.categoryList.setSelection(0);
        }
        this.hideProgramPanel();
        this.hideFavoritePanel();
        this.hideCategoryPanel();
        if (view.getId() == R.id.lv_favorite_channels) {
            categoryName = this.context.getResources().getString(R.string.my_favorite);
        } else if (view.getId() == R.id.lv_often_channel_list) {
            categoryName = this.context.getResources().getString(R.string.my_often);
        }
        if (categoryName != null) {
            EventTracker.onEvent(this.context, "main_menu_channel_category_focused", categoryName);
        }
    }

    /**
     * Does nothing if the panel is already visible. It hides the category and hot panels, then
     * shows channelPanel with the left_in animation. channelPanel is made visible before
     * onChannelSelected runs, so updateProgramList renders content instead of calling back here.
     */
    public final void showProgramPanel(ChannelGroupOuterClass.Channel channel) {
        if (PatchProxy.proxy(new Object[]{channel}, this, TvChannelFragment.changeQuickRedirect, false, 6642,
                new Class[]{ChannelGroupOuterClass.Channel.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.channelPanel.getVisibility() == 0) {
            return;
        }
        this.categoryPanel.setVisibility(8);
        this.hotPanel.setVisibility(8);
        this.channelPanel.setVisibility(0);
        Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.left_in);
        this.channelPanel.startAnimation(animation);
        this.onChannelSelected(channel);
    }

    /**
     * Shared focus logic for the lists backed by ChannelAdapter. Gaining focus marks the list
     * focused and opens the program panel for the selected row, forcing row 0 when nothing is
     * selected and the panel is closed. Losing focus hides the panel unless focus went into the
     * playbill or recommendView, or the left column is collapsed.
     */
    public final void onListFocusChanged(ListView listView, ChannelAdapter adapter) {
        if (PatchProxy.proxy(new Object[]{listView, adapter}, this, TvChannelFragment.changeQuickRedirect, false, 6626,
                new Class[]{ListView.class, ChannelAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        if (adapter != null && listView != null) {
            if (listView.hasFocus()) {
                this.hotListFocused = true;
                adapter.setListFocused(true);
                if (this.channelPanel.getVisibility() != 0 && listView.getSelectedItemPosition() <= 0) {
                    listView.setSelection(0);
                }
                this.showProgramPanel((ChannelGroupOuterClass.Channel) listView.getSelectedItem());
            } else {
                this.hotListFocused = false;
                adapter.setListFocused(false);
                if (!this.playbillList.hasFocus() && !this.recommendView.hasFocus() && this.leftPanel.getWidth() > 0) {
                    this.hideProgramPanel();
                }
            }
        }
    }

    /**
     * Moves focus right from a channel list to the first available target: playbill, offline
     * panel, online recommendation, offline menu, then the favorite menu. It stores the channel
     * row in adapter.focusedPosition, which handleLeftKey uses to come back. The selected row is
     * saved in focusIndexes[1] first.
     */
    public final void handleRightKey(ListView listView, ChannelAdapter adapter, int keyCode) {
        boolean menuFocused = false;
        if (PatchProxy.proxy(new Object[]{listView, adapter, new Integer(keyCode)}, this,
                TvChannelFragment.changeQuickRedirect, false, 6635,
                new Class[]{ListView.class, ChannelAdapter.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        BaseChannelFragment.focusIndexes[1] = listView.getSelectedItemPosition();
        ChannelGroupOuterClass.Channel selectedChannel;
        if (listView.getSelectedItem() == null) {
            selectedChannel = null;
        } else {
            selectedChannel = (ChannelGroupOuterClass.Channel) listView.getSelectedItem();
        }
        // A selected row numbered -101 blocks the move to the right.
        if (selectedChannel != null && selectedChannel.getNum() == -101) {
            ToastUtils.playEdgeAnimation(this.context, listView.getSelectedView(), keyCode);
        } else if (this.playbillList.getVisibility() == 0 && this.playbillContainer.getVisibility() == 0) {
            adapter.focusedPosition = listView.getSelectedItemPosition();
            adapter.notifyDataSetChanged();
            this.verticalLine.setVisibility(0);
            this.playbillList.requestFocusFromTouch();
            // first program row
            this.playbillList.setSelection(1);
        } else if (this.offlinePanel.getVisibility() == 0) {
            this.verticalLine.setVisibility(0);
            adapter.focusedPosition = listView.getSelectedItemPosition();
            adapter.notifyDataSetChanged();
            this.recommendView.requestFocusFromTouch();
        } else {
            OfflineRecommendPresenter presenter = this.offlineRecommend;
            if (presenter != null && presenter.canRequestFocus()) {
                this.verticalLine.setVisibility(0);
                adapter.focusedPosition = listView.getSelectedItemPosition();
                adapter.notifyDataSetChanged();
                this.offlineRecommend.requestFocus();
            } else if (this.offlineMenu.isShowing()) {
                this.verticalLine.setVisibility(0);
                adapter.focusedPosition = listView.getSelectedItemPosition();
                adapter.notifyDataSetChanged();
                this.offlineMenu.requestFocus();
            } else if (this.favoriteMenuPanel.getVisibility() == 0) {
                // The favorite menu takes focus only when its data and adapter are non-empty and
                // contentView accepts focus. The row is stored only on success. A failed attempt
                // plays no edge animation.
                FavoriteMenuController menu = this.favoriteMenu;
                PatchProxyResult result = PatchProxy.proxy(new Object[0], menu, FavoriteMenuController.changeQuickRedirect,
                        false, 6207, new Class[0], Boolean.TYPE);
                if (result.isSupported) {
                    menuFocused = (Boolean) result.result;
                } else if (ListUtils.isNotEmpty(menu.data)) {
                    if (menu.adapter != null && menu.adapter.getItemCount() > 0) {
                        menuFocused = menu.contentView.requestFocus();
                    }
                }
                if (menuFocused) {
                    adapter.focusedPosition = listView.getSelectedItemPosition();
                }
            } else {
                ToastUtils.playEdgeAnimation(this.context, listView.getSelectedView(), keyCode);
            }
        }
    }

    /**
     * Only group index 0 has an effect here. It clears the main adapter's stored row and gives
     * focus to the main channel list. The method returns false unless the proxied call supplies a
     * result.
     */
    @Override
    public boolean requestChannelFocus(int groupIndex, int channelIndex) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(groupIndex), new Integer(channelIndex)},
                this, TvChannelFragment.changeQuickRedirect, false, 6644,
                new Class[]{Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        if (groupIndex == 0) {
            this.channelAdapter.focusedPosition = -1;
            this.channelList.requestFocus();
        }

        return false;
    }

    /**
     * Skips a null program or one whose channel id channelManager cannot find. Otherwise it
     * redraws the channel, category, playbill, favorite and frequent adapters, so each reads the
     * program's current appointment state.
     */
    public final void refreshAdapters(ProgramContent content) {
        if (PatchProxy.proxy(new Object[]{content}, this, TvChannelFragment.changeQuickRedirect, false, 6652,
                new Class[]{ProgramContent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (content == null) {
            return;
        }
        if (this.channelManager.findChannel(content.getChannelId()) == null) {
            return;
        }
        this.channelAdapter.notifyDataSetChanged();
        this.categoryAdapter.notifyDataSetChanged();
        PlaybillAdapter adapter = this.playbillAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        this.favoriteAdapter.notifyDataSetChanged();
        this.oftenAdapter.notifyDataSetChanged();
    }

    /**
     * Animates the left column's width from its current value to leftPanelWidth when expanding, or
     * to 0 when collapsing, over 500 ms. Each frame installs new LayoutParams. For example,
     * collapsing from 640 passes through values such as 320 on the way to 0.
     */
    public final void animateListWidth(boolean expand) {
        if (PatchProxy.proxy(new Object[]{new Byte(expand ? (byte) 1 : (byte) 0)}, this,
                TvChannelFragment.changeQuickRedirect, false, 6634, new Class[]{Boolean.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        ValueAnimator animator;
        if (expand) {
            animator = ValueAnimator.ofInt(this.leftPanel.getWidth(), this.leftPanelWidth);
        } else {
            animator = ValueAnimator.ofInt(this.leftPanel.getWidth(), 0);
        }
        animator.setDuration(500L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 6666,
                        new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                int width = (Integer) animation.getAnimatedValue();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, -1);
                TvChannelFragment.this.leftPanel.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * Required by the selection listener interface. Losing the selection changes no state here.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Receives the appointment result broadcasts that initData registers. It maps each of the
     * eight actions to the matching static handler on the owning fragment, reading the program
     * from the param_program extra where that handler needs one.
     */
    public class AppointmentReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private AppointmentReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 6667,
                    new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // A null intent or an action outside the eight registered ones is ignored. The replace
            // action also reads param_replaced_program and passes it to its handler.
            if (intent != null) {
                if ("broadcast_appoint_success".equals(intent.getAction())) {
                    ProgramContent program = (ProgramContent) intent.getParcelableExtra("param_program");
                    TvChannelFragment.onAppointSuccess(TvChannelFragment.this, program);
                } else if ("broadcast_appoint_failed".equals(intent.getAction())) {
                    TvChannelFragment.onAppointFailed(TvChannelFragment.this);
                } else if ("broadcast_cancel_success".equals(intent.getAction())) {
                    ProgramContent program = (ProgramContent) intent.getParcelableExtra("param_program");
                    TvChannelFragment.onCancelAppointSuccess(TvChannelFragment.this, program);
                } else if ("broadcast_finish_appoint".equals(intent.getAction())) {
                    ProgramContent program = (ProgramContent) intent.getParcelableExtra("param_program");
                    TvChannelFragment.onAppointFinished(TvChannelFragment.this, program);
                } else if ("broadcast_replace_success".equals(intent.getAction())) {
                    ProgramContent program = (ProgramContent) intent.getParcelableExtra("param_program");
                    ProgramContent replacedProgram = (ProgramContent) intent.getParcelableExtra("param_replaced_program");
                    TvChannelFragment.onReplaceAppointSuccess(TvChannelFragment.this, program, replacedProgram);
                } else if ("broadcast_replace_appoint_failed".equals(intent.getAction())) {
                    TvChannelFragment.onReplaceAppointFailed(TvChannelFragment.this);
                } else if ("broadcast_cancel_appoint_failed".equals(intent.getAction())) {
                    TvChannelFragment.onCancelAppointFailed(TvChannelFragment.this);
                } else if ("broadcast_timeout_appoint_failed".equals(intent.getAction())) {
                    ProgramContent program = (ProgramContent) intent.getParcelableExtra("param_program");
                    TvChannelFragment.onTimeoutAppointFailed(TvChannelFragment.this, program);
                }
            }
        }
    }
}
