/*
 * Builds and drives the TV channel menu: a first column of categories plus Favourites, Apps and
 * More entries, a second column of channels, a third level with the playbill and a small preview
 * player, and the More, About, update, contact and promoted-app panels. The view is its own click,
 * focus, key, item-click and item-selected listener, and each handler branches on which view
 * fired, so showing or hiding a panel usually follows a focus change. Resting on a channel starts
 * an 800 ms timer that calls updateThirdLevel, which loads the playbill and starts the preview
 * through one of three address paths. The static ChannelManager.currentType and playingType are
 * shared with the rest of the program and are rewritten by clicks and focus changes. The
 * constructor must inflate the layout before initViews looks up views, and setVisibility opens the
 * menu transparent and fades it in a few milliseconds later.
 */
package com.belviza.tvlive2.ui;

import com.belviza.tvlive2.widget.TvLiveProgressBar;

import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.letv.core.scaleview.ScaleLinearLayout;
import com.belviza.tvlive.base.service.P2PManager;
import com.belviza.tvlive.base.tracker.Tracker;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.activity.BaseActivity;
import com.belviza.tvlive2.activity.MainActivity;
import com.belviza.tvlive2.adapter.BaseChannelAdapter;
import com.belviza.tvlive2.adapter.CategoryListAdapter;
import com.belviza.tvlive2.adapter.ChannelListAdapter;
import com.belviza.tvlive2.adapter.FavoriteChannelAdapter;
import com.belviza.tvlive2.dialog.ConfirmDialog;
import com.belviza.tvlive2.listener.ChannelClickListener;
import com.belviza.tvlive2.listener.MoreSettingListener;
import com.belviza.tvlive2.listener.OnHideMenuListener;
import com.belviza.tvlive2.entity.App;
import com.belviza.tvlive2.entity.AppCategory;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.ChannelCategory;
import com.belviza.tvlive2.entity.UpdateInfo;
import com.belviza.tvlive2.util.AppConfig;
import com.belviza.base.log.Logger;
import com.belviza.tvlive2.util.AppManager;
import com.belviza.base.util.AppUtils;
import com.belviza.tvlive2.util.ChannelLoader;
import com.belviza.tvlive2.util.ChannelManager;
import com.belviza.base.util.PrefStore;
import com.belviza.tvlive2.util.DeviceUtil;
import com.belviza.tvlive2.util.DialogTracker;
import com.belviza.tvlive2.utils.ToastUtil;
import com.belviza.base.util.NetworkUtils;
import com.belviza.tvlive2.util.P2pReportUtil;
import com.belviza.tvlive2.util.StreamUtil;
import com.belviza.tvlive2.util.UrlParamBuilder;
import com.letv.pp.url.PpPlayerTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.belviza.base.util.FileUtils;
import com.belviza.tvlive2.entity.Program;
import com.belviza.tvlive2.entity.ProgramContent;
import com.belviza.tvlive2.listener.OnAppLoadListener;
import com.belviza.tvlive2.player.LinkResolver;
import com.belviza.tvlive2.program.ProgramManager;
import com.belviza.tvlive2.util.AppManager;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.ralredor.tvcore.upgrade.UpdateAgent;

import app.core.UpdateCheckListener;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主菜单控件
 */
public class MenuView extends ScaleLinearLayout implements View.OnClickListener, View.OnFocusChangeListener,
        View.OnKeyListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * The context is cast to MainActivity or BaseActivity in several places, so the menu only
     * works when it is hosted by such an activity.
     */
    Context context;

    /**
     * Holds everything except the background; it is the part that slides in when the menu opens
     * and slides out when it closes, while the whole view fades.
     */
    LinearLayout menuWithoutBgLayout;
    /**
     * Category list backed by a CategoryListAdapter set in initFirstLevel; selecting a row loads
     * that category into the second column through onItemSelected.
     */
    ListView firstLevelList;
    /**
     * Holds either a ChannelListAdapter for one category or a FavoriteChannelAdapter while
     * favourites are managed, and many branches in the focus and key handlers test which adapter
     * it currently holds.
     */
    ListView secondLevelList;
    LinearLayout secondLevelLayout;
    FrameLayout secondLevelFrame;
    /**
     * Shows the name of the category whose channels the second column lists, set each time its
     * adapter is replaced.
     */
    private TextView categoryNameText;
    /**
     * 第三级主布局
     */
    LinearLayout thirdLevelLayout;
    /**
     * 第三级布局
     */
    FrameLayout thirdLevelFrame;
    /**
     * 节目单为空
     */
    TextView playbillNullText;
    /**
     * 推荐频道
     */
    TextView userDefinedContentText;
    /**
     * 播放器内容
     */
    private TextView playerContentText;

    /**
     * 分割线
     */
    private View lineView;
    /**
     * 节目单列表
     */
    ListView playbillList;
    /**
     * 节目单加载条
     */
    TvLiveProgressBar playbillProgress;
    /**
     * 第一级布局
     */
    LinearLayout firstLevelLayout;
    /**
     * 当前频道信息
     */
    LinearLayout channelInfoLayout;
    /**
     * 频道名称
     */
    MarqueeTextView channelInfoText;
    /**
     * 正在播放
     */
    MarqueeTextView previewPlaybillText;
    /**
     * 播放器
     */
    VideoPlayer previewPlayer;
    /**
     * 更多，设置，关于
     */
    LinearLayout moreLayout;
    /**
     * 管理收藏
     */
    private LinearLayout favoriteManageLayout;
    /**
     * Its colour is switched in onFocusChange while the second list in favourite-manage mode gains
     * or loses focus.
     */
    private TextView favoriteManageText;

    /**
     * 关于信息pageView
     */
    RelativeLayout aboutLayout;
    /**
     * Container for the About and Contact panels; it is made visible when either gains focus and
     * hidden by AboutAnimationListener once neither of their entries is focused.
     */
    FrameLayout aboutFrame;
    /**
     * 联系我们
     */
    LinearLayout contactLayout;
    /**
     * 升级layout
     */
    private RelativeLayout updateLayout;
    /**
     * 用户自定义/设置/关于layout
     */
    FrameLayout moreSettingFrame;
    /**
     * The texts of the More entries are the views shaken when a key leads nowhere from their
     * frame, so they must stay in step with the frames they belong to.
     */
    private TextView moreSettingText;
    FrameLayout userDefinedFrame;
    private TextView userDefinedText;
    private FrameLayout cleanCacheFrame;
    private TextView cleanCacheText;
    private FrameLayout recoveryFrame;
    private TextView recoveryText;
    private FrameLayout moreAboutFrame;
    private TextView moreAboutText;
    private FrameLayout contactFrame;
    private TextView moreContactText;
    /**
     * 检查升级
     */
    private Button updateAboutButton;
    /**
     * 关于标题
     */
    private TextView aboutTitleText;
    /**
     * 升级详情
     */
    private TextView updateTitleText;
    /**
     * Receives the update message, or a fixed text when the message is empty.
     */
    private TextView updateContentText;
    /**
     * 下载进度条
     */
    ProgressBar updateProgress;
    /**
     * Both progress fields are replaced in showUpdate by the widgets MainActivity provides, and
     * UpdateClickListener makes them visible when the download starts.
     */
    TextView updateProgressText;
    /**
     * 更新
     */
    Button updatePositiveButton;
    /**
     * 取消更新
     */
    private Button updateNegativeButton;
    /**
     * APP推广部分
     */
    public static ScrollView appScrollView;
    /**
     * 应用推广父布局
     */
    public LinearLayout appParentLayout;
    /**
     * 应用分类父布局
     */
    public LinearLayout appCategoryParent;
    /**
     * 应用推广加载失败
     */
    TextView appLoadFailedText;
    /**
     * 应用第一级布局
     */
    public static LinearLayout appItemLayout;
    /**
     * App三级菜单
     */
    private ImageView appFirstIcon;
    /**
     * The app slot views stay null until initAppViews looks them up, and loadAppItems writes into
     * them, so loadAppItems must not run before initAppViews has passed its no-apps check.
     */
    private ImageView appFirstBg;
    TextView appFirstName;
    private ImageView appSecondIcon;
    TextView appSecondName;
    private ImageView appThirdIcon;
    TextView appThirdName;
    private ImageView appFourthIcon;
    TextView appFourthName;
    private ImageView appFifthIcon;
    TextView appFifthName;
    private ImageView appSixthIcon;
    TextView appSixthName;
    /**
     * 应用六个位置
     */
    ImageView appFirstItem;
    /**
     * Each of the six slots is tagged with its App by loadAppItems, and AppClickListener reads
     * that tag back on a click.
     */
    RelativeLayout appSecondItem;
    RelativeLayout appThirdItem;
    RelativeLayout appFourthItem;
    RelativeLayout appFifthItem;
    RelativeLayout appSixthItem;

    /**
     * Read by the focus and selection handlers: while it is true, losing focus on a channel list
     * or selecting a row does not hide the third level.
     */
    boolean keepThirdLevel;
    /**
     * The four callbacks are set from outside through the setters; every use checks for null
     * first, so an unset listener only skips that step.
     */
    private MoreSettingListener moreSettingListener;
    private View.OnClickListener userDefinedListener;
    private OnHideMenuListener hideMenuListener;
    private ChannelClickListener channelClickListener;

    /**
     * 第一级是否获得焦点
     */
    private boolean menuFocused = true;
    /**
     * Cleared by startArrowAnimation and set by dismissArrow; the arrow listeners read it at the
     * end of each half of the animation to decide whether to stop.
     */
    boolean arrowDismissed = false;
    /**
     * 清空推荐频道
     */
    private TextView cleanAllText;
    /**
     * 清空推荐频道
     */
    private ImageView cleanAllIcon;
    /**
     * 清空推荐频道
     */
    private LinearLayout cleanAllLayout;

    // 应用推广已安装图标
    private ImageView appFirstInstalled;
    /**
     * Install badges of the six app slots, shown or hidden by loadAppItems from a fresh install
     * check each time the slots are filled.
     */
    private ImageView appSecondInstalled;
    private ImageView appThirdInstalled;
    private ImageView appFourthInstalled;
    private ImageView appFifthInstalled;
    private ImageView appSixthInstalled;
    /**
     * Hint arrow beside the first column, animated back and forth by startArrowAnimation while
     * AppConfig.showArrow is set.
     */
    ImageView arrowIcon;
    /**
     * 推荐频道
     */
    private LinearLayout channelCleanLayout;
    /**
     * The clean entries above the channel list are shown only for the recommended category, and
     * their text and icon are shaken when a key leads nowhere.
     */
    private TextView channelCleanText;
    private ImageView channelCleanIcon;

    /**
     * Computed once in initFirstLevel; every use of previewPlayer checks it, so with it false the
     * player is hidden and never started.
     */
    boolean previewEnabled;

    /**
     * 应用推广广播接收器
     */
    private AppReceiver appReceiver;

    /**
     * 预览地址
     */
    String lastUrl;
    /**
     * LinkShell地址
     */
    private String linkShellUrl;
    /**
     * The More, Apps and Favourites entries sit below the category list and take part in the
     * first-column focus group handled together in onFocusChange.
     */
    LinearLayout moreItemLayout;
    private TextView moreNameText;
    private ImageView moreIcon;
    TextView appNameText;
    ImageView appIcon;
    LinearLayout favoriteItemLayout;
    private TextView favoriteNameText;
    private ImageView favoriteIcon;
    /**
     * Separate list of favourite channels, filled by loadFavoriteChannels whenever the Favourites
     * entry gains focus.
     */
    ListView favoriteList;
    private LinearLayout favoriteTipsLayout;
    private LinearLayout favoriteContentLayout;
    /**
     * Visible while the favourites view is active; focus handlers use it to choose between the
     * favourites list and the channel list as the left target.
     */
    private FrameLayout favoriteSecondFrame;

    /**
     * A new Timer is made for each selection and the previous one is cancelled, so only the last
     * selection within 800 ms reaches updateThirdLevel.
     */
    private Timer playbillTimer;
    private TimerTask playbillTimerTask;
    /**
     * The playbill task of the latest selection; an unfinished one is cancelled when the selection
     * moves.
     */
    private PlaybillLoadTask playbillLoader;
    /**
     * The pending address check or resolve task of the preview; it is cancelled when another
     * preview starts so its result cannot start an older channel.
     */
    private AsyncTask<Void, Void, ?> previewTask;
    private P2PManager p2pManager;
    /**
     * Kept as returned by inflate; with attachToRoot true this is the menu view itself.
     */
    private View rootView;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: the layout must be inflated before initViews looks views up, and initViews
     * must run before initFirstLevel, which sets adapters and texts on the views it found.
     */
    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.view_main_menu, this, true);
        p2pManager = P2PManager.getInstance(this.context);
        initViews();
        initFirstLevel();
    }

    /**
     * 第三级数据刷新
     *
     * @param adapter  列表
     * @param position 对应位置
     */
    final void updateThirdLevel(AdapterView<?> adapter, int position) {
        // This runs 800 ms after a selection through PlaybillTimerTask, so focus may have moved
        // on; it gives up if the menu is hidden or the focus is no longer in the list, the
        // playbill or the channel info entry.
        boolean validFocused = adapter.hasFocus() || playbillList.hasFocus()
                || channelInfoLayout.hasFocus();
        if (getVisibility() != VISIBLE || !validFocused) {
            return;
        }
        Adapter temp = adapter.getAdapter();
        // Only a ChannelListAdapter is handled here; for any other adapter the method only fixes
        // the favourites list's right target at the end.
        if (temp instanceof ChannelListAdapter) {
            ChannelListAdapter channelAdapter = (ChannelListAdapter) temp;
            final Channel channel = channelAdapter.getChannel(position);
            if (channel == null) {
                return;
            }

            // 正在播放的频道
            channelInfoLayout.setTag(R.id.tag_first, channel);
            if (adapter == favoriteList) {
                channelInfoLayout.setTag(R.id.tag_second, 2);
            } else if (adapter == secondLevelList) {
                int temp2 = channelAdapter.getCategoryType();
                // Any non-zero category type becomes 1; for example type 0 gives 0 and type 5
                // gives 1, and both static fields are set at once.
                ChannelManager.currentType = temp2 == 0 ? 0 : 1;
                ChannelManager.playingType = temp2 == 0 ? 0 : 1;
                channelInfoLayout.setTag(R.id.tag_second, ChannelManager.playingType);
            }
            setThirdLevelVisibly(VISIBLE);

            // A new loader is started on each call; onItemSelected cancels the earlier one if it
            // has not finished.
            playbillLoader = new PlaybillLoadTask(this, channel.id);
            playbillLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            if (previewEnabled) {
                previewPlayer.setVisibility(VISIBLE);
            }
            // A channel without an address still gets its playbill, but no preview is started.
            if (TextUtils.isEmpty(channel.url)) {
                return;
            }
            // lastUrl holds the raw channel address stored by playPreviewChannel, so reselecting
            // the channel whose preview is already set up does not restart it.
            if (TextUtils.isEmpty(lastUrl) || !channel.url.equals(lastUrl)) {
                playPreviewChannel(channel);
            }
        }

        if (adapter == favoriteList) {
            // From the favourites list, Right then leads to the channel info entry of the third
            // level.
            favoriteList.setNextFocusRightId(channelInfoLayout.getId());
        }
    }

    /**
     * 选择频道
     *
     * @param channel 频道
     */
    private void selectChannel(Channel channel) {
        // A null channel is ignored; otherwise the channel becomes current in ChannelManager
        // before the listener hears of it, so the listener already sees it as current.
        if (channel != null) {
            ChannelManager.getInstance().setCurrentChannel(channel);
            if (channelClickListener != null) {
                channelClickListener.onChannelClick(channel);
            }
            Logger.debug(channel.getName());
        }
    }

    /**
     * 显示更新界面
     *
     * @param updateInfo 更新数据
     */
    private void showUpdate(final UpdateInfo updateInfo) {
        // The update panel replaces the About panel and takes focus on its positive button.
        updateLayout.setVisibility(VISIBLE);
        updatePositiveButton.requestFocusFromTouch();
        aboutLayout.setVisibility(GONE);
        aboutFrame.setVisibility(GONE);
        updateTitleText.setText(context.getString(R.string.find_new_update) + updateInfo.version);
        updateContentText.setText(TextUtils.isEmpty(updateInfo.message) ? context.getResources().getString(R.string.update_content_null) : updateInfo.message);
        // A forced update hides the cancel button with INVISIBLE, which keeps its space in the
        // layout.
        if (updateInfo.forceUpdate) {
            updateNegativeButton.setVisibility(INVISIBLE);
        }
        // The progress widgets belong to MainActivity; the cast throws ClassCastException if the
        // context is another activity.
        updateProgress = ((MainActivity) context).getUpdateProgressBar();
        updateProgressText = ((MainActivity) context).getUpdateTextView();
        updateProgress.setMax(100);
        // A fresh listener bound to this updateInfo replaces any earlier one, so the button always
        // downloads the version last shown.
        updatePositiveButton.setOnClickListener(new UpdateClickListener(this, updateInfo));
    }

    /**
     * 加载左侧二级分类
     *
     * @param position 位置
     */
    private void loadChannelCategory(int position) {
        // A position without a category leaves the second column unchanged.
        ChannelCategory temp = ChannelManager.getInstance().getCategory(position);
        if (temp == null) {
            return;
        }
        // A new adapter is built for each category; the favourites frame is hidden and the second
        // level shown.
        ChannelListAdapter channelListAdapter = new ChannelListAdapter(context, temp);
        secondLevelList.setAdapter(channelListAdapter);
        categoryNameText.setText(temp.getName(context));
        favoriteSecondFrame.setVisibility(GONE);
        secondLevelLayout.setVisibility(VISIBLE);
        secondLevelFrame.setVisibility(VISIBLE);
        // 判断是否为推荐频道
        if (!TextUtils.isEmpty(temp.identifier)
                && temp.identifier.equals("tvlive_userdefined_identifier") && channelListAdapter.getCount() <= 0) {
            userDefinedContentText.setVisibility(VISIBLE);
        } else {
            if (userDefinedContentText.getVisibility() == VISIBLE) {
                userDefinedContentText.setVisibility(GONE);
            }
            // 判断是否显示清空推荐节目
            if (!TextUtils.isEmpty(temp.identifier)
                    && temp.identifier.equals("tvlive_userdefined_identifier")) {
                channelCleanLayout.setVisibility(VISIBLE);
                cleanAllLayout.setVisibility(VISIBLE);
            } else {
                channelCleanLayout.setVisibility(GONE);
                cleanAllLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 播放预览地址
     *
     * @param channel 频道
     */
    private void playPreviewChannel(Channel channel) {
        // Nothing is previewed on devices where initFirstLevel disabled the preview.
        if (!previewEnabled) {
            return;
        }
        String temp = channel.url;
        UrlParamBuilder signUtil = UrlParamBuilder.getInstance();
        // The address to play is the channel address followed by the parameters UrlParamBuilder
        // builds for it.
        final String url = temp + signUtil.build(temp);
        if (!TextUtils.isEmpty(lastUrl) && lastUrl.equals(url)) {
            return;
        }
        // The raw channel address is stored, which is what updateThirdLevel compares against.
        lastUrl = temp;
        // A cancelled AsyncTask does not run onPostExecute, so a late check or resolve result of
        // the previous channel cannot start playing.
        if (previewTask != null) {
            previewTask.cancel(true);
        }

        // Three paths: addresses StreamUtil.isLetvStream rejects are first checked by
        // CheckUrlTask; accepted ones go through the local P2P port when its service runs, or
        // through ResolveUrlTask when it does not.
        if (!StreamUtil.isLetvStream(url)) {
            previewTask = new CheckUrlTask(this, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            if (p2pManager.isServiceStarted()) {
                // 已启动p2p服务
                String tempUrl = ((MainActivity) context).getURLFromLinkShell(url);
                PpPlayerTask ppPlayerTask;
                if (TextUtils.isEmpty(tempUrl)) {
                    // PpPlayerTask builds a play address on the local P2P port; "&pip=1" is passed
                    // as its extra parameter in both branches.
                    ppPlayerTask = new PpPlayerTask(p2pManager.getPort(), url, "", "&pip=1");
                } else {
                    linkShellUrl = tempUrl;
                    ppPlayerTask = new PpPlayerTask(p2pManager.getPort(), tempUrl, "", "&pip=1");
                }
                playPreviewUrl(ppPlayerTask.getPlayUrl());
            } else {
                previewTask = new ResolveUrlTask(this, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * 播放url
     *
     * @param previewUrl url
     */
    private void playPreviewUrl(String previewUrl) {
        // 延迟100毫秒播放
        previewPlayer.postDelayed(new PlayUrlRunnable(this, previewUrl), 100);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        // 初始透明度为0
        this.setAlpha(0);

        // 菜单容器
        menuWithoutBgLayout = findTypedView(R.id.linear_menu_without_bg);

        // 第一级容器
        firstLevelList = findTypedView(R.id.lv_main_first_level);
        // The menu registers itself as every kind of listener; the handlers tell the sources apart
        // by comparing the view against these fields.
        firstLevelList.setOnItemSelectedListener(this);
        firstLevelList.setOnFocusChangeListener(this);
        firstLevelList.setOnItemClickListener(this);
        firstLevelList.setOnKeyListener(this);

        // 更多
        moreItemLayout = findTypedView(R.id.linear_main_first_level_more_item);
        moreNameText = (TextView) moreItemLayout.findViewById(R.id.tv_first_level_more_category_name);
        // Eight spaces are inserted after the first character of the label; a two-character label
        // "AB" becomes "A" followed by eight spaces and "B".
        moreNameText.setText(new StringBuffer(context.getString(R.string.more)).insert(1, "        ").toString());
        moreIcon = (ImageView) moreItemLayout.findViewById(R.id.iv_first_level_more_category_icon);
        moreItemLayout.setOnFocusChangeListener(this);
        moreItemLayout.setOnClickListener(this);
        moreItemLayout.setOnKeyListener(this);
        // Right from More leads to the first entry of the More panel, the user-defined frame.
        moreItemLayout.setNextFocusRightId(R.id.frame_more_user_defined);

        // 应用
        appItemLayout = findTypedView(R.id.linear_main_first_level_app_item);
        appNameText = (TextView) appItemLayout.findViewById(R.id.tv_first_level_app_category_name);
        appIcon = (ImageView) appItemLayout.findViewById(R.id.iv_first_level_app_category_icon);
        appItemLayout.setOnFocusChangeListener(this);
        appItemLayout.setOnKeyListener(this);
        appItemLayout.setOnClickListener(this);
        // Up from More leads to the Apps entry; when AppConfig.hideApp hides that entry, onKey
        // handles Up from More itself.
        moreItemLayout.setNextFocusUpId(appItemLayout.getId());
        if (AppConfig.hideApp) {
            appItemLayout.setVisibility(View.GONE);
        } else {
            moreItemLayout.setNextFocusUpId(appItemLayout.getId());
        }

        // 收藏
        favoriteItemLayout = findTypedView(R.id.linear_main_first_level_favorite_item);
        favoriteNameText = (TextView) favoriteItemLayout.findViewById(R.id.tv_first_level_favorite_category_name);
        favoriteIcon = (ImageView) favoriteItemLayout.findViewById(R.id.iv_first_level_favorite_category_icon);
        favoriteItemLayout.setOnFocusChangeListener(this);
        favoriteItemLayout.setOnClickListener(this);
        favoriteItemLayout.setOnKeyListener(this);


        // 第二级容器
        secondLevelLayout = findTypedView(R.id.linear_main_channel_second_level);
        secondLevelList = findTypedView(R.id.lv_main_channel_second_level);
        secondLevelList.setOnItemSelectedListener(this);
        secondLevelList.setOnFocusChangeListener(this);
        secondLevelList.setOnItemClickListener(this);
        secondLevelList.setOnKeyListener(this);

        // 收藏
        favoriteList = findTypedView(R.id.lv_favorite_channels);
        favoriteList.setOnItemClickListener(this);
        favoriteList.setOnItemSelectedListener(this);
        favoriteList.setOnFocusChangeListener(this);
        favoriteList.setOnKeyListener(this);
        // Left from the favourites list returns to the Favourites entry.
        favoriteList.setNextFocusLeftId(favoriteItemLayout.getId());

        // 第一级布局
        firstLevelLayout = findTypedView(R.id.linear_main_first_level);
        // 收藏第二级
        favoriteSecondFrame = findTypedView(R.id.frame_main_favorite_second_level);
        // 收藏提示
        favoriteTipsLayout = findTypedView(R.id.linear_menu_favorite_tips);
        // 收藏内容
        favoriteContentLayout = findTypedView(R.id.linear_menu_favorite_content);


        // 第三级
        thirdLevelLayout = findTypedView(R.id.linear_menu_third_level);
        thirdLevelFrame = findTypedView(R.id.frame_menu_third_level);
        previewPlaybillText = findTypedView(R.id.tv_preview_playbill);
        channelInfoText = findTypedView(R.id.tv_channel_info);

        // 预览界面
        previewPlayer = findTypedView(R.id.vp_preview);

        // 分割线
        lineView = findTypedView(R.id.line);

        // 管理收藏
        favoriteManageLayout = findTypedView(R.id.linear_menu_favorite_manage);
        favoriteManageLayout.setOnFocusChangeListener(this);
        // Down from the favourite-manage entry leads into the favourites list.
        favoriteManageLayout.setNextFocusDownId(favoriteList.getId());
        favoriteManageLayout.setOnKeyListener(this);
        favoriteManageLayout.setOnClickListener(this);


        // 正在播放item
        channelInfoLayout = findTypedView(R.id.linear_menu_third_level_channel_info);
        channelInfoLayout.setOnKeyListener(this);
        channelInfoLayout.setOnFocusChangeListener(this);
        channelInfoLayout.setOnClickListener(this);

        // 节目单列表
        playbillList = findTypedView(R.id.lv_playbill);
        playbillList.setOnFocusChangeListener(this);
        // Up from the playbill points at itself, so the default search never leaves it; onKey
        // moves focus from its top row to the channel info entry instead.
        playbillList.setNextFocusUpId(playbillList.getId());
        playbillList.setOnKeyListener(this);
        playbillList.setOnItemClickListener(this);

        // 更多布局
        moreLayout = findTypedView(R.id.linear_menu_more);
        moreSettingFrame = findTypedView(R.id.frame_more_setting);
        moreSettingFrame.setOnClickListener(this);
        moreSettingFrame.setOnFocusChangeListener(this);
        // Left from every More entry returns to the More item of the first column.
        moreSettingFrame.setNextFocusLeftId(moreItemLayout.getId());
        moreSettingFrame.setOnKeyListener(this);
        moreSettingText = findTypedView(R.id.tv_more_setting);

        userDefinedFrame = findTypedView(R.id.frame_more_user_defined);
        userDefinedFrame.setOnFocusChangeListener(this);
        userDefinedFrame.setNextFocusLeftId(moreItemLayout.getId());
        userDefinedFrame.setOnClickListener(this);
        userDefinedFrame.setOnKeyListener(this);
        // The Down chain of the More panel is user defined, clean cache, restore, about, contact;
        // contact has no Down target and onKey shakes it.
        userDefinedFrame.setNextFocusDownId(R.id.frame_more_clean_cache);
        userDefinedText = findTypedView(R.id.tv_more_user_defined);

        moreAboutFrame = findTypedView(R.id.frame_more_about);
        moreAboutText = findTypedView(R.id.tv_more_about);
        moreAboutFrame.setOnFocusChangeListener(this);
        moreAboutFrame.setNextFocusLeftId(moreItemLayout.getId());
        moreAboutFrame.setOnClickListener(this);
        moreAboutFrame.setOnKeyListener(this);
        moreAboutFrame.setNextFocusDownId(R.id.frame_more_contact);

        cleanCacheFrame = this.findTypedView(R.id.frame_more_clean_cache);
        cleanCacheText = findTypedView(R.id.tv_more_clean_cache);
        cleanCacheFrame.setOnFocusChangeListener(this);
        cleanCacheFrame.setNextFocusLeftId(moreItemLayout.getId());
        cleanCacheFrame.setOnClickListener(this);
        cleanCacheFrame.setOnKeyListener(this);
        cleanCacheFrame.setNextFocusDownId(R.id.frame_more_recovery_factory_settings);
        recoveryText = findTypedView(R.id.tv_more_recovery_factory_settings);

        recoveryFrame = findTypedView(R.id.frame_more_recovery_factory_settings);
        recoveryFrame.setOnFocusChangeListener(this);
        recoveryFrame.setNextFocusLeftId(moreItemLayout.getId());
        recoveryFrame.setOnClickListener(this);
        recoveryFrame.setOnKeyListener(this);
        recoveryFrame.setNextFocusDownId(R.id.frame_more_about);
        contactFrame = findTypedView(R.id.frame_more_contact);
        moreContactText = findTypedView(R.id.tv_more_contact);
        contactFrame.setOnKeyListener(this);
        contactFrame.setOnFocusChangeListener(this);
        contactFrame.setOnClickListener(this);
        contactFrame.setNextFocusLeftId(moreItemLayout.getId());

        // 节目单加载进度
        playbillProgress = findTypedView(R.id.pb_menu_playbill);
        playbillNullText = findTypedView(R.id.tv_menu_playbill_null);

        // 关于信息界面
        aboutLayout = findTypedView(R.id.relative_menu_about);
        aboutFrame = findTypedView(R.id.frame_menu_about);
        // 检查更新button
        updateAboutButton = findTypedView(R.id.btn_menu_about_update);
        // The check-update button returns left to About, and Down points at itself so focus cannot
        // drop below it.
        updateAboutButton.setNextFocusLeftId(R.id.frame_more_about);
        updateAboutButton.setOnFocusChangeListener(this);
        updateAboutButton.setOnClickListener(this);
        updateAboutButton.setNextFocusDownId(updateAboutButton.getId());
        updateAboutButton.setOnKeyListener(this);
        // 关于信息
        aboutTitleText = findTypedView(R.id.tv_menu_about_title);


        // 更新信息
        updateLayout = findTypedView(R.id.relative_menu_update);
        // 升级标题
        updateTitleText = findTypedView(R.id.tv_menu_update_title);
        updateContentText = findTypedView(R.id.tv_menu_update_content);
        updatePositiveButton = findTypedView(R.id.btn_menu_update_positive);
        updateNegativeButton = findTypedView(R.id.btn_menu_update_negative);
        updatePositiveButton.setOnFocusChangeListener(this);
        updateNegativeButton.setOnFocusChangeListener(this);
        updatePositiveButton.setOnKeyListener(this);
        updateNegativeButton.setOnKeyListener(this);
        // Left from either update button returns to About, and Down on the negative button points
        // at itself.
        updatePositiveButton.setNextFocusLeftId(moreAboutFrame.getId());
        updateNegativeButton.setNextFocusLeftId(moreAboutFrame.getId());
        updateNegativeButton.setOnClickListener(this);
        updateNegativeButton.setNextFocusDownId(updateNegativeButton.getId());

        // 第二级
        secondLevelFrame = findTypedView(R.id.frame_main_channel_second_level);
        favoriteManageText = findTypedView(R.id.tv_favorite_manage);
        // 第二级分类名字
        categoryNameText = findTypedView(R.id.tv_menu_category_name);
        userDefinedContentText = findTypedView(R.id.tv_menu_user_defined_content);
        playerContentText = findTypedView(R.id.tv_menu_player_content);

        // 应用推广
        appScrollView = findTypedView(R.id.scroll_main_app);
        appScrollView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        arrowIcon = findTypedView(R.id.iv_arrow);
        contactLayout = findTypedView(R.id.linear_menu_contact);
        appParentLayout = findTypedView(R.id.linear_app_parent);
        appCategoryParent = findTypedView(R.id.linear_app_category_parent);
        appLoadFailedText = findTypedView(R.id.tv_app_load_failed);

        // 推荐频道
        channelCleanLayout = findTypedView(R.id.linear_main_channel_user_defined_clean);
        channelCleanText = findTypedView(R.id.tv_main_channel_user_defined_clean);
        channelCleanIcon = findTypedView(R.id.iv_main_channel_user_defined_clean);
        channelCleanLayout.setOnKeyListener(this);
        channelCleanLayout.setOnFocusChangeListener(this);
        channelCleanLayout.setOnClickListener(this);

        cleanAllText = findTypedView(R.id.tv_main_clean_all_user_defined_clean);
        cleanAllIcon = findTypedView(R.id.iv_main_clean_all_user_defined_clean);
        cleanAllLayout = findTypedView(R.id.linear_main_clean_all_user_defined_clean);
        cleanAllLayout.setOnKeyListener(this);
        cleanAllLayout.setOnFocusChangeListener(this);
        cleanAllLayout.setOnClickListener(this);
    }

    /**
     * 更新收藏提示
     * @param count 数量
     */
    private void updateFavoriteTips(int count) {
        Logger.debug(getClass().getName() + " menu list childCount is : " + count);
        // With favourites present the content is shown and the tips hidden; INVISIBLE keeps the
        // layout space of whichever is hidden.
        if (count > 0) {
            favoriteContentLayout.setVisibility(VISIBLE);
            favoriteTipsLayout.setVisibility(INVISIBLE);
            // 隐藏第二级布局
            if (!secondLevelList.isFocused() && !AppConfig.touchMode) {
                secondLevelLayout.setVisibility(GONE);
                secondLevelFrame.setVisibility(GONE);
            }
        } else {
            favoriteContentLayout.setVisibility(INVISIBLE);
            favoriteTipsLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * 初始化第一级
     */
    private void initFirstLevel() {
        ChannelManager channelManager = ChannelManager.getInstance();
        ArrayList<ChannelCategory> categoryList = channelManager.getCategories();
        CategoryListAdapter adapter = new CategoryListAdapter(context, categoryList);
        firstLevelList.setAdapter(adapter);
        // After 500 ms the first category is selected and its channels are loaded.
        firstLevelList.postDelayed(new FirstLevelPostRunnable(this), 500);
        // 关于信息
        aboutTitleText.setText(context.getString(R.string.app_name_prefix) + AppUtils.getVersionName(context));
        // The preview is on if the device supports it or it is allowed; when on, the text label
        // that stands in the player's place is hidden, otherwise the player is hidden.
        previewEnabled = DeviceUtil.isPreviewSupported() || DeviceUtil.isPreviewAllowed();
        if (previewEnabled) {
            playerContentText.setVisibility(GONE);
        } else {
            previewPlayer.setVisibility(GONE);
        }
        // The receiver is registered at most once at a time, for the local action used by the app
        // section.
        if (appReceiver == null) {
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
            appReceiver = new AppReceiver(this);
            IntentFilter intentFilter = new IntentFilter("com.belviza.tvlive2.MenuView.app");
            localBroadcastManager.registerReceiver(appReceiver, intentFilter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The registration is repeated here because onDetachedFromWindow removes it; the null
        // check keeps the receiver from being registered twice.
        if (appReceiver == null) {
            appReceiver = new AppReceiver(this);
            LocalBroadcastManager.getInstance(context).registerReceiver(appReceiver,
                    new IntentFilter("com.belviza.tvlive2.MenuView.app"));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering and clearing the field lets a later attach register a new receiver.
        if (appReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(appReceiver);
            appReceiver = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * 填充应用推广数据
     */
    final void loadAppItems() {
        // Does nothing when AppManager has no list.
        ArrayList<App> apps = AppManager.getInstance().getApps();
        if (apps != null) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            // Only the first six apps fill slots; further entries fall into the default branch,
            // and with fewer than six the remaining slots keep what they showed before.
            for (int i = 0; i < apps.size(); i++) {
                App app = apps.get(i);
                boolean isInstalled = AppUtils.isInstalled(context, app.appPkg);
                switch (i) {
                    case 0:
                        if (!TextUtils.isEmpty(app.appLogo)) {
                            imageLoader.displayImage(app.appLogo, appFirstIcon);
                        }
                        // Only the first slot also gets a background picture.
                        if (app.contentPic != null && !TextUtils.isEmpty(app.contentPic)) {
                            imageLoader.displayImage(app.contentPic, appFirstBg);
                        }
                        // Concatenating with an empty string turns a null name into the text
                        // "null".
                        appFirstName.setText("" + app.appName);
                        appFirstInstalled.setVisibility(isInstalled ? VISIBLE : GONE);
                        // The tag is what AppClickListener reads to know which app was chosen.
                        appFirstItem.setTag(app);
                        break;
                    case 1:
                        appSecondName.setText("" + app.appName);
                        if (!TextUtils.isEmpty(app.appLogo)) {
                            imageLoader.displayImage(app.appLogo, appSecondIcon);
                        }
                        appSecondInstalled.setVisibility(isInstalled ? VISIBLE : GONE);
                        appSecondItem.setTag(app);
                        break;
                    case 2:
                        appThirdName.setText("" + app.appName);
                        if (!TextUtils.isEmpty(app.appLogo)) {
                            imageLoader.displayImage(app.appLogo, appThirdIcon);
                        }
                        appThirdInstalled.setVisibility(isInstalled ? VISIBLE : GONE);
                        appThirdItem.setTag(app);
                        break;
                    case 3:
                        appFourthName.setText("" + app.appName);
                        if (!TextUtils.isEmpty(app.appLogo)) {
                            imageLoader.displayImage(app.appLogo, appFourthIcon);
                        }
                        appFourthInstalled.setVisibility(isInstalled ? VISIBLE : GONE);
                        appFourthItem.setTag(app);
                        break;
                    case 4:
                        appFifthName.setText("" + app.appName);
                        if (!TextUtils.isEmpty(app.appLogo)) {
                            imageLoader.displayImage(app.appLogo, appFifthIcon);
                        }
                        appFifthInstalled.setVisibility(isInstalled ? VISIBLE : GONE);
                        appFifthItem.setTag(app);
                        break;
                    case 5:
                        appSixthName.setText("" + app.appName);
                        if (!TextUtils.isEmpty(app.appLogo)) {
                            imageLoader.displayImage(app.appLogo, appSixthIcon);
                        }
                        appSixthInstalled.setVisibility(isInstalled ? VISIBLE : GONE);
                        appSixthItem.setTag(app);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 填充收藏数据
     */
    private int loadFavoriteChannels() {
        // The local variable shadows the favoriteList field, which is why the field is reached
        // through MenuView.this.
        ChannelCategory favoriteList = new ChannelCategory();
        favoriteList.channels = ChannelLoader.getInstance(this.context).getFavoriteChannels();
        // The favourites are wrapped in a temporary category so the same ChannelListAdapter can
        // show them; the returned count is 0 when the loader gives no list.
        favoriteList.identifier = "tvlive_favorite_list_identifier";
        ChannelListAdapter channelListAdapter = new ChannelListAdapter(this.context, favoriteList);
        MenuView.this.favoriteList.setAdapter(channelListAdapter);
        return favoriteList.channels != null ? favoriteList.channels.size() : 0;
    }

    /**
     * 箭头动画
     */
    final void startArrowAnimation() {
        // Each call restarts the cycle: the flag is reset and any running animation cleared before
        // the arrow is shown.
        arrowDismissed = false;
        arrowIcon.clearAnimation();
        if (arrowIcon.getVisibility() != VISIBLE) {
            arrowIcon.setVisibility(VISIBLE);
        }
        float offset = context.getResources().getDimension(R.dimen.p_20);
        // Two 400 ms moves in absolute pixels: if the dimension resolves to 20 px, the arrow goes
        // 20 px left and then back, and each listener starts the other move at its end, looping
        // until dismissed.
        TranslateAnimation outAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -offset, 0, 0, 0, 0);
        TranslateAnimation inAnimation = new TranslateAnimation(Animation.ABSOLUTE, -offset, Animation.ABSOLUTE, 0, 0, 0, 0, 0);
        outAnimation.setDuration(400);
        inAnimation.setDuration(400);
        outAnimation.setFillAfter(true);
        inAnimation.setFillAfter(true);
        outAnimation.setAnimationListener(new ArrowShowListener(this, inAnimation));
        inAnimation.setAnimationListener(new ArrowHideListener(this, outAnimation));
        arrowIcon.startAnimation(outAnimation);
    }

    private void dismissArrow() {
        // Only the flag is set; the arrow finishes its current move and ArrowShowListener hides it
        // then.
        arrowDismissed = true;
    }

    /**
     * p2p播放上报
     */
    final void reportP2p() {
        // Reports once after a LinkShell url was played and the P2P port is positive; any
        // exception while building or sending the report is logged and not passed on.
        if (TextUtils.isEmpty(linkShellUrl) || p2pManager.getPort() <= 0) {
            return;
        }
        try {
            PpPlayerTask task = new PpPlayerTask(p2pManager.getPort(), linkShellUrl, "", "&pip=1");
            // The address is cleared before reporting so a later call does not report the same
            // play again; if building the task throws, the address stays.
            linkShellUrl = null;
            P2pReportUtil.report(task.getReportUrl());
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * 显示清空推荐频道对话框
     */
    private void showCleanAllDialog() {
        // The dialog is a shared instance and is reconfigured on each call with the clean-all
        // texts and listeners.
        ConfirmDialog dialog = ConfirmDialog.getInstance();
        if (dialog == null || !dialog.isVisible()) {
            dialog.setContent(context.getString(R.string.clean_all_user_defined), context.getString(R.string.clean_all_user_defined_content),
                    context.getString(R.string.ok), context.getString(R.string.cancel), false, getResources().getDimension(R.dimen.p_42)
                    , R.color.white, Gravity.CENTER);
            dialog.setOnPositiveListener(new CleanAllOkListener(this, dialog));
            dialog.setOnNegativeListener(new CleanAllCancelListener(this, dialog));
            // Any fragment already under the dialog's id is removed in a transaction added to the
            // back stack, committed allowing state loss, and then the dialog is shown under its
            // own tag.
            FragmentTransaction ft = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
            Fragment prev = ((BaseActivity) context).getSupportFragmentManager().findFragmentById(dialog.getId());
            if (prev != null && prev.isAdded()) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            String tag = "tvlive_clear_user_defined_channel_dialog";
            dialog.show(((BaseActivity) context).getSupportFragmentManager(), tag);
        }
    }

    /**
     * 显示恢复出厂设置对话框
     */
    private void showRestoreDialog() {
        ConfirmDialog dialog = ConfirmDialog.getInstance();
        // First of two restore questions; its positive listener asks the second one through
        // showRestoreConfirmDialog.
        if (dialog == null || !dialog.isVisible()) {
            dialog.setContent(context.getString(R.string.recovery_factory_settings), context.getString(R.string.recovery_factory_settings_content),
                    context.getString(R.string.ok), context.getString(R.string.cancel), false, getResources().getDimension(R.dimen.p_42)
                    , R.color.white, Gravity.CENTER);
            dialog.setOnPositiveListener(new RestoreOkListener(this, dialog));
            dialog.setOnNegativeListener(new RestoreCancelListener(this, dialog));
            FragmentTransaction ft = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
            Fragment prev = ((BaseActivity) context).getSupportFragmentManager().findFragmentById(dialog.getId());
            if (prev != null && prev.isAdded()) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            String tag = "tvlive_restore_app_dialog";
            dialog.show(((BaseActivity) context).getSupportFragmentManager(), tag);
        }
    }

    /**
     * 显示确认恢复出厂设置对话框
     */
    final void showRestoreConfirmDialog() {
        ConfirmDialog dialog = ConfirmDialog.getInstance();
        // The first dialog may still be visible right after its dismissal, so the call is posted
        // again every 5 ms until it is gone and only then is the second question shown.
        if (dialog != null && dialog.isVisible()) {
            getHandler().postDelayed(new RestoreDialogRunnable(this), 5);
        } else {
            dialog.setContent(context.getString(R.string.recovery_factory_settings), context.getString(R.string.recovery_factory_settings_confirm_content),
                    context.getString(R.string.ok), context.getString(R.string.cancel), false, getResources().getDimension(R.dimen.p_36)
                    , R.color.white, Gravity.CENTER);
            dialog.setOnPositiveListener(new RestoreConfirmOkListener(this, dialog));
            dialog.setOnNegativeListener(new RestoreConfirmCancelListener(this, dialog));
            FragmentTransaction ft = ((BaseActivity) context).getSupportFragmentManager().beginTransaction();
            Fragment prev = ((BaseActivity) context).getSupportFragmentManager().findFragmentById(dialog.getId());
            if (prev != null && prev.isAdded()) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
            String tag = "tvlive_restore_app_confirm_dialog";
            dialog.show(((BaseActivity) context).getSupportFragmentManager(), tag);
        }
    }

    /**
     * 显示隐藏第三级列表
     *
     * @param visibility 可见性 {@link View#VISIBLE}
     */
    final void setThirdLevelVisibly(int visibility) {
        // In touch mode the third level is never shown, only hidden.
        if (AppConfig.touchMode && visibility != GONE) {
            return;
        }
        // A running slide is cleared before the visibility is compared, so a new request is not
        // swallowed by an unfinished one.
        thirdLevelLayout.clearAnimation();
        // The frame's visibility is the reference, and a request equal to it does nothing.
        if (visibility == thirdLevelFrame.getVisibility()) {
            return;
        }
        // The preview stops as soon as hiding starts, not at the end of the slide.
        if (visibility != VISIBLE && previewEnabled) {
            previewPlayer.stop();
        }
        Animation animation;
        // Showing sets the views visible before the slide so they can be seen moving in; hiding
        // leaves them visible until ThirdLevelAnimationListener ends the slide.
        if (visibility == VISIBLE) {
            animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
            animation.setFillAfter(true);
            thirdLevelFrame.setVisibility(visibility);
            thirdLevelLayout.setVisibility(visibility);
        } else {
            animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
            animation.setFillAfter(true);
            if (previewEnabled) {
                previewPlayer.setVisibility(visibility);
            }
        }
        if (animation != null) {
            animation.setAnimationListener(new ThirdLevelAnimationListener(this, visibility));
            thirdLevelLayout.startAnimation(animation);
        }
    }

    /**
     * Returns the child with that id cast to the type the caller assigns it to, or null when no
     * such view exists.
     */
    @SuppressWarnings("unchecked")
    public final <E extends View> E findTypedView(int id) {
        try {
            return (E) findViewById(id);
        } catch (ClassCastException ex) {
            Logger.error("Could not cast View to concrete class \n" + ex.getMessage());
            throw ex;
        }
    }

    /**
     * 初始化应用推广
     */
    public void initAppViews() {
        AppManager appManager = AppManager.getInstance();
        // Without apps the failure text replaces the slots; if focus was inside the slots it is
        // first moved to the Apps entry so it is not left on a view about to be hidden.
        if (!appManager.hasApps()) {
            if (appParentLayout.getFocusedChild() != null) {
                appItemLayout.requestFocusFromTouch();
            }
            appLoadFailedText.setVisibility(View.VISIBLE);
            appParentLayout.setVisibility(GONE);
            return;
        }

        appParentLayout.setVisibility(View.VISIBLE);
        appLoadFailedText.setVisibility(GONE);
        // The lookups run on every call, since this is called each time the Apps entry gains focus
        // and each time apps are reported loaded.
        appFirstIcon = findTypedView(R.id.iv_app_first_icon);
        appFirstBg = findTypedView(R.id.iv_app_first_bg);
        appFirstName = findTypedView(R.id.tv_app_first_name);
        appSecondIcon = findTypedView(R.id.iv_app_second_icon);
        appSecondName = findTypedView(R.id.tv_app_second_name);
        appSecondName.setMarqueeRepeatLimit(0);
        appThirdIcon = findTypedView(R.id.iv_app_third_icon);
        appThirdName = findTypedView(R.id.tv_app_third_name);
        appFourthIcon = findTypedView(R.id.iv_app_fourth_icon);
        appFourthName = findTypedView(R.id.tv_app_fourth_name);
        appFifthIcon = findTypedView(R.id.iv_app_fifth_icon);
        appFifthName = findTypedView(R.id.tv_app_fifth_name);
        appSixthIcon = findTypedView(R.id.iv_app_sixth_icon);
        appSixthName = findTypedView(R.id.tv_app_sixth_name);


        // 设置监听
        AppFocusListener appFocusListener = new AppFocusListener(this);
        AppClickListener appClickListener = new AppClickListener(this);
        // 设置焦点改变监听事件
        appFirstItem = findTypedView(R.id.iv_app_first_app);
        appSecondItem = findTypedView(R.id.relative_app_second);
        appThirdItem = findTypedView(R.id.relative_app_third);
        appFourthItem = findTypedView(R.id.relative_app_fourth);
        appFifthItem = findTypedView(R.id.relative_app_fifth);
        appSixthItem = findTypedView(R.id.relative_app_sixth);

        // Each slot view is handed to AppManager on every call.
        appManager.addAppView(appFirstItem);
        appManager.addAppView(appSecondItem);
        appManager.addAppView(appThirdItem);
        appManager.addAppView(appFourthItem);
        appManager.addAppView(appFifthItem);
        appManager.addAppView(appSixthItem);

        appFirstInstalled = findTypedView(R.id.iv_app_first_is_install);
        appSecondInstalled = findTypedView(R.id.iv_app_second_is_install);
        appThirdInstalled = findTypedView(R.id.iv_app_third_is_install);
        appFourthInstalled = findTypedView(R.id.iv_app_fourth_is_install);
        appFifthInstalled = findTypedView(R.id.iv_app_fifth_is_install);
        appSixthInstalled = findTypedView(R.id.iv_app_sixth_is_install);

        // APP焦点监听
        appFirstItem.setOnFocusChangeListener(appFocusListener);
        appSecondItem.setOnFocusChangeListener(appFocusListener);
        appThirdItem.setOnFocusChangeListener(appFocusListener);
        appFourthItem.setOnFocusChangeListener(appFocusListener);
        appFifthItem.setOnFocusChangeListener(appFocusListener);
        appSixthItem.setOnFocusChangeListener(appFocusListener);
        // APP点击监听
        appFirstItem.setOnClickListener(appClickListener);
        appSecondItem.setOnClickListener(appClickListener);
        appThirdItem.setOnClickListener(appClickListener);
        appFourthItem.setOnClickListener(appClickListener);
        appFifthItem.setOnClickListener(appClickListener);
        appSixthItem.setOnClickListener(appClickListener);
        // APP按钮监听
        appFirstItem.setOnKeyListener(this);
        appSecondItem.setOnKeyListener(this);
        appThirdItem.setOnKeyListener(this);
        appFourthItem.setOnKeyListener(this);
        appFifthItem.setOnKeyListener(this);
        appSixthItem.setOnKeyListener(this);

        // 填充数据
        loadAppItems();

        ArrayList<AppCategory> appCategories = AppManager.getInstance().getAppCategories();
        if (appCategories != null) {
            // Each category view is tagged with the total height of the views above it; heights
            // 200 and 300 give tags 0, 200 and 500 for the first three. Views from an earlier fill
            // are removed first.
            appCategoryParent.removeAllViews();
            int topMargin = 0;
            for (int i = 0; i < appCategories.size(); i++) {
                AppCategory appCategory = appCategories.get(i);
                AppCategoryView appCategoryView = new AppCategoryView(context, appCategory);
                appCategoryView.setTag(topMargin);
                appCategoryView.setTag(R.id.tag_gridview_index, i);
                topMargin += appCategoryView.getViewHeight();
                appCategoryParent.addView(appCategoryView);
            }
        }
        // Each call gives MainActivity a new listener, which refills the slots when it reports
        // apps loaded.
        if (context instanceof MainActivity) {
            ((MainActivity) context).setOnAppLoadListener(new AppLoadListener(this));
        }
    }

    /**
     * 刷新频道列表
     */
    public void refreshAdapters() {
        // Only lists that are visible are notified; the list currently shown is the one that needs
        // to reflect changed favourites or channels.
        if (favoriteList.getVisibility() == View.VISIBLE) {
            ListAdapter listAdapter = favoriteList.getAdapter();
            if (listAdapter instanceof ChannelListAdapter) {
                ChannelListAdapter channelListAdapter = (ChannelListAdapter) listAdapter;
                channelListAdapter.notifyDataSetChanged();
            }
        }

        if (secondLevelList.getVisibility() == View.VISIBLE) {
            ListAdapter channelHAdapter = secondLevelList.getAdapter();
            if (channelHAdapter instanceof ChannelListAdapter) {
                ChannelListAdapter mhAdapter = (ChannelListAdapter) channelHAdapter;
                mhAdapter.notifyDataSetChanged();
            }
        }
    }

    public int getAppViewVisibility() {
        return appScrollView.getVisibility();
    }

    @Override
    public void onClick(View v) {
        // Every click is recorded with DialogTracker code 8 before it is dispatched on the
        // identity of the view.
        DialogTracker.track(8);
        if (v == moreSettingFrame) {
            // The More entries write their own types, 3 for settings and 4 for user defined, which
            // onKey later replaces with playingType when the menu is left by Menu or Back.
            ChannelManager.currentType = 3;
            // 设置
            if (moreSettingListener != null) {
                moreSettingListener.onMoreSettingClick();
            }
        } else if (v == userDefinedFrame) {
            ChannelManager.currentType = 4;
            // 推荐频道
            if (userDefinedListener != null) {
                userDefinedListener.onClick(userDefinedFrame);
            }
        } else if (v == cleanCacheFrame) {
            // 清除缓存
            ImageLoader.getInstance().clearMemoryCache();
            ToastUtil.showToast(context.getString(R.string.clean_cache_success), R.drawable.ic_positive);
        } else if (v == recoveryFrame) {
            // 恢复出厂设置
            showRestoreDialog();
            // The menu hides once the first restore question is shown.
            MenuView.this.setVisibility(GONE);
        } else if (v == channelInfoLayout) {
            // Plays the channel updateThirdLevel stored on this entry and restores its type; a
            // favourites channel, type 2, is also added to the play records.
            Channel channel = (Channel) channelInfoLayout.getTag(R.id.tag_first);
            Object object = channelInfoLayout.getTag(R.id.tag_second);
            if (object != null) {
                ChannelManager.currentType = (Integer) object;
                ChannelManager.playingType = (Integer) object;
            }
            if (hideMenuListener != null) {
                hideMenuListener.onHideMenu();
            }
            if (2 == ChannelManager.currentType) {
                ChannelLoader.getInstance(context).addPlayRecord(channel);
            }
            selectChannel(channel);
        } else if (v == moreItemLayout) {
            // In touch mode nothing takes real focus, so the focus listener is called directly
            // with true to produce the same panel changes.
            if (AppConfig.touchMode) {
                moreItemLayout.getOnFocusChangeListener().onFocusChange(v, true);
            } else {
                // 焦点移到设置
                moreSettingFrame.requestFocusFromTouch();
            }
        } else if (v == favoriteItemLayout) {
            // 我的收藏
            if (AppConfig.touchMode) {
                favoriteItemLayout.getOnFocusChangeListener().onFocusChange(v, true);
                favoriteManageLayout.getOnFocusChangeListener().onFocusChange(favoriteManageLayout, true);
            } else {
                // In key mode focus goes to the second level when it is shown, otherwise to the
                // favourite-manage entry.
                if (secondLevelFrame.getVisibility() == View.VISIBLE) {
                    secondLevelList.requestFocusFromTouch();
                } else {
                    favoriteManageLayout.requestFocusFromTouch();
                }
            }
        } else if (v == moreAboutFrame) {
            if (AppConfig.touchMode) {
                moreAboutFrame.getOnFocusChangeListener().onFocusChange(v, true);
            } else {
                // 指向检查更新
                updateAboutButton.requestFocusFromTouch();
            }
        } else if (v == contactFrame) {
            // 联系我们
            if (AppConfig.touchMode) {
                contactFrame.getOnFocusChangeListener().onFocusChange(v, true);
            }
        } else if (v == updateAboutButton) {
            // 检查更新
            CheckUpdateTask checkUpdateTask = new CheckUpdateTask(this);
            // The check runs through CheckUpdateTask, whose result opens the update panel or shows
            // a toast.
            checkUpdateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (v == updateNegativeButton) {
            // 指向关于
            moreAboutFrame.requestFocusFromTouch();
        } else if (v == favoriteManageLayout) {
            // 管理收藏
            if (!AppConfig.touchMode) {
                secondLevelList.requestFocusFromTouch();
            }
        } else if (v == appItemLayout) {
            // 应用
            if (AppConfig.touchMode) {
                appItemLayout.getOnFocusChangeListener().onFocusChange(v, true);
                favoriteSecondFrame.setVisibility(View.GONE);
                // In touch mode the category container is made visible on the next pass of the
                // message queue.
                if (appCategoryParent.getVisibility() != VISIBLE) {
                    appCategoryParent.post(new ShowCategoriesRunnable(this));
                }
            } else {
                // appFirstItem stays null until initAppViews has run with apps present.
                if (appParentLayout.getVisibility() == View.VISIBLE && appFirstItem != null) {
                    appFirstItem.requestFocusFromTouch();
                }
            }
        } else if (v == channelCleanLayout) {
            ((MainActivity) this.context).cleanUserDefinedChannel();
            setVisibility(GONE);
        } else if (v == cleanAllLayout) {
            showCleanAllDialog();
            setVisibility(GONE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        boolean focused;
        // The first-column group: the category list and the More, Favourites and Apps entries
        // share one block so their common dimming and panel switching stay together.
        if (v == firstLevelList || v == moreItemLayout || v == favoriteItemLayout || v == appItemLayout) {
            if (v == firstLevelList && hasFocus) {
                int position = firstLevelList.getSelectedItemPosition();
                // The selected category is loaded on the next pass of the queue, after the list
                // has settled its selection.
                firstLevelList.post(new SelectFirstLevelRunnable(this, position));
            }
            // The column counts as focused if any of its entries or any promoted-app slot holds
            // focus.
            focused = firstLevelList.hasFocus() || moreItemLayout.hasFocus() || favoriteItemLayout.hasFocus()
                    || appItemLayout.hasFocus() || appScrollView.getFocusedChild() != null;
            // The column only animates when its focused state changes: for example, moving from
            // the category list to a channel list fades it from 1 to 0.6 over 300 ms, and while
            // the menu is hidden or transparent the change takes 0 ms.
            if (menuFocused != focused) {
                menuFocused = focused;
                Animation animation = new TransitionAnimation(this, focused);
                if (getVisibility() == VISIBLE && 1.0f == getAlpha()) {
                    animation.setDuration(300);
                } else {
                    animation.setDuration(0);
                }
                firstLevelLayout.startAnimation(animation);
            }

            // 主动隐藏第三级菜单
            focused = firstLevelList.hasFocus() || moreItemLayout.hasFocus() || favoriteItemLayout.hasFocus();
            if (getVisibility() == VISIBLE && focused) {
                setThirdLevelVisibly(GONE);
            }

            // More shows its panel when it gains focus; losing focus to its own panel leaves the
            // panel up, and any other entry of the group hides it.
            if (v == moreItemLayout) {
                // 更多
                if (hasFocus) {
                    moreLayout.setVisibility(View.VISIBLE);
                    secondLevelLayout.setVisibility(View.GONE);
                    secondLevelFrame.setVisibility(View.GONE);
                    // 更多时，隐藏推荐频道提示
                    if (userDefinedContentText.getVisibility() == View.VISIBLE) {
                        userDefinedContentText.setVisibility(View.GONE);
                    }
                }
            } else {
                moreLayout.setVisibility(View.GONE);
            }

            if (v == favoriteItemLayout) {
                // 收藏
                if (hasFocus) {
                    // The second list switches to a FavoriteChannelAdapter over category 0 and the
                    // favourites list is reloaded, so both reflect current favourites.
                    ChannelCategory channelCategory = ChannelManager.getInstance().getCategory(0);
                    FavoriteChannelAdapter adapter = new FavoriteChannelAdapter(context, channelCategory);
                    secondLevelList.setAdapter(adapter);
                    categoryNameText.setText(channelCategory.getName(context));
                    favoriteSecondFrame.setVisibility(View.VISIBLE);
                    channelCleanLayout.setVisibility(GONE);
                    cleanAllLayout.setVisibility(GONE);

                    int count = loadFavoriteChannels();
                    updateFavoriteTips(count);

                    // With favourites present the second level is hidden; with none, the full
                    // channel list slides in so channels can be added.
                    boolean contentHidden = favoriteContentLayout.getVisibility() != VISIBLE;
                    Animation animation = AnimationUtils.loadAnimation(this.context, R.anim.left_in);
                    if (!contentHidden) {
                        secondLevelLayout.setVisibility(View.GONE);
                        secondLevelFrame.setVisibility(View.GONE);
                    } else {
                        secondLevelLayout.setVisibility(View.VISIBLE);
                        secondLevelFrame.setVisibility(View.VISIBLE);
                        secondLevelLayout.startAnimation(animation);
                    }
                    // The category list goes back to its first row.
                    firstLevelList.setSelection(0);
                    if (userDefinedContentText.getVisibility() == VISIBLE) {
                        userDefinedContentText.setVisibility(GONE);
                    }
                }
            } else if (hasFocus && v == firstLevelList) {
                firstLevelList.post(new FocusFirstLevelRunnable(this));
            }

            if (v == appItemLayout) {
                // 应用
                if (hasFocus) {
                    // Apps are fetched on a worker thread only when none are loading and the
                    // network is up; the column is shown on the next pass and scrolled to its top
                    // after that.
                    if (!AppManager.getInstance().isLoading() && NetworkUtils.isConnected(context)) {
                        LoadAppsThread loadAppsThread = new LoadAppsThread(this);
                        loadAppsThread.start();
                    }
                    appScrollView.post(new ScrollAppViewRunnable(this));
                    appScrollView.postDelayed(new ScrollAppDelayedRunnable(this, hasFocus), 0);
                }
            } else {
                // Any other entry of the group hides the apps column.
                appScrollView.post(new ScrollAppRunnable(this));
            }
        } else if (v == playbillList) {
            // The third level's background and divider follow the playbill's focus, and Left leads
            // to the favourite-manage entry or the channel list depending on which view is active.
            thirdLevelLayout.setBackgroundResource(hasFocus ? R.drawable.listview_focused : R.drawable.third_level_normal);
            lineView.setVisibility(hasFocus ? VISIBLE : INVISIBLE);
            playbillList.setNextFocusLeftId(favoriteSecondFrame.getVisibility() == VISIBLE
                    ? favoriteManageLayout.getId() : secondLevelList.getId());
            ListAdapter adapter;
            ListView listView;
            if (secondLevelFrame.getVisibility() == VISIBLE) {
                adapter = secondLevelList.getAdapter();
                listView = secondLevelList;
            } else {
                adapter = favoriteList.getAdapter();
                listView = favoriteList;
            }
            // While the focus is in the third level the channel it belongs to stays highlighted in
            // the list; -1 clears the highlight.
            if (adapter instanceof ChannelListAdapter) {
                if (hasFocus) {
                    ((ChannelListAdapter) adapter).setHighlightPosition(listView.getSelectedItemPosition());
                } else {
                    ((ChannelListAdapter) adapter).setHighlightPosition(-1);
                }
            }
        } else if (v == channelInfoLayout) {
            thirdLevelLayout.setBackgroundResource(hasFocus ? R.drawable.listview_focused : R.drawable.third_level_normal);
            lineView.setVisibility(hasFocus ? VISIBLE : INVISIBLE);
            // Entering or leaving the channel info entry puts the playbill back at its first row.
            playbillList.setSelection(0);
            ListAdapter adapter;
            ListView listView;
            if (secondLevelFrame.getVisibility() == VISIBLE) {
                adapter = secondLevelList.getAdapter();
                listView = secondLevelList;
            } else {
                adapter = favoriteList.getAdapter();
                listView = favoriteList;
            }
            // The marquee texts scroll only while the entry holds focus.
            if (v.hasFocus()) {
                channelInfoText.startScrolling();
                previewPlaybillText.startScrolling();
            } else {
                channelInfoText.setSelected(false);
                previewPlaybillText.setSelected(false);
            }
            if (adapter instanceof ChannelListAdapter) {
                if (hasFocus) {
                    ((ChannelListAdapter) adapter).setHighlightPosition(listView.getSelectedItemPosition());
                } else {
                    ((ChannelListAdapter) adapter).setHighlightPosition(-1);
                }
            }
        } else if (v == secondLevelList || v == favoriteList) {
            if (v == secondLevelList) {
                // In favourite-manage mode the divider follows focus and Left leads to the manage
                // entry while focused; the cast assumes the favourites list already got its
                // adapter from loadFavoriteChannels.
                BaseChannelAdapter adapter = (BaseChannelAdapter) secondLevelList.getAdapter();
                if (adapter instanceof FavoriteChannelAdapter) {
                    lineView.setVisibility(hasFocus ? VISIBLE : INVISIBLE);
                    secondLevelList.setNextFocusLeftId(hasFocus ? favoriteManageLayout.getId() : firstLevelList.getId());
                    ((ChannelListAdapter) favoriteList.getAdapter()).setListFocused(false).notifyDataSetChanged();
                } else if (adapter instanceof ChannelListAdapter) {
                    ((ChannelListAdapter) adapter).setListFocused(hasFocus || channelCleanLayout.hasFocus() || cleanAllLayout.hasFocus());
                    if (!hasFocus) {
                        adapter.setSelectedPosition(v, -1);
                    } else {
                        adapter.setSelectedPosition(v, secondLevelList.getSelectedItemPosition());
                    }
                    // -1 is View.NO_ID, which hands the Left and Right targets back to the default
                    // focus search while the list is unfocused.
                    secondLevelList.setNextFocusLeftId(hasFocus ? firstLevelList.getId() : -1);
                    secondLevelList.setNextFocusRightId(hasFocus ? channelInfoLayout.getId() : -1);
                    adapter.notifyDataSetChanged();
                }
            } else {
                ChannelListAdapter adapter = (ChannelListAdapter) favoriteList.getAdapter();
                if (adapter != null) {
                    adapter.setListFocused(hasFocus);
                }
                // When the favourites list takes focus the second level slides out and
                // FavoriteListAnimationListener hides it at the end.
                if (hasFocus) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
                    if (animation != null) {
                        animation.setAnimationListener(new FavoriteListAnimationListener(this));
                    }
                    secondLevelLayout.startAnimation(animation);
                } else {
                    adapter.setSelectedPosition(v, -1);
                }
                adapter.notifyDataSetChanged();
            }
            // 延迟选中隐藏第三级
            if (!keepThirdLevel) {
                // Posted so the check runs after focus has settled; FocusPostRunnable hides the
                // third level only when focus went somewhere other than this list or the third
                // level.
                v.post(new FocusPostRunnable(this, v));
            }
        } else if (v == favoriteManageLayout) {
            // Gaining focus always hides the third level; if the manage list is already shown
            // nothing more changes, otherwise it is set up hidden and slides in 200 ms later.
            if (hasFocus) {
                setThirdLevelVisibly(GONE);
                if (secondLevelFrame.getVisibility() == VISIBLE && secondLevelList.getAdapter() instanceof FavoriteChannelAdapter) {
                    return;
                }
                ChannelCategory channelCategory = ChannelManager.getInstance().getCategory(0);
                FavoriteChannelAdapter adapter = new FavoriteChannelAdapter(context, channelCategory);
                secondLevelList.setAdapter(adapter);
                categoryNameText.setText(channelCategory.getName(context));
                favoriteSecondFrame.setVisibility(VISIBLE);
                secondLevelLayout.setVisibility(GONE);
                secondLevelFrame.setVisibility(GONE);
                channelCleanLayout.setVisibility(GONE);
                cleanAllLayout.setVisibility(GONE);
                secondLevelLayout.postDelayed(new FavoriteManageRunnable(this, hasFocus), 200);
            }
        } else if (v == updateAboutButton || v == updatePositiveButton || v == updateNegativeButton) {
            lineView.setVisibility(v.hasFocus() ? VISIBLE : INVISIBLE);
        } else if (v == channelCleanLayout || v == cleanAllLayout) {
            // Gaining focus hides the third level; losing it recomputes the list's focused style
            // from the three views that share it.
            if (hasFocus) {
                setThirdLevelVisibly(GONE);
            } else {
                ChannelListAdapter adapter = (ChannelListAdapter) secondLevelList.getAdapter();
                if (adapter != null) {
                    adapter.setListFocused(channelCleanLayout.hasFocus() || cleanAllLayout.hasFocus() || secondLevelList.hasFocus());
                    adapter.notifyDataSetChanged();
                }
            }
        }

        // Runs for every view after the branches above: About, the check-update button and Contact
        // show their panel on gaining focus, and any other view slides the open panel out.
        if ((v == moreAboutFrame && updateLayout.getVisibility() != VISIBLE) || v == updateAboutButton || v == contactFrame) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
            // About slides in only when it is not already visible, so moving between About and its
            // button does not replay the slide.
            if (v == moreAboutFrame && hasFocus && aboutLayout.getVisibility() != VISIBLE) {
                aboutLayout.startAnimation(animation);
            }
            if (hasFocus) {
                aboutFrame.setVisibility(View.VISIBLE);
                if (v == contactFrame) {
                    aboutLayout.setVisibility(GONE);
                    contactLayout.setVisibility(VISIBLE);
                    contactLayout.startAnimation(animation);
                    // Contact and About are each counted by Tracker when shown.
                    Tracker.getInstance(context).trackContact();
                } else {
                    aboutLayout.setVisibility(VISIBLE);
                    contactLayout.setVisibility(GONE);
                    Tracker.getInstance(context).trackAbout();
                }
            }
            // Any focus change on these three views sets both types to 0.
            ChannelManager.currentType = 0;
            ChannelManager.playingType = 0;
        } else {
            // The listener hides About and Contact at the end of the slide unless one of their
            // entries has regained focus.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
            View view = null;
            if (aboutLayout.getVisibility() == VISIBLE) {
                view = aboutLayout;
            } else if (contactLayout.getVisibility() == VISIBLE) {
                view = contactLayout;
            }
            if (view != null) {
                view.startAnimation(animation);
            }
            animation.setAnimationListener(new AboutAnimationListener(this));
        }
        // The update panel stays only while one of its buttons holds focus, or in touch mode while
        // the More panel is shown.
        if (!updateNegativeButton.hasFocus() && !updatePositiveButton.hasFocus() && (!AppConfig.touchMode || moreLayout.getVisibility() != VISIBLE)) {
            updateLayout.setVisibility(GONE);
        }
        // The More icon shows its breadcrumb form while any view of the More panel has focus.
        if (v == moreSettingFrame || v == userDefinedFrame || v == cleanCacheFrame || v == recoveryFrame || v == moreAboutFrame || v == updateAboutButton
                || v == updatePositiveButton || v == updateNegativeButton || v == contactFrame) {
            // 更多图标切换
            moreIcon.setImageResource(hasFocus ? R.drawable.ic_more_crumbs : R.drawable.selector_ic_more);
        } else if ((v == playbillList && secondLevelList.getAdapter() instanceof ChannelListAdapter)
                || (v == channelInfoLayout && secondLevelList.getAdapter() instanceof ChannelListAdapter)
                || (v == secondLevelList && secondLevelList.getAdapter() instanceof ChannelListAdapter)) {
            // The category adapter is told whether a child level of the selected category holds
            // focus, so the category row can be styled.
            CategoryListAdapter categoryListAdapter = (CategoryListAdapter) firstLevelList.getAdapter();
            categoryListAdapter.setChildFocused(hasFocus);
            categoryListAdapter.notifyDataSetChanged();
        } else if ((v == playbillList && secondLevelList.getAdapter() instanceof FavoriteChannelAdapter)
                || (v == channelInfoLayout && secondLevelList.getAdapter() instanceof FavoriteChannelAdapter)
                || v == favoriteManageLayout || v == favoriteList || (v == secondLevelList && secondLevelList.getAdapter() instanceof FavoriteChannelAdapter)) {
            // 收藏图标切换
            focused = false;
            if (playbillList.hasFocus() || channelInfoLayout.hasFocus() || favoriteManageLayout.hasFocus() || favoriteList.hasFocus() || secondLevelList.hasFocus()) {
                focused = true;
            }
            favoriteIcon.setImageResource(focused ? R.drawable.ic_favorite_crumbs : R.drawable.selector_ic_favorite);
        } else if (v == appItemLayout) {

        }
        if (v == secondLevelList && secondLevelList.getAdapter() instanceof FavoriteChannelAdapter) {
            if (hasFocus) {
                favoriteManageText.setTextColor(context.getResources().getColor(R.color.text_crumbs));
            } else {
                favoriteManageText.setTextColor(context.getResources().getColorStateList(R.color.selector_text_white_alpha_60));
            }
        }
        // The About text keeps the breadcrumb colour while any update button holds focus.
        if (v == updateNegativeButton || v == updatePositiveButton || v == updateAboutButton) {
            focused = false;
            if (updateNegativeButton.hasFocus() || updatePositiveButton.hasFocus() || updateAboutButton.hasFocus()) {
                focused = true;
            }
            if (focused) {
                moreAboutText.setTextColor(context.getResources().getColor(R.color.text_crumbs));
            } else {
                moreAboutText.setTextColor(context.getResources().getColorStateList(R.color.selector_text_white_alpha_60));
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    @Override
    public boolean onKey(View currentView, int keyCode, KeyEvent event) {
        // Only key-down events are handled; all others are left unconsumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        // 菜单不可见时交给MainActivity处理
        if (getVisibility() != VISIBLE || 0.0f == getAlpha()) {
            // Keys arriving while the menu is hidden or still transparent go to the live screen
            // and are always consumed.
            MainActivity.instance.onKeyDown(keyCode, event);
            return true;
        }

        if (currentView instanceof ListView) {
            ListView listView = (ListView) currentView;
            // The edge checks below compare the selection with the count; for example, with 5 rows
            // the bottom is position 4.
            int viewCount = listView.getCount();
            int viewPosition = listView.getSelectedItemPosition();
            // 节目单列表
            if (listView == playbillList) {
                // Up at the top or Down at the bottom of the playbill leaves it for the channel
                // info entry.
                if ((viewPosition == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP)
                        || (viewPosition == viewCount - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)) {
                    channelInfoLayout.requestFocusFromTouch();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Left goes back to whichever channel list is shown, reselecting its current
                    // row so the highlight returns to the same channel.
                    if (secondLevelFrame.getVisibility() == VISIBLE) {
                        int selectPosition = secondLevelList.getSelectedItemPosition();
                        secondLevelList.setSelection(selectPosition);
                        secondLevelList.requestFocusFromTouch();
                    } else {
                        int selectPosition = favoriteList.getSelectedItemPosition();
                        favoriteList.setSelection(selectPosition);
                        favoriteList.requestFocusFromTouch();
                    }
                    previewPlaybillText.stopScrolling();
                    channelInfoText.stopScrolling();
                    DialogTracker.track(10);
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ToastUtil.shakeView(context, currentView, keyCode);
                    return true;
                }
            } else if (currentView == firstLevelList) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right from a category is refused with a shake when the channel list has no
                    // rows; otherwise focus goes to its first channel.
                    if (secondLevelList.getChildCount() <= 0) {
                        ToastUtil.shakeView(context, currentView, keyCode);
                        return true;
                    }
                    DialogTracker.track(9);
                    secondLevelList.setSelection(0);
                    secondLevelList.requestFocusFromTouch();
                    ChannelListAdapter adapter = (ChannelListAdapter) secondLevelList.getAdapter();
                    adapter.setSelectedPosition(secondLevelList, 0);
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    ToastUtil.shakeView(context, currentView, keyCode);
                    return true;
                }
            } else {
                // 频道列表
                if (viewPosition == 0 && keyCode == KeyEvent.KEYCODE_DPAD_UP && currentView != favoriteList) {
                    if (channelCleanLayout.getVisibility() == VISIBLE) {
                        channelCleanLayout.requestFocusFromTouch();
                    } else {
                        listView.setSelection(viewCount - 1);
                    }
                    return true;
                } else if (viewPosition == viewCount - 1 && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    listView.setSelection(0);
                    return true;
                }
                if (currentView == secondLevelList || currentView == favoriteList) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // In favourite-manage mode Right is refused with a shake but returns
                        // false, so default handling still runs.
                        if (currentView == secondLevelList && secondLevelList.getAdapter() instanceof FavoriteChannelAdapter) {
                            ToastUtil.shakeView(context, currentView, keyCode);
                            return false;
                        }
                        DialogTracker.track(9);
                        // Right is consumed while the third level is not yet shown, since it
                        // appears only after the selection timer; once shown, default handling
                        // follows the right target to the channel info entry.
                        return thirdLevelLayout.getVisibility() != VISIBLE;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        DialogTracker.track(10);
                        // Only the category channel list handles Left here; other lists fall back
                        // to default handling.
                        if (currentView != secondLevelList || !(secondLevelList.getAdapter() instanceof ChannelListAdapter)) {
                            return false;
                        }
                        int position = firstLevelList.getSelectedItemPosition();
                        // 收起左侧箭头显示
                        PrefStore prefs = new PrefStore("CONFIG", this.context);
                        prefs.putBoolean("SHOW_ARROW_TIMES", false);
                        AppConfig.showArrow = false;
                        dismissArrow();
                        firstLevelList.post(new FirstLevelSelectRunnable(this, position));
                        return true;
                    }
                }
            }
        } else if (currentView == channelInfoLayout) {
            // Up from the channel info entry enters the playbill at its last row, Down at its
            // first.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                playbillList.requestFocusFromTouch();
                playbillList.setSelection(playbillList.getCount() - 1);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                playbillList.setSelection(0);
                playbillList.requestFocusFromTouch();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (secondLevelFrame.getVisibility() == VISIBLE) {
                    int selectPosition = secondLevelList.getSelectedItemPosition();
                    secondLevelList.setSelection(selectPosition);
                    secondLevelList.requestFocusFromTouch();
                } else {
                    int selectPosition = favoriteList.getSelectedItemPosition();
                    favoriteList.setSelection(selectPosition);
                    favoriteList.requestFocusFromTouch();
                }
                previewPlaybillText.stopScrolling();
                channelInfoText.stopScrolling();
                DialogTracker.track(10);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right shakes the info texts but is not consumed.
                ToastUtil.shakeView(context, channelInfoText, keyCode);
                if (previewPlaybillText.getVisibility() == VISIBLE) {
                    ToastUtil.shakeView(context, previewPlaybillText, keyCode);
                }
            }
        } else if (currentView == moreItemLayout) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                ToastUtil.shakeView(context, currentView, keyCode);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                DialogTracker.track(9);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                ToastUtil.shakeView(context, moreIcon, keyCode);
                ToastUtil.shakeView(context, moreNameText, keyCode);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && AppConfig.hideApp) {
                firstLevelList.requestFocusFromTouch();
                firstLevelList.setSelection(firstLevelList.getCount() - 1);
                loadChannelCategory(firstLevelList.getCount() - 1);
                return true;
            }
        } else if (currentView == favoriteItemLayout) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                ToastUtil.shakeView(context, currentView, keyCode);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                DialogTracker.track(9);
                // Right goes to the manage entry when favourites exist, otherwise straight into
                // the channel list.
                if (favoriteContentLayout.getVisibility() == VISIBLE) {
                    favoriteManageLayout.requestFocusFromTouch();
                } else {
                    secondLevelList.requestFocusFromTouch();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                ToastUtil.shakeView(context, favoriteIcon, keyCode);
                ToastUtil.shakeView(context, favoriteNameText, keyCode);
            }
        } else if (currentView == appItemLayout) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up from Apps loads the last category so its channels show as focus moves onto
                // it.
                loadChannelCategory(firstLevelList.getCount() - 1);
                appIcon.setImageResource(R.drawable.selector_ic_app);
                appNameText.setTextColor(context.getResources().getColorStateList(R.color.selector_text_white_alpha_60));
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                ToastUtil.shakeView(context, appIcon, keyCode);
                ToastUtil.shakeView(context, appNameText, keyCode);
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                appIcon.setImageResource(R.drawable.selector_ic_app);
                appNameText.setTextColor(context.getResources().getColorStateList(R.color.selector_text_white_alpha_60));
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right from Apps is left to default handling when the slots are shown, and is
                // refused with a shake otherwise.
                if (appParentLayout.getVisibility() == VISIBLE) {
                    return false;
                }
                ToastUtil.shakeView(context, appIcon, keyCode);
                ToastUtil.shakeView(context, appNameText, keyCode);
                return true;
            }
        } else if (currentView == favoriteManageLayout) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                DialogTracker.track(9);
                secondLevelList.requestFocusFromTouch();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                ToastUtil.shakeView(context, currentView, keyCode);
            }
        } else if (currentView == moreSettingFrame || currentView == userDefinedFrame || currentView == cleanCacheFrame
                || currentView == recoveryFrame || currentView == moreAboutFrame || currentView == contactFrame) {
            // Left is left to the default target, the More item; Menu or Back hides the menu and
            // puts currentType back to playingType, undoing the type the More entries wrote.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                DialogTracker.track(10);
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                // 退出菜单
                if (hideMenuListener != null) {
                    ChannelManager.currentType = ChannelManager.playingType;
                    hideMenuListener.onHideMenu();
                    return true;
                } else {
                    return false;
                }
            }
            if (currentView == moreSettingFrame) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ToastUtil.shakeView(context, moreSettingText, keyCode);
                    return true;
                }
            } else if (currentView == userDefinedFrame) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ToastUtil.shakeView(context, userDefinedText, keyCode);
                    return true;
                }
            } else if (currentView == cleanCacheFrame) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ToastUtil.shakeView(context, cleanCacheText, keyCode);
                    return true;
                }
            } else if (currentView == recoveryFrame) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ToastUtil.shakeView(context, recoveryText, keyCode);
                    return true;
                }
            } else if (currentView == moreAboutFrame) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // Right from About moves focus to the check-update button but does not consume
                    // the key.
                    DialogTracker.track(9);
                    updateAboutButton.requestFocusFromTouch();
                    return false;
                }
            } else if (currentView == contactFrame) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    ToastUtil.shakeView(context, moreContactText, keyCode);
                    return true;
                }
            }
        } else if (currentView == updateAboutButton) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                DialogTracker.track(10);
                return false;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ToastUtil.shakeView(context, currentView, keyCode);
                return true;
            }
        } else if (currentView == updatePositiveButton) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ToastUtil.shakeView(context, currentView, keyCode);
                return true;
            } else {
                return false;
            }
        } else if (currentView == updateNegativeButton) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ToastUtil.shakeView(context, currentView, keyCode);
                return true;
            }
            return false;
        } else if (currentView == appFirstItem) {
            // The six slots form a grid, and each slot shakes on the keys that would leave it at
            // an outer edge.
            if (keyCode != KeyEvent.KEYCODE_DPAD_UP) {
                return false;
            }
            ToastUtil.shakeView(context, appFirstIcon, keyCode);
            ToastUtil.shakeView(context, appFirstName, keyCode);
            return true;
        } else if (currentView == appSecondItem) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ToastUtil.shakeView(context, appSecondName, keyCode);
                ToastUtil.shakeView(context, appSecondIcon, keyCode);
                return true;
            }
            return false;
        } else if (currentView == appThirdItem) {
            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
                return false;
            }
            ToastUtil.shakeView(context, appThirdIcon, keyCode);
            ToastUtil.shakeView(context, appThirdName, keyCode);
            return true;
        } else if (currentView == appFourthItem) {
            // Down from the fourth slot enters the first category grid at its first item, or
            // shakes when the grid is missing or empty.
            if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                return false;
            }

            GridView gridView = AppManager.getInstance().getCategoryGridView(0);
            if (gridView == null || gridView.getChildCount() <= 0) {
                ToastUtil.shakeView(context, appFourthIcon, keyCode);
                ToastUtil.shakeView(context, appFourthName, keyCode);
            } else {
                gridView.setSelection(0);
                gridView.requestFocusFromTouch();
            }
            return true;
        } else if (currentView == appFifthItem) {
            if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                return false;
            }

            GridView gridView = AppManager.getInstance().getCategoryGridView(0);
            if (gridView == null) {
                ToastUtil.shakeView(context, appFifthIcon, keyCode);
                ToastUtil.shakeView(context, appFifthName, keyCode);
            } else {
                int count = gridView.getChildCount();
                // Down from the fifth slot aims at grid item 1, or the last item of a shorter
                // grid.
                if (count >= 2) {
                    gridView.setSelection(1);
                } else if (count > 0) {
                    gridView.setSelection(count - 1);
                } else {
                    ToastUtil.shakeView(context, appFifthIcon, keyCode);
                    ToastUtil.shakeView(context, appFifthName, keyCode);
                    return true;
                }
                gridView.requestFocusFromTouch();
            }
            return true;
        } else if (currentView == appSixthItem) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                GridView gridView = AppManager.getInstance().getCategoryGridView(0);
                if (gridView == null || gridView.getChildCount() <= 0) {
                    ToastUtil.shakeView(context, appSixthIcon, keyCode);
                    ToastUtil.shakeView(context, appSixthName, keyCode);
                } else {
                    gridView.setSelection(0);
                    gridView.requestFocusFromTouch();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                GridView gridView = AppManager.getInstance().getCategoryGridView(0);
                if (gridView == null) {
                    ToastUtil.shakeView(context, appSixthIcon, keyCode);
                    ToastUtil.shakeView(context, appSixthName, keyCode);
                } else {
                    int count = gridView.getChildCount();
                    // Down from the sixth slot aims at grid item 3, or the last item of a shorter
                    // grid; with 3 items it selects item 2.
                    if (count >= 4) {
                        gridView.setSelection(3);
                    } else if (count > 0) {
                        gridView.setSelection(count - 1);
                    } else {
                        ToastUtil.shakeView(context, appSixthIcon, keyCode);
                        ToastUtil.shakeView(context, appSixthName, keyCode);
                        return true;
                    }
                    gridView.requestFocusFromTouch();
                }
                return true;
            }
            return false;
        } else if (currentView == cleanAllLayout) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left from either clean entry is handled as Left from the channel list, which
                // returns to the category.
                return onKey(secondLevelList, keyCode, event);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                ToastUtil.shakeView(context, cleanAllText, keyCode);
                ToastUtil.shakeView(context, cleanAllIcon, keyCode);
                return true;
            }
            return false;
        } else if (currentView == channelCleanLayout) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down from the clean entry enters the channel list at its first row.
                secondLevelList.setSelection(0);
                secondLevelList.requestFocusFromTouch();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                return onKey(secondLevelList, keyCode, event);
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ToastUtil.shakeView(context, channelCleanText, keyCode);
                ToastUtil.shakeView(context, channelCleanIcon, keyCode);
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DialogTracker.track(8);
        if (parent == secondLevelList) {
            ListAdapter listAdapter = secondLevelList.getAdapter();
            // In favourite-manage mode a click toggles the channel's favourite state, tracking
            // only a successful change, and then refreshes both lists and the tips from the new
            // count.
            if (listAdapter instanceof FavoriteChannelAdapter) {
                ChannelLoader channelLoader = ChannelLoader.getInstance(context);
                FavoriteChannelAdapter favoriteChannelAdapter = (FavoriteChannelAdapter) listAdapter;
                Channel channel = favoriteChannelAdapter.getChannel(position);
                boolean temp;
                if (channelLoader.isFavorite(channel)) {
                    temp = channelLoader.removeFavorite(context, channel);
                    if (temp) {
                        Tracker.getInstance(context).trackUnfavorite(channel.url);
                    }
                } else {
                    temp = channelLoader.addFavorite(context, channel);
                    if (temp) {
                        Tracker.getInstance(context).trackFavorite(channel.url);
                    }
                }
                Logger.debug(channel.getName() + "," + channel.hashCode() + ",result:" + temp);
                favoriteChannelAdapter.notifyDataSetChanged();
                ChannelListAdapter favoriteListAdapter = (ChannelListAdapter) this.favoriteList.getAdapter();
                favoriteListAdapter.notifyDataSetChanged();
                // 更新收藏
                updateFavoriteTips(channelLoader.getFavoriteCount());
            } else if (listAdapter instanceof ChannelListAdapter) {
                ChannelListAdapter channelListAdapter = (ChannelListAdapter) listAdapter;
                final Channel channel = channelListAdapter.getChannel(position);
                channelListAdapter.notifyDataSetChanged();
                int categoryType = channelListAdapter.getCategoryType();
                // Type follows the category as in updateThirdLevel: 0 stays 0 and any other value
                // becomes 1, set before the menu hides and the channel is played.
                ChannelManager.currentType = categoryType == 0 ? 0 : 1;
                ChannelManager.playingType = categoryType == 0 ? 0 : 1;

                if (hideMenuListener != null) {
                    hideMenuListener.onHideMenu();
                }
                selectChannel(channel);
            }
        }
        // 收藏
        else if (parent == favoriteList) {
            // 更新状态
            ChannelManager.currentType = 2;
            ChannelManager.playingType = 2;

            ListAdapter listAdapter = favoriteList.getAdapter();
            ChannelListAdapter favoriteListAdapter = (ChannelListAdapter) listAdapter;
            final Channel channel = favoriteListAdapter.getChannel(position);
            ChannelLoader.getInstance(context).addPlayRecord(channel);

            // The channel is located in ChannelManager before it is selected.
            ChannelManager.getInstance().locateChannel(channel.getId());
            selectChannel(channel);

            if (hideMenuListener != null) {
                hideMenuListener.onHideMenu();
            }
            Logger.debug(channel.getName());
            favoriteListAdapter.notifyDataSetChanged();

        } else if (parent == firstLevelList) {
            // In touch mode a click stands in for focus and selection by calling both listeners;
            // in key mode it moves focus into the channel list.
            if (AppConfig.touchMode) {
                firstLevelList.getOnFocusChangeListener().onFocusChange(firstLevelList, true);
                firstLevelList.getOnItemSelectedListener().onItemSelected(parent, view, position, id);
            } else {
                secondLevelList.requestFocusFromTouch();
            }
        } else if (parent == playbillList) {
            ToastUtil.showToast((BaseActivity) context, R.string.toast_playbill, 0);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        boolean hasFocus = parent.hasFocus();
        // Selection is handled only while the list holds focus or in touch mode, so setSelection
        // calls on an unfocused list load nothing.
        if (hasFocus || AppConfig.touchMode) {
            if (parent == firstLevelList) {
                loadChannelCategory(position);
            } else if (parent == secondLevelList || parent == favoriteList) {
                BaseChannelAdapter listAdapter = (BaseChannelAdapter) parent.getAdapter();
                listAdapter.setSelectedPosition(parent, position);

                Logger.debug("listview selected position: " + position);
                // The guard above lets an unfocused list through only in touch mode, where each
                // selection closes the third level unless keepThirdLevel is set.
                if (!keepThirdLevel && !parent.hasFocus()) {
                    setThirdLevelVisibly(GONE);
                }

                // 加载节目单
                playbillNullText.setVisibility(View.INVISIBLE);
                playbillProgress.setVisibility(View.VISIBLE);
                // An unfinished playbill task of the previous selection is cancelled.
                if (playbillLoader != null && playbillLoader.getStatus() != AsyncTask.Status.FINISHED) {
                    playbillLoader.cancel(true);
                }

                // 取消上一个定时任务
                if (playbillTimer != null) {
                    playbillTimer.cancel();
                }
                // Selections are debounced: moving through five channels 200 ms apart cancels four
                // timers, and only the last channel updates the third level, 800 ms after it was
                // selected.
                playbillTimer = new Timer();
                playbillTimerTask = new PlaybillTimerTask(this, parent, position);
                playbillTimer.schedule(playbillTimerTask, 800);
            }
        }
    }

    public void setOnChannelClickListener(ChannelClickListener channelListener) {
        this.channelClickListener = channelListener;
    }

    public void setOnHideMenuListener(OnHideMenuListener hideMenuListener) {
        this.hideMenuListener = hideMenuListener;
    }

    public void setOnMoreSettingClickListener(MoreSettingListener moreSettingListener) {
        this.moreSettingListener = moreSettingListener;
    }

    public void setOnUserDefinedClickListener(View.OnClickListener userDefinedListener) {
        this.userDefinedListener = userDefinedListener;
    }

    @Override
    public void setVisibility(int visibility) {
        boolean visible = visibility == VISIBLE;
        // The playbill line of the preview is cleared on every show or hide.
        previewPlaybillText.post(new ClearPlaybillRunnable(this));

        if (visible) {
            // Opening: the view becomes visible but fully transparent while it is prepared, and
            // ClearRunnable makes it opaque and slides it in 10 ms later; onKey passes keys to the
            // live screen meanwhile.
            super.setVisibility(visibility);
            // 先设为透明
            setAlpha(0);

            // In touch mode the arrow is removed and the third level closed.
            if (AppConfig.touchMode) {
                if (arrowIcon.getVisibility() == VISIBLE) {
                    arrowIcon.setVisibility(GONE);
                    arrowIcon.setAlpha(0);
                }
                if (thirdLevelFrame.getVisibility() == VISIBLE) {
                    setThirdLevelVisibly(GONE);
                }
            }

            if (AppConfig.showArrow && !AppConfig.touchMode) {
                arrowIcon.postDelayed(new ShowArrowRunnable(this), 500);
            }
            favoriteItemLayout.setFocusable(true);
            // Once the list has been laid out, focus is placed on the playing channel.
            secondLevelList.post(new ShowMenuRunnable(this));
            postDelayed(new ClearRunnable(this), 10);
        } else {
            // Closing: the Favourites entry stays focusable only when favourites were playing, and
            // focus is set where the next opening should start.
            favoriteItemLayout.setFocusable(2 == ChannelManager.currentType);
            ListAdapter channelAdapter = secondLevelList.getAdapter();

            // Type 0 returns to the first category, 2 to the Favourites entry, and 1 to the
            // category list as it stands.
            if (ChannelManager.currentType == 0) {
                firstLevelList.setSelection(0);
                firstLevelList.requestFocusFromTouch();
            }
            // 收藏
            else if (2 == ChannelManager.currentType) {
                favoriteItemLayout.requestFocusFromTouch();
            } else if (1 == ChannelManager.currentType) {
                firstLevelList.requestFocusFromTouch();
            }

            // 非收藏时重置收藏状态
            if (2 != ChannelManager.currentType) {
                favoriteSecondFrame.setVisibility(GONE);
                favoriteIcon.setImageResource(R.drawable.selector_ic_favorite);
                lineView.setVisibility(INVISIBLE);
            }

            // If the second list does not hold a ChannelListAdapter, it is reset to the channels
            // of category 1.
            if (!(channelAdapter instanceof ChannelListAdapter)) {
                ChannelCategory channelCategory = ChannelManager.getInstance().getCategory(1);
                ChannelListAdapter channelHAdapter = new ChannelListAdapter(context, channelCategory);
                secondLevelList.setAdapter(channelHAdapter);
                if (channelCategory != null) {
                    String categoryName = channelCategory.getName(context);
                    if (!TextUtils.isEmpty(categoryName)) {
                        categoryNameText.setText(categoryName);
                    }
                }
            }

            // The 200 ms slide and fade run only when the menu is currently visible and opaque.
            if (this != null && getVisibility() == VISIBLE && 0.0f != getAlpha()) {
                // 退出菜单动画
                Animation leftOutAnimation = AnimationUtils.loadAnimation(context, R.anim.left_out) ;
                leftOutAnimation.setDuration(200);
                Animation fadeOut10Animation = AnimationUtils.loadAnimation(context, R.anim.fade_out_10) ;
                fadeOut10Animation.setDuration(200);
                menuWithoutBgLayout.startAnimation(leftOutAnimation);
                startAnimation(fadeOut10Animation);
            }

            // 隐藏推荐频道提示
            if (userDefinedContentText.getVisibility() == VISIBLE) {
                userDefinedContentText.setVisibility(GONE);
            }

            // 停止播放
            if (previewEnabled) {
                previewPlayer.stop();
            }
            // Clearing lastUrl makes the next opening start the preview again, even for the same
            // channel.
            lastUrl = null;
            // Half a second later MenuHiddenRunnable closes the third level and reports the P2P
            // play.
            appIcon.postDelayed(new MenuHiddenRunnable(this), 500);
            super.setVisibility(visibility);
            appScrollView.scrollTo(0, 0);
        }
        // The preview player's visibility follows the menu's.
        if (previewEnabled) {
            previewPlayer.setVisibility(visibility);
        }
    }

    // ---- Helpers of the menu: tasks, runnables and listeners that work on its views. ----

    /**
     * Loads the playbill of the channel under the selection and shows it in the third level.
     */
    static class PlaybillLoadTask extends AsyncTask<Void, Void, ProgramContent[]> {
        /**
         * The menu is kept as an explicit field of this static class, like every helper below.
         */
        private final MenuView menuView;
        private final String channelId;

        PlaybillLoadTask(MenuView menuView, String channelId) {
            this.menuView = menuView;
            this.channelId = channelId;
        }

        @Override
        protected ProgramContent[] doInBackground(Void... params) {
            // A channel without a program gives null, which ends as an empty playbill.
            Program program = ProgramManager.getInstance().getProgram(channelId);
            return program == null ? null : program.getRecentProgramContent();
        }

        @Override
        protected void onPostExecute(ProgramContent[] contents) {
            menuView.playbillProgress.setVisibility(GONE);
            ArrayList<String> titles = new ArrayList<String>();
            // Null entries are skipped, and the first title becomes the preview's playbill line;
            // an empty result shows the empty-playbill text.
            if (contents != null) {
                for (ProgramContent content : contents) {
                    if (content != null) {
                        titles.add(content.getTitle(menuView.context));
                    }
                }
            }
            menuView.playbillList.setAdapter(new ArrayAdapter<String>(menuView.context,
                    android.R.layout.simple_list_item_1, titles));
            menuView.playbillNullText.setVisibility(titles.isEmpty() ? VISIBLE : INVISIBLE);
            menuView.previewPlaybillText.setText(titles.isEmpty() ? "" : titles.get(0));
        }
    }

    /**
     * Starts downloading the new version shown in the update panel (the download service of the
     * update screen; its progress shows on the live screen).
     */
    static class UpdateClickListener implements View.OnClickListener {
        private final MenuView menuView;
        private final UpdateInfo updateInfo;

        UpdateClickListener(MenuView menuView, UpdateInfo updateInfo) {
            this.menuView = menuView;
            this.updateInfo = updateInfo;
        }

        @Override
        public void onClick(View v) {
            Context context = menuView.context;
            // Without an apk directory the download is not started and an error is logged.
            File dir = FileUtils.getInternalDir(context, "apk");
            if (dir == null) {
                Logger.error("MenuView", "can't get apk dir.");
                return;
            }
            if (!dir.exists()) {
                dir.mkdir();
            }
            Intent intent = new Intent();
            // The service is named by class inside the package of the context.
            intent.setClassName(context, "com.belviza.launcher.service.DownloadService");
            intent.setAction("com.belviza.download");
            intent.putExtra("FILE_URL", updateInfo.url);
            // The file name is "tvlive" followed by the trimmed version, so " 2.1 " gives
            // "tvlive2.1" and a null version gives "tvlive".
            intent.putExtra("FILE_NAME", "tvlive" + (updateInfo.version == null ? "" : updateInfo.version.trim()));
            intent.putExtra("FILE_MD5", "");
            intent.putExtra("SAVE_FILE_PATH", dir.getAbsolutePath());
            context.startService(intent);
            menuView.updateProgress.setVisibility(VISIBLE);
            menuView.updateProgressText.setVisibility(VISIBLE);
            // The button is disabled so the download cannot be started twice.
            menuView.updatePositiveButton.setEnabled(false);
        }
    }

    /**
     * A plain stream is tried before it is previewed: only an address that answers is played.
     */
    static class CheckUrlTask extends AsyncTask<Void, Void, Boolean> {
        private final MenuView menuView;
        private final String url;

        CheckUrlTask(MenuView menuView, String url) {
            this.menuView = menuView;
            this.url = url;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                // Three-second connect and read timeouts; any status below 400 counts as
                // reachable, so 302 passes and 404 fails, and any exception counts as unreachable.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                int code = connection.getResponseCode();
                return code < 400;
            } catch (Exception e) {
                Logger.error("MenuView", "check " + url, e);
                return false;
            } finally {
                if (connection != null) {
                    // The connection is closed on every path.
                    connection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // The result is never null, so unboxing is safe; cancelled tasks never reach here.
            if (ok) {
                menuView.playPreviewUrl(url);
            }
        }
    }

    /**
     * A LetV stream while the P2P engine is not running: the linkshell address is resolved and
     * played from the CDN.
     */
    static class ResolveUrlTask extends AsyncTask<Void, Void, String> {
        private final MenuView menuView;
        private final String url;

        ResolveUrlTask(MenuView menuView, String url) {
            this.menuView = menuView;
            this.url = url;
        }

        @Override
        protected String doInBackground(Void... params) {
            LinkResolver resolver = LinkResolver.getInstance();
            // The address is first converted to its LinkShell form and then resolved to a play
            // address; an empty result plays nothing.
            return resolver.getPlayUrl(resolver.toLinkShellUrl(url));
        }

        @Override
        protected void onPostExecute(String playUrl) {
            if (!TextUtils.isEmpty(playUrl)) {
                menuView.playPreviewUrl(playUrl);
            }
        }
    }

    /**
     * Plays the preview while the menu still shows.
     */
    static class PlayUrlRunnable implements Runnable {
        private final MenuView menuView;
        private final String url;

        PlayUrlRunnable(MenuView menuView, String url) {
            this.menuView = menuView;
            this.url = url;
        }

        @Override
        public void run() {
            // Visibility is checked again because of the 100 ms delay: the menu may have hidden
            // meanwhile.
            if (menuView.previewEnabled && menuView.getVisibility() == VISIBLE) {
                menuView.previewPlayer.setVideoURI(url);
                menuView.previewPlayer.start();
            }
        }
    }

    /**
     * Shows the channels of the first category once the list is laid out.
     */
    static class FirstLevelPostRunnable implements Runnable {
        private final MenuView menuView;

        FirstLevelPostRunnable(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void run() {
            menuView.firstLevelList.setSelection(0);
            menuView.loadChannelCategory(0);
        }
    }

    /**
     * The promoted apps were loaded: the Apps column is filled again.
     */
    static class AppReceiver extends BroadcastReceiver {
        private final MenuView menuView;

        AppReceiver(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread for each broadcast of the app action and rebuilds the slots
            // and categories.
            menuView.initAppViews();
        }
    }

    /**
     * The arrow went left: it comes back, unless it was dismissed meanwhile.
     */
    static class ArrowShowListener implements Animation.AnimationListener {
        private final MenuView menuView;
        private final Animation next;

        ArrowShowListener(MenuView menuView, Animation next) {
            this.menuView = menuView;
            this.next = next;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Each move ends by starting the other one; once dismissed, the arrow is hidden and
            // the loop ends.
            if (menuView.arrowDismissed) {
                menuView.arrowIcon.setVisibility(GONE);
            } else {
                menuView.arrowIcon.startAnimation(next);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * The arrow came back: it goes left again, unless it was dismissed meanwhile.
     */
    static class ArrowHideListener extends ArrowShowListener {
        /**
         * Behaves exactly like its parent; the two differ only in which animation each is given as
         * the next one.
         */
        ArrowHideListener(MenuView menuView, Animation next) {
            super(menuView, next);
        }
    }

    /**
     * Removes all recommended (user-defined) channels: their file, and their category's list.
     */
    static class CleanAllOkListener implements View.OnClickListener {
        private final MenuView menuView;
        private final ConfirmDialog dialog;

        CleanAllOkListener(MenuView menuView, ConfirmDialog dialog) {
            this.menuView = menuView;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The dialog is dismissed first; a failed delete of the stored file is only logged.
            dialog.dismissAllowingStateLoss();
            Context context = menuView.context;
            File file = new File(FileUtils.getInternalDir(context, "channel"), "user_defined_channel.data");
            if (file.exists() && !file.delete()) {
                Logger.error("MenuView", "can't delete " + file);
            }
            ChannelManager channelManager = ChannelManager.getInstance();
            // The list is copied, but the categories in it are the same objects, so clearing their
            // channels changes them for ChannelManager too before setCategories stores the copy.
            ArrayList<ChannelCategory> categories = new ArrayList<ChannelCategory>(channelManager.getCategories());
            for (ChannelCategory category : categories) {
                // The constant is compared first, so a null identifier simply does not match.
                if ("tvlive_userdefined_identifier".equals(category.identifier) && category.channels != null) {
                    category.channels.clear();
                }
            }
            channelManager.setCategories(categories);
            menuView.refreshAdapters();
        }
    }

    /**
     * Closes the confirm dialog and does nothing else.
     */
    static class CleanAllCancelListener implements View.OnClickListener {
        private final ConfirmDialog dialog;

        /**
         * The menu argument is not kept; this listener only dismisses the dialog.
         */
        CleanAllCancelListener(MenuView menuView, ConfirmDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The first question was answered yes: the second one is asked.
     */
    static class RestoreOkListener implements View.OnClickListener {
        private final MenuView menuView;
        private final ConfirmDialog dialog;

        RestoreOkListener(MenuView menuView, ConfirmDialog dialog) {
            this.menuView = menuView;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismissAllowingStateLoss();
            menuView.showRestoreConfirmDialog();
        }
    }

    /**
     * Both restore cancel listeners only dismiss their dialog.
     */
    static class RestoreCancelListener extends CleanAllCancelListener {
        RestoreCancelListener(MenuView menuView, ConfirmDialog dialog) {
            super(menuView, dialog);
        }
    }

    static class RestoreConfirmCancelListener extends CleanAllCancelListener {
        RestoreConfirmCancelListener(MenuView menuView, ConfirmDialog dialog) {
            super(menuView, dialog);
        }
    }

    /**
     * Asks the second restore question once the first dialog has closed.
     */
    static class RestoreDialogRunnable implements Runnable {
        private final MenuView menuView;

        RestoreDialogRunnable(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void run() {
            // Posted every 5 ms by showRestoreConfirmDialog until the first dialog is no longer
            // visible.
            menuView.showRestoreConfirmDialog();
        }
    }

    /**
     * Restores the factory settings: the settings, stream choices, favourites and recommended
     * channels are removed, and the program closes.
     */
    static class RestoreConfirmOkListener implements View.OnClickListener {
        private final MenuView menuView;
        private final ConfirmDialog dialog;

        RestoreConfirmOkListener(MenuView menuView, ConfirmDialog dialog) {
            this.menuView = menuView;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismissAllowingStateLoss();
            Context context = menuView.context;
            // The three preference files are cleared with commit, which writes synchronously, so
            // the change is stored before the program exits.
            for (String name : new String[]{"CONFIG", "STREAM", "FAVORITE"}) {
                context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
            }
            File file = new File(FileUtils.getInternalDir(context, "channel"), "user_defined_channel.data");
            if (file.exists() && !file.delete()) {
                Logger.error("MenuView", "can't delete " + file);
            }
            // The program exits only when the context is MainActivity.
            if (context instanceof MainActivity) {
                ((MainActivity) context).exitApp();
            }
        }
    }

    /**
     * The third level has slid in or out: hiding takes effect at the end.
     */
    static class ThirdLevelAnimationListener implements Animation.AnimationListener {
        private final MenuView menuView;
        private final int visibility;

        ThirdLevelAnimationListener(MenuView menuView, int visibility) {
            this.menuView = menuView;
            this.visibility = visibility;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Only hiding is finished here; showing already set the views visible before the slide
            // started.
            if (visibility != VISIBLE) {
                menuView.thirdLevelLayout.clearAnimation();
                menuView.thirdLevelLayout.setVisibility(visibility);
                menuView.thirdLevelFrame.setVisibility(visibility);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * A promoted app's slot took the focus: the Apps column scrolls back to its slots.
     */
    static class AppFocusListener implements View.OnFocusChangeListener {
        private final MenuView menuView;

        AppFocusListener(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The slot's selected state follows its focus, and a focused slot scrolls the column
            // back to its top.
            v.setSelected(hasFocus);
            if (hasFocus) {
                appScrollView.smoothScrollTo(0, 0);
            }
        }
    }

    /**
     * A promoted app was chosen: the live screen offers what can be done with it.
     */
    static class AppClickListener implements View.OnClickListener {
        private final MenuView menuView;

        AppClickListener(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void onClick(View v) {
            // Only a view tagged with an App opens the options, and only when the context is
            // MainActivity.
            Object app = v.getTag();
            if (app instanceof App && menuView.context instanceof MainActivity) {
                ((MainActivity) menuView.context).showAppOptions((App) app);
            }
        }
    }

    /**
     * The live screen has loaded the promoted apps.
     */
    static class AppLoadListener implements OnAppLoadListener {
        private final MenuView menuView;

        AppLoadListener(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void onAppLoaded() {
            // Refills the slots from AppManager without looking the views up again.
            menuView.loadAppItems();
        }
    }

    /**
     * "Check for updates": asks the update server; a newer version opens the update panel.
     */
    static class CheckUpdateTask extends AsyncTask<Void, Void, Void> implements UpdateCheckListener {
        private final MenuView menuView;

        CheckUpdateTask(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The background step does no work; the request is made in onPostExecute on the main
            // thread and answers through the two callbacks.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            UpdateAgent.requestServerUpdate(menuView.context, this, true);
        }

        @Override
        public void onSuccess(app.core.UpdateInfo info) {
            // Only a higher version code opens the panel: a server version code of 35 against an
            // installed 34 shows it, while an equal one shows the no-update toast.
            if (info instanceof AppUpdateInfo
                    && ((AppUpdateInfo) info).getVersionCode() > AppUtils.getVersionCode(menuView.context)) {
                AppUpdateInfo appUpdateInfo = (AppUpdateInfo) info;
                UpdateInfo updateInfo = new UpdateInfo();
                updateInfo.version = appUpdateInfo.getVersion();
                updateInfo.message = appUpdateInfo.getMsg();
                updateInfo.url = appUpdateInfo.getUrl();
                updateInfo.forceUpdate = appUpdateInfo.isForceUpdate();
                menuView.showUpdate(updateInfo);
            } else {
                ToastUtil.showToast(menuView.context.getString(R.string.no_update_found), R.drawable.ic_positive);
            }
        }

        @Override
        public void onError(Throwable e) {
            // Any error is logged and reported as a network failure toast.
            Logger.error("MenuView", "check update", e);
            ToastUtil.showToast(menuView.context.getString(R.string.toast_no_network), R.drawable.ic_negative);
        }
    }

    /**
     * Makes the app category container visible; it is posted from the touch-mode click on the Apps
     * entry.
     */
    static class ShowCategoriesRunnable implements Runnable {
        private final MenuView menuView;

        ShowCategoriesRunnable(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void run() {
            menuView.appCategoryParent.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows the channels of the category the first column selects.
     */
    static class SelectFirstLevelRunnable implements Runnable {
        private final MenuView menuView;
        private final int position;

        SelectFirstLevelRunnable(MenuView menuView, int position) {
            this.menuView = menuView;
            this.position = position;
        }

        @Override
        public void run() {
            // Selects the category and loads its channels into the second column.
            menuView.firstLevelList.setSelection(position);
            menuView.loadChannelCategory(position);
        }
    }

    /**
     * Brings focus back to a category of the first column.
     */
    static class FirstLevelSelectRunnable extends SelectFirstLevelRunnable {
        FirstLevelSelectRunnable(MenuView menuView, int position) {
            super(menuView, position);
        }

        @Override
        public void run() {
            // Selection and loading happen before focus returns, so the category list gains focus
            // on the right row.
            super.run();
            super.menuView.firstLevelList.requestFocusFromTouch();
        }
    }

    /**
     * The first column entered: the category it selects shows its channels.
     */
    static class FocusFirstLevelRunnable implements Runnable {
        private final MenuView menuView;

        FocusFirstLevelRunnable(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void run() {
            int position = menuView.firstLevelList.getSelectedItemPosition();
            // A list without a selection reports -1, which is read as the first category.
            menuView.loadChannelCategory(position < 0 ? 0 : position);
        }
    }

    /**
     * The first column widens and lights up while it has the focus, and dims while it hasn't.
     */
    static class TransitionAnimation extends Animation {
        private final boolean focused;

        TransitionAnimation(MenuView menuView, boolean focused) {
            this.focused = focused;
            setFillAfter(true);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, android.view.animation.Transformation t) {
            // Only alpha changes: gaining focus runs from 0.6 to 1, losing it from 1 to 0.6, and
            // halfway through gaining the alpha is 0.6 + 0.4 × 0.5 = 0.8.
            float from = focused ? 0.6f : 1f;
            float to = focused ? 1f : 0.6f;
            t.setAlpha(from + (to - from) * interpolatedTime);
        }
    }

    /**
     * Loads the promoted apps; the menu's receiver is told when they are there.
     */
    static class LoadAppsThread extends Thread {
        private final MenuView menuView;

        LoadAppsThread(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void run() {
            // The load runs on this worker thread; the local broadcast afterwards makes
            // AppReceiver rebuild the slots on the main thread.
            AppManager.getInstance().loadApps();
            LocalBroadcastManager.getInstance(menuView.context)
                    .sendBroadcast(new Intent("com.belviza.tvlive2.MenuView.app"));
        }
    }

    /**
     * The Apps entry took the focus: the Apps column shows.
     */
    static class ScrollAppViewRunnable implements Runnable {
        private final MenuView menuView;

        ScrollAppViewRunnable(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void run() {
            // Shows the apps column in place of the second level and builds its slots.
            appScrollView.setVisibility(VISIBLE);
            menuView.secondLevelLayout.setVisibility(GONE);
            menuView.secondLevelFrame.setVisibility(GONE);
            menuView.initAppViews();
        }
    }

    /**
     * Posted right after ScrollAppViewRunnable, so it runs after it and puts the freshly built
     * column at its top.
     */
    static class ScrollAppDelayedRunnable implements Runnable {
        private final boolean hasFocus;

        ScrollAppDelayedRunnable(MenuView menuView, boolean hasFocus) {
            this.hasFocus = hasFocus;
        }

        @Override
        public void run() {
            if (hasFocus) {
                appScrollView.scrollTo(0, 0);
            }
        }
    }

    /**
     * Another entry of the first column took the focus: the Apps column goes.
     */
    static class ScrollAppRunnable implements Runnable {
        ScrollAppRunnable(MenuView menuView) {
        }

        @Override
        public void run() {
            // Scrolls the apps column to its top before hiding it, so it opens at the top next
            // time.
            appScrollView.scrollTo(0, 0);
            appScrollView.setVisibility(GONE);
        }
    }

    /**
     * The favourites list took the focus: the second level has slid out.
     */
    static class FavoriteListAnimationListener implements Animation.AnimationListener {
        private final MenuView menuView;

        FavoriteListAnimationListener(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hides the second level once it has slid out.
            menuView.secondLevelLayout.setVisibility(GONE);
            menuView.secondLevelFrame.setVisibility(GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * A channel list lost the focus somewhere else than to the third level: the third level goes.
     */
    static class FocusPostRunnable implements Runnable {
        private final MenuView menuView;
        private final View view;

        FocusPostRunnable(MenuView menuView, View view) {
            this.menuView = menuView;
            this.view = view;
        }

        @Override
        public void run() {
            // The third level stays while focus is still in this list, the playbill or the channel
            // info entry.
            if (!view.hasFocus() && !menuView.playbillList.hasFocus() && !menuView.channelInfoLayout.hasFocus()) {
                menuView.setThirdLevelVisibly(GONE);
            }
        }
    }

    /**
     * Managing the favourites: the list of all channels slides in.
     */
    static class FavoriteManageRunnable implements Runnable {
        private final MenuView menuView;
        private final boolean hasFocus;

        FavoriteManageRunnable(MenuView menuView, boolean hasFocus) {
            this.menuView = menuView;
            this.hasFocus = hasFocus;
        }

        @Override
        public void run() {
            // Shows the manage list and slides it in; it is posted 200 ms after the manage entry
            // gains focus.
            if (hasFocus) {
                menuView.secondLevelLayout.setVisibility(VISIBLE);
                menuView.secondLevelFrame.setVisibility(VISIBLE);
                menuView.secondLevelLayout.startAnimation(AnimationUtils.loadAnimation(menuView.context, R.anim.left_in));
            }
        }
    }

    /**
     * About or contact slid out: hidden unless one of their entries has the focus again.
     */
    static class AboutAnimationListener implements Animation.AnimationListener {
        private final MenuView menuView;

        AboutAnimationListener(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The panels are hidden only if none of About, Contact or the check-update button has
            // regained focus during the slide.
            if (!menuView.moreAboutFrame.hasFocus() && !menuView.contactFrame.hasFocus()
                    && !menuView.updateAboutButton.hasFocus()) {
                menuView.aboutLayout.setVisibility(GONE);
                menuView.contactLayout.setVisibility(GONE);
                menuView.aboutFrame.setVisibility(GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * The selection rested 800 ms on a channel: its third level is shown (on the main thread).
     */
    static class PlaybillTimerTask extends TimerTask {
        private final MenuView menuView;
        private final AdapterView<?> parent;
        private final int position;

        PlaybillTimerTask(MenuView menuView, AdapterView<?> parent, int position) {
            this.menuView = menuView;
            this.parent = parent;
            this.position = position;
        }

        @Override
        public void run() {
            // The Timer runs on its own thread, so the view work is posted to the main thread.
            menuView.post(new Runnable() {
                @Override
                public void run() {
                    menuView.updateThirdLevel(parent, position);
                }
            });
        }
    }

    /**
     * Empties the preview's playbill line; posted on each show or hide of the menu.
     */
    static class ClearPlaybillRunnable implements Runnable {
        private final MenuView menuView;

        ClearPlaybillRunnable(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void run() {
            menuView.previewPlaybillText.setText("");
        }
    }

    static class ShowArrowRunnable implements Runnable {
        private final MenuView menuView;

        ShowArrowRunnable(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void run() {
            // The flag and visibility are checked again after the 500 ms delay, since Left from
            // the channel list may have turned the arrow off.
            if (AppConfig.showArrow && menuView.getVisibility() == VISIBLE) {
                menuView.startArrowAnimation();
            }
        }
    }

    /**
     * The menu opens on the playing channel: its list is refreshed and the channel selected.
     */
    static class ShowMenuRunnable implements Runnable {
        private final MenuView menuView;

        ShowMenuRunnable(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void run() {
            // Skipped while favourites play; otherwise a linear search finds the current channel,
            // and if it sits at row 7 the list takes focus with row 7 selected.
            menuView.refreshAdapters();
            ListAdapter adapter = menuView.secondLevelList.getAdapter();
            Channel current = ChannelManager.getInstance().getCurrentChannel();
            if (adapter instanceof ChannelListAdapter && current != null && ChannelManager.currentType != 2) {
                ChannelListAdapter channelAdapter = (ChannelListAdapter) adapter;
                for (int i = 0; i < channelAdapter.getCount(); i++) {
                    if (current.equals(channelAdapter.getChannel(i))) {
                        menuView.secondLevelList.requestFocusFromTouch();
                        menuView.secondLevelList.setSelection(i);
                        channelAdapter.setSelectedPosition(menuView.secondLevelList, i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The menu was made ready while transparent: it now shows, sliding in.
     */
    static class ClearRunnable implements Runnable {
        private final MenuView menuView;

        ClearRunnable(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void run() {
            // Makes the prepared menu opaque and slides its content in.
            menuView.setAlpha(1);
            menuView.menuWithoutBgLayout.startAnimation(AnimationUtils.loadAnimation(menuView.context, R.anim.left_in));
        }
    }

    /**
     * Half a second after the menu hid: the third level is closed and the preview's P2P play is
     * reported.
     */
    static class MenuHiddenRunnable implements Runnable {
        private final MenuView menuView;

        MenuHiddenRunnable(MenuView menuView) {
            this.menuView = menuView;
        }

        @Override
        public void run() {
            // Acts only if the menu is still hidden after the delay.
            if (menuView.getVisibility() != VISIBLE) {
                menuView.thirdLevelFrame.setVisibility(GONE);
                menuView.thirdLevelLayout.setVisibility(GONE);
                menuView.reportP2p();
            }
        }
    }
}
