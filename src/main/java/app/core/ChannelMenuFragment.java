/*
 * Builds and drives a TV channel menu: a first-level category list on the left and, beside it,
 * panels for the chosen category's channels, regions and local channels, favourites, watch
 * history, hot channels, custom-channel entry, login or event tips and a corner ad. onCreateView
 * inflates the layout, bindViews wires views, presenters and listeners, and refreshChannelLists
 * fills the adapters from LiveChannelManager. Clicks arrive in onItemClick and onClick and lead to
 * selectCategory, updateChannelList or the channel controller's playChannel. The static
 * selectionIndices array is shared state read and written by saveSelection, reloadChannels,
 * locateCurrentChannel and the click handlers. addEventChannel can put a login or event
 * placeholder at the head of a list, which shifts every list position by one.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.VerticalGridView;

import com.ralredor.tvcore.ad.model.AdMenuCorner;
import com.ralredor.tvcore.area.ProRegionEntity;
import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvcore.entity.OfflineRecommend;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.login.entity.LoginConfigResponse;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.common.ui.widget.SwitchButton;
import com.ralredor.tvlive2.home.fragment.MenuFragment;
import com.belviza.tvlive2.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.core.i91;

public class ChannelMenuFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener, PageListener, ChannelRefreshable {
    /**
     * Log tag passed to ElinkLogger calls throughout this class.
     */
    public static final String TAG = "ChannelFragment";

    // 外部指定需要定位的频道和分组
    public static ChannelGroupOuterClass.Channel pendingChannel;
    /**
     * pendingChannel is read by getCurrentChannel only when menuMode is 5; pendingGroup is matched
     * by type in locateCurrentChannel when menuMode is 7 or 1. Both are static, so a value set
     * before the fragment exists is still seen when it locates the channel.
     */
    public static ChannelGroupOuterClass.ChannelGroup pendingGroup;
    // 0、1：当前一级、二级位置；2、3：保存的一级、二级位置
    public static int[] selectionIndices = {0, 0, 0, 0};
    /**
     * Checked in onCreateView: when true, showHotMenu runs right after the lists are first built.
     */
    public static boolean hotMenuEnabled = false;

    // 一级菜单适配器
    public ChannelCategoryAdapter categoryAdapter;
    // 二级频道列表适配器
    public ChannelAdapter channelAdapter;
    /**
     * Made visible while the category list can still scroll down, and made invisible when
     * isListAtBottom reports the last row fully shown.
     */
    public ImageView downTipView;
    /**
     * Shown by updateChannelList when a non-custom category yields no channels, in place of the
     * channel list.
     */
    public TextView noChannelsTipView;
    public ListView hotListView;
    public HotChannelAdapter hotAdapter;
    /**
     * Declared as the interface but cast to HotPresenterImpl wherever it is used here, so any
     * other implementation would fail those casts; it is created together with hotAdapter in
     * refreshChannelLists.
     */
    public HotPresenter hotPresenter;
    public int hotIndex;
    // 区域列表
    public ListView regionListView;
    /**
     * Created the first time a region category is opened in updateChannelList and reused after
     * that, with its region list replaced on each opening.
     */
    public RegionAdapter regionAdapter;
    // 本地节目视图
    public FrameLayout localLayout;
    public ListView localListView;
    /**
     * Built or refilled by updateLocalChannels when the chosen region has channels;
     * locateCurrentChannel reads its channels to find the playing channel's row.
     */
    public ChannelAdapter localAdapter;
    public TextView localNoProgramTip;
    // 第三级布局
    public FrameLayout thirdProgramLayout;
    public LinearLayout thirdProgramContent;
    // 离线版本热门推荐
    public LinearLayout offlineLayout;
    public Button offlineDownloadButton;
    public ImageView offlineIconView;
    public FrameLayout offlineIconLayout;
    public TextView offlineContentView;
    public ProgressBar offlineProgress;
    /**
     * Read by showOfflineRecommend, isOfflineInstalled and the download button; isOfflineInstalled
     * dereferences it without a check, so it must be set before that method runs.
     */
    public OfflineRecommend offlineRecommend;
    public ViewGroup gwContainer;
    public DiscoverBinder discoverBinder;
    public FrameLayout disContainer;
    public View rootView;
    /**
     * Created in bindViews with the channel controller and this fragment, then handed to the
     * discover presenter as its data source.
     */
    public ChannelMenuHandler dataSource;
    // 一级菜单布局
    public LinearLayout firstMenuLayout;
    public AlbumRowPresenter discoverPresenter;
    // 选中时右侧二级菜单布局
    public FrameLayout secondMenuLayout;
    public FrameLayout customChannelLayout;
    public View focusMask;
    /**
     * Drives the custom channel entry panel; its listener hands focus back to the category list
     * once the user acts in it.
     */
    public ShareCodeController customChannelPresenter;
    // 我的频道 布局
    public FrameLayout oftenChannelContainerLayout;
    public FrameLayout contentContainer;
    public ListView oftenChannelList;
    public LoginTipPresenter loginTipPresenter;
    public LinearLayout oftenChannelTipLayout;
    public MemberMenuPresenter eventPresenter;
    // 我的频道 适配器
    public ChannelAdapter oftenAdapter;
    /**
     * Assigned LiveChannelManager.instance in refreshChannelLists; collectAllChannels,
     * reloadChannels, updateChannelList and the click handlers dereference it, so
     * refreshChannelLists must have run first.
     */
    public LiveChannelManager channelRepository;
    // 我的收藏 布局
    public FrameLayout favoritePrograms;
    /**
     * Receives prepareChannel and playChannel calls; before each play the click handlers set its
     * channelList to the list the user was browsing.
     */
    public LiveController channelListener;
    public LinearLayout favoriteAutoControlLayout;
    /**
     * Only used to supply a channel id to the offline jump in onClick; when null an empty id is
     * passed.
     */
    public ChannelGroupOuterClass.Channel playingChannel;
    public LinearLayout favoriteProgramEmptyTip;
    /**
     * Width given to the first menu layout by reloadChannels when no category can be chosen for
     * the current one.
     */
    public int menuWidth;
    public LinearLayout favoriteProgramContent;
    public ListView favoriteAutoControlList;
    // 收藏：单独栏目
    public LinearLayout favoriteSeparateRightLayout;
    // 菜单模式
    public int menuMode;
    /**
     * Management list of every menu channel, where a click toggles the channel in or out of
     * favourites.
     */
    public ListView favoriteChannelList;
    /**
     * Playable favourites list, filled from FavoriteManager and refreshed by
     * refreshFavoriteAdapter.
     */
    public ChannelAdapter favoriteAdapter;
    // 列表首位的登录/活动占位频道
    public ChannelGroupOuterClass.Channel lastChannel;
    /**
     * Holds the result of collectAllChannels; reloadChannels swaps in a fresh collection.
     */
    public FavoriteChannelAdapter favoriteChannelAdapter;
    /**
     * Buffer returned by addEventChannel whenever it adds a placeholder: it is cleared and
     * refilled on each such call, so a list obtained from an earlier call changes contents when
     * addEventChannel runs again.
     */
    public List<ChannelGroupOuterClass.Channel> commonChannels;
    public LinearLayout favoriteSeparateLayout;
    // 用户在本fragment选择的分组
    public ChannelGroupOuterClass.ChannelGroup currentCategory;
    /**
     * Auto-play switch for favourites; its state is stored under auto_in_favorite as 1 or 0.
     */
    public SwitchButton favoriteSeparateRightButton;
    public ListView categoryListView;
    public LinearLayout channelLayout;
    /**
     * Header text of the second-level list, set to the chosen group's name.
     */
    public TextView categoryNameView;
    public ListView channelListView;
    public LinearLayout channelTitleLayout;
    /**
     * For each group whose type is non-empty and that CategoryUtils.isLocalSetting accepts,
     * refreshChannelLists stores its index here with value 0; both maps receive the same entries.
     */
    public HashMap<Integer, Integer> pinnedPositions = new HashMap<>();
    public HashMap<Integer, Integer> pinnedPositionsCopy = new HashMap<>();
    /**
     * True until the first onHiddenChanged call; while true showMenuCorner shows no corner ad.
     */
    public boolean firstLoad = true;
    /**
     * Set true when the offline download starts from onClick and false on cancel, error or hide;
     * progress and finish callbacks skip their view updates while it is false.
     */
    public boolean downloading = false;

    // 离线版本推荐的下载回调
    public DownloadListener downloadCallback = new DownloadListener() {
        // Callbacks for the offline download started in onClick; cancel and error both hide the
        // progress bar and bring back the download button so the user can retry.
        @Override
        public void onCancelled() {
            ElinkLogger.debug(TAG, "onCancelled");
            downloading = false;
            offlineProgress.setVisibility(View.GONE);
            offlineDownloadButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onError(Throwable ex) {
            ElinkLogger.errorWithThrowable(TAG, "", ex);
            downloading = false;
            offlineProgress.setVisibility(View.GONE);
            offlineDownloadButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onProgress(long current, long total) {
            // Percentage of bytes received; the float cast avoids integer division, which would
            // give 0 until the end. Example: current 512 of total 2048 gives 0.25 * 100 = 25.
            int progress = (int) (current / (float) total * 100);
            // Skips the update when the view is detached, the percentage has not changed or the
            // download is no longer tracked, so repeated chunks within the same percent do not
            // redraw the bar.
            if (isDetached() || offlineProgress.getProgress() == progress || !downloading) {
                return;
            }

            ElinkLogger.debug(TAG, String.valueOf(progress));
            offlineDownloadButton.setVisibility(View.GONE);
            offlineProgress.setVisibility(View.VISIBLE);
            offlineProgress.setProgress(progress);
        }

        @Override
        public void onStarted() {
            ElinkLogger.debug(TAG, "onStarted");
        }

        @Override
        public void onFinish(File target) {
            ElinkLogger.debug(TAG, "finish");
            // Opens read and execute to everyone and write to the owner only, before the file is
            // handed to installApk.
            target.setReadable(true, false);
            target.setWritable(true, true);
            target.setExecutable(true, false);
            // The view reset runs only while attached and still downloading; installApk below runs
            // in both cases.
            if (!isDetached() && downloading) {
                offlineProgress.setProgress(100);
                offlineProgress.setVisibility(View.GONE);
                offlineDownloadButton.setVisibility(View.VISIBLE);
                if (!isHidden()) {
                    // Focus moves to the button only when nothing has focus or focus sat on the
                    // progress bar that was just hidden.
                    if (rootView.findFocus() == null || rootView.findFocus() == offlineProgress) {
                        offlineDownloadButton.requestFocus();
                    }
                }
            }

            // Starts installation of the downloaded file through AppUtils with the fragment's
            // context.
            AppUtils.installApk(context, target);
        }
    };

    /**
     * Returns null for null or empty input and returns the input unchanged when isOffline is true.
     * Otherwise it decides whether to put lastChannel at the head: a logged-out user gets the
     * login placeholder; a logged-in user gets the event placeholder only when qr_code is
     * non-empty, the menu switch is on and vip_switch (for VIP users) or un_vip_switch (for
     * others) equals "1". Example: logged in, not VIP, qr_code set, switch on, un_vip_switch "1",
     * input [A, B] gives [event, A, B].
     */
    public final List<ChannelGroupOuterClass.Channel> addEventChannel(List<ChannelGroupOuterClass.Channel> channels, boolean isOffline) {
        if (channels != null && !channels.isEmpty()) {
            if (!isOffline) {
                boolean addPlaceholder = false;
                if (!UserManager2.getInstance().isLoggedIn()) {
                    //如果lastChannel不是登录频道, 则创建lastChannel
                    if (!ChannelUtils.isLoginChannel(lastChannel)) {
                        // The existing lastChannel is kept when it is already a login channel, so
                        // repeated calls reuse one placeholder object.
                        lastChannel = ChannelGroupOuterClass.Channel.newBuilder().setId(ChannelUtils.CHANNEL_ID_LOGIN).build();
                    }
                    addPlaceholder = true;
                } else {
                    PrefStore qrStore = MenuConfigStore.instance.store;
                    String qrCode = qrStore != null ? qrStore.prefs.getString("qr_code", "") : "";
                    // Logged-in users see a placeholder only when a QR code is stored and
                    // MenuConfigStore reports its switch on; otherwise the list is returned as
                    // given.
                    if (!TextUtils.isEmpty(qrCode) && MenuConfigStore.instance.isSwitchOn()) {
                        if (StringUtils.isVip(context)) {
                            PrefStore vipStore = MenuConfigStore.instance.store;
                            // A missing store reads as an empty string, which is not "1", so no
                            // placeholder is added.
                            if ("1".equals(vipStore != null ? vipStore.prefs.getString("vip_switch", "") : "")) {
                                //如果lastChannel不是活动频道, 则创建lastChannel
                                if (!ChannelUtils.isEventChannel(lastChannel)) {
                                    lastChannel = ChannelGroupOuterClass.Channel.newBuilder().setId(ChannelUtils.CHANNEL_ID_EVENT).build();
                                }
                                addPlaceholder = true;
                            }
                        } else {
                            PrefStore unVipStore = MenuConfigStore.instance.store;
                            if ("1".equals(unVipStore != null ? unVipStore.prefs.getString("un_vip_switch", "") : "")) {
                                //如果lastChannel不是活动频道, 则创建lastChannel
                                if (!ChannelUtils.isEventChannel(lastChannel)) {
                                    lastChannel = ChannelGroupOuterClass.Channel.newBuilder().setId(ChannelUtils.CHANNEL_ID_EVENT).build();
                                }
                                addPlaceholder = true;
                            }
                        }
                    }
                }
                if (addPlaceholder) {
                    if (commonChannels == null) {
                        commonChannels = new ArrayList<>();
                    }
                    // Cleared first so the previous call's channels do not pile up in the shared
                    // buffer.
                    commonChannels.clear();
                    commonChannels.add(lastChannel);
                    commonChannels.addAll(channels);
                    // The caller receives commonChannels itself, not a copy.
                    channels = commonChannels;
                }
            }
            return channels;
        }
        return null;
    }

    /**
     * 保存或恢复当前一级、二级位置
     * @param fromTxt true：先把当前位置保存起来
     */
    public void saveSelection(boolean fromTxt) {
        // With fromTxt false it only restores slots 0 and 1 from the saved slots 2 and 3; with
        // true it first saves 0 and 1, leaving all four equal. Example: {3, 5, 1, 2} becomes {3,
        // 5, 3, 5} with true and {1, 2, 1, 2} with false.
        if (fromTxt) {
            selectionIndices[2] = selectionIndices[0];
            selectionIndices[3] = selectionIndices[1];
        }
        selectionIndices[0] = selectionIndices[2];
        selectionIndices[1] = selectionIndices[3];
    }

    /**
     * Looks up views from rootView, so it must run after inflation in onCreateView and before
     * refreshChannelLists, which uses these fields. It also builds the discover, login-tip and
     * event presenters and the custom channel controller, then registers this fragment as click
     * and touch listener on the lists.
     */
    public void bindViews() {
        contentContainer = rootView.findViewById(R.id.frame_channel);
        firstMenuLayout = rootView.findViewById(R.id.linear_menu_first_layout);
        secondMenuLayout = rootView.findViewById(R.id.frame_menu_second_layout);
        oftenChannelContainerLayout = rootView.findViewById(R.id.frame_main_often_second_level);
        oftenChannelList = rootView.findViewById(R.id.lv_often_channel_list);
        oftenChannelTipLayout = rootView.findViewById(R.id.linear_menu_often_tips);
        favoritePrograms = rootView.findViewById(R.id.frame_main_favorite_second_level);
        TextView tvFavoriteManager = rootView.findViewById(R.id.tv_favorite_manage);
        favoriteAutoControlLayout = rootView.findViewById(R.id.linear_menu_favorite_manage);
        favoriteProgramEmptyTip = rootView.findViewById(R.id.linear_menu_favorite_tips);
        favoriteProgramContent = rootView.findViewById(R.id.linear_menu_favorite_content);
        favoriteSeparateRightLayout = rootView.findViewById(R.id.linear_menu_third_favorite_channel_layout);
        favoriteChannelList = rootView.findViewById(R.id.lv_favorite_channel_list);
        favoriteAutoControlList = rootView.findViewById(R.id.lv_favorite_channels);
        favoriteSeparateLayout = rootView.findViewById(R.id.linear_menu_favorite_auto_play);
        favoriteSeparateRightButton = rootView.findViewById(R.id.switch_btn_menu_favorite_auto_play);
        categoryListView = rootView.findViewById(R.id.lv_menu_first_categroy_list);
        channelLayout = rootView.findViewById(R.id.linear_menu_second_channel_layout);
        categoryNameView = rootView.findViewById(R.id.tv_channel_category_name);
        channelListView = rootView.findViewById(R.id.lv_channel_list);
        downTipView = rootView.findViewById(R.id.iv_channel_down_tip);
        noChannelsTipView = rootView.findViewById(R.id.tv_no_channels_tip);
        channelTitleLayout = rootView.findViewById(R.id.linear_channel_list_title);
        hotListView = rootView.findViewById(R.id.lv_hot_channel_list);
        // 三级布局
        thirdProgramLayout = rootView.findViewById(R.id.frame_menu_third_program_layout);
        gwContainer = rootView.findViewById(R.id.frame_gw_re_container);
        // 三级节目布局
        thirdProgramContent = rootView.findViewById(R.id.linear_menu_third_program_layout);
        // 离线版本推荐
        offlineLayout = rootView.findViewById(R.id.relative_menu_third_program_offline_layout);
        offlineDownloadButton = rootView.findViewById(R.id.btn_program_offline_download);
        offlineProgress = rootView.findViewById(R.id.pb_horizontal_program_offline);
        offlineContentView = rootView.findViewById(R.id.tv_program_offline_recommend_content);
        offlineIconView = rootView.findViewById(R.id.iv_offline_recommend_icon);
        offlineIconLayout = rootView.findViewById(R.id.frame_offline_recommend_icon);
        // 区域列表
        regionListView = rootView.findViewById(R.id.lv_region_list);
        // 本地节目
        localLayout = rootView.findViewById(R.id.frame_menu_third_local_layout);
        localListView = rootView.findViewById(R.id.lv_local_channel_list);
        localNoProgramTip = rootView.findViewById(R.id.tv_local_no_program);
        disContainer = rootView.findViewById(R.id.frame_dis_container);
        // Default background for the discover container, which AlbumRowPresenter later uses as its
        // container view.
        disContainer.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.third_level_normal));

        // One handler feeds the discover presenter; it needs the channel controller, so
        // getChannelController must be usable at this point.
        dataSource = new ChannelMenuHandler(getContext(), getChannelController(), this);
        AlbumRowPresenter presenter = new AlbumRowPresenter(this, dataSource);
        discoverPresenter = presenter;
        // The presenter's container is the same frame_dis_container view already held in
        // disContainer.
        View discoverView = presenter.containerView = rootView.findViewById(R.id.frame_dis_container);
        // The adapter is created only when the presenter does not have one yet, so its item config
        // below is set on that single adapter.
        if (presenter.adapter == null) {
            presenter.adapter = new DiscoverAdapter(discoverView.getContext());
        }
        // The presenter handles click, key and selection events from discover items.
        DiscoverItemConfig itemConfig = presenter.adapter.itemConfig;
        itemConfig.clickListener = presenter;
        itemConfig.keyListener = presenter;
        itemConfig.selectListener = presenter;
        itemConfig.itemOffset = 80;
        presenter.gridView = (VerticalGridView) presenter.containerView.findViewById(R.id.vgv_dis_list);
        presenter.qrLayout = (LinearLayout) presenter.containerView.findViewById(R.id.photo_qr_linear);
        presenter.qrImage = (ImageView) presenter.containerView.findViewById(R.id.photo_qr);
        presenter.emptyView = (TextView) presenter.containerView.findViewById(R.id.no_good_program);
        // The empty-result text starts hidden.
        presenter.emptyView.setVisibility(View.GONE);
        presenter.gridView.setAdapter(presenter.adapter);
        presenter.gridView.setOnChildSelectedListener(presenter);
        presenter.gridView.setOnScrollListener(new DiscoverScrollListener(presenter));

        loginTipPresenter = new LoginTipPresenter(this);
        loginTipPresenter.containerView = rootView.findViewById(R.id.frame_login_container);

        MemberMenuPresenter memberPresenter = new MemberMenuPresenter(this);
        eventPresenter = memberPresenter;
        View eventView = rootView.findViewById(R.id.frame_event_container);
        memberPresenter.containerView = eventView;
        // The tip view is created once and then bound to the event container's title, QR and
        // content views.
        if (memberPresenter.tipView == null) {
            memberPresenter.tipView = new EventTipView();
        }
        EventTipView tipView = memberPresenter.tipView;
        tipView.rootView = eventView;
        tipView.titleView = (TextView) eventView.findViewById(com.ralredor.tvcore.R.id.tv_event_title);
        tipView.qrView = (ImageView) eventView.findViewById(com.ralredor.tvcore.R.id.iv_event_qr);
        tipView.contentView = (TextView) eventView.findViewById(com.ralredor.tvcore.R.id.tv_event_content);
        // Line spacing comes from the p_15 dimension scaled to screen height and is used for both
        // title and content.
        int lineSpacing = ScreenScaler.getInstance().scaleHeight(
                (int) tipView.rootView.getResources().getDimension(com.ralredor.tvcore.R.dimen.p_15));
        tipView.titleView.setLineSpacing(lineSpacing, 1.0F);
        tipView.contentView.setLineSpacing(lineSpacing, 1.0F);
        // QR size is scaled by height and text size by the scaler's text rule, from the p_380 and
        // p_42 dimensions.
        tipView.qrSize = ScreenScaler.getInstance().scaleHeight(
                (int) tipView.rootView.getResources().getDimension(com.ralredor.tvcore.R.dimen.p_380));
        tipView.textSize = ScreenScaler.getInstance().scaleTextSize(
                (int) tipView.rootView.getResources().getDimension(com.ralredor.tvcore.R.dimen.p_42));

        customChannelLayout = rootView.findViewById(R.id.frame_custom_channel_content);
        customChannelPresenter = new ShareCodeController(customChannelLayout, context);
        // After an action in the custom channel panel, focus returns to the category list at the
        // current first-level index and that row's name takes the selector colour.
        customChannelPresenter.shareCodeListener = new ShareCodeController.ShareCodeListener() {
            @Override
            public void onAction() {
                categoryListView.requestFocusFromTouch();
                categoryListView.setSelection(selectionIndices[0]);
                View selectedView = categoryListView.getSelectedView();
                // The selected view can be null when the list has not laid out its rows, so the
                // colour change is skipped then.
                TextView categoryNameView = selectedView == null ? null : selectedView.findViewById(R.id.tv_first_level_category_name);
                if (categoryNameView != null) {
                    categoryNameView.setTextColor(ColorCompat.getColor(context,
                            R.drawable.selector_text_white_alpha_60));
                }
                // focusMask is null-checked before it is hidden.
                if (focusMask != null) {
                    focusMask.setVisibility(View.GONE);
                }
            }
        };

        // 监听事件
        categoryListView.setOnItemClickListener(this);
        // One touch listener serves every list here; onTouch restarts the menu statistics timer
        // when it is running.
        categoryListView.setOnTouchListener(this);
        favoriteAutoControlLayout.setOnClickListener(this);
        favoriteSeparateLayout.setOnClickListener(this);
        favoriteSeparateRightButton.setOnClickListener(this);
        offlineDownloadButton.setOnClickListener(this);

        // On each scroll event the list is checked again so downTipView tracks whether the last
        // category row is fully visible.
        categoryListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // isListAtBottom is given the fields, so before refreshChannelLists sets
                // categoryAdapter it reports true and the tip stays invisible.
                if (isListAtBottom(categoryListView, categoryAdapter)) {
                    downTipView.setVisibility(View.INVISIBLE);
                } else {
                    downTipView.setVisibility(View.VISIBLE);
                }
            }
        });

        // The hot, channel, region, local, often and favourite lists share this fragment as
        // item-click and touch handler; onItemClick tells them apart by the parent's view id.
        hotListView.setOnItemClickListener(this);
        hotListView.setOnTouchListener(this);

        // 频道列表
        channelListView.setOnItemClickListener(this);
        channelListView.setOnTouchListener(this);

        // 区域列表
        regionListView.setOnItemClickListener(this);
        regionListView.setOnTouchListener(this);

        // 本地节目
        localListView.setOnTouchListener(this);
        localListView.setOnItemClickListener(this);

        // 我的频道
        oftenChannelList.setOnItemClickListener(this);
        oftenChannelList.setOnTouchListener(this);

        // 收藏管理列表
        favoriteChannelList.setOnItemClickListener(this);
        favoriteChannelList.setOnTouchListener(this);

        // 收藏频道列表
        favoriteAutoControlList.setOnItemClickListener(this);
        favoriteAutoControlList.setOnTouchListener(this);
    }

    /**
     * Concatenates the menu channels of the valid groups in group order, skipping null groups and
     * null channel lists. A channel in several groups appears once per group. Returns null, not an
     * empty list, when no group adds a list; requires channelRepository to be set.
     */
    public List<ChannelGroupOuterClass.Channel> collectAllChannels() {
        List<ChannelGroupOuterClass.Channel> channels = null;

        List<ChannelGroupOuterClass.ChannelGroup> groups = channelRepository.getValidGroups();
        if (groups != null && groups.size() > 0) {
            for (ChannelGroupOuterClass.ChannelGroup group : groups) {
                if (group == null) continue;
                List<ChannelGroupOuterClass.Channel> targetChannels =
                        channelRepository.getMenuChannels(group);
                if (targetChannels != null) {
                    if (channels == null) {
                        channels = new ArrayList<>();
                    }
                    channels.addAll(targetChannels);
                }
            }
        }

        return channels;
    }

    /**
     * 初始化一级分类、二级频道、收藏和我的频道列表
     */
    public void refreshChannelLists() {
        // Caches the repository in channelRepository for later methods; must run after bindViews
        // since every list view it fills comes from there.
        channelRepository = LiveChannelManager.instance;

        List<ChannelGroupOuterClass.ChannelGroup> groups = channelRepository.getValidGroups();

        // Records the index of each local-setting group in both position maps, e.g. a local group
        // at index 4 gives entry 4 → 0.
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                ChannelGroupOuterClass.ChannelGroup group = groups.get(i);
                // Groups with an empty type are skipped before the local-setting check.
                if (!TextUtils.isEmpty(group.getType())) {
                    if (CategoryUtils.isLocalSetting(group)) {
                        pinnedPositions.put(i, 0);
                        pinnedPositionsCopy.put(i, 0);
                    }
                }
            }
        }
        // The category adapter gets its own getValidGroups result; reloadChannels and
        // locateCurrentChannel later replace it.
        categoryAdapter = new ChannelCategoryAdapter(context, channelRepository.getValidGroups());

        categoryListView.setAdapter(categoryAdapter);
        // The first channel list shows every channel with a possible placeholder, not a particular
        // category's channels.
        List<ChannelGroupOuterClass.Channel> channels =
                prepareChannels(channelRepository.getAllChannels());
        channelAdapter = new ChannelAdapter(context, channels, channelListener);
        // emptyTip is the text the adapter uses when it has nothing to show; logged-in users get
        // the menu title instead of a login prompt.
        channelAdapter.emptyTip = getOtherTitle();
        channelListView.setAdapter(channelAdapter);
        categoryListView.setVisibility(View.VISIBLE);
        // The hot adapter and presenter are made once and kept across later calls.
        if (hotAdapter == null) {
            hotAdapter = new HotChannelAdapter(context, null, channelListener);
            hotPresenter = new HotPresenterImpl(context, this);
        }
        hotListView.setAdapter(hotAdapter);
        // Same bottom check as the scroll listener, since the category list was just filled.
        if (isListAtBottom(categoryListView, categoryAdapter)) {
            downTipView.setVisibility(View.INVISIBLE);
        } else {
            downTipView.setVisibility(View.VISIBLE);
        }

        // The management list holds every menu channel so any of them can be toggled as favourite.
        favoriteChannelAdapter = new FavoriteChannelAdapter(context, collectAllChannels());
        favoriteChannelList.setAdapter(favoriteChannelAdapter);
        favoriteAdapter = new ChannelAdapter(context, FavoriteManager.instance.channels, channelListener);
        favoriteAdapter.emptyTip = getFavoriteTitle();
        favoriteAutoControlList.setAdapter(favoriteAdapter);

        // Watch history gets a placeholder like the main list; keepFocus is set on this adapter
        // only.
        oftenAdapter = new ChannelAdapter(context, prepareChannels(ChannelCacheHolder.instance.watchChannels), channelListener);
        oftenAdapter.emptyTip = getLoginTip();
        oftenAdapter.keepFocus = true;
        oftenChannelList.setAdapter(oftenAdapter);
        // 设置自动播放
        PrefStore store = AppConfigManager.instance.liveConfigPrefs;
        // The switch is on only when the stored value is exactly 1; a missing store counts as 0.
        favoriteSeparateRightButton.setChecked((store == null ? 0 : store.prefs.getInt("auto_in_favorite", 0)) == 1);
    }

    /**
     * Requests hot channels at most once per presenter, guarded by its requested flag, and only
     * when the global hotSwitch preference equals "1". The request uses the hot endpoint URL from
     * ApiUrlManager and is enqueued on HttpExecutor; HotResponseCallback and HotResultHandler
     * receive the result later. Then the category list is shown and redrawn.
     */
    public void showHotMenu() {
        HotPresenterImpl presenter = (HotPresenterImpl) hotPresenter;
        Log.i("HotPresenter", "showMenu");
        if ("1".equals(GlobalSwitchConfig.getInstance(presenter.context).prefs.preferences.getString("hotSwitch", "0"))
                && !presenter.requested) {
            // The flag is set before enqueueing, so another call while the request is in flight
            // sends nothing.
            presenter.requested = true;
            ApiUrlManager urlManager = ApiUrlManager.INSTANCE;
            i91.a builder = new i91.a();
            builder.g(urlManager.getUrl(ApiEndpoint.API_RALREBEX_HOT));
            builder.e = "ralrebexHot";
            builder.d();
            i91 request = builder.b();
            HotResultHandler resultHandler = new HotResultHandler(presenter);
            HotResponseCallback responseCallback = new HotResponseCallback(presenter);
            HttpExecutor.INSTANCE.enqueue(request, responseCallback, resultHandler);
        }
        // Runs whether or not a request was sent, so the list and tip are refreshed each time.
        categoryListView.setVisibility(View.VISIBLE);
        categoryAdapter.notifyDataSetChanged();
        if (isListAtBottom(categoryListView, categoryAdapter)) {
            downTipView.setVisibility(View.INVISIBLE);
        } else {
            downTipView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据列表是否可以向下滚动，显示/隐藏分类列表下方的提示图标
     * @param categoryListView 当前列表
     * @param categoryAdapter 列表适配器
     * @return true 表示列表已显示到底部
     */
    public boolean isListAtBottom(ListView categoryListView, Adapter categoryAdapter) {
        // A null or empty adapter or a null list counts as at the bottom, which hides the tip.
        if (categoryAdapter == null || categoryAdapter.isEmpty() || categoryListView == null)
            return true;
        // count is the last adapter index; the cast means the adapter must be a
        // ChannelCategoryAdapter.
        int count = ((ChannelCategoryAdapter) categoryAdapter).getCount() - 1;
        int curPos = categoryListView.getLastVisiblePosition();
        // While the last visible position is before the last item there are rows below, so the
        // answer is false without measuring.
        if (curPos < count) return false;
        // visibleCount is the index of the last attached child view.
        int visibleCount = categoryListView.getChildCount() - 1;
        View lastItem = null;
        // Picks the child holding the last item. Example: first visible 4, last visible 9, 7
        // children gives offset 5 < 6, so child 5; with 6 children the offset 5 is not less than
        // 5, so child 5 is taken from the else branch.
        if (curPos - categoryListView.getFirstVisiblePosition() < visibleCount) {
            lastItem = categoryListView.getChildAt(curPos - categoryListView.getFirstVisiblePosition());
        } else
            lastItem = categoryListView.getChildAt(visibleCount);
        if (lastItem != null) {
            int bottomY = lastItem.getBottom();
            // The row counts as fully shown when its bottom is not below the list's bottom value;
            // e.g. row bottom 700 against list bottom 720 gives true.
            if (categoryListView.getBottom() < bottomY) {
                return false;
            } else
                return true;
        } else {
            // With no child view at that index the list is treated as not at the bottom, so the
            // tip stays visible.
            return false;
        }
    }

    /**
     * Hides the hot, login and event panels, then shows the favourites panel. When that panel is
     * already visible it only opens the management panel, and only if there are no favourites and
     * management is hidden. Otherwise it hides the other second-level panels; with favourites it
     * shows and refreshes the list, slides the second menu in if hidden and, for
     * TvChannelMenuFragment, also opens management. Without favourites it shows the empty tip
     * beside the management panel.
     */
    public void showFavoriteMenu() {
        hideHotPresenter();
        hideLoginPresenter();
        hideEvent();
        if (favoritePrograms.getVisibility() == View.VISIBLE) {
            if (FavoriteManager.instance.hasChannels() || favoriteSeparateRightLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            showSeparateFavLayout();
            return;
        }
        // Local, channel, often and third-level panels are hidden before favourites are shown, so
        // only one second-level panel is visible.
        localLayout.setVisibility(View.GONE);
        channelLayout.setVisibility(View.GONE);
        oftenChannelContainerLayout.setVisibility(View.GONE);
        thirdProgramLayout.setVisibility(View.GONE);
        favoritePrograms.setVisibility(View.VISIBLE);
        // 如果有收藏频道数据，展示收藏频道界面
        if (FavoriteManager.instance.hasChannels()) {
            // With favourites the list replaces the empty tip; the tip is made INVISIBLE rather
            // than GONE, so it keeps its space.
            favoriteProgramContent.setVisibility(View.VISIBLE);
            favoriteAutoControlList.setVisibility(View.VISIBLE);
            favoriteProgramEmptyTip.setVisibility(View.INVISIBLE);

            refreshFavoriteAdapter();
            // Animates only when the second menu was hidden, so an open menu does not replay the
            // slide.
            if(secondMenuLayout.getVisibility() != View.VISIBLE){
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
                secondMenuLayout.setVisibility(View.VISIBLE);
                secondMenuLayout.startAnimation(animation);
            }
            if (this instanceof TvChannelMenuFragment) {
                showSeparateFavLayout();
            }
        } else {
            // Without favourites the second menu is shown without animation, together with the
            // empty tip and management panel.
            secondMenuLayout.setVisibility(View.VISIBLE);
            favoriteProgramContent.setVisibility(View.INVISIBLE);
            favoriteProgramEmptyTip.setVisibility(View.VISIBLE);
            favoritePrograms.setVisibility(View.VISIBLE);
            showSeparateFavLayout();
        }
    }

    public void showSeparateFavLayout() {
        // 显示三级收藏管理面板
        if (favoriteSeparateRightLayout.getVisibility() == View.VISIBLE) return;

        // Management shares the right-hand area with the login and event panels and the local and
        // third-level layouts, so those are hidden first.
        hideLoginPresenter();
        hideEvent();
        localLayout.setVisibility(View.GONE);
        thirdProgramLayout.setVisibility(View.GONE);

        // Slides the management panel in; the early return above keeps an open panel from
        // replaying this.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        favoriteSeparateRightLayout.setVisibility(View.VISIBLE);
        favoriteSeparateRightLayout.startAnimation(animation);
    }

    public void showLocalMenu(ProRegionEntity region) {
        // Returns at once when the local panel is open, leaving its channels unchanged; the region
        // click handler calls updateLocalChannels again after this so a new region still
        // refreshes.
        if (localLayout.getVisibility() == View.VISIBLE) return;
        favoriteSeparateRightLayout.setVisibility(View.GONE);
        thirdProgramLayout.setVisibility(View.GONE);

        hideLoginPresenter();
        hideEvent();
        localLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        localLayout.startAnimation(animation);
        // Fills the local list for the region after the panel starts its slide-in.
        updateLocalChannels(region);
    }

    /**
     * Only clears the presenter's menuShown and hotShown flags; hotListView visibility is left
     * unchanged here.
     */
    public void hideHotPresenter() {
        HotPresenterImpl presenter = (HotPresenterImpl) hotPresenter;
        Log.i("HotPresenter", "hide");
        presenter.menuShown = false;
        presenter.hotShown = false;
    }

    /**
     * 选择一个分类
     * @param group
     */
    public void selectCategory(ChannelGroupOuterClass.ChannelGroup group) {
        // Stores the group as currentCategory, then routes by kind: favourites open
        // showFavoriteMenu, a hot group triggers loadHot only while hotListView is not visible,
        // and any other group fills the channel list with fromRefresh false. A null group changes
        // nothing.
        if (group == null) {
            return;
        }

        currentCategory = group;
        if (CategoryUtils.isFavoriteCategory(group)) {
            showFavoriteMenu();
        } else if (CategoryUtils.isRebo(group)) {
            // A visible hot list means hot data is already shown, so it is not loaded again.
            if (hotListView.getVisibility() != View.VISIBLE) {
                ((HotPresenterImpl) hotPresenter).loadHot();
            }
        } else {
            updateChannelList(group, false);
        }
    }

    /**
     * True when the jump type is 1 (onClick plays a channel for that type) or when the package is
     * installed at a version code of at least getUpVerCode. Example: installed version 12 with
     * getUpVerCode 15 gives false, so the prompt text and download path are used.
     */
    public final boolean isOfflineInstalled() {
        return Utils.getJumpType(offlineRecommend.getJump()) == 1 ||
                (AppUtils.isInstalled(context, offlineRecommend.getPackageName()) && AppUtils.getVersionCode(context, offlineRecommend.getPackageName()) >= offlineRecommend.getUpVerCode());

    }

    /**
     * Moves focus to the category list and selects its first row.
     */
    @Override
    public void focusFirstCategory() {
        categoryListView.requestFocus();
        categoryListView.setSelection(0);
    }

    @Override
    public void reloadChannels() {
        try {
            if (favoriteChannelAdapter != null) {
                favoriteChannelAdapter.channels = collectAllChannels();
                favoriteChannelAdapter.notifyDataSetChanged();
            }
            if (oftenAdapter != null) {
                // The often list is refreshed from the raw watch list here, whereas
                // refreshOftenAdapter passes it through prepareChannels.
                oftenAdapter.setChannels(ChannelCacheHolder.instance.watchChannels);
                oftenAdapter.notifyDataSetChanged();
            }

            refreshFavoriteAdapter();

            List<ChannelGroupOuterClass.ChannelGroup> groups = channelRepository.getValidGroups();
            int targetIndex = -1;
            int firstIndex = -1;
            // Without a currentCategory neither index is searched, so the choice falls to the
            // index 1 or 0 rule.
            if (currentCategory != null && groups != null) {
                for (int i = 0; i < groups.size(); i++) {
                    ChannelGroupOuterClass.ChannelGroup group = groups.get(i);
                    if (group == null) continue;
                    // firstIndex is the first group with at least one channel that is not the
                    // favourites group.
                    if (firstIndex == -1 && channelRepository.countChannels(group) > 0 && !CategoryUtils.isFavoriteCategory(group)) {
                        firstIndex = i;
                    }
                    // The loop does not stop at a match, so when several groups share the type the
                    // last one wins.
                    if (!TextUtils.isEmpty(currentCategory.getType())
                            && currentCategory.getType().equals(group.getType())) {
                        targetIndex = i;
                    }
                }
            }
            // Example: groups [favourites, cctv with 0 channels, ws with 5 channels] and a current
            // type found in none gives targetIndex -1, firstIndex 2, so index 2 is selected.
            if (targetIndex == -1) {
                targetIndex = firstIndex;
            }
            if (targetIndex >= 0) {
                selectionIndices[0] = targetIndex;
            } else {
                if (groups.size() > 1) {
                    selectionIndices[0] = 1;
                } else {
                    selectionIndices[0] = 0;
                }
            }
            // currentCategory is replaced by the group at the chosen index, which can differ from
            // the one held before.
            currentCategory = groups.get(selectionIndices[0]);
            // The adapter gets a fresh group list so row indices match those just searched.
            if (categoryAdapter != null) {
                categoryAdapter.channelGroups = channelRepository.getValidGroups();
                categoryAdapter.notifyDataSetChanged();
                categoryListView.setSelection(selectionIndices[0]);
            }
            // targetIndex stays -1 only when neither a matching nor a non-empty group was found;
            // then the first menu is reset to menuWidth, the third-level layout is hidden and
            // focus goes to the category list.
            if (targetIndex == -1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(menuWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                firstMenuLayout.setLayoutParams(params);
                thirdProgramLayout.setVisibility(View.GONE);
                categoryListView.requestFocus();
                categoryListView.requestFocusFromTouch();
            }
            if (CategoryUtils.isFavoriteCategory(currentCategory)) {
                showFavoriteMenu();
            } else if (CategoryUtils.isRebo(currentCategory)) {
                ((HotPresenterImpl) hotPresenter).loadHot();
            } else {
                // fromRefresh true lets updateChannelList keep an open custom channel panel and
                // reuse row views.
                updateChannelList(currentCategory, true);
            }

        } catch (Exception e) {
            ElinkLogger.errorWithThrowable(TAG, "reloadChannels", e);
        }
    }

    /**
     * 更新选择的分类对应的二级频道
     * @param group
     * @param fromRefresh
     */
    public void updateChannelList(ChannelGroupOuterClass.ChannelGroup group, boolean fromRefresh) {
        // Fills the second-level panel for a group, or shows a login tip for a logged-out user's
        // VIP group without channels. Otherwise it hides tips and discover, opens either the
        // region list or the channel list with placeholder and empty-state text, and slides the
        // second menu in if hidden. A null group changes nothing.
        if (group == null) {
            return;
        }

        // Logged-out user, VIP group and no channels: every second and third-level panel is hidden
        // and the login tip shows for the list's selected category.
        if (!UserManager2.getInstance().isLoggedIn() && group.getIsVip() && !(channelRepository.countChannels(group) > 0)) {
            localLayout.setVisibility(View.GONE);
            hideHotPresenter();
            oftenChannelContainerLayout.setVisibility(View.GONE);
            favoritePrograms.setVisibility(View.GONE);
            channelLayout.setVisibility(View.GONE);
            favoriteSeparateRightLayout.setVisibility(View.GONE);
            thirdProgramContent.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.GONE);
            disContainer.setVisibility(View.GONE);
            showMoreChannelTip((ChannelGroupOuterClass.ChannelGroup) categoryListView.getSelectedItem());
            return;
        }

        ElinkLogger.debug(TAG, "updateChannelList" + group.getName());

        // Tips and discover are cleared on the normal path so they do not overlap the channel
        // list.
        hideLoginPresenter();
        hideEvent();
        hideDiscover();

        // On a refresh with the custom channel panel open and no city channels, the panel is left
        // as is and nothing else changes.
        if (fromRefresh && customChannelLayout.getVisibility() == View.VISIBLE && channelRepository.isCityChannelsEmpty()) {
            return;
        }
        // The hot list is hidden, so a later hot category click loads hot data again through
        // selectCategory.
        hotListView.setVisibility(View.GONE);

        // Only user-driven opening of the custom category counts: the first time, the tip-shown
        // flag is stored, categories and the menu tip are redrawn and a tip-hide event is
        // reported; the focus event is reported on every such opening.
        if (CategoryUtils.isCustomCategory(group) && !fromRefresh) {
            if (!AppConfigManager.instance.isCustomCategoryTipShown()) {
                AppConfigManager.instance.liveConfigPrefs.editor.putBoolean("custom_category_showed_tip", true).apply();
                categoryAdapter.notifyDataSetChanged();
                MenuFragment menuFragment = this.menuFragment;
                if (menuFragment != null) menuFragment.updateTipVisibility();
                // 分类右上角Tip
                StringUtils.reportEvent(context, "custom_category_tip_hide");
            }
            StringUtils.reportEvent(context, "custom_category_focuse");
        }

        hideThirdProgram();
        oftenChannelContainerLayout.setVisibility(View.GONE);
        favoritePrograms.setVisibility(View.GONE);
        categoryNameView.setText(group.getName());
        customChannelLayout.setVisibility(View.GONE);
        // Menu statistics start here and stop when the custom channel panel replaces an empty
        // list.
        MenuStatistics.getInstance(context).start();

        // Shows or refreshes the corner ad on each category change.
        showMenuCorner();

        channelLayout.setVisibility(View.VISIBLE);
        channelTitleLayout.setVisibility(View.VISIBLE);

        // 地区分类
        if (CategoryUtils.isRegion(group)) {
            // Region categories show the region list instead of channels and return before the
            // channel list is built; the local panel is not hidden on this path.
            channelListView.setVisibility(View.GONE);
            regionListView.setVisibility(View.VISIBLE);
            if (regionAdapter == null) {
                regionAdapter = new RegionAdapter(context, RegionManager.getInstance().regions);
            }
            regionListView.setAdapter(regionAdapter);
            regionAdapter.regions = RegionManager.getInstance().regions;
            regionAdapter.notifyDataSetChanged();
            return;
        }
        // 非地区分类隐藏本地节目
        localLayout.setVisibility(View.GONE);

        // Non-region categories switch back from the region list to the channel list.
        regionListView.setVisibility(View.GONE);
        channelListView.setVisibility(View.VISIBLE);
        List<ChannelGroupOuterClass.Channel> channels;
        // Favourites come from FavoriteManager, hot from the hot presenter and other groups from
        // the repository's menu channels.
        if (CategoryUtils.isFavoriteCategory(group)) {
            channels = FavoriteManager.instance.channels;
        } else if (CategoryUtils.isRebo(group)) {
            channels = HotPresenterImpl.getHotChannels();
        } else {
            channels = channelRepository.getMenuChannels(group);
        }
        // A group that CategoryUtils.isGw accepts is passed as isOffline, so its list never gets a
        // placeholder.
        boolean isGwGroup = CategoryUtils.isGw(group);

        // An empty or null channel list comes back as null, so no placeholder is added to an empty
        // category.
        channels = addEventChannel(channels, isGwGroup);
        // The adapter is created on first use when refreshChannelLists has not built one;
        // setChannels below runs in both cases.
        if (channelAdapter == null) {
            channelAdapter = new ChannelAdapter(context, channels, channelListener);
            channelListView.setAdapter(channelAdapter);
        }
        channelAdapter.setChannels(channels);
        String emptyTip = "";
        // For cctv and ws groups the empty text is the menu title when logged in; otherwise the
        // group's login-config text, falling back to a string resource when that is empty.
        if (CategoryUtils.isCctv(group)) {
            if (UserManager2.getInstance().isLoggedIn()) {
                emptyTip = getFreeMenuTitle();
            } else {
                LoginConfigResponse config = LoginDialogHelper.instance.loginConfig;
                if (config != null) {
                    emptyTip = config.getMenuCctv();
                }
                if (TextUtils.isEmpty(emptyTip)) {
                    emptyTip = getString(R.string.cctv_login_tip);
                }
            }
            channelAdapter.emptyTip = emptyTip;
        } else if (CategoryUtils.isWs(group)) {
            if (UserManager2.getInstance().isLoggedIn()) {
                emptyTip = getFreeMenuTitle();
            } else {
                LoginConfigResponse config = LoginDialogHelper.instance.loginConfig;
                if (config != null) {
                    emptyTip = config.getMenuWs();
                }
                if (TextUtils.isEmpty(emptyTip)) {
                    emptyTip = getString(R.string.ws_login_tip);
                }
            }
            channelAdapter.emptyTip = emptyTip;
        } else {
            channelAdapter.emptyTip = getOtherTitle();
        }
        channelAdapter.notifyDataSetChanged();
        // Scrolls to the first row when ConfigManager asks for it.
        if (ConfigManager.getInstance(context).shouldScrollToFirst()) {
            channelListView.setSelectionAfterHeaderView();
        }

        // The count includes any placeholder, so a list of real channels with a placeholder shows
        // one row more.
        if (channelAdapter.getCount() > 0) {
            channelListView.setVisibility(View.VISIBLE);
            noChannelsTipView.setVisibility(View.GONE);
            // A refresh keeps current row views with notifyDataSetChanged; a user-driven change
            // invalidates them so all rows are rebuilt.
            if (fromRefresh) {
                channelAdapter.notifyDataSetChanged();
            } else
                channelAdapter.notifyDataSetInvalidated();
        } else {
            channelListView.setVisibility(View.GONE);
            channelTitleLayout.setVisibility(View.GONE);
            // An empty custom category shows the entry panel, hides the corner ad and stops menu
            // statistics; other empty categories show the no-channels tip.
            if (CategoryUtils.isCustomCategory(group)) {
                StringUtils.reportEventWithValue(context, "into_custom_add", "1");
                customChannelPresenter.clearInput();
                hideCorner();
                customChannelLayout.setVisibility(View.VISIBLE);
                MenuStatistics.getInstance(context).stop();
            } else {
                noChannelsTipView.setVisibility(View.VISIBLE);
            }
        }

        // The second menu slides in only when it was hidden.
        if (secondMenuLayout.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
            secondMenuLayout.startAnimation(animation);
            secondMenuLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 我的频道 适配器
     */
    public void refreshOftenAdapter() {
        // Does nothing until refreshChannelLists has built the adapter; the list gets a
        // placeholder through prepareChannels and the empty text is recomputed for the current
        // login state.
        if (oftenAdapter != null) {
            oftenAdapter.setChannels(prepareChannels(ChannelCacheHolder.instance.watchChannels));
            oftenAdapter.emptyTip = getLoginTip();
            oftenAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 收藏 适配器
     */
    public void refreshFavoriteAdapter() {
        // Does nothing until the adapter exists; it reloads FavoriteManager's list and recomputes
        // the empty text.
        if (favoriteAdapter != null) {
            favoriteAdapter.setChannels(FavoriteManager.instance.channels);
            favoriteAdapter.emptyTip = getFavoriteTitle();
            favoriteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the channels of the local group whose area equals the region's code, in group order.
     * Example: areas [X, Y, X] with code X give two channels. A null region or empty code yields
     * none, which shows the no-program tip.
     */
    public void updateLocalChannels(ProRegionEntity region) {
        LiveChannelManager manager = LiveChannelManager.instance;
        String code = region == null ? "" : region.getCode();
        List<ChannelGroupOuterClass.Channel> channels = null;
        if (!TextUtils.isEmpty(code)) {
            // The local group is found by its identifier string; without it the list stays empty.
            ChannelGroupOuterClass.ChannelGroup localGroup = manager.findGroup("tvlive_local_channel_identifier");
            if (localGroup != null) {
                List<ChannelGroupOuterClass.Channel> groupChannels = manager.getValidChannelsOfGroup(localGroup);
                if (groupChannels != null && !groupChannels.isEmpty()) {
                    for (ChannelGroupOuterClass.Channel channel : groupChannels) {
                        if (channel != null && code.equals(channel.getArea())) {
                            if (channels == null) {
                                channels = new ArrayList<>();
                            }
                            channels.add(channel);
                        }
                    }
                }
            }
        }
        // A placeholder is considered only for logged-in users, so this list can carry the event
        // placeholder but not the login one.
        if (channels != null && !channels.isEmpty()) {
            if (UserManager2.getInstance().isLoggedIn()) {
                channels = addEventChannel(channels, false);
            }

            // The adapter is created once and refilled afterwards; it is set on the list on each
            // call.
            if (localAdapter == null) {
                localAdapter = new ChannelAdapter(context, channels, channelListener);
            } else {
                localAdapter.setChannels(channels);
            }
            localAdapter.emptyTip = getOtherTitle();
            localListView.setAdapter(localAdapter);
            localAdapter.notifyDataSetChanged();
            localListView.setVisibility(View.VISIBLE);
            localNoProgramTip.setVisibility(View.GONE);
        } else {
            // With no channels the previous adapter is kept but the list is hidden behind the tip.
            localListView.setVisibility(View.GONE);
            localNoProgramTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the offline recommendation panel; a null recommendation leaves it as is. The icon
     * shows only for jump type 2 with an icon URL, and the texts follow isOfflineInstalled.
     */
    public void showOfflineRecommend() {
        OfflineRecommend recommend = offlineRecommend;
        if (recommend == null) {
            return;
        }
        // Other jump types or an empty icon URL hide the icon frame.
        if (!TextUtils.isEmpty(recommend.getIconUrl()) && Utils.getJumpType(offlineRecommend.getJump()) == 2) {
            offlineIconLayout.setVisibility(View.VISIBLE);
            Utils.loadIcon(this, offlineRecommend.getIconUrl(), offlineIconView);
        } else {
            offlineIconLayout.setVisibility(View.GONE);
        }
        String contentText;
        String buttonText;
        if (isOfflineInstalled()) {
            contentText = offlineRecommend.getInstalledText();
            buttonText = offlineRecommend.getInstalledButton();
        } else {
            contentText = offlineRecommend.getPromptText();
            buttonText = offlineRecommend.getPromptButton();
        }
        // Literal backslash-n pairs in the configured text become line breaks; empty text keeps
        // whatever was shown before.
        if (!TextUtils.isEmpty(contentText)) {
            offlineContentView.setText(contentText.replace("\\n", "\n"));
        }
        if (!TextUtils.isEmpty(buttonText)) {
            offlineDownloadButton.setText(buttonText.replace("\\n", "\n"));
        }
    }

    /**
     * 根据菜单模式和当前播放的频道定位一级、二级位置
     * @return 频道在二级列表中的位置
     */
    public int locateCurrentChannel() {
        // Sets saved slots 2 and 3 of selectionIndices for the menu mode and playing channel,
        // returning the channel's row in the second list (often 0). Checks run in order: mode 3
        // picks the first group CategoryUtils.isGq accepts; mode 4 the first VIP group with
        // channels; modes 7 and 1 the group matching pendingGroup's type; then the hot group,
        // favourites, the playing group, any group holding the channel, and finally the first
        // non-region group with channels.
        categoryAdapter.channelGroups = LiveChannelManager.instance.getValidGroups();
        categoryAdapter.notifyDataSetChanged();
        // In modes 3, 4, 7 and 1 a match sets only slot 2 and returns 0 without calling
        // selectCategory.
        if (menuMode == 3) {
            int count = categoryAdapter.getCount();
            for (int i = 0; i < count; i++) {
                ChannelGroupOuterClass.ChannelGroup item = categoryAdapter.getItem(i);
                if (item != null && CategoryUtils.isGq(item)) {
                    selectionIndices[2] = i;
                    return 0;
                }
            }
        }
        if (menuMode == 4) {
            int count = categoryAdapter.getCount();
            for (int i = 0; i < count; i++) {
                ChannelGroupOuterClass.ChannelGroup item = categoryAdapter.getItem(i);
                if (item != null && item.getIsVip()) {
                    List<ChannelGroupOuterClass.Channel> channels = LiveChannelManager.instance.getValidChannelsOfGroup(item);
                    if (channels != null && !channels.isEmpty()) {
                        selectionIndices[2] = i;
                        return 0;
                    }
                }
            }
        }
        if (menuMode == 7 || menuMode == 1) {
            ChannelGroupOuterClass.ChannelGroup group = pendingGroup;
            if (group != null && !TextUtils.isEmpty(group.getType())) {
                int count = categoryAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    ChannelGroupOuterClass.ChannelGroup item = categoryAdapter.getItem(i);
                    if (item != null && pendingGroup.getType().equals(item.getType())) {
                        selectionIndices[2] = i;
                        return 0;
                    }
                }
            }
        }
        // The channel to locate comes from getCurrentChannel, which prefers pendingChannel in mode
        // 5, then the preview channel.
        ChannelGroupOuterClass.Channel channel = getCurrentChannel();
        ChannelGroupOuterClass.ChannelGroup hotGroup = BaseLiveController.currentGroup;
        // When the playing group is a hot group and the channel is in the hot list, slot 2 becomes
        // the last hot category row, since the loop does not stop, and 0 is returned.
        if (hotGroup != null && CategoryUtils.isRebo(hotGroup)
                && HotPresenterImpl.indexOfHotChannel(BaseLiveController.currentChannel) >= 0) {
            int count = categoryAdapter.getCount();
            for (int i = 0; i < count; i++) {
                ChannelGroupOuterClass.ChannelGroup item = categoryAdapter.getItem(i);
                if (item != null && CategoryUtils.isRebo(item)) {
                    selectionIndices[2] = i;
                }
            }
            return 0;
        }
        // With the favourites group active, slots 2 and 3 are set to 0 and the row in
        // favoriteAdapter only when the channel is a favourite; 0 is returned in both cases.
        if (BaseLiveController.isFavoriteGroupActive()) {
            if (FavoriteManager.instance.channels.contains(channel)) {
                selectionIndices[2] = 0;
                selectionIndices[3] = favoriteAdapter.channels.indexOf(channel);
            }
            return 0;
        }
        ChannelGroupOuterClass.ChannelGroup playingGroup = BaseLiveController.currentGroup;
        List<ChannelGroupOuterClass.Channel> groupChannels = LiveChannelManager.instance.getValidChannelsOfGroup(playingGroup);
        // contains relies on channel equality, so the channel must equal an entry of the playing
        // group's valid channels.
        if (playingGroup != null && groupChannels != null && groupChannels.contains(channel)) {
            // A non-region group gives slot 2 from indexOfGroup and slot 3 from the channel's row,
            // then opens that category.
            if (!CategoryUtils.isRegion(playingGroup)) {
                selectionIndices[2] = LiveChannelManager.instance.indexOfGroup(playingGroup);
                selectionIndices[3] = groupChannels.indexOf(channel);
                selectCategory(playingGroup);
                return groupChannels.indexOf(channel);
            }
            // For a region group the local list is rebuilt for the channel's area and the row is
            // looked up there, so the index matches localAdapter's list, placeholder included.
            String area = channel.getArea();
            updateLocalChannels(RegionManager.getInstance().findRegion(area));
            ChannelAdapter adapter = localAdapter;
            List<ChannelGroupOuterClass.Channel> localChannels;
            if (adapter == null) {
                localChannels = null;
            } else {
                localChannels = adapter.channels;
            }
            // When the local list ends up empty, the search goes on to scan every category below.
            if (localChannels != null && !localChannels.isEmpty()) {
                selectionIndices[2] = LiveChannelManager.instance.indexOfGroup(playingGroup);
                selectionIndices[3] = localChannels.indexOf(channel);
                return localChannels.indexOf(channel);
            }
        }
        int count = categoryAdapter.getCount();
        for (int i = 0; i < count; i++) {
            ChannelGroupOuterClass.ChannelGroup item = categoryAdapter.getItem(i);
            List<ChannelGroupOuterClass.Channel> itemChannels = channelRepository.getValidChannelsOfGroup(item);
            // Favourite-type groups matched by CategoryUtils.isFaOrFre are skipped, so the first
            // other group holding the channel is used.
            if (item != null && !CategoryUtils.isFaOrFre(item) && itemChannels != null && itemChannels.size() > 0
                    && itemChannels.contains(channel)) {
                // The branch chosen depends on whether the playing group, not the matched item, is
                // a region group.
                if (!CategoryUtils.isRegion(playingGroup)) {
                    selectionIndices[2] = i;
                    selectionIndices[3] = itemChannels.indexOf(channel);
                    selectCategory(item);
                    return itemChannels.indexOf(channel);
                }
                selectionIndices[2] = i;
                String area = channel.getArea();
                updateLocalChannels(RegionManager.getInstance().findRegion(area));
                ChannelAdapter adapter = localAdapter;
                List<ChannelGroupOuterClass.Channel> localChannels;
                if (adapter == null) {
                    localChannels = null;
                } else {
                    localChannels = adapter.channels;
                }
                if (localChannels != null && !localChannels.isEmpty()) {
                    selectionIndices[3] = localChannels.indexOf(channel);
                    return localChannels.indexOf(channel);
                }
            }
        }
        // Last resort: the first non-region group with channels is opened at row 0.
        for (int i = 0; i < count; i++) {
            ChannelGroupOuterClass.ChannelGroup item = categoryAdapter.getItem(i);
            List<ChannelGroupOuterClass.Channel> itemChannels = channelRepository.getValidChannelsOfGroup(item);
            if (item != null && itemChannels != null && itemChannels.size() > 0 && !CategoryUtils.isRegion(item)) {
                selectCategory(item);
                selectionIndices[2] = i;
                selectionIndices[3] = 0;
                return 0;
            }
        }
        return 0;
    }

    /**
     * Any change clears firstLoad, so later showMenuCorner calls may show the corner ad. On hide
     * it closes the login and event panels, releases ads, stops tracking the offline download and
     * clears the highlighted row in the category, favourite, channel, often and hot adapters by
     * setting -1.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        firstLoad = false;
        ElinkLogger.debug(TAG, "onHiddenChanged " + hidden);

        if (hidden) {
            if (loginTipPresenter != null) {
                loginTipPresenter.hide(true);
            }
            if (eventPresenter != null) {
                eventPresenter.hide(true);
            }
            AdManager.instance.release();
            // Later progress and finish callbacks skip their view updates because downloading is
            // false.
            downloading = false;
            if (categoryAdapter != null) {
                categoryAdapter.selectedIndex = -1;
                categoryAdapter.notifyDataSetChanged();
            }
            if (favoriteAdapter != null) {
                favoriteAdapter.selectedPosition = -1;
                favoriteAdapter.notifyDataSetChanged();
            }
            if (channelAdapter != null) {
                channelAdapter.selectedPosition = -1;
                channelAdapter.notifyDataSetChanged();
            }
            if (oftenAdapter != null) {
                oftenAdapter.selectedPosition = -1;
                oftenAdapter.notifyDataSetChanged();
            }
            if (hotAdapter != null) {
                hotAdapter.selectedPosition = -1;
                hotAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ElinkLogger.debug(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The corner ad is shown or refreshed each time the fragment resumes.
     */
    @Override
    public void onResume() {
        ElinkLogger.debug(TAG, "onResume");
        super.onResume();
        showMenuCorner();
    }

    /**
     * Decides whether to show a corner ad in contentContainer. During first load, for VIP users,
     * or when a corner config exists whose cornerShow is not "1", no ad is shown and a
     * screen-saver text is set instead; the last two also release ads. Otherwise a view already
     * showing is made visible again, or a random corner is placed bottom-right, or a default QR
     * view when no usable corner exists. The corner tracker is reset and started whenever a
     * manager and tracker exist.
     */
    public void showMenuCorner() {
        if (firstLoad) {
            AdManager.instance.setScreenSaverText("第一次加载频道不展示");
        } else if (StringUtils.isVip(context)) {
            AdManager.instance.release();
            AdManager.instance.setScreenSaverText("vip用户不展示");
        } else if (CornerConfigManager.getInstance(context).cornerConfig != null &&
                !"1".equals(CornerConfigManager.getInstance(context).cornerConfig.getCornerShow())) {
            AdManager.instance.release();
            AdManager.instance.setScreenSaverText("风险用户不展示");
        } else {
            // Nothing is drawn when AdManager has no menuCornerManager.
            AdManager adManager = AdManager.instance;
            Context viewContext = getContext();
            FrameLayout container = contentContainer;
            MenuCornerManager cornerManager = adManager.menuCornerManager;
            if (cornerManager != null) {
                AdManager.CornerListener cornerListener = adManager.cornerListener;
                CornerView currentView = cornerManager.currentView;
                // A view still flagged as showing, for example after hideCorner, is only made
                // visible again, so no new corner is drawn.
                if (currentView != null && currentView.showing) {
                    currentView.view.setVisibility(View.VISIBLE);
                } else {
                    // The random source is created once and reused for later picks.
                    if (cornerManager.random == null) {
                        cornerManager.random = new Random();
                    }
                    List<AdMenuCorner> corners = cornerManager.corners;
                    AdMenuCorner corner;
                    // A corner is picked at random from corners; an empty or null list leads to
                    // fallbackCorners.
                    if (corners != null && !corners.isEmpty()) {
                        corner = corners.get(cornerManager.random.nextInt(corners.size()));
                    } else {
                        corner = null;
                    }
                    if (corner == null) {
                        List<AdMenuCorner> fallbackCorners = cornerManager.fallbackCorners;
                        if (fallbackCorners != null) {
                            corner = fallbackCorners.get(cornerManager.random.nextInt(fallbackCorners.size()));
                        }
                    }
                    // A corner is used only with a QR code and positive background sizes;
                    // otherwise the default QR view is shown.
                    if (corner != null && !TextUtils.isEmpty(corner.getQrCode()) && corner.getBgHeight() > 0
                            && corner.getBgWidth() > 0) {
                        if (cornerManager.adView == null) {
                            cornerManager.adView = new MenuAdView(com.ralredor.tvcore.R.layout.ad_menu_corner, cornerManager.context);
                        }
                        // Reports a corner-shown analytics event with the corner's name.
                        MobclickAgent.onEvent(cornerManager.context, "menu_corner_show", corner.getName());
                        MenuAdView adView = cornerManager.adView;
                        adView.showing = true;
                        // Background sizes are scaled to the screen, height and width separately,
                        // and fixed to the bottom-right corner.
                        int height = ScreenScaler.getInstance().scaleHeight(corner.getBgHeight());
                        int width = ScreenScaler.getInstance().scaleWidth(corner.getBgWidth());
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        adView.parent = container;
                        // The view is detached from the container and from any other parent before
                        // re-adding, because ViewGroup.addView throws when the child already has a
                        // parent.
                        container.removeView(adView.view);
                        try {
                            if (adView.view.getParent() != null) {
                                ((ViewGroup) adView.view.getParent()).removeView(adView.view);
                            }
                        } catch (Exception e) {
                            ElinkLogger.warnWithThrowable("MenuAdView", "", e);
                        }
                        // Index 0 puts the ad first among the container's children, so later
                        // children draw over it.
                        container.addView(adView.view, 0, params);
                        Utils.loadImage(adView.context, corner.getBgPicUrl(), adView.backgroundView);
                        // The QR bitmap is built for the corner's code at the ad view's qrSize and
                        // set through post on qrView's message queue.
                        Bitmap bitmap = QrCodeView.createQrBitmap(null, adView.context, corner.getQrCode(), adView.qrSize, 0);
                        adView.qrView.post(new QrBitmapSetter(adView, bitmap));
                        cornerManager.currentView = cornerManager.adView;
                        // Tracking of the shown corner and its uptime start time is recorded only
                        // when a corner listener is registered.
                        if (cornerListener != null) {
                            CornerTracker tracker = adManager.cornerTracker;
                            if (tracker != null) {
                                tracker.stop();
                                tracker.corner = corner;
                                tracker.showTime = SystemClock.uptimeMillis();
                            }
                        }
                    } else {
                        // The default QR view uses the launcher icon and is created once; its
                        // margins are scaled from the p_32 and p_70 dimensions.
                        if (cornerManager.defaultView == null) {
                            cornerManager.defaultView = new QrCodeView(viewContext, R.drawable.ic_launcher);
                        }
                        CornerView defaultView = cornerManager.defaultView;
                        defaultView.showing = true;
                        defaultView.parent = container;
                        container.removeView(defaultView.view);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        params.bottomMargin = ScreenScaler.getInstance().scaleHeight(
                                defaultView.context.getResources().getDimensionPixelSize(com.ralredor.tvcore.R.dimen.p_32));
                        params.rightMargin = ScreenScaler.getInstance().scaleWidth(
                                defaultView.context.getResources().getDimensionPixelSize(com.ralredor.tvcore.R.dimen.p_70));
                        container.addView(defaultView.view, params);
                        cornerManager.currentView = cornerManager.defaultView;
                        // A placeholder corner carrying a name is tracked for the default view.
                        AdMenuCorner defaultCorner = new AdMenuCorner();
                        defaultCorner.setName("默认二维码");
                        if (cornerListener != null) {
                            CornerTracker tracker = adManager.cornerTracker;
                            if (tracker != null) {
                                tracker.stop();
                                tracker.corner = defaultCorner;
                                tracker.showTime = SystemClock.uptimeMillis();
                            }
                        }
                    }
                }
                // The tracker is reset and started after any of the branches above, including a
                // view made visible again.
                CornerTracker tracker = adManager.cornerTracker;
                if (tracker != null) {
                    tracker.reset();
                    adManager.cornerTracker.start();
                }
            }
        }
    }

    /**
     * Hides the current corner view but keeps it attached and flagged as showing, so
     * showMenuCorner only makes it visible again later.
     */
    public void hideCorner() {
        MenuCornerManager cornerManager = AdManager.instance.menuCornerManager;
        if (cornerManager != null) {
            CornerView currentView = cornerManager.currentView;
            if (currentView != null) {
                currentView.view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same cleanup as hiding: login and event panels closed and ads released; selection highlights
     * and the download flag are left unchanged.
     */
    @Override
    public void onStop() {
        ElinkLogger.debug(TAG, "onStop");
        super.onStop();
        if (loginTipPresenter != null) {
            loginTipPresenter.hide(true);
        }
        if (eventPresenter != null) {
            eventPresenter.hide(true);
        }
        AdManager.instance.release();
    }

    /**
     * Handles item clicks for every list, told apart by the parent's id. Channel-like lists share
     * one order: the login placeholder opens the login tip, the event placeholder opens the event
     * tip, and otherwise the "menu" task is stopped, tips hidden, the controller's channelList and
     * current group set and the channel played. Positions saved into selectionIndices are adapter
     * rows, so a placeholder at row 0 moves real channels to row 1 and up.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewHelper.clearFocus(view);
        switch (parent.getId()) {
            case R.id.lv_menu_first_categroy_list:// 选择了一级分类
                ChannelGroupOuterClass.ChannelGroup group = (ChannelGroupOuterClass.ChannelGroup) categoryListView.getItemAtPosition(position);
                if (group == null) return;
                // A category click stores its position as both the current category and current
                // channel slots.
                selectionIndices[1] = position;
                selectionIndices[0] = position;
                // A VIP category clicked while the login dialog is up is treated as a login click
                // and the category is not opened.
                if (group.getIsVip() && loginTipPresenter.dialogShowing) {
                    loginTipPresenter.onLoginClick();
                    return;
                }
                selectCategory(group);
                // Any third-level program layout is closed when a category is chosen.
                thirdProgramLayout.setVisibility(View.GONE);
                break;
            case R.id.lv_channel_list:
                // Clicks reaching a channel list that is not on screen are ignored.
                if (!channelListView.isShown()) {
                    return;
                }
                ChannelGroupOuterClass.Channel channel = channelAdapter.getItem(position);
                // TvChannelMenuFragment opens the login tip panel when the dialog is not up; in
                // other cases the click goes to the login action.
                if (channel != null && ChannelUtils.isLoginChannel(channel)) {
                    if (this instanceof TvChannelMenuFragment && !loginTipPresenter.dialogShowing) {
                        showLoginTip();
                    } else {
                        loginTipPresenter.onLoginClick();
                    }
                    return;
                }
                if (channel != null && ChannelUtils.isEventChannel(channel)) {
                    showEventTip();
                    return;
                }
                if (channelListener != null && channelAdapter != null) {
                    Utils.stopTaskByKey("menu");
                    hideLoginPresenter();
                    hideEvent();

                    // The controller's list is the selected category's valid channels, without the
                    // placeholder, so next and previous follow that category.
                    ChannelGroupOuterClass.ChannelGroup selectedGroup = categoryAdapter.getItem(selectionIndices[0]);
                    channelListener.channelList = channelRepository.getValidChannelsOfGroup(selectedGroup);
                    BaseLiveController.currentGroup = selectedGroup;

                    ChannelPlayTracker.setPlaySource("频道列表");// 来源，播放频道的时候使用
                    channelListener.playChannel(channel);
                    // The clicked row becomes the current channel slot, then saveSelection(true)
                    // copies both current slots into the saved ones.
                    selectionIndices[1] = position;
                    saveSelection(true);
                    channelAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.lv_often_channel_list:
                // Counts clicks on the often list through an analytics event.
                MobclickAgent.onEvent(context, "frequent_item_count");
                ChannelGroupOuterClass.Channel oftenChannel = oftenAdapter.getItem(position);
                if (oftenChannel != null && ChannelUtils.isLoginChannel(oftenChannel)) {
                    if (this instanceof TvChannelMenuFragment && !loginTipPresenter.dialogShowing) {
                        showLoginTip();
                    } else {
                        loginTipPresenter.onLoginClick();
                    }
                    return;
                }
                if (oftenChannel != null && ChannelUtils.isEventChannel(oftenChannel)) {
                    showEventTip();
                    return;
                }

                Utils.stopTaskByKey("menu");
                hideLoginPresenter();
                hideEvent();
                selectionIndices[1] = position;
                saveSelection(true);
                ChannelGroupOuterClass.ChannelGroup oftenGroup = categoryAdapter.getItem(selectionIndices[0]);
                BaseLiveController.currentGroup = oftenGroup;
                // Playback from the often list steps through the watch history, while the current
                // group is the selected category.
                channelListener.channelList = ChannelCacheHolder.instance.watchChannels;
                ChannelPlayTracker.setPlaySource("频道列表");// 来源，播放频道的时候使用
                channelListener.playChannel(oftenChannel);
                oftenAdapter.notifyDataSetChanged();
                break;
            // 收藏管理：点击添加或取消收藏
            case R.id.lv_favorite_channel_list:
                // The clicked channel is removed from favourites when it is one, otherwise added
                // at the front.
                List<ChannelGroupOuterClass.Channel> allChannels = favoriteChannelAdapter.channels;
                ChannelGroupOuterClass.Channel removed = allChannels == null ? null : allChannels.get(position);
                StringUtils.reportEventWithValue(context, "myfavorite_favoritechannels_channels_click_count", removed.getName());
                if (FavoriteManager.instance.isFavorite(removed)) {
                    FavoriteManager.instance.remove(removed);
                    // With the favourites group playing, removing the current channel or having
                    // none moves the controller to the channel's own group; if no group is found,
                    // the repository's first channel is prepared and played. Removing another
                    // channel keeps playback and narrows the list to the remaining favourites.
                    if (BaseLiveController.isFavoriteGroupActive()) {
                        List<ChannelGroupOuterClass.Channel> favoriteChannels = FavoriteManager.instance.channels;
                        if (BaseLiveController.currentChannel == null
                                || BaseLiveController.currentChannel.equals(removed)) {
                            ChannelGroupOuterClass.ChannelGroup currentGroup = channelRepository.findGroupOfChannel(BaseLiveController.currentChannel);
                            if (currentGroup != null) {
                                BaseLiveController.currentGroup = currentGroup;
                                channelListener.channelList = channelRepository.getValidChannelsOfGroup(currentGroup);
                            } else {
                                ChannelGroupOuterClass.Channel first = channelRepository.getFirstChannel();
                                channelListener.prepareChannel(first);
                                ChannelPlayTracker.setPlaySource("取消收藏");// 来源，播放频道的时候使用
                                channelListener.playChannel(first);
                            }

                        } else {
                            channelListener.channelList = favoriteChannels;
                        }
                    }
                } else {
                    FavoriteManager.instance.addFirst(removed);
                }
                // Both favourite lists are redrawn, then the empty tip and content swap according
                // to whether favourites remain.
                favoriteChannelAdapter.notifyDataSetChanged();
                refreshFavoriteAdapter();
                if (FavoriteManager.instance.hasChannels()) {
                    favoriteProgramEmptyTip.setVisibility(View.INVISIBLE);
                    favoriteProgramContent.setVisibility(View.VISIBLE);
                    favoriteAutoControlList.setVisibility(View.VISIBLE);
                } else {
                    favoriteProgramEmptyTip.setVisibility(View.VISIBLE);
                    favoriteProgramContent.setVisibility(View.INVISIBLE);
                }
                break;
            // 收藏频道列表：点击播放
            case R.id.lv_favorite_channels:
                // The channel slot is set before the checks below, so special rows also change it.
                selectionIndices[1] = position;
                ChannelGroupOuterClass.Channel favoriteChannel = favoriteAdapter.getItem(position);
                if (favoriteChannel != null && ChannelUtils.isLoginChannel(favoriteChannel)) {
                    if (this instanceof TvChannelMenuFragment && !loginTipPresenter.dialogShowing) {
                        showLoginTip();
                    } else {
                        loginTipPresenter.onLoginClick();
                    }
                    return;
                }
                if (favoriteChannel != null && ChannelUtils.isEventChannel(favoriteChannel)) {
                    hideCorner();
                    eventPresenter.show(true);
                    return;
                }
                // A row whose num is -100 shows the offline favourite toast; a row whose num is
                // -101 flips the SHOW_INVALID_CHA preference and reloads the favourites, without
                // playing.
                if (favoriteChannel != null && favoriteChannel.getNum() == -100) {
                    ToastUtils.showToast(context, R.string.offline_favorite_tip);
                    return;
                } else if (favoriteChannel != null && favoriteChannel.getNum() == -101) {
                    // 切换是否显示失效的收藏频道
                    PrefStore store = FavoriteManager.instance.store;
                    if (store != null) {
                        boolean showInvalid = !store.prefs.getBoolean("SHOW_INVALID_CHA", false);
                        store.editor.putBoolean("SHOW_INVALID_CHA", showInvalid).apply();
                    }
                    refreshFavoriteAdapter();
                    return;
                }
                // Normal favourite rows are played with the favourites as the controller's list,
                // after saving the current slots.
                Utils.stopTaskByKey("menu");
                hideLoginPresenter();
                hideEvent();
                StringUtils.reportEventWithValue(context, "myfavorite_favoritechannels_click_count", favoriteAdapter.getItem(position).getName());
                saveSelection(true);
                ChannelGroupOuterClass.ChannelGroup currentGroup = categoryAdapter.getItem(selectionIndices[0]);

                BaseLiveController.currentGroup = currentGroup;
                channelListener.channelList = FavoriteManager.instance.channels;
                ChannelPlayTracker.setPlaySource("频道列表");// 来源，播放频道的时候使用
                channelListener.playChannel(favoriteChannel);
                favoriteAdapter.notifyDataSetChanged();
                break;

            // Local clicks are ignored until a controller and local adapter exist; the event
            // placeholder opens the event tip.
            case R.id.lv_local_channel_list:
                if (channelListener == null || localAdapter == null) {
                    return;
                }
                ChannelGroupOuterClass.Channel localChannel = localAdapter.getItem(position);
                if (localChannel != null && ChannelUtils.isEventChannel(localChannel)) {
                    showEventTip();
                    return;
                }

                Utils.stopTaskByKey("menu");
                hideLoginPresenter();
                ChannelGroupOuterClass.ChannelGroup localGroup = categoryAdapter.getItem(selectionIndices[0]);
                // The controller's list is the whole valid channel list of the selected category,
                // not only the region's rows shown here.
                channelListener.channelList = channelRepository.getValidChannelsOfGroup(localGroup);
                BaseLiveController.currentGroup = localGroup;
                ChannelPlayTracker.setPlaySource("频道列表");// 来源，播放频道的时候使用
                channelListener.playChannel(localChannel);
                selectionIndices[1] = position;
                saveSelection(true);
                localAdapter.notifyDataSetChanged();

                break;
            case R.id.lv_region_list:
                ProRegionEntity region = regionAdapter.getItem(position);
                // showLocalMenu returns early when the panel is open, so updateLocalChannels is
                // called again to load the newly clicked region.
                showLocalMenu(region);
                updateLocalChannels(region);
                break;
            // 点击推荐频道，直接播放
            case R.id.lv_hot_channel_list:
                // Hot clicks are ignored while the hot list is off screen; the row's channel comes
                // from the hot item.
                if (!hotListView.isShown()) {
                    return;
                }
                ChannelGroupOuterClass.Channel curChannel = hotAdapter.getItem(position).getChannel();
                if (curChannel != null && ChannelUtils.isLoginChannel(curChannel)) {
                    if (this instanceof TvChannelMenuFragment && !loginTipPresenter.dialogShowing) {
                        showLoginTip();
                    } else {
                        loginTipPresenter.onLoginClick();
                    }
                    return;
                }
                if (curChannel != null && ChannelUtils.isEventChannel(curChannel)) {
                    showEventTip();
                    return;
                }
                if (channelListener != null && channelAdapter != null) {
                    Utils.stopTaskByKey("menu");
                    hideLoginPresenter();
                    hideEvent();

                    // The hot list becomes the controller's list and the selected category the
                    // current group.
                    ChannelGroupOuterClass.ChannelGroup gp = categoryAdapter.getItem(selectionIndices[0]);
                    channelListener.channelList = HotPresenterImpl.getHotChannels();
                    BaseLiveController.currentGroup = gp;
                    ChannelPlayTracker.setPlaySource("频道列表");// 来源，播放频道的时候使用
                    channelListener.playChannel(curChannel);
                    selectionIndices[1] = position;
                    saveSelection(true);
                    hotAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Closes the login tip panel when its presenter exists.
     */
    public void hideLoginPresenter() {
        if (loginTipPresenter != null) {
            loginTipPresenter.hide(true);
        }
    }

    /**
     * Closes the event panel when its presenter exists.
     */
    public void hideEvent() {
        if (eventPresenter != null) {
            eventPresenter.hide(true);
        }
    }

    /**
     * Inflates without a parent, then binds views and fills lists in that order, since
     * refreshChannelLists uses the views bindViews looks up; the hot menu is shown at once when
     * hotMenuEnabled is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ElinkLogger.info(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_channel, null);
        bindViews();
        refreshChannelLists();
        if (hotMenuEnabled) showHotMenu();
        return rootView;
    }

    /**
     * Page name reported for this screen.
     */
    @Override
    public String getPageName() {
        return "频道页面";
    }

    /**
     * Hides the discover panel when its presenter exists.
     */
    public void hideDiscover() {
        if (discoverPresenter != null) {
            discoverPresenter.hide(true);
        }
    }

    /**
     * 展示 菜单活动提示栏
     */
    public void showEventTip() {
        // The right-hand panels and the corner ad are hidden first so the event panel is the only
        // one shown there.
        favoriteSeparateRightLayout.setVisibility(View.GONE);
        thirdProgramContent.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        disContainer.setVisibility(View.GONE);
        hideCorner();
        eventPresenter.show(true);
    }

    /**
     * 展示 登录提示栏
     */
    public void showLoginTip() {
        // The tip title follows whichever category row the list currently has selected.
        favoriteSeparateRightLayout.setVisibility(View.GONE);
        thirdProgramContent.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        disContainer.setVisibility(View.GONE);
        showMoreChannelTip((ChannelGroupOuterClass.ChannelGroup) categoryListView.getSelectedItem());
    }

    /**
     * Clears the right-hand panels and shows the login tip for a VIP channel. The configured title
     * is HTML turned into plain text, with the literal "name" replaced by the channel name.
     * Example: "Watch name now" for channel "News" gives "Watch News now". Without config the
     * title is empty.
     */
    public void showVipChannelTip(ChannelGroupOuterClass.Channel channel) {
        favoriteSeparateRightLayout.setVisibility(View.GONE);
        thirdProgramContent.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        disContainer.setVisibility(View.GONE);
        LoginConfigResponse config = LoginDialogHelper.instance.loginConfig;
        String title = "";
        if (config != null) {
            String vipChannelTitle = config.getVipChannelTitle();
            if (!TextUtils.isEmpty(vipChannelTitle)) {
                title = Html.fromHtml(vipChannelTitle).toString();
            }
            // The replacement is skipped when either the title or the channel name is empty.
            title = TextUtils.isEmpty(title) || TextUtils.isEmpty(channel.getName()) ? title : title.replace("name", channel.getName());

            loginTipPresenter.setTitle(title);
        } else {
            loginTipPresenter.setTitle("");
        }
        hideCorner();
        loginTipPresenter.showTip(channel, "vipChannel", true);
    }

    /**
     * 在频道列表前加上登录/活动占位频道
     * @param channels 原有频道列表
     * @return 新的频道列表
     */
    public final List<ChannelGroupOuterClass.Channel> prepareChannels(List<ChannelGroupOuterClass.Channel> channels) {
        // Adds the login or event placeholder in front of channels as addEventChannel decides,
        // never treating the list as offline.
        return addEventChannel(channels, false);
    }

    /**
     * Resolves the channel to locate: pendingChannel in menu mode 5, otherwise or when that is
     * null the controller's previewChannel, then BaseLiveController.currentChannel.
     */
    public ChannelGroupOuterClass.Channel getCurrentChannel() {
        ChannelGroupOuterClass.Channel channel;
        if (menuMode == 5) {
            channel = pendingChannel;
        } else {
            channel = null;
        }
        if (channel == null) {
            channel = getChannelController().previewChannel;
            if (channel == null) {
                channel = BaseLiveController.currentChannel;
            }
        }
        return channel;
    }

    /**
     * Picks the login tip's title and event name from the group: favourites use the favourite
     * title and "favorite"; VIP groups the VIP category title and "vipCategory"; cctv or ws groups
     * the category title and "hdChannel"; others the category title and "moreChannel". Without
     * config or group the title is empty and the name is "moreChannel".
     */
    public final void showMoreChannelTip(ChannelGroupOuterClass.ChannelGroup group) {
        LoginConfigResponse config = LoginDialogHelper.instance.loginConfig;
        String eventName = "moreChannel";
        if (config != null && group != null) {
            String favoriteTitle;
            if (CategoryUtils.isFavoriteCategory(group)) {
                favoriteTitle = config.getFavoriteTitle();
                eventName = "favorite";
            } else if (group.getIsVip()) {
                favoriteTitle = config.getVipCategoryTitle();
                // The literal "num" is replaced by the VIP channel count unless that count is 0.
                // Example: "Unlock num channels" with 12 gives "Unlock 12 channels".
                int vipCount = group.getVipChannelCount();
                if (!TextUtils.isEmpty(favoriteTitle) && vipCount != 0) {
                    favoriteTitle = favoriteTitle.replace("num", String.valueOf(vipCount));
                }
                eventName = "vipCategory";
            } else {
                if (CategoryUtils.isCctv(group) || CategoryUtils.isWs(group)) {
                    eventName = "hdChannel";
                }
                favoriteTitle = config.getCategoryTitle();
            }
            // HTML in the configured title is reduced to plain text before it is shown.
            String title = TextUtils.isEmpty(favoriteTitle) ? "" : Html.fromHtml(favoriteTitle).toString();
            loginTipPresenter.setTitle(title);
        } else {
            loginTipPresenter.setTitle("");
        }
        hideCorner();
        loginTipPresenter.showTip(null, eventName, true);
    }

    /**
     * Handles the offline recommendation button, the favourite auto-play switch and the favourite
     * management entry.
     */
    @Override
    public void onClick(View view) {
        ViewHelper.clearFocus(view);
        switch (view.getId()) {
            case R.id.btn_program_offline_download:
                if (offlineRecommend == null) return;
                // Jump type 1 plays the channel whose id or album matches the jump's code; an
                // installed app is opened through handleAdJump; otherwise the download starts and
                // downloading is set so the callbacks update the view.
                if (Utils.getJumpType(offlineRecommend.getJump()) == 1) {
                    ChannelGroupOuterClass.Channel channel = LiveChannelManager.instance.findChannelByIdOrAlbum(Utils.getChannelCode(offlineRecommend.getJump()));
                    if (channel != null && channelListener != null) {
                        Utils.stopTaskByKey("menu");
                        channelListener.prepareChannel(channel);
                        ChannelPlayTracker.setPlaySource("频道列表");
                        channelListener.playChannel(channel);
                    }
                } else if (isOfflineInstalled()) {
                    Utils.handleAdJump(context, offlineRecommend.getJump(), playingChannel == null ? "" : playingChannel.getId(), "频道列表下线");
                } else {
                    downloading = true;
                    OfflineDownloader.getInstance(context).download(offlineRecommend, downloadCallback);
                }
                break;
            // 切换收藏频道自动播放
            case R.id.linear_menu_favorite_auto_play:
            // The row and the switch share this branch, so clicking either flips the same stored
            // value.
            case R.id.switch_btn_menu_favorite_auto_play:
                boolean value = favoriteSeparateRightButton.checked;
                value = !value;
                favoriteSeparateRightButton.setChecked(value);
                AppConfigManager.instance.liveConfigPrefs.editor.putInt("auto_in_favorite", value ? 1 : 0).apply();
                // Turning auto-play on also stores OFTEN_CHANNEL as 1; turning it off leaves that
                // value as it was.
                if (value) {
                    AppConfigManager.instance.liveConfigPrefs.editor.putInt("OFTEN_CHANNEL", 1).apply();
                }
                StringUtils.reportEventWithValue(context, "setting_favorite_auto_launch", value ? "ON" : "OFF");
                break;
            case R.id.linear_menu_favorite_manage:
                showSeparateFavLayout();
                break;
            default:
                break;
        }

    }

    /**
     * Slides the favourites management panel out; it returns at once when the panel is not
     * visible.
     */
    public void hideThirdProgram() {
        if (favoriteSeparateRightLayout.getVisibility() != View.VISIBLE) return;
        // 退出时的动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        favoriteSeparateRightLayout.setVisibility(View.GONE);
        favoriteSeparateRightLayout.startAnimation(animation);
    }

    /**
     * Slides the local panel out; it returns at once when the panel is not visible.
     */
    public void hideLocal() {
        if (localLayout.getVisibility() != View.VISIBLE) return;
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        localLayout.startAnimation(animation);
        localLayout.setVisibility(View.GONE);
    }

    /**
     * Reports no page loading for any offset and total.
     */
    @Override
    public boolean isLoadingPage(int offset, int total) {
        return false;
    }

    /**
     * Logged-in users get the menu title; others get the login tip resource.
     */
    public String getLoginTip() {
        return UserManager2.getInstance().isLoggedIn() ? getFreeMenuTitle() :
                getString(R.string.login_tip);
    }

    /**
     * Logged-in users get the menu title; others get the configured favourite text, or the
     * favourite login resource when that is empty.
     */
    public String getFavoriteTitle() {
        if (UserManager2.getInstance().isLoggedIn()) return getFreeMenuTitle();
        LoginConfigResponse config = LoginDialogHelper.instance.loginConfig;
        String rtn = "";
        if (config != null) {
            rtn = config.getMenuFavorite();
        }
        if (TextUtils.isEmpty(rtn)) {
            rtn = getString(R.string.favorite_login_tip);
        }
        return rtn;
    }

    /**
     * Logged-in users get the menu title; others get the configured text for other categories, or
     * the login tip resource when that is empty.
     */
    public String getOtherTitle() {
        if (UserManager2.getInstance().isLoggedIn()) return getFreeMenuTitle();
        LoginConfigResponse config = LoginDialogHelper.instance.loginConfig;
        String rtn = "";
        if (config != null) {
            rtn = config.getMenuOther();
        }
        if (TextUtils.isEmpty(rtn)) {
            rtn = getString(R.string.login_tip);
        }
        return rtn;
    }

    /**
     * Chooses between the free and the normal category title from the stored equity_time compared
     * with server time; a missing store or value reads as -1, which gives the normal title. Each
     * title comes from MenuConfigStore, falling back to a string resource when empty.
     */
    public String getFreeMenuTitle() {
        UserInfoStore store = UserManager2.getInstance().userInfo;
        long equityTime = -1L;
        if (store != null) {
            SharedPreferences prefs = store.prefs;
            if (prefs != null) {
                equityTime = prefs.getLong("equity_time", -1L);
            }
        }
        // 权益未过期时使用限免标题
        boolean isLimitFree = equityTime > AppConfigManager.instance.getServerTimeMillis();
        // Example: equity_time 1000 with server time 900 gives the free title; at server time 1000
        // or later the normal one is used.
        if (isLimitFree) {
            String rtn = "";
            PrefStore configStore = MenuConfigStore.instance.store;
            if (configStore != null) {
                rtn = configStore.prefs.getString("free_menu_category_title", "");
            }
            if (TextUtils.isEmpty(rtn)) {
                rtn = context.getString(R.string.free_menu_category_title);
            }
            return rtn;
        } else {
            String rtn = "";
            PrefStore configStore = MenuConfigStore.instance.store;
            if (configStore != null) {
                rtn = configStore.prefs.getString("menu_category_title", "");
            }
            if (TextUtils.isEmpty(rtn)) {
                rtn = context.getString(R.string.menu_category_title);
            }
            return rtn;
        }
    }

    public List<ChannelGroupOuterClass.Channel> getMenuChannelsForTest() {
        return null;
    }

    /**
     * A touch on any list restarts the menu statistics timer when message 1 is pending; returning
     * false lets the list handle the touch normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MenuStatistics statistics = MenuStatistics.getInstance(context);
        if (statistics.handler.hasMessages(1)) {
            statistics.stop();
            statistics.start();
        }
        return false;
    }
}
