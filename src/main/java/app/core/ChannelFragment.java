package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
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

import com.bumptech.glide.Glide;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.AdMenuCorner;
import com.ralredor.tvcore.area.ProRegionEntity;
import com.ralredor.tvcore.entity.OfflineRecommend;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.login.entity.LoginConfigResponse;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.ralredor.tvlive2.common.ui.widget.SwitchButton;
import com.ralredor.tvlive2.home.adapter.FavoriteChannelAdapter;
import com.ralredor.tvlive2.home.fragment.LiveVideoHost;
import com.ralredor.tvlive2.home.fragment.MenuFragment;
import com.belviza.tvlive2.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import androidx.core.content.ContextCompat;

import okhttp3.Request;

/**
 * The channel panel of the live screen's menu: the category column, the channels of the selected
 * category (or the hot, favourite, often-watched and regional lists), and the third level beside
 * them (programme guide, login, event, offline recommendation). The menu and the live screen open
 * it at a given category or channel (pendingChannel, lastGroup, selectionIndexes, menuSource).
 */
public class ChannelFragment extends BaseTvFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener,
        View.OnTouchListener,
        DownloadListener3 {
    private static final String TAG = "ChannelFragment";
    public LinearLayout firstLevelLayout, secondChannelLayout, channelListTitle;
    public FrameLayout secondLevelLayout, oftenSecondLayout, favoriteSecondLayout;

    public FrameLayout channelFrame;
    public TextView categoryNameText, noChannelsTip;
    public ListView firstCategoryList, channelList;
    public ImageView downTipIcon;
    public int categoryWidth;
    public ShareCodePanel customChannelPanel;
    public FrameLayout customChannelContent;
    public BaseLiveController channelPlayer;
    public VisibilityFragmentHolder eventPanel;
    public ChannelGroupAdapter categoryAdapter;
    public ChannelListAdapter channelAdapter;
    public RegionAdapter regionAdapter;
    public ListView regionList;
    public int menuMode;

    public LinearLayout favoriteThirdLayout;
    public ListView favoriteChannelList;
    public FavoriteChannelAdapter favoriteChannelAdapter;
    public ListView hotChannelList;
    public HotChannelAdapter hotAdapter;

    public static int[] selectionIndexes = new int[]{0, 0, 0, 0};
    public ChannelGroupOuterClass.ChannelGroup currentGroup;
    public ChannelGroupOuterClass.Channel currentChannel;
    public ChannelGroupOuterClass.Channel loginOrEventChannel;
    public static ChannelGroupOuterClass.ChannelGroup lastGroup;
    public int menuSource;
    public Marker7 presenter;
    public boolean notShownYet = true;
    public ViewGroup gwContainer;
    //本地
    public FrameLayout localThirdLayout;
    public ListView localChannelList;
    public ChannelListAdapter localAdapter;
    public HashMap<Integer, Integer> localGroupPositions = new HashMap<>();
    public HashMap<Integer, Integer> localGroupOffsets = new HashMap<>();

    public static ChannelGroupOuterClass.Channel pendingChannel;

    /**
     * The channel to select when the panel opens next.
     */
    public static void setPendingChannel(ChannelGroupOuterClass.Channel channel) {
        pendingChannel = channel;
    }

    /**
     * The category to open when the panel opens next (the exit dialog's jump).
     */
    public static void setPendingCategory(ChannelGroupOuterClass.ChannelGroup category) {
        lastGroup = category;
    }

    /**
     * The live screen's player controller, or null when the host is no live screen.
     */
    public BaseLiveController getPlayer() {
        return getActivity() instanceof LiveVideoHost ? ((LiveVideoHost) getActivity()).getPlayerController() : null;
    }

    public boolean isCustomCategoryShown() {
        return CategoryUtils.isCustomCategory(currentGroup);
    }

    /**
     * The often-watched list changed (the live screen's REFRESH_FREQUENT_CHANNEL).
     */
    public void refreshFrequentChannels() {
        refreshOftenAdapter();
    }

    //是否显示热播
    public static boolean showHotMenu = false;

    public LoginPresenter2 loginPanel;

    public TextView localNoProgram;

    public OfflineRecommend offlineRecommend;
    public LinearLayout offlineLayout;
    public ListView favoriteChannels, oftenChannelList;

    public LinearLayout favoriteManageLayout, favoriteTipsLayout, oftenTipsLayout, favoriteContentLayout;

    public FrameLayout offlineIconFrame;

    public ImageView offlineIcon;

    public LinearLayout thirdProgramLinear;

    public FrameLayout thirdProgramLayout;

    public TextView offlineContentText;

    public Button offlineDownloadButton;

    public ProgressBar offlineProgress;

    public LinearLayout autoPlayLayout;

    public SwitchButton autoPlaySwitch;

    public View rootView, dimMask;
    /**
     * The panel's loading mark: while it is hidden, a key restarts the menu's auto-hide.
     */
    public View mainMenuLayout;

    public OfflineRecommendView recommendHolder;

    public ChannelListAdapter oftenAdapter, favoriteAdapter;

    public List<ChannelGroupOuterClass.Channel> channelListCache;

    public LiveChannelManager channelRepo;

    public boolean isDownloading = false;
    public DownloadCallback downloadListener = new DownloadCallback() {
        @Override
        public void onProgress(long current, long total) {
            int progress = (int) ((float) current / (float) total * 100);
            if (isDetached()
                    || offlineProgress.getProgress() == progress || !isDownloading) {
                return;
            }
            Logger2.i(TAG, progress + "");
            offlineDownloadButton.setVisibility(View.GONE);
            offlineProgress.setVisibility(View.VISIBLE);
            offlineProgress.setProgress(progress);
        }

        @Override
        public void onStart() {
            Logger2.i(TAG, "onStarted");
        }

        public void onCancel() {
            Logger2.i(TAG, "onCancelled");
            isDownloading = false;
            offlineProgress.setVisibility(View.GONE);
            offlineDownloadButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onSuccess(File file) {
            Logger2.i(TAG, "finish");
            file.setReadable(true, false);
            file.setExecutable(true, false);
            if (!isDetached() && isDownloading) {
                offlineProgress.setProgress(100);
                offlineProgress.setVisibility(View.GONE);
                offlineDownloadButton.setVisibility(View.VISIBLE);
                if (!isHidden()) {
                    if (rootView.findFocus() == null
                            || rootView.findFocus() == offlineProgress) {
                        offlineDownloadButton.requestFocus();
                    }
                }
            }
            AppUtils.installApk(context, file);
        }

        @Override
        public void onFailure(Throwable ex) {
            Logger2.e(TAG, "", ex);
            isDownloading = false;
            offlineProgress.setVisibility(View.GONE);
            offlineDownloadButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            Logger2.i(TAG, "onFinish");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger2.w(TAG, "onCreateView");
        rootView = inflater.inflate(R.layout.fragment_channel, null);
        bindViews();
        initAdapters();
        if (showHotMenu) {//显示热播
            showHotMenuView();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger2.i(TAG, "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Right from the menu's channel item: the category list takes the focus.
     */
    @Override
    public void requestDefaultFocus() {
        firstCategoryList.requestFocus();
        firstCategoryList.setSelection(0);
    }

    public void bindViews() {//绑定视图
        channelFrame = (FrameLayout) rootView.findViewById(R.id.frame_channel);
        mainMenuLayout = rootView.findViewById(R.id.pb_menu_loading);
        firstLevelLayout = (LinearLayout) rootView.findViewById(R.id.linear_menu_first_layout);
        secondLevelLayout = (FrameLayout) rootView.findViewById(R.id.frame_menu_second_layout);
        oftenSecondLayout = (FrameLayout) rootView.findViewById(R.id.frame_main_often_second_level);
        oftenChannelList = (ListView) rootView.findViewById(R.id.lv_often_channel_list);
        oftenTipsLayout = (LinearLayout) rootView.findViewById(R.id.linear_menu_often_tips);
        favoriteSecondLayout = (FrameLayout) rootView.findViewById(R.id.frame_main_favorite_second_level);
        TextView favoriteManageText = (TextView) rootView.findViewById(R.id.tv_favorite_manage);
        favoriteManageLayout = (LinearLayout) rootView.findViewById(R.id.linear_menu_favorite_manage);
        favoriteTipsLayout = (LinearLayout) rootView.findViewById(R.id.linear_menu_favorite_tips);
        favoriteContentLayout = (LinearLayout) rootView.findViewById(R.id.linear_menu_favorite_content);
        favoriteThirdLayout = (LinearLayout) rootView.findViewById(R.id.linear_menu_third_favorite_channel_layout);
        favoriteChannelList = (ListView) rootView.findViewById(R.id.lv_favorite_channel_list);
        favoriteChannels = (ListView) rootView.findViewById(R.id.lv_favorite_channels);
        autoPlayLayout = (LinearLayout) rootView.findViewById(R.id.linear_menu_favorite_auto_play);
        autoPlaySwitch = (SwitchButton) rootView.findViewById(R.id.switch_btn_menu_favorite_auto_play);
        firstCategoryList = (ListView) rootView.findViewById(R.id.lv_menu_first_categroy_list);
        secondChannelLayout = (LinearLayout) rootView.findViewById(R.id.linear_menu_second_channel_layout);
        categoryNameText = (TextView) rootView.findViewById(R.id.tv_channel_category_name);
        channelList = (ListView) rootView.findViewById(R.id.lv_channel_list);
        downTipIcon = (ImageView) rootView.findViewById(R.id.iv_channel_down_tip);
        noChannelsTip = (TextView) rootView.findViewById(R.id.tv_no_channels_tip);
        channelListTitle = (LinearLayout) rootView.findViewById(R.id.linear_channel_list_title);
        hotChannelList = (ListView) rootView.findViewById(R.id.lv_hot_channel_list);
        thirdProgramLayout = (FrameLayout) rootView.findViewById(R.id.frame_menu_third_program_layout);
        gwContainer = (ViewGroup) rootView.findViewById(R.id.frame_gw_re_container);
        thirdProgramLinear = (LinearLayout) rootView.findViewById(R.id.linear_menu_third_program_layout);
        offlineLayout = (LinearLayout) rootView.findViewById(R.id.relative_menu_third_program_offline_layout);
        offlineDownloadButton = (Button) rootView.findViewById(R.id.btn_program_offline_download);
        offlineProgress = (ProgressBar) rootView.findViewById(R.id.pb_horizontal_program_offline);
        offlineContentText = (TextView) rootView.findViewById(R.id.tv_program_offline_recommend_content);
        offlineIcon = (ImageView) rootView.findViewById(R.id.iv_offline_recommend_icon);
        offlineIconFrame = (FrameLayout) rootView.findViewById(R.id.frame_offline_recommend_icon);
        regionList = (ListView) rootView.findViewById(R.id.lv_region_list);
        localThirdLayout = (FrameLayout) rootView.findViewById(R.id.frame_menu_third_local_layout);
        localChannelList = (ListView) rootView.findViewById(R.id.lv_local_channel_list);
        localNoProgram = (TextView) rootView.findViewById(R.id.tv_local_no_program);
        (loginPanel = new LoginPresenter2(this)).container = rootView.findViewById(R.id.frame_login_container);
        VisibilityFragmentHolder holder = new VisibilityFragmentHolder(this);
        eventPanel = holder;
        View eventContainer = rootView.findViewById(R.id.frame_event_container);
        holder.container = eventContainer;
        if (holder.viewHolder == null) {
            holder.viewHolder = new EventViewHolder();
        }
        EventViewHolder eventViewHolder = holder.viewHolder;
        eventViewHolder.root = eventContainer;
        eventViewHolder.titleText = (TextView) eventContainer.findViewById(R.id.tv_event_title);
        eventViewHolder.qrImage = (ImageView) eventContainer.findViewById(R.id.iv_event_qr);
        eventViewHolder.contentText = (TextView) eventContainer.findViewById(R.id.tv_event_content);
        int lineSpacing = ScreenAdapter.requireInstance().scaleHeight((int) eventViewHolder.root.getResources().getDimension(R.dimen.p_15));
        float spacing = lineSpacing;
        eventViewHolder.titleText.setLineSpacing(spacing, 1.0F);
        eventViewHolder.contentText.setLineSpacing(spacing, 1.0F);
        eventViewHolder.qrSize = ScreenAdapter.requireInstance().scaleHeight((int) eventViewHolder.root.getResources().getDimension(R.dimen.p_380));
        eventViewHolder.textSize = ScreenAdapter.requireInstance().scaleSize((float) (int) eventViewHolder.root.getResources().getDimension(R.dimen.p_42));
        eventViewHolder.reset();
        FrameLayout customContent = customChannelContent = (FrameLayout) rootView.findViewById(R.id.frame_custom_channel_content);
        (customChannelPanel = new ShareCodePanel(customContent, context)).listener = new ShareCodePanel.CustomChannelListener() {
            @Override
            public void onChange() {
                firstCategoryList.requestFocusFromTouch();
                firstCategoryList.setSelection(selectionIndexes[0]);
                View selected = firstCategoryList.getSelectedView();
                TextView nameText = selected == null ? null : (TextView) selected.findViewById(R.id.tv_first_level_category_name);
                if (nameText != null) {
                    nameText.setTextColor(ContextCompat.getColorStateList(context, R.drawable.selector_text_white_alpha_60));
                }
                View mask = dimMask;
                if (mask != null) {
                    mask.setVisibility(View.GONE);
                }
            }
        };
        firstCategoryList.setOnItemClickListener(this);
        firstCategoryList.setOnTouchListener(this);
        favoriteManageLayout.setOnClickListener(this);
        autoPlayLayout.setOnClickListener(this);
        autoPlaySwitch.setOnClickListener(this);
        offlineDownloadButton.setOnClickListener(this);
        firstCategoryList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isListAtEnd(firstCategoryList, categoryAdapter)) {
                    downTipIcon.setVisibility(View.INVISIBLE);
                } else {
                    downTipIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        hotChannelList.setOnItemClickListener(this);
        hotChannelList.setOnTouchListener(this);
        channelList.setOnItemClickListener(this);
        channelList.setOnTouchListener(this);
        regionList.setOnItemClickListener(this);
        regionList.setOnTouchListener(this);
        localChannelList.setOnTouchListener(this);
        localChannelList.setOnItemClickListener(this);
        oftenChannelList.setOnItemClickListener(this);
        oftenChannelList.setOnTouchListener(this);
        favoriteChannels.setOnItemClickListener(this);
        favoriteChannels.setOnTouchListener(this);
        favoriteChannelList.setOnItemClickListener(this);
        favoriteChannelList.setOnTouchListener(this);
    }

    /**
     * 初始化适配器
     */
    public void initAdapters() {
        LiveChannelManager manager = this.channelRepo = LiveChannelManager.instance;
        List<ChannelGroupOuterClass.ChannelGroup> groups = manager.getCategoryList();
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                ChannelGroupOuterClass.ChannelGroup group = groups.get(i);
                if (!TextUtils.isEmpty(group.getType()) && CategoryUtils.isLocalSetting(group)) {
                    localGroupPositions.put(i, 0);
                    localGroupOffsets.put(i, 0);
                }
            }
        }
        categoryAdapter = new ChannelGroupAdapter(context, channelRepo.getCategoryList());
        firstCategoryList.setAdapter(categoryAdapter);

        List<ChannelGroupOuterClass.ChannelGroup> categoryList = channelRepo.getCategoryList();
        List<ChannelGroupOuterClass.Channel> allChannels = null;
        if (categoryList != null && categoryList.size() > 0) {
            for (ChannelGroupOuterClass.ChannelGroup group : categoryList) {
                if (group == null) {
                    continue;
                }
                List<ChannelGroupOuterClass.Channel> cs = channelRepo.getChannelsOf(group);
                if (cs != null) {
                    if (allChannels == null) {
                        allChannels = new ArrayList<>();
                    }
                    allChannels.addAll(cs);
                }
            }
        }
        channelAdapter = new ChannelListAdapter(context, filterChannels(allChannels), channelPlayer);
        channelAdapter.loginTitle = getOtherTip();
        channelList.setAdapter(channelAdapter);
        firstCategoryList.setVisibility(View.VISIBLE);
        if (hotAdapter == null) {
            hotAdapter = new HotChannelAdapter(context, null, channelPlayer);
            presenter = new HotPresenter(context, this);
        }
        hotChannelList.setAdapter(hotAdapter);
        if (isListAtEnd(firstCategoryList, categoryAdapter)) {
            downTipIcon.setVisibility(View.INVISIBLE);
        } else {
            downTipIcon.setVisibility(View.VISIBLE);
        }
        favoriteChannelAdapter = new FavoriteChannelAdapter(context, collectMenuChannels());
        favoriteChannelList.setAdapter(favoriteChannelAdapter);
        favoriteAdapter = new ChannelListAdapter(context, FavoriteManager.instance.favoriteChannels, channelPlayer);
        favoriteAdapter.loginTitle = getFavoriteTip();
        favoriteChannels.setAdapter(favoriteAdapter);
        oftenAdapter = new ChannelListAdapter(context, filterChannels(ChannelStore.instance.oftenChannels), channelPlayer);
        oftenAdapter.loginTitle = getOftenTip();
        oftenAdapter.showWatchTime = true;
        oftenChannelList.setAdapter(oftenAdapter);
        PrefStore prefs = AppConfigManager.instance.liveConfigPrefs;
        autoPlaySwitch.setChecked((prefs == null ? 0 : prefs.preferences.getInt("auto_in_favorite", 0)) == 1);
    }


    /**
     * 显示热播菜单
     */
    public void showHotMenuView() {
        HotPresenter hotPresenter = (HotPresenter) (presenter);
        Log.i("HotPresenter", "showMenu");
        if (!hotPresenter.requested) {//没有请求过
            hotPresenter.requested = true;//是否已经请求过
            ApiUrls apiConfig = ApiUrls.instance;
            Request.Builder builder = new Request.Builder();
            builder.url(apiConfig.resolveUrl(ApiEndpoint.API_RALREBEX_HOT));
            builder.tag(ApiEndpoint.API_RALREBEX_HOT.action);
            builder.get();
            Request request = builder.build();
            HotListCallback hotCallbackB = new HotListCallback(hotPresenter);
            HotChannelParser hotCallbackA = new HotChannelParser(hotPresenter);
            NetLogUtils.enqueue(request, hotCallbackA, hotCallbackB);
        }
        firstCategoryList.setVisibility(View.VISIBLE);//左边分类可见
        categoryAdapter.notifyDataSetChanged();
        if (isListAtEnd(firstCategoryList, categoryAdapter)) {
            downTipIcon.setVisibility(View.INVISIBLE);
        } else {
            downTipIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 展示常看列表
     */
    public void showOftenMenu() {
        //隐藏登录对话框
        hideLoginPanel();
        //隐藏事件对话框
        hideEventPanel();

        //隐藏热播列表
        hidePresenter();
        refreshMenuCorner();

        //隐藏本地模块
        localThirdLayout.setVisibility(View.GONE);
        //隐藏收藏模块
        favoriteSecondLayout.setVisibility(View.GONE);
        //隐藏频道模块
        secondChannelLayout.setVisibility(View.GONE);
        //显示常看模块
        oftenSecondLayout.setVisibility(View.VISIBLE);

        //隐藏第三列节目
        thirdProgramLayout.setVisibility(View.GONE);

        List<ChannelGroupOuterClass.Channel> oftenChannels = ChannelStore.instance.oftenChannels;
        boolean existChannel = (oftenChannels != null && oftenChannels.size() > 0);

        //如果有常看频道
        if (existChannel) {
            oftenChannelList.setVisibility(View.VISIBLE);
            oftenTipsLayout.setVisibility(View.GONE);
            refreshOftenAdapter();
        } else {
            oftenChannelList.setVisibility(View.GONE);
            oftenTipsLayout.setVisibility(View.VISIBLE);
        }

        //刚显示
        if (secondLevelLayout.getVisibility() != View.VISIBLE) {
            //顶进来效果
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
            secondLevelLayout.startAnimation(animation);
            secondLevelLayout.setVisibility(View.VISIBLE);
        }
        MobclickAgent.onEvent(context, "frequent_count");
    }


    public void updateOfflineRecommend() {
        if (offlineRecommend == null) {
            return;
        }
        if (!TextUtils.isEmpty(offlineRecommend.getIconUrl()) && UserDefinedUtils.getJumpType(offlineRecommend.getJump()) == AdJump.APK_JUMP) {
            offlineIconFrame.setVisibility(View.VISIBLE);
            String imgUrl = offlineRecommend.getIconUrl();
            UserDefinedUtils.loadImageInto(Glide.with(this), null, imgUrl, offlineIcon, null);
        } else {
            offlineIconFrame.setVisibility(View.GONE);
        }
        String text, buttonText;
        if (isOfflineInstalled()) {
            text = offlineRecommend.getInstalledText();
            buttonText = offlineRecommend.getInstalledButton();
        } else {
            text = offlineRecommend.getPromptText();
            buttonText = offlineRecommend.getPromptButton();
        }
        if (!TextUtils.isEmpty(text)) {
            text = text.replace("\\n", "\n");
            offlineContentText.setText(text);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            buttonText = buttonText.replace("\\n", "\n");
            offlineDownloadButton.setText(buttonText);
        }
    }

    public final boolean isOfflineInstalled() {
        return UserDefinedUtils.getJumpType(offlineRecommend.getJump()) == AdJump.CHANNEL_JUMP
                || AppUtils.isInstalled(context, offlineRecommend.getPackageName())
                && AppUtils.getVersionCode(context, offlineRecommend.getPackageName()) >= offlineRecommend.getUpVerCode();
    }


    public final void showLoginTip(ChannelGroupOuterClass.ChannelGroup group) {
        String tip = "";
        String entryId = "moreChannel";
        LoginConfigResponse loginConfig = LoginManager.instance.loginConfig;
        if (loginConfig != null && group != null) {
            if (CategoryUtils.isFavoriteCategory(group)) {
                tip = loginConfig.getFavoriteTitle();
                entryId = "favorite";
            } else if (group.getIsVip()) {
                tip = loginConfig.getVipCategoryTitle();
                int num = group.getVipChannelCount();
                if (!TextUtils.isEmpty(tip) && num != 0) {
                    tip = tip.replace("num", String.valueOf(num));
                }
                entryId = "vipCategory";
            } else {
                if (CategoryUtils.isCctv(group) || CategoryUtils.isWs(group)) {
                    entryId = "hdChannel";
                }
                tip = loginConfig.getCategoryTitle();
            }
            if (!TextUtils.isEmpty(tip)) {
                tip = Html.fromHtml(tip).toString();
            } else {
                tip = "";
            }
            loginPanel.setTitle(tip);
        } else {
            loginPanel.setTitle("");
        }
        hideEventCorner();
        loginPanel.showLogin(null, entryId, true);
    }


    public void showEventPanel() {
        favoriteThirdLayout.setVisibility(View.GONE);
        thirdProgramLinear.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        hideEventCorner();
        eventPanel.show(true);
    }

    public void hideEventCorner() {
        AdMenuCornerManager cornerManager = AdManager.instance.cornerView;
        if (cornerManager == null) {
            return;
        }
        MenuCornerView current = cornerManager.currentView;
        if (current != null) {
            current.view.setVisibility(View.GONE);
        }
    }

    public void hideEventPanel() {
        if (eventPanel != null) {
            eventPanel.hide(true);
        }
    }

    public void reopenFavoriteGroup() {
        favoriteThirdLayout.setVisibility(View.GONE);
        thirdProgramLinear.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        ChannelGroupOuterClass.ChannelGroup group = (ChannelGroupOuterClass.ChannelGroup) firstCategoryList.getSelectedItem();
        showLoginTip(group);
    }


    //显示自选
    public void showFavoriteMenu() {
        //隐藏热播列表
        hidePresenter();
        //隐藏登录对话框
        hideLoginPanel();
        //隐藏事件对话框
        hideEventPanel();

        //显示自选模块
        if (favoriteSecondLayout.getVisibility() == View.VISIBLE) {//如果已经显示,不再操作
            if ((FavoriteManager.instance.hasChannels() || favoriteThirdLayout.getVisibility() == View.VISIBLE)) {
                return;
            }
            showFavoriteChannels();
            return;
        }
        localThirdLayout.setVisibility(View.GONE);
        thirdProgramLayout.setVisibility(View.GONE);
        oftenSecondLayout.setVisibility(View.GONE);
        secondChannelLayout.setVisibility(View.GONE);
        favoriteSecondLayout.setVisibility(View.VISIBLE);

        //已有自选频道
        if (FavoriteManager.instance.hasChannels()) {
            favoriteContentLayout.setVisibility(View.VISIBLE);

            //展示自选频道
            favoriteChannels.setVisibility(View.VISIBLE);
            favoriteTipsLayout.setVisibility(View.INVISIBLE);
            refreshFavoriteAdapter();

            //刚显示
            if (secondLevelLayout.getVisibility() != View.VISIBLE) {
                //顶进来效果
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
                secondLevelLayout.setVisibility(View.VISIBLE);
                secondLevelLayout.startAnimation(animation);
            }
            if (this instanceof TouchChannelFragment) {
                showFavoriteChannels();
            }
        } else {
            secondLevelLayout.setVisibility(View.VISIBLE);
            favoriteContentLayout.setVisibility(View.INVISIBLE);
            favoriteTipsLayout.setVisibility(View.VISIBLE);
            favoriteSecondLayout.setVisibility(View.VISIBLE);
            showFavoriteChannels();
        }
    }


    public void showFavoriteChannels() {
        if (favoriteThirdLayout.getVisibility() == View.VISIBLE) {//如果已经显示,不再操作
            return;
        }
        hideLoginPanel();
        hideEventPanel();
        localThirdLayout.setVisibility(View.GONE);
        thirdProgramLayout.setVisibility(View.GONE);

        Animation anim = AnimationUtils.loadAnimation(context, R.anim.left_in);
        favoriteThirdLayout.setVisibility(View.VISIBLE);
        favoriteThirdLayout.startAnimation(anim);
    }


    public void hideFavoriteThird() {
        if (favoriteThirdLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        favoriteThirdLayout.setVisibility(View.GONE);
        favoriteThirdLayout.startAnimation(animation);
    }


    public void hidePresenter() {
        Log.i("HotPresenter", "hide");
        ((HotPresenter) presenter).visible = false;
        ((HotPresenter) presenter).listVisible = false;
    }

    public void selectGroup(ChannelGroupOuterClass.ChannelGroup group) {
        if (group == null) {
            return;
        }

        currentGroup = group;

        if (CategoryUtils.isFavoriteCategory(group)) {// 自选
            showFavoriteMenu();//展示第2列的自选界面
        } else if (CategoryUtils.isRebo(group)) {// 热播
            if (hotChannelList.getVisibility() != View.VISIBLE) {
                ((HotPresenter) presenter).showHot();
            }
        } else {
            showChannelList(group, false);
        }
    }

    /**
     * 频道列表
     *
     * @param group    要展示的分组
     * @param showFlag 是否为刷新
     */
    public void showChannelList(ChannelGroupOuterClass.ChannelGroup group, boolean showFlag) {
        if (group == null) {
            return;
        }

        //如果没登录
        if (!LoginManager.instance.isLoggedIn()) {
            //如果是vip
            if (group.getIsVip()) {
                int count = channelRepo.getChannelCount(group);
                if (count <= 0) {

                    localThirdLayout.setVisibility(View.GONE);
                    hidePresenter();

                    oftenSecondLayout.setVisibility(View.GONE);
                    favoriteSecondLayout.setVisibility(View.GONE);
                    secondChannelLayout.setVisibility(View.GONE);
                    favoriteThirdLayout.setVisibility(View.GONE);
                    thirdProgramLinear.setVisibility(View.GONE);
                    offlineLayout.setVisibility(View.GONE);
                    showLoginTip((ChannelGroupOuterClass.ChannelGroup) firstCategoryList.getSelectedItem());
                    return;
                }
            }
        }
        Logger2.i(TAG, StringUtils.builderOf("updateChannelList").append(group.getName()).toString());
        hideLoginPanel();
        hideEventPanel();

        if (showFlag && customChannelContent.getVisibility() == View.VISIBLE && channelRepo.isCustomEmpty()) {
            return;
        }
        hotChannelList.setVisibility(View.GONE);

        if (CategoryUtils.isCustomCategory(group) && !showFlag) {
            if (!AppConfigManager.instance.isCustomCategoryTipShown()) {
                AppConfigManager.instance.liveConfigPrefs.editor.putBoolean("custom_category_showed_tip", true).apply();
                categoryAdapter.notifyDataSetChanged();
                MenuFragment menu = getParentFragment() instanceof MenuFragment ? (MenuFragment) getParentFragment() : null;
                if (menu != null) {
                    menu.updateChannelTip();
                }
                UserDefinedUtils.trackEvent(context, "custom_category_tip_hide");
            }
            UserDefinedUtils.trackEvent(context, "custom_category_focuse");

        }

        hideFavoriteThird();
        oftenSecondLayout.setVisibility(View.GONE);
        favoriteSecondLayout.setVisibility(View.GONE);

        categoryNameText.setText(group.getName());

        customChannelContent.setVisibility(View.GONE);
        MainMenuHider.getInstance(context).scheduleHide();
        refreshMenuCorner();
        secondChannelLayout.setVisibility(View.VISIBLE);
        channelListTitle.setVisibility(View.VISIBLE);

        if (CategoryUtils.isRegion(group)) {
            channelList.setVisibility(View.GONE);
            regionList.setVisibility(View.VISIBLE);
            if (regionAdapter == null) {
                regionAdapter = new RegionAdapter(context, RegionManager.getInstance().regions);
            }
            regionList.setAdapter(regionAdapter);
            regionAdapter.regions = RegionManager.getInstance().regions;
            regionAdapter.notifyDataSetChanged();
            return;
        } else {
            localThirdLayout.setVisibility(View.GONE);
            regionList.setVisibility(View.GONE);
            channelList.setVisibility(View.VISIBLE);

            List<ChannelGroupOuterClass.Channel> cs = channelRepo.getChannelsOf(group);
            cs = filterChannels(cs, CategoryUtils.isGw(group));
            if (channelAdapter == null) {
                channelAdapter = new ChannelListAdapter(context, cs, channelPlayer);
                channelList.setAdapter(channelAdapter);
            }

            channelAdapter.setChannels(cs);
            if (CategoryUtils.isCctv(group)) {
                String tip = "";
                if (LoginManager.instance.isLoggedIn()) {
                    tip = getMenuTitle();
                } else {
                    LoginConfigResponse loginConfig = LoginManager.instance.loginConfig;
                    if (loginConfig != null) {
                        tip = loginConfig.getMenuCctv();
                    }
                    if (TextUtils.isEmpty(tip)) {
                        tip = getString(R.string.cctv_login_tip);
                    }
                }
                channelAdapter.loginTitle = tip;
            } else if (CategoryUtils.isWs(group)) {
                String tip = "";
                if (LoginManager.instance.isLoggedIn()) {
                    tip = getMenuTitle();
                } else {
                    LoginConfigResponse loginConfig = LoginManager.instance.loginConfig;
                    if (loginConfig != null) {
                        tip = loginConfig.getMenuWs();
                    }
                    if (TextUtils.isEmpty(tip)) {
                        tip = getString(R.string.ws_login_tip);
                    }
                }
                channelAdapter.loginTitle = tip;
            } else {
                channelAdapter.loginTitle = getOtherTip();
            }
            channelAdapter.notifyDataSetChanged();
            if (SystemInfo.getInstance(context).isTouchSupported()) {
                channelList.setSelectionAfterHeaderView();
            }

            if (channelAdapter.getCount() > 0) {
                //展示列表
                channelList.setVisibility(View.VISIBLE);
                noChannelsTip.setVisibility(View.GONE);
                if (showFlag) {
                    channelAdapter.notifyDataSetChanged();
                } else {
                    channelAdapter.notifyDataSetInvalidated();
                }
            } else {
                channelList.setVisibility(View.GONE);
                channelListTitle.setVisibility(View.GONE);
                if (CategoryUtils.isCustomCategory(group)) {
                    UserDefinedUtils.trackEventWithValue(context, CustomChannelAction.ACTION_INTO_CUSTOM_ADD.actionName, "1");
                    customChannelPanel.reset();
                    hideEventCorner();
                    customChannelContent.setVisibility(View.VISIBLE);
                    MainMenuHider.getInstance(context).cancelHide();
                } else {
                    noChannelsTip.setVisibility(View.VISIBLE);
                }
            }
        }

        //显示模块
        if (secondLevelLayout.getVisibility() != View.VISIBLE) {
            //顶进来效果
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.left_in);
            secondLevelLayout.startAnimation(anim);
            secondLevelLayout.setVisibility(View.VISIBLE);
        }
    }


    public void refreshFavoriteAdapter() {
        if (favoriteAdapter != null) {
            favoriteAdapter.setChannels(FavoriteManager.instance.favoriteChannels);
            favoriteAdapter.loginTitle = getFavoriteTip();
            favoriteAdapter.notifyDataSetChanged();
        }
    }

    public void refreshOftenAdapter() {
        if (oftenAdapter != null) {
            oftenAdapter.setChannels(filterChannels(ChannelStore.instance.oftenChannels));
            oftenAdapter.loginTitle = getOftenTip();
            oftenAdapter.notifyDataSetChanged();
        }
    }

    public void hideLoginPanel() {
        if (loginPanel != null)
            loginPanel.onVisibilityChanged(true);
    }


    @Override
    public void refreshAll() {
        try {

            if (favoriteChannelAdapter != null) {
                favoriteChannelAdapter.channels = collectMenuChannels();
                favoriteChannelAdapter.notifyDataSetChanged();
            }
            if (oftenAdapter != null) {
                oftenAdapter.setChannels(ChannelStore.instance.oftenChannels);
                oftenAdapter.notifyDataSetChanged();
            }

            refreshFavoriteAdapter();
            List<ChannelGroupOuterClass.ChannelGroup> groups = channelRepo.getCategoryList();

            ChannelGroupOuterClass.ChannelGroup cur = currentGroup;
            int index = -1, defaultIndex = -1;
            if (cur != null && groups != null) {

                for (int j = 0; j < groups.size(); j++) {
                    ChannelGroupOuterClass.ChannelGroup group = groups.get(j);
                    if (group == null) {
                        continue;
                    }
                    if (defaultIndex == -1 && channelRepo.getChannelCount(group) > 0
                            && !CategoryUtils.isFavoriteCategory(group)) {
                        defaultIndex = j;
                    }
                    if (!TextUtils.isEmpty(cur.getType()) && cur.getType().equals(group.getType())) {
                        index = j;
                    }
                }
            }

            if (index == -1) {
                index = defaultIndex;
            }
            if (index < 0) {
                if (groups.size() > 1) {
                    selectionIndexes[0] = 1;
                } else {
                    selectionIndexes[0] = 0;
                }

            } else {
                selectionIndexes[0] = index;
            }

            currentGroup = groups.get(selectionIndexes[0]);
            if (categoryAdapter != null) {
                categoryAdapter.groups = channelRepo.getCategoryList();
                categoryAdapter.notifyDataSetChanged();
                firstCategoryList.setSelection(selectionIndexes[0]);
            }

            if (index == -1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(categoryWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                firstLevelLayout.setLayoutParams(params);
                thirdProgramLayout.setVisibility(View.GONE);

                firstCategoryList.requestFocus();
                firstCategoryList.requestFocusFromTouch();
            }

            if (CategoryUtils.isFavoriteCategory(currentGroup)) {// 自选
                showFavoriteMenu();
            } else if (CategoryUtils.isRebo(currentGroup)) {// 热播
                ((HotPresenter) presenter).showHot();
            } else {
                showChannelList(currentGroup, true);
            }
        } catch (Exception e) {
            // 刷新失败时忽略
        }
    }


    /**
     * 计算默认选中的分类与频道位置
     *
     * @return 频道在列表中的位置
     */
    public int selectDefaultPosition() {
        //刷新左侧分类
        categoryAdapter.groups = LiveChannelManager.instance.getCategoryList();
        categoryAdapter.notifyDataSetChanged();

        if (menuSource == 3) {
            int count = categoryAdapter.getCount();
            for (int i = 0; i < count; i++) {
                ChannelGroupOuterClass.ChannelGroup temp = categoryAdapter.getItem(i);
                if (temp == null) {
                    continue;
                }
                if (CategoryUtils.isGq(temp)) {
                    selectionIndexes[2] = i;
                    return 0;
                }
            }
        }
        if (menuSource == 4) {
            int count = categoryAdapter.getCount();
            for (int i = 0; i < count; i++) {
                ChannelGroupOuterClass.ChannelGroup temp = categoryAdapter.getItem(i);
                if (temp == null)
                    continue;
                if (temp.getIsVip()) {
                    List<ChannelGroupOuterClass.Channel> vipChannel = LiveChannelManager.instance.getChannelsOf(temp);
                    if (vipChannel != null && !vipChannel.isEmpty()) {
                        //跳转vip的频道分组
                        selectionIndexes[2] = i;
                        return 0;
                    }
                }
            }
        }

        if (menuSource == 7 || menuSource == 1) {
            if (lastGroup != null && !TextUtils.isEmpty(lastGroup.getType())) {
                int count = categoryAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    ChannelGroupOuterClass.ChannelGroup temp = categoryAdapter.getItem(i);
                    if (temp == null)
                        continue;
                    String type = lastGroup.getType();
                    if (type.equals(temp.getType())) {
                        selectionIndexes[2] = i;//选中最后选中的频道分组
                        return 0;
                    }
                }
            }
        }

        ChannelGroupOuterClass.Channel channel = currentChannelOrDefault();
        ChannelGroupOuterClass.ChannelGroup channelGroup = BaseLiveController.currentGroup;
        //热播
        if (channelGroup != null && CategoryUtils.isRebo(channelGroup)) {
            int index = HotPresenter.indexOf(BaseLiveController.currentChannel);
            if (index >= 0) {
                int count = categoryAdapter.getCount();
                for (int i = 0; i < count; i++) {
                    ChannelGroupOuterClass.ChannelGroup temp = categoryAdapter.getItem(i);
                    if (temp == null)
                        continue;
                    if (CategoryUtils.isRebo(temp)) {
                        selectionIndexes[2] = i;
                    }
                }
                return 0;
            }
        }

        if (BaseLiveController.isInFavoriteGroup()) {//收藏频道
            if (FavoriteManager.instance.favoriteChannels.contains(channel)) {
                selectionIndexes[2] = 0;
                selectionIndexes[3] = favoriteAdapter.channels.indexOf(channel);
            }
            return 0;
        }

        ChannelGroupOuterClass.ChannelGroup currentGroup = BaseLiveController.currentGroup;//当前分组
        List<ChannelGroupOuterClass.Channel> list = LiveChannelManager.instance.getChannelsOf(currentGroup);
        if (currentGroup != null && list != null && list.contains(channel)) {
            //region play
            if (CategoryUtils.isRegion(currentGroup)) {
                String area = channel.getArea();
                ProRegionEntity entity = RegionManager.getInstance().findRegion(area);
                loadLocalChannels(entity);
                List<ChannelGroupOuterClass.Channel> channels = null;
                if (localAdapter != null) {
                    channels = localAdapter.channels;
                }
                if (channels != null && !channels.isEmpty()) {
                    selectionIndexes[2] = LiveChannelManager.instance.indexOfGroup(currentGroup);
                    selectionIndexes[3] = channels.indexOf(channel);
                    return channels.indexOf(channel);
                }
            } else {
                selectionIndexes[2] = LiveChannelManager.instance.indexOfGroup(currentGroup);
                selectionIndexes[3] = list.indexOf(channel);
                selectGroup(currentGroup);
                return list.indexOf(channel);
            }
        }

        int count = categoryAdapter.getCount();
        {
            for (int i = 0; i < count; i++) {
                ChannelGroupOuterClass.ChannelGroup temp = categoryAdapter.getItem(i);
                List<ChannelGroupOuterClass.Channel> cs = channelRepo.getChannelsOf(temp);

                if (temp == null || CategoryUtils.isFaOrFre(temp)) {//过滤自选、常看
                    continue;
                }
                if (cs != null && cs.size() > 0) {
                    if (cs.contains(channel)) {
                        if (CategoryUtils.isRegion(temp)) {
                            selectionIndexes[2] = i;
                            String area = channel.getArea();
                            ProRegionEntity entity = RegionManager.getInstance().findRegion(area);
                            loadLocalChannels(entity);
                            List<ChannelGroupOuterClass.Channel> channels = null;
                            if (localAdapter != null) {
                                channels = localAdapter.channels;
                            }
                            if (channels != null && !channels.isEmpty()) {
                                selectionIndexes[3] = channels.indexOf(channel);
                                return channels.indexOf(channel);
                            }
                        } else {
                            selectionIndexes[2] = i;
                            selectionIndexes[3] = cs.indexOf(channel);
                            selectGroup(temp);
                            return cs.indexOf(channel);
                        }
                    }
                }
            }
        }

        for (int i = 0; i < count; i++) {
            ChannelGroupOuterClass.ChannelGroup temp = categoryAdapter.getItem(i);
            List<ChannelGroupOuterClass.Channel> cs = channelRepo.getChannelsOf(temp);
            if (temp == null || cs == null || cs.size() <= 0) {//过滤空的频道列表
                continue;
            }
            if (CategoryUtils.isRegion(temp)) {
                continue;
            }

            selectGroup(temp);
            //默认选中第一个频道
            selectionIndexes[2] = i;
            selectionIndexes[3] = 0;
            return 0;
        }

        return 0;
    }

    /**
     * 获取频道列表,根据频道分组
     *
     * @return 所有分组的菜单频道
     */
    public List<ChannelGroupOuterClass.Channel> collectMenuChannels() {
        List<ChannelGroupOuterClass.ChannelGroup> groups = channelRepo.getCategoryList();
        List<ChannelGroupOuterClass.Channel> menuChannels = null;

        if (groups != null && groups.size() > 0) {
            for (ChannelGroupOuterClass.ChannelGroup group : groups) {
                if (group == null) {
                    continue;
                }
                List<ChannelGroupOuterClass.Channel> channels = channelRepo.getChannelsOf(group);
                if (channels == null || channels.isEmpty()) {
                    if (CategoryUtils.isLocalSetting(group)) {//本地
                        channels = channelRepo.localChannels;
                    } else if (CategoryUtils.isCustomCategory(group)) {//自定义
                        channels = CustomChannelManager.getInstance(channelRepo.context).visibleChannels;
                    }
                }

                if (channels != null) {
                    if (menuChannels == null) {
                        menuChannels = new ArrayList<>();
                    }
                    menuChannels.addAll(channels);
                }
            }
            return menuChannels;
        }
        return null;
    }

    public final List<ChannelGroupOuterClass.Channel> filterChannels(List<ChannelGroupOuterClass.Channel> channels) {
        return filterChannels(channels, false);
    }

    public final List<ChannelGroupOuterClass.Channel> filterChannels(List<ChannelGroupOuterClass.Channel> channels, boolean isFree) {
        if (channels == null || channels.isEmpty())
            return null;
        boolean isLogin = LoginManager.instance.isLoggedIn();
        if (!isFree) {
            if (isLogin) {
                if (!SwitchConfig.instance.isSwitchOn()) {
                    return channels;
                }
                PrefStore eventPref = MenuConfigStore.instance.prefs;
                String qr = eventPref != null ? eventPref.preferences.getString("qr_code", "") : "";
                if (TextUtils.isEmpty(qr)) {
                    return channels;
                }
            }
            if (channelListCache == null) {
                channelListCache = new ArrayList<>();
            }
            if (isLogin)
                loginOrEventChannel = ChannelGroupOuterClass.Channel.newBuilder().setId(ChannelUtils.CHANNEL_ID_EVENT).build();
            else
                loginOrEventChannel = ChannelGroupOuterClass.Channel.newBuilder().setId(ChannelUtils.CHANNEL_ID_LOGIN).build();
            channelListCache.clear();
            channelListCache.add(loginOrEventChannel);

            channelListCache.addAll(channels);
            channels = channelListCache;
        }
        return channels;
    }


    public String getMenuTitle() {
        String title = "";
        if (!LoginManager.instance.isEquityActive()) {
            PrefStore prefs = MenuConfigStore.instance.prefs;
            if (prefs != null) {
                title = prefs.preferences.getString("free_menu_category_title", "");
            }
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.free_menu_category_title);
            }
        } else {
            PrefStore prefs = MenuConfigStore.instance.prefs;
            if (prefs != null) {
                title = prefs.preferences.getString("menu_category_title", "");
            }
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.menu_category_title);
            }
        }
        return title;
    }


    public String getFavoriteTip() {
        if (LoginManager.instance.isLoggedIn()) {
            return getMenuTitle();
        }
        String tip = "";
        LoginConfigResponse response = LoginManager.instance.loginConfig;
        if (response != null) {
            tip = response.getMenuFavorite();
        }
        if (TextUtils.isEmpty(tip)) {
            tip = getString(R.string.favorite_login_tip);
        }

        return tip;
    }


    public String getOtherTip() {
        if (LoginManager.instance.isLoggedIn()) {
            return getMenuTitle();
        }
        String tip = "";
        LoginConfigResponse response = LoginManager.instance.loginConfig;
        if (response != null) {
            tip = response.getMenuOther();
        }
        if (TextUtils.isEmpty(tip)) {
            tip = getString(R.string.login_tip);
        }
        return tip;
    }

    public String getOftenTip() {
        if (LoginManager.instance.isLoggedIn()) {
            return getMenuTitle();
        }
        return getString(R.string.login_tip);
    }


    public ChannelGroupOuterClass.Channel currentChannelOrDefault() {
        ChannelGroupOuterClass.Channel currentChannel = menuSource == 5 ? pendingChannel : null;
        return currentChannel == null ? BaseLiveController.currentChannel : currentChannel;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_program_offline_download: {
                OfflineRecommend recommend = this.offlineRecommend;
                if (recommend == null) {
                    return;
                }
                if (UserDefinedUtils.getJumpType(recommend.getJump()) == AdJump.CHANNEL_JUMP) {
                    ChannelGroupOuterClass.Channel channel = LiveChannelManager.instance.getChannelById(UserDefinedUtils.getChannelCode(offlineRecommend.getJump()));
                    if (channel != null && channelPlayer != null) {
                        UserDefinedUtils.setPlaySource("menu");
                        channelPlayer.switchChannel(channel);
                        ChannelPlayStats.startPlay("\u9891\u9053\u5217\u8868");
                        channelPlayer.playChannel(channel);
                    }
                    return;
                }
                if (isOfflineInstalled()) {
                    AdJump jump = offlineRecommend.getJump();
                    ChannelGroupOuterClass.Channel channel = this.currentChannel;
                    AdManager.handleJump(context, jump, false, "\u9891\u9053\u5217\u8868\u4e0b\u7ebf");
                    break;
                }
                isDownloading = true;
                OfflineRecommendManager.getInstance(context).download(offlineRecommend, downloadListener);
                break;
            }
            case R.id.linear_menu_favorite_auto_play:
            case R.id.switch_btn_menu_favorite_auto_play: {
                SwitchButton button = autoPlaySwitch;
                int wasChecked = button.checked ? 1 : 0;
                int newState = wasChecked ^ 1;
                button.setChecked(newState != 0);
                AppConfigManager config = AppConfigManager.instance;
                config.liveConfigPrefs.editor.putInt("auto_in_favorite", newState).apply();
                if (wasChecked == 0) {
                    config.liveConfigPrefs.editor.putInt("OFTEN_CHANNEL", 1).apply();
                }
                UserDefinedUtils.trackEventWithValue(context, "setting_favorite_auto_launch", wasChecked != 0 ? "OFF" : "ON");
                break;
            }
            case R.id.linear_menu_favorite_manage:
                showFavoriteChannels();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        notShownYet = false;
        Logger2.i(TAG, "onHiddenChanged " + hidden);
        if (hidden) {
            LoginPresenter2 login = this.loginPanel;
            if (login != null) {
                login.onVisibilityChanged(true);
            }
            VisibilityFragmentHolder event = this.eventPanel;
            if (event != null) {
                event.hide(true);
            }
            AdManager.instance.removeCornerView();
            isDownloading = false;
            ChannelGroupAdapter groupAdapter = categoryAdapter;
            if (groupAdapter != null) {
                groupAdapter.selectedIndex = -1;
                groupAdapter.notifyDataSetChanged();
            }
            ChannelListAdapter favorite = favoriteAdapter;
            if (favorite != null) {
                favorite.selectedPosition = -1;
                favorite.notifyDataSetChanged();
            }
            ChannelListAdapter channels = channelAdapter;
            if (channels != null) {
                channels.selectedPosition = -1;
                channels.notifyDataSetChanged();
            }
            ChannelListAdapter often = oftenAdapter;
            if (often != null) {
                often.selectedPosition = -1;
                often.notifyDataSetChanged();
            }
            HotChannelAdapter hot = hotAdapter;
            if (hot != null) {
                hot.playingPosition = -1;
                hot.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_channel_list: {
                if (!channelList.isShown()) {
                    return;
                }
                ChannelGroupOuterClass.Channel item = channelAdapter.getItem(position);
                if (item != null && ChannelUtils.isLoginChannel(item)) {
                    if (this instanceof TouchChannelFragment && !loginPanel.active) {
                        reopenFavoriteGroup();
                    } else {
                        loginPanel.requestFocus();
                    }
                    return;
                }
                if (item != null && ChannelUtils.isEventChannel(item)) {
                    showEventPanel();
                    return;
                }
                if (channelPlayer != null && channelAdapter != null) {
                    UserDefinedUtils.setPlaySource("menu");
                    hideLoginPanel();
                    hideEventPanel();
                    ChannelGroupOuterClass.ChannelGroup group = categoryAdapter.getItem(selectionIndexes[0]);
                    channelPlayer.channelList = channelRepo.getChannelsOf(group);
                    BaseLiveController.currentGroup = group;
                    ChannelPlayStats.startPlay("\u9891\u9053\u5217\u8868");
                    channelPlayer.playChannel(item);
                    selectionIndexes[1] = position;
                    swapSelection(true);
                    channelAdapter.notifyDataSetChanged();
                }
                break;
            }
            case R.id.lv_favorite_channel_list: {
                List<ChannelGroupOuterClass.Channel> channels = favoriteChannelAdapter.channels;
                ChannelGroupOuterClass.Channel channel;
                if (channels == null) {
                    channel = null;
                } else {
                    channel = channels.get(position);
                }
                UserDefinedUtils.trackEventWithValue(context, "myfavorite_favoritechannels_channels_click_count", channel.getName());
                if (FavoriteManager.instance.isFavorite(channel)) {
                    FavoriteManager.instance.remove(channel);
                    if (BaseLiveController.isInFavoriteGroup()) {
                        List<ChannelGroupOuterClass.Channel> favorites = FavoriteManager.instance.favoriteChannels;
                        ChannelGroupOuterClass.Channel playing = BaseLiveController.currentChannel;
                        if (playing != null && !playing.equals(channel)) {
                            channelPlayer.channelList = favorites;
                        } else {
                            ChannelGroupOuterClass.ChannelGroup group = channelRepo.getGroupOfChannel(BaseLiveController.currentChannel);
                            if (group != null) {
                                BaseLiveController.currentGroup = group;
                                channelPlayer.channelList = channelRepo.getChannelsOf(group);
                            } else {
                                ChannelGroupOuterClass.Channel defaultChannel = channelRepo.getFirstChannel();
                                channelPlayer.switchChannel(defaultChannel);
                                ChannelPlayStats.startPlay("\u53d6\u6d88\u6536\u85cf");
                                channelPlayer.playChannel(defaultChannel);
                            }
                        }
                    }
                } else {
                    FavoriteManager.instance.add(channel);
                }
                favoriteChannelAdapter.notifyDataSetChanged();
                refreshFavoriteAdapter();
                if (FavoriteManager.instance.hasChannels()) {
                    favoriteTipsLayout.setVisibility(View.INVISIBLE);
                    favoriteContentLayout.setVisibility(View.VISIBLE);
                    favoriteChannels.setVisibility(View.VISIBLE);
                    break;
                }
                favoriteTipsLayout.setVisibility(View.VISIBLE);
                favoriteContentLayout.setVisibility(View.INVISIBLE);
                break;
            }
            case R.id.lv_favorite_channels: {
                selectionIndexes[1] = position;
                ChannelGroupOuterClass.Channel item = favoriteAdapter.getItem(position);
                if (item != null && ChannelUtils.isLoginChannel(item)) {
                    if (this instanceof TouchChannelFragment && !loginPanel.active) {
                        reopenFavoriteGroup();
                    } else {
                        loginPanel.requestFocus();
                    }
                    return;
                }
                if (item != null && ChannelUtils.isEventChannel(item)) {
                    hideEventCorner();
                    eventPanel.show(true);
                    return;
                }
                if (item != null && item.getNum() == -100) {
                    ToastUtils.showToast(context, R.string.offline_favorite_tip);
                    return;
                }
                if (item != null && item.getNum() == -101) {
                    PrefStore prefs = FavoriteManager.instance.prefs;
                    if (prefs != null) {
                        boolean showInvalid = !prefs.preferences.getBoolean("SHOW_INVALID_CHA", false);
                        prefs.editor.putBoolean("SHOW_INVALID_CHA", showInvalid).apply();
                    }
                    refreshFavoriteAdapter();
                    return;
                }
                UserDefinedUtils.setPlaySource("menu");
                hideLoginPanel();
                hideEventPanel();
                UserDefinedUtils.trackEventWithValue(context, "myfavorite_favoritechannels_click_count", favoriteAdapter.getItem(position).getName());
                swapSelection(true);
                ChannelGroupOuterClass.ChannelGroup group = categoryAdapter.getItem(selectionIndexes[0]);
                BaseLiveController.currentGroup = group;
                channelPlayer.channelList = FavoriteManager.instance.favoriteChannels;
                ChannelPlayStats.startPlay("\u9891\u9053\u5217\u8868");
                channelPlayer.playChannel(item);
                favoriteAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.lv_hot_channel_list: {
                if (!hotChannelList.isShown()) {
                    return;
                }
                ChannelGroupOuterClass.Channel channel = hotAdapter.getItem(position).getChannel();
                if (channel != null && ChannelUtils.isLoginChannel(channel)) {
                    if (this instanceof TouchChannelFragment && !loginPanel.active) {
                        reopenFavoriteGroup();
                    } else {
                        loginPanel.requestFocus();
                    }
                    return;
                }
                if (channel != null && ChannelUtils.isEventChannel(channel)) {
                    showEventPanel();
                    return;
                }
                if (channelPlayer != null && channelAdapter != null) {
                    UserDefinedUtils.setPlaySource("menu");
                    hideLoginPanel();
                    hideEventPanel();
                    ChannelGroupOuterClass.ChannelGroup group = categoryAdapter.getItem(selectionIndexes[0]);
                    channelPlayer.channelList = HotPresenter.getHotChannels();
                    BaseLiveController.currentGroup = group;
                    ChannelPlayStats.startPlay("\u9891\u9053\u5217\u8868");
                    channelPlayer.playChannel(channel);
                    selectionIndexes[1] = position;
                    swapSelection(true);
                    hotAdapter.notifyDataSetChanged();
                    break;
                }
                return;
            }
            case R.id.lv_local_channel_list:
                if (channelPlayer != null) {
                    ChannelListAdapter adapter = localAdapter;
                    if (adapter != null) {
                        ChannelGroupOuterClass.Channel item = adapter.getItem(position);
                        if (item != null && ChannelUtils.isEventChannel(item)) {
                            showEventPanel();
                            return;
                        }
                        UserDefinedUtils.setPlaySource("menu");
                        hideLoginPanel();
                        ChannelGroupOuterClass.ChannelGroup group = categoryAdapter.getItem(selectionIndexes[0]);
                        channelPlayer.channelList = channelRepo.getChannelsOf(group);
                        BaseLiveController.currentGroup = group;
                        ChannelPlayStats.startPlay("\u9891\u9053\u5217\u8868");
                        channelPlayer.playChannel(item);
                        selectionIndexes[1] = position;
                        swapSelection(true);
                        localAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                return;
            case R.id.lv_menu_first_categroy_list: {
                ChannelGroupOuterClass.ChannelGroup group = (ChannelGroupOuterClass.ChannelGroup) firstCategoryList.getItemAtPosition(position);
                if (group == null) {
                    return;
                }
                selectionIndexes[1] = position;
                selectionIndexes[0] = position;
                if (group.getIsVip()) {
                    LoginPresenter2 login = this.loginPanel;
                    if (login.active) {
                        login.requestFocus();
                        return;
                    }
                }
                selectGroup(group);
                thirdProgramLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.lv_often_channel_list: {
                MobclickAgent.onEvent(context, "frequent_item_count");
                ChannelGroupOuterClass.Channel item = oftenAdapter.getItem(position);
                if (item != null && ChannelUtils.isLoginChannel(item)) {
                    if (this instanceof TouchChannelFragment && !loginPanel.active) {
                        reopenFavoriteGroup();
                    } else {
                        loginPanel.requestFocus();
                    }
                    return;
                }
                if (item != null && ChannelUtils.isEventChannel(item)) {
                    showEventPanel();
                    return;
                }
                UserDefinedUtils.setPlaySource("menu");
                hideLoginPanel();
                hideEventPanel();
                selectionIndexes[1] = position;
                swapSelection(true);
                ChannelGroupOuterClass.ChannelGroup group = categoryAdapter.getItem(selectionIndexes[0]);
                BaseLiveController.currentGroup = group;
                channelPlayer.channelList = ChannelStore.instance.oftenChannels;
                ChannelPlayStats.startPlay("\u9891\u9053\u5217\u8868");
                channelPlayer.playChannel(item);
                oftenAdapter.notifyDataSetChanged();
                break;
            }
            case R.id.lv_region_list: {
                ProRegionEntity region = regionAdapter.getItem(position);
                showRegionPanel(region);
                loadLocalChannels(region);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        Logger2.i(TAG, "onResume");
        super.onResume();
        refreshMenuCorner();
    }

    @Override
    public void onStop() {
        Logger2.i(TAG, "onStop");
        super.onStop();
        LoginPresenter2 login = this.loginPanel;
        if (login != null) {
            login.onVisibilityChanged(true);
        }
        VisibilityFragmentHolder event = this.eventPanel;
        if (event != null) {
            event.hide(true);
        }
        AdManager.instance.removeCornerView();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MainMenuHider hider = MainMenuHider.getInstance(context);
        // 触摸时若隐藏计划还在，则重新计时
        if (hider.handler.hasMessages(1)) {
            hider.cancelHide();
            hider.scheduleHide();
        }
        return false;
    }

    public boolean isListAtEnd(ListView listView, Adapter adapter) {
        if (adapter == null || adapter.isEmpty() || listView == null) {
            return true;
        }

        final int itemCount = adapter.getCount() - 1;
        final int lastVisiblePosition = listView.getLastVisiblePosition();
        if (lastVisiblePosition >= itemCount) {
            final int childIndex = lastVisiblePosition - listView.getFirstVisiblePosition();
            final int childCount = listView.getChildCount();
            final int index = Math.min(childIndex, childCount - 1);
            final View lastVisibleChild = listView.getChildAt(index);
            if (lastVisibleChild != null) {
                return lastVisibleChild.getBottom() <= listView.getBottom();
            }
            return false;
        }
        return false;
    }


    /**
     * 同步当前选中位置.
     *
     * @param isCurrent 为 true 时先保存当前选中位置
     */
    public void swapSelection(boolean isCurrent) {
        if (isCurrent) {
            selectionIndexes[2] = selectionIndexes[0];
            selectionIndexes[3] = selectionIndexes[1];
        }

        selectionIndexes[0] = selectionIndexes[2];
        selectionIndexes[1] = selectionIndexes[3];
    }

    /**
     * 展示Vip频道提示弹框
     *
     * @param channel 需要登录观看的频道
     */
    public void showVipChannelTip(ChannelGroupOuterClass.Channel channel) {
        favoriteThirdLayout.setVisibility(View.GONE);
        thirdProgramLinear.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);

        String tip = "";
        LoginConfigResponse loginConfig = LoginManager.instance.loginConfig;
        if (loginConfig != null) {
            String vipTitle = loginConfig.getVipChannelTitle();
            if (!TextUtils.isEmpty(vipTitle)) {
                tip = Html.fromHtml(vipTitle).toString();
            }
            if (!TextUtils.isEmpty(tip) && channel != null && !TextUtils.isEmpty(channel.getName())) {
                tip = tip.replace("name", channel.getName());
            }
            loginPanel.setTitle(tip);
        } else {
            loginPanel.setTitle("");
        }
        hideEventCorner();
        loginPanel.showLogin(channel, "vipChannel", true);
    }


    /**
     * 加载本地频道
     * 根据地区筛选对应本地频道
     */
    public void loadLocalChannels(ProRegionEntity entity) {
        String code = entity == null ? "" : entity.getCode();
        List<ChannelGroupOuterClass.Channel> listResult = null;
        if (!TextUtils.isEmpty(code)) {
            ChannelGroupOuterClass.ChannelGroup localGroup = LiveChannelManager.instance.getGroupByType("tvlive_local_channel_identifier");
            if (localGroup != null) {
                List<ChannelGroupOuterClass.Channel> localChannels = LiveChannelManager.instance.getChannelsOf(localGroup);
                if (localChannels != null && !localChannels.isEmpty()) {
                    for (ChannelGroupOuterClass.Channel channel : localChannels) {
                        if (channel != null && code.equals(channel.getArea())) {
                            if (listResult == null) {
                                listResult = new ArrayList<>();
                            }
                            listResult.add(channel);
                        }
                    }
                }
            }
        }
        if (listResult == null || listResult.isEmpty()) {
            localChannelList.setVisibility(View.GONE);
            localNoProgram.setVisibility(View.VISIBLE);
            return;
        }

        if (LoginManager.instance.isLoggedIn()) {
            listResult = filterChannels(listResult, false);
        }
        //准备好数据
        if (localAdapter == null) {
            localAdapter = new ChannelListAdapter(context, listResult, channelPlayer);
        } else {
            localAdapter.setChannels(listResult);
        }

        localAdapter.loginTitle = getOtherTip();
        localChannelList.setAdapter(localAdapter);
        localAdapter.notifyDataSetChanged();
        localChannelList.setVisibility(View.VISIBLE);
        localNoProgram.setVisibility(View.GONE);
    }

    /**
     * 隐藏本地列表界面
     */
    public void hideLocalPanel() {
        if (localThirdLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.left_out);
        localThirdLayout.startAnimation(anim);
        localThirdLayout.setVisibility(View.GONE);
    }

    /**
     * 显示省份面板
     */
    public void showRegionPanel(ProRegionEntity entity) {
        if (localThirdLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        favoriteThirdLayout.setVisibility(View.GONE);
        thirdProgramLayout.setVisibility(View.GONE);

        hideLoginPanel();
        hideEventPanel();
        //显示全部面板
        localThirdLayout.setVisibility(View.VISIBLE);

        //顶进来效果
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.left_in);
        localThirdLayout.startAnimation(anim);
        loadLocalChannels(entity);
    }


    public void refreshMenuCorner() {
        if (notShownYet) {
            return;
        }
        if (ChannelSwitchUtils.isGwEnabled(context)) {
            AdManager.instance.removeCornerView();
            return;
        }
        if (RiskManager.getInstance(context).riskConfig != null && !"1".equals(RiskManager.getInstance(context).riskConfig.getCornerShow())) {
            AdManager.instance.removeCornerView();
            return;
        }
        AdManager adManager = AdManager.instance;
        Context ctx = getContext();
        FrameLayout container = this.channelFrame;
        AdMenuCornerManager cornerManager = adManager.cornerView;
        if (cornerManager == null) {
            return;
        }
        MenuCornerView current = cornerManager.currentView;
        if (current != null && current.showing) {
            current.view.setVisibility(View.VISIBLE);
            return;
        }
        if (cornerManager.random == null) {
            cornerManager.random = new Random();
        }
        List<AdMenuCorner> corners = cornerManager.deliveryCorners;
        AdMenuCorner corner;
        if (corners != null) {
            corner = corners.get(cornerManager.random.nextInt(corners.size()));
        } else {
            corner = null;
        }
        if (corner == null) {
            List<AdMenuCorner> fallbackCorners = cornerManager.otherCorners;
            if (fallbackCorners != null) {
                corner = fallbackCorners.get(cornerManager.random.nextInt(fallbackCorners.size()));
            }
        }
        if (corner != null && !TextUtils.isEmpty(corner.getQrCode()) && corner.getBgHeight() > 0
                && corner.getBgWidth() > 0) {
            // 带二维码的角标
            if (cornerManager.qrCornerView == null) {
                cornerManager.qrCornerView = new QrCornerView(R.layout.ad_menu_corner, cornerManager.context);
            }
            MobclickAgent.onEvent(cornerManager.context, "menu_corner_show", corner.getName());
            QrCornerView qrView = cornerManager.qrCornerView;
            qrView.showing = true;
            int height = ScreenAdapter.requireInstance().scaleHeight(corner.getBgHeight());
            int width = ScreenAdapter.requireInstance().scaleWidth(corner.getBgWidth());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            qrView.parent = container;
            container.removeView(qrView.view);
            try {
                if (qrView.view.getParent() != null) {
                    ((ViewGroup) qrView.view.getParent()).removeView(qrView.view);
                }
            } catch (Exception e) {
                Logger2.w("MenuAdView", "", e);
            }
            container.addView(qrView.view, 0, params);
            UserDefinedUtils.loadImageWithListener(qrView.context, corner.getBgPicUrl(), qrView.bgImage, (ImageLoadListener) null);
            Bitmap bitmap = LogoCornerView.createQrBitmap(null, qrView.context, corner.getQrCode(), qrView.qrSize, 0);
            qrView.qrImage.post(new ShowQrRunnable(qrView, bitmap));
            cornerManager.currentView = cornerManager.qrCornerView;
        } else {
            // 默认角标
            if (cornerManager.logoCornerView == null) {
                cornerManager.logoCornerView = new LogoCornerView(ctx, R.drawable.ic_launcher);
            }
            MenuCornerView logoView = cornerManager.logoCornerView;
            logoView.showing = true;
            logoView.parent = container;
            container.removeView(logoView.view);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            params.bottomMargin = ScreenAdapter.requireInstance().scaleHeight(logoView.context.getResources().getDimensionPixelSize(R.dimen.p_32));
            params.rightMargin = ScreenAdapter.requireInstance().scaleWidth(logoView.context.getResources().getDimensionPixelSize(R.dimen.p_70));
            container.addView(logoView.view, params);
            cornerManager.currentView = cornerManager.logoCornerView;
        }
    }
}
