/*
 * Drives a TV menu of side-by-side columns: first-level entries and categories, a second-level
 * list, and third and fourth panels for playbills, program details, favorites, settings and
 * support. onCreateView runs initViews, which finds the views and routes their clicks here, then
 * initData, which builds the adapters, registers the appointment receiver and posts
 * MenuPostInitRunnable. That runnable places the lists on the playing channel and starts a
 * background category reload. Clicks lead to show and hide methods and to
 * channelSelector.playChannel, while selectedPositions records playing and browsed positions.
 * Appointment and subscription results return through MenuBroadcastReceiver and the
 * SubscribeCallback listeners, which toast and redraw lists.
 */
package com.belviza.tvlive2.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belviza.base.task.TaskExecutor;
import com.belviza.base.log.Logger;
import com.belviza.base.util.NetworkUtils;
import com.letv.core.scaleview.ScaleManager;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.adapter.CategoryAdapter;
import com.belviza.tvlive2.adapter.ChannelAdapter;
import com.belviza.tvlive2.adapter.FavoriteChannelAdapter;
import com.belviza.tvlive2.adapter.PinnedCategoryAdapter;
import com.belviza.tvlive2.adapter.PlayTimeAdapter;
import com.belviza.tvlive2.adapter.ProgramAdapter;
import com.belviza.tvlive2.adapter.RelateChannelAdapter;
import com.belviza.tvlive2.adapter.SubWonProgramAdapter;
import com.belviza.tvlive2.adapter.WonProgramGroupAdapter;
import com.belviza.tvlive2.callback.SubscribeCallback;
import com.belviza.tvlive2.cleardefine.ChannelCleanDialogFragment;
import com.belviza.tvlive2.settings.AppSettings;
import com.belviza.tvlive2.settings.DataInitializer;
import com.belviza.tvlive2.config.DeviceInfo;
import com.belviza.tvlive2.entity.Category;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.ProgramContent;
import com.belviza.tvlive2.entity.WonProgramGroupItem;
import com.belviza.tvlive2.entity.WonRelateChannel;
import com.belviza.tvlive2.entity.WonderfulPlayTime;
import com.belviza.tvlive2.entity.WonderfulProgram;
import com.belviza.tvlive2.manager.AppointmentManager;
import com.belviza.tvlive2.manager.ChannelManager2;
import com.belviza.tvlive2.manager.ChannelRegistry;
import com.belviza.tvlive2.manager.CurrentChannelHolder;
import com.belviza.tvlive2.manager.SubscribeManager;
import com.belviza.tvlive2.manager.WonderfulManager;
import com.belviza.tvlive2.stats.Analytics;
import com.belviza.tvlive2.utils.ToastUtil;
import com.belviza.tvlive2.utils.TvLiveClock;
import com.ralredor.tvlive2.common.ui.widget.PinnedHeaderListView;
import com.belviza.tvlive2.widget.TvLiveProgressBar;
import com.plugin.framework.PluginUtil;

import java.util.List;
import java.util.Map;

/**
 * Menu fragment with a first-level column, a second-level list and third and fourth panels for
 * programs, details, favorites and settings. Panel visibility is managed by hand: each show method
 * hides its sibling panels before showing its own. selectedPositions is static and shared by every
 * instance.
 */
public class BaseMenuFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MenuFocusable {
    /**
     * [0], [1]: category and channel position of the playing list; [2], [3]: those of the browsed list.
     */
    public static int[] selectedPositions = {0, 0, 0, 0};
    /**
     * The often-watched entry: its name text, then the second-level frame, list, empty tips and
     * adapter. showOftenChannels switches between the list and the tips depending on whether
     * channelManager has often channels.
     */
    protected TextView oftenNameText;
    protected FrameLayout oftenSecondLayout;
    protected ListView oftenChannelList;
    protected LinearLayout oftenTipsLayout;
    /**
     * Built in initData in often mode from channelManager.getOftenChannels(). showOftenChannels
     * reloads its list on every open, and onHiddenChanged clears its selection mark to -1 when the
     * menu hides.
     */
    protected ChannelAdapter oftenAdapter;
    /**
     * Hidden in initData, yet still the view that requestMenuFocus sends focus to; its icon and
     * text colour are set by updateAppRecommendIcon.
     */
    protected LinearLayout appRecommendLayout;
    protected LinearLayout myLayout;
    protected ImageView myIcon;
    protected LinearLayout myTextLayout;
    /**
     * Shows the user number from DeviceInfo. initViews formats it with the my_number string, and
     * onHiddenChanged formats it again each time the menu is shown, so a changed number appears on
     * the next open.
     */
    protected TextView myNumberText;
    /**
     * Second-level panel opened by showMoreLayout; the other second-level show methods set it
     * GONE.
     */
    protected LinearLayout secondMoreLayout;
    protected FrameLayout subscriptionFrame;
    protected TextView subscriptionText;
    protected FrameLayout favoriteSecondFrame;
    protected TextView favoriteSecondText;
    protected FrameLayout settingCenterFrame;
    protected TextView settingCenterText;
    protected FrameLayout supportFrame;
    protected TextView supportText;
    protected FrameLayout aboutFrame;
    protected TextView aboutText;
    protected FrameLayout contactFrame;
    protected TextView contactText;
    /**
     * Besides holding the wonderful program list, its visibility is the first test when an
     * analytics key is chosen for a detail action: if it is visible, the key names the wonderful
     * program screen.
     */
    protected LinearLayout wonProgramLayout;
    protected PinnedHeaderListView wonProgramList;
    protected TextView noWonProgramText;
    protected Button aboutUpdateButton;
    protected Button environmentButton;
    protected LinearLayout supportNumberBg;
    protected TextView technicalSupportNumberText;
    protected LinearLayout supportNumberLayout;
    /**
     * Loading indicator of the support panel, shown by requestSupportNumber and hidden again by
     * showSupport and by the reset that SupportNumberRequest posts.
     */
    protected TvLiveProgressBar technicalSupportProgress;
    protected Button getSupportNumButton;
    protected TextView technicalSupportTipText;
    /**
     * hideSupport sets this GONE, so a reopened support panel starts without a number.
     */
    protected TextView cdeSupportNumberText;
    protected TextView cdeWlanMacText;
    protected TextView cdeMacText;
    protected TextView cdeEth0MacText;
    protected LinearLayout cdeEth0MacLayout;
    protected TextView cdeIpText;
    /**
     * Second-level column for an ordinary category, shown by showCategory and at startup by
     * initData with the all-categories title.
     */
    protected LinearLayout secondChannelLayout;
    protected TextView channelCategoryNameText;
    /**
     * Shares channelAdapter with userDefinedChannelList, so whichever category was loaded last
     * decides the rows that either list displays.
     */
    protected ListView channelList;
    /**
     * Frame for the user-defined category. Inside it, userDefinedListParent holds the channel
     * list, and userDefinedContentParent is shown in its place when the category is null or empty.
     */
    protected FrameLayout secondCustomChannelFrame;
    protected LinearLayout userDefinedListParent;
    protected LinearLayout userDefinedContentParent;
    protected ListView userDefinedChannelList;
    protected TextView userDefinedCategoryNameText;
    protected LinearLayout userDefinedClearLayout;
    protected ImageView userDefinedClearIcon;
    protected TextView userDefinedClearText;
    protected LinearLayout userDefinedCleanLayout;
    /**
     * Third-level column with the subscribed programs. Its visibility is the second test when
     * analytics keys are chosen, and showWonderfulDetail reads it to decide whether the third
     * level stays open.
     */
    protected LinearLayout subWonThirdLayout;
    protected ListView subWonProgramList;
    protected TextView noSubProgramText;
    /**
     * Scroll container of the detail column; updateSubWonDetail scrolls it back to the top for
     * each program.
     */
    protected ScrollView wonDetailScroll;
    /**
     * The detail column. When it is already visible, showWonderfulDetail only refills it;
     * hideSubscribeDetail slides it out.
     */
    protected LinearLayout subscribeLayout;
    protected TextView subDetailTitleText;
    protected ImageView subDetailImage;
    protected TextView subDetailSummaryText;
    protected TextView subDetailRelateChannelText;
    /**
     * Its label holds the expand state: the text "more" means the summary is cut, and
     * toggleSummaryExpand flips the label and the text together.
     */
    protected Button subDetailMoreButton;
    protected Button subDetailButton;
    /**
     * setListViewHeight sizes this list to fit all relate channel rows, so they all show inside
     * wonDetailScroll.
     */
    protected ListView subDetailRelateChannelList;
    protected RelativeLayout subDetailSummaryLayout;
    /**
     * Play time block of the detail; showWonderfulDetail hides it only for PhoneMenuFragment when
     * asked not to show play times.
     */
    protected LinearLayout wonPlayTimeLayout;
    protected ListView subDetailProgramList;
    protected TextView noWonPlayTimeText;
    /**
     * Settings, about, contact and support panels share one third-level spot;
     * hideThirdLevelLayouts makes all four INVISIBLE at once.
     */
    protected LinearLayout thirdSettingsLayout;
    protected FrameLayout settingsSetFrame;
    protected FrameLayout settingsCustomServerFrame;
    protected TextView settingsCustomServerText;
    protected FrameLayout settingsRecoveryFrame;
    protected TextView settingsRecoveryText;
    protected RelativeLayout thirdAboutLayout;
    protected LinearLayout thirdContactLayout;
    protected LinearLayout thirdSupportLayout;
    protected TextView aboutTitleText;
    /**
     * Container of the third-level panels. Show methods make it VISIBLE before a panel slides in,
     * and hide methods set it GONE after a panel slides out.
     */
    protected FrameLayout thirdLevelLayout;
    /**
     * 主页面
     */
    protected View rootView;
    /**
     * Paused by onHiddenChanged when the menu hides and resumed when it is shown again.
     */
    protected TvLiveClock clockView;
    protected WonderfulManager wonderfulManager;
    /**
     * Program whose detail is open. Clicks on the wonderful, playbill and subscribed lists set it,
     * and the subscribe and more buttons in onClick act on it.
     */
    protected WonderfulProgram currentProgram;
    /**
     * Taken from the hosting activity in onAttach; onClick uses it to open the settings screen.
     */
    private MenuActivityCallback menuActivityCallback;
    protected ImageView userDefinedCleanIcon;
    protected TextView userDefinedCleanText;
    /**
     * Playbill column of the playing channel, filled by updateProgramList; its visibility is the
     * third test when an analytics key is chosen.
     */
    protected LinearLayout thirdProgramLayout;
    protected PinnedHeaderListView programPlaybillList;
    protected TextView noProgramText;
    /**
     * Set in initData from ChannelManager2.getInstance; source of categories, favorites, often
     * channels and the play list, and the lookup for channels by id or code.
     */
    protected ChannelManager2 channelManager;
    protected int menuWidth;
    protected int menuHeight;
    /**
     * Shared by channelList and userDefinedChannelList. initData creates it with all channels, and
     * showCategory, showUserDefinedCategory and locateCurrentChannel swap its list, so a row
     * position in it refers to the category loaded last.
     */
    protected ChannelAdapter channelAdapter;
    protected CategoryAdapter categoryAdapter;
    protected PinnedCategoryAdapter pinnedCategoryAdapter;
    protected ProgramAdapter programAdapter;
    /**
     * Either categoryAdapter or pinnedCategoryAdapter, always paired with currentFirstList;
     * entries [0] and [2] of selectedPositions index into it when they hold a category position.
     */
    protected BaseAdapter currentCategoryAdapter;
    protected WonProgramGroupAdapter wonProgramAdapter;
    protected RelateChannelAdapter relateChannelAdapter;
    protected PlayTimeAdapter playTimeAdapter;
    protected SubWonProgramAdapter subWonAdapter;
    /**
     * Source of the playing channel and target of every playChannel call. It is handed to each
     * ChannelAdapter, and channel clean mode is switched on and off on it.
     */
    protected CurrentChannelHolder channelSelector;
    protected AppointmentManager appointmentManager;
    protected SubscribeManager subscribeManager;
    /**
     * Non-null only while registered: initData registers it once, and onDestroy unregisters it and
     * sets the field back to null.
     */
    protected MenuBroadcastReceiver menuReceiver;
    /**
     * Created on first need by showNecessaryApps and afterwards only shown and hidden through
     * fragment transactions.
     */
    protected NecessaryAppFragment necessaryAppFragment;
    protected ImageView appRecommendIcon;
    protected TextView appRecommendNameText;
    /**
     * The playbill frame is removed when the favorite manage panel or the detail column takes its
     * place. thirdOrFourthLayout holds the detail column, and fourthLayout holds the favorite
     * manage panel.
     */
    protected FrameLayout thirdProgramFrame;
    protected FrameLayout thirdOrFourthLayout;
    protected FrameLayout fourthLayout;
    protected LinearLayout firstMenuLayout;
    /**
     * Separator set GONE in onHiddenChanged when the menu hides.
     */
    protected View verticalLine;
    protected LinearLayout wonderfulFirstLayout;
    protected ImageView wonderfulIcon;
    protected TextView wonderfulNameText;
    protected LinearLayout favoriteManageLayout;
    protected TextView favoriteManageText;
    protected LinearLayout favoriteTipsLayout;
    protected LinearLayout favoriteContentLayout;
    protected LinearLayout thirdFavoriteChannelLayout;
    protected ListView favoriteChannelList;
    protected ListView favoriteChannels;
    protected ChannelAdapter favoriteAdapter;
    protected FavoriteChannelAdapter favoriteChannelAdapter;
    protected FrameLayout favoriteSecondLayout;
    /**
     * Two first-level lists exist. initData and onHiddenChanged choose one as currentFirstList,
     * taking the pinned one when channelManager enables pinned categories.
     */
    protected ListView firstCategoryList;
    protected ListView currentFirstList;
    protected PinnedHeaderListView pinnedFirstCategoryList;
    /**
     * Arrow hinting that more categories lie below; it is made INVISIBLE once the last category
     * row is on screen.
     */
    protected ImageView channelDownTip;
    protected LinearLayout firstOftenLayout;
    protected ImageView firstOftenIcon;
    /**
     * Records whether showNecessaryApps or hideNecessaryApps ran last with an effect.
     */
    protected boolean necessaryAppShown = false;
    /**
     * True after a channel from the user-defined list starts playing and false after any other
     * list starts one.
     */
    protected boolean userDefinedChannelSelected = false;
    /**
     * pendingCleared is set by ClearConfirmListener after the user-defined channels are emptied;
     * pendingRefresh is cleared by both outcomes of MenuUpdateListener.
     */
    protected boolean pendingCleared = false;
    protected boolean pendingRefresh = false;
    /**
     * Position of the wonderful list's first visible row when its scrolling last stopped, or -1
     * before any scroll has ended.
     */
    protected int currentPosition = -1;
    /**
     * Bound to the main looper, so messages and runnables posted from worker threads run on the UI
     * thread, where views may be touched.
     */
    protected Handler handler = new MenuHandler(this);
    /**
     * Separate callbacks for subscribing and unsubscribing. UnsubscribeListener adds nothing to
     * SubscribeListener, so both directions show the same toasts and refresh the same views.
     */
    SubscribeCallback subscribeListener = new SubscribeListener(this);
    SubscribeCallback unsubscribeListener = new UnsubscribeListener(this);

    private void initEnvironmentButton() {
        // The button is looked up on every call, so the field is set whatever the check below
        // decides.
        environmentButton = (Button) findView(rootView, R.id.btn_environment_setting);
        if ("release".equals("debug")) {
            environmentButton.setVisibility(View.VISIBLE);
            environmentButton.setNextFocusLeftId(R.id.frame_more_about);
            environmentButton.setOnClickListener(new EnvironmentClickListener(this));
        }
    }

    /**
     * Reached from EnvironmentClickListener through dispatchShowEnvironmentSettings.
     */
    private void showEnvironmentSettings() {
        // The menu is hidden before the dialog opens.
        hideMenu();
        EnvironmentSettingDialog.getInstance().showDialog(getFragmentManager(), "ExitDialogFragment");
    }

    /**
     * Reached only through MenuHandler's message 0, which MenuPostInitRunnable sends once the menu
     * has been laid out.
     */
    private void startBackgroundTask() {
        // The task runs on a new plain thread, not the UI thread.
        new Thread(new BackgroundTask(this)).start();
    }

    /**
     * NecessaryAppFragment receives this fragment through newInstance and is added into
     * fragment_app_container. showNecessaryApps calls this only while necessaryAppFragment is
     * still null.
     */
    private void addNecessaryAppFragment() {
        necessaryAppFragment = NecessaryAppFragment.newInstance(this);
        // commitAllowingStateLoss lets the add go through even after the activity state was saved,
        // at the cost of losing the add if that state is restored.
        getFragmentManager().beginTransaction().add(R.id.fragment_app_container, necessaryAppFragment)
                .commitAllowingStateLoss();
    }

    /**
     * The failure toasts take no program. MenuBroadcastReceiver reaches them through the static
     * dispatch methods, and they show whether or not the menu is visible.
     */
    private void showAppointFailed() {
        ToastUtil.show(context, R.string.appoint_failed, R.drawable.ic_negative);
    }

    private void showCancelAppointFailed() {
        ToastUtil.show(context, R.string.cancel_appoint_failed, R.drawable.ic_negative);
    }

    private void showReplaceAppointFailed() {
        ToastUtil.show(context, R.string.replace_appoint_failed, R.drawable.ic_negative);
    }

    /**
     * Flips the appointment of a playbill row through AppointmentManager. No list is redrawn here;
     * the redraw comes when MenuBroadcastReceiver gets the matching success or finish broadcast.
     */
    private void toggleLunboAppointment(int position, boolean lunbo, String channelId) {
        // The cast holds because onItemClick calls this only after checking that the row is a
        // ProgramContent.
        ProgramContent item = (ProgramContent) programAdapter.getItem(position);
        if (item.isAppointment()) {
            appointmentManager.cancelAppointment(item);
        } else {
            appointmentManager.appoint(item);
        }
    }

    /**
     * Shows a user-defined category in its own second-level frame. It is called by showCategory,
     * by hasChannelsInSelectedCategory when that category is empty, and by ClearConfirmListener
     * with null after the channels are cleared.
     */
    private void showUserDefinedCategory(Category category) {
        subscribeLayout.setVisibility(View.GONE);
        wonProgramLayout.setVisibility(View.GONE);
        thirdFavoriteChannelLayout.setVisibility(View.GONE);
        favoriteSecondLayout.setVisibility(View.GONE);
        secondChannelLayout.setVisibility(View.GONE);
        secondCustomChannelFrame.setVisibility(View.VISIBLE);
        oftenSecondLayout.setVisibility(View.GONE);
        thirdLevelLayout.setVisibility(View.GONE);
        hideNecessaryApps();
        secondMoreLayout.setVisibility(View.GONE);
        thirdProgramLayout.setVisibility(View.GONE);
        hideThirdLevelLayouts();
        // A null or empty category shows the content parent in place of the list.
        if (category != null && category.getChannels() != null && category.getChannels().size() != 0) {
            // channelAdapter is shared with channelList. Attaching it here makes the user-defined
            // list show this category's channels.
            if (channelAdapter == null) {
                channelAdapter = new ChannelAdapter(context, category.getChannels(), channelSelector);
            } else {
                channelAdapter.setChannels(category.getChannels());
                channelAdapter.notifyDataSetChanged();
            }
            // The adapter is set on this list on every call, because this is the only place that
            // attaches it to the user-defined list.
            userDefinedChannelList.setAdapter(channelAdapter);
            userDefinedCategoryNameText.setText(category.getName(context));
            userDefinedListParent.setVisibility(View.VISIBLE);
            userDefinedContentParent.setVisibility(View.GONE);
        } else {
            userDefinedListParent.setVisibility(View.GONE);
            userDefinedContentParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Redraws the lists after an appointment changes. The channel is found by the program's
     * channel id through channelManager.findChannel.
     */
    private void refreshAppointmentViews(ProgramContent content) {
        // Nothing is refreshed when the program's channel id matches no known channel. For a lunbo
        // channel, the program adapter is pointed at that channel again before the lists are
        // redrawn.
        Channel channel = channelManager.findChannel(content.getChannelId());
        if (channel != null) {
            if (channel.isLunbo()) {
                programAdapter.setChannel(channel);
            }
            // The program carries only a channel id, so every channel list that might show its
            // appointment mark is redrawn, whichever one is on screen.
            channelAdapter.notifyDataSetChanged();
            currentCategoryAdapter.notifyDataSetChanged();
            if (programAdapter != null) {
                programAdapter.notifyDataSetChanged();
            }
            favoriteAdapter.notifyDataSetChanged();
            oftenAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The success toast is shown even while the menu is hidden; only the redraw waits for the
     * checks below.
     */
    private void onReplaceAppointSuccess(ProgramContent content, ProgramContent newContent) {
        ToastUtil.show(context, R.string.replace_appoint_success, R.drawable.ic_positive);
        Channel channel = findPlayableChannel(content);
        Channel newChannel = findPlayableChannel(newContent);
        // Views are refreshed only when both the old and the new program map to playable channels
        // and the menu is showing. The refresh is keyed to the old program's channel.
        if (channel != null && newChannel != null && isVisible()) {
            refreshAppointmentViews(content);
        }
    }

    // Accessors for the listener and receiver classes of this fragment.
    static void dispatchShowEnvironmentSettings(BaseMenuFragment fragment) {
        fragment.showEnvironmentSettings();
    }

    static void dispatchAppointSuccess(BaseMenuFragment fragment, ProgramContent content) {
        fragment.onAppointSuccess(content);
    }

    static void dispatchReplaceAppointSuccess(BaseMenuFragment fragment, ProgramContent content,
            ProgramContent newContent) {
        fragment.onReplaceAppointSuccess(content, newContent);
    }

    /**
     * Returns the channel of the program, or null when it has nothing to play.
     */
    private Channel findPlayableChannel(ProgramContent content) {
        // A channel counts as playable when it is a lunbo channel with at least one resource, or
        // when ChannelRegistry has an entry for its id. Anything else yields null. Example: a
        // non-lunbo channel unknown to the registry returns null.
        Channel channel = channelManager.findChannel(content.getChannelId());
        // && binds tighter than ||, so the test reads: the channel is null, or it is not a lunbo
        // channel with resources and the registry has no entry for its id. Example: a lunbo
        // channel with an empty resource list but a registry entry is still returned.
        return channel == null || (!channel.isLunbo() || channel.getResources() == null || channel.getResources().size() <= 0)
                && ChannelRegistry.getInstance().find(content.getChannelId()) == null ? null : channel;
    }

    static void dispatchStartBackgroundTask(BaseMenuFragment fragment) {
        fragment.startBackgroundTask();
    }

    static void dispatchCancelAppointSuccess(BaseMenuFragment fragment, ProgramContent content) {
        fragment.onCancelAppointSuccess(content);
    }

    /**
     * Same flip as toggleLunboAppointment, used for channels that are not lunbo; the cast relies
     * on the ProgramContent check in onItemClick.
     */
    private void toggleProgramAppointment(int position) {
        ProgramContent item = (ProgramContent) programAdapter.getItem(position);
        if (item.isAppointment()) {
            appointmentManager.cancelAppointment(item);
        } else {
            appointmentManager.appoint(item);
        }
    }

    /**
     * Only a toast; the program passed in is not used to redraw anything.
     */
    private void onTimeoutAppointFailed(ProgramContent content) {
        ToastUtil.show(context, R.string.timeout_appoint_failed, R.drawable.ic_negative);
    }

    private void toggleSummaryExpand(WonderfulProgram program) {
        // The button's own label holds the state. If it does not read "more", the text is
        // collapsed back to 130 characters and the label becomes "more". If it reads "more", the
        // full text is shown and the label becomes "pack up". Only expanding is counted in
        // analytics.
        Logger.d("BaseMenuFragment", "moreClickUpdateSummary");
        if (program != null) {
            // The summary stores each line break as a backslash followed by n, and replace turns
            // each pair into a real line break. Example: the stored characters a, backslash, n, b
            // display as "a" and "b" on two lines.
            String summary = program.getSummary().replace("\\n", "\n");
            // The check compares with the resolved string resource, so it follows the "more" label
            // of the current locale.
            if (!context.getResources().getString(R.string.more).equals(String.valueOf(subDetailMoreButton.getText()))) {
                subDetailSummaryLayout.setVisibility(View.VISIBLE);
                subDetailMoreButton.setVisibility(View.VISIBLE);
                // The cut at 130 relies on the summary having at least 130 characters.
                // updateSubWonDetail shows this button only in that case, after the same
                // line-break conversion.
                subDetailSummaryText.setText(summary.substring(0, 130) + "...");
                // Collapsing is not counted; only the expand branch below tracks an analytics
                // event.
                subDetailMoreButton.setText(R.string.more);
            } else {
                subDetailSummaryLayout.setVisibility(View.VISIBLE);
                subDetailMoreButton.setVisibility(View.VISIBLE);
                subDetailSummaryText.setText(summary);
                subDetailMoreButton.setText(R.string.pack_up);
                String eventKey = null;
                // The first visible layout in this order decides which screen the detail was
                // opened from. The same order is used for the subscribe, relate channel and play
                // time events.
                if (wonProgramLayout.getVisibility() == View.VISIBLE) {
                    eventKey = "wonderfulprogram_programdetails_more_click_count";
                } else if (subWonThirdLayout.getVisibility() == View.VISIBLE) {
                    eventKey = "channel_programdetails_more_click_count";
                } else if (thirdProgramLayout.getVisibility() == View.VISIBLE) {
                    eventKey = "mysubscribe_programdetails_more_click_count";
                }
                Analytics.trackEvent(context, eventKey);
            }
        }
    }

    static void dispatchAppointFailed(BaseMenuFragment fragment) {
        fragment.showAppointFailed();
    }

    static void dispatchAppointFinished(BaseMenuFragment fragment, ProgramContent content) {
        fragment.onAppointFinished(content);
    }

    /**
     * The toast shows even while the menu is hidden, but the lists of a hidden menu are left as
     * they are.
     */
    private void onAppointSuccess(ProgramContent content) {
        ToastUtil.show(context, R.string.appoint_success, R.drawable.ic_positive);
        if (isVisible()) {
            refreshAppointmentViews(content);
        }
    }

    /**
     * Called from onClick with currentProgram, which is still null when no detail has been opened
     * yet.
     */
    private void toggleSubscribe(WonderfulProgram program) {
        Logger.d("BaseMenuFragment", "startSub");
        if (program == null) {
            Logger.d("BaseMenuFragment", "wonderful null");
        } else {
            String eventKey = null;
            // The subscribed flag decides the direction: subscribed programs are unsubscribed. The
            // result goes to the listener matching the direction.
            if (program.isSubFlag()) {
                // SubscribeManager reports back through the callback it is given, and the detail
                // button's label changes only when that callback redraws the detail.
                subscribeManager.unsubscribe(program, unsubscribeListener);
                if (wonProgramLayout.getVisibility() == View.VISIBLE) {
                    eventKey = "wonderfulprogram_programdetails_unsubscribe_count";
                } else if (subWonThirdLayout.getVisibility() == View.VISIBLE) {
                    eventKey = "channel_programdetails_unsubscribe_count";
                } else if (thirdProgramLayout.getVisibility() == View.VISIBLE) {
                    eventKey = "mysubscribe_programdetails_unsubscribe_count";
                }
            } else {
                subscribeManager.subscribe(program, subscribeListener);
                if (wonProgramLayout.getVisibility() == View.VISIBLE) {
                    eventKey = "wonderfulprogram_programdetails_subscribe_count";
                } else if (subWonThirdLayout.getVisibility() == View.VISIBLE) {
                    eventKey = "channel_programdetails_subscribe_count";
                } else if (thirdProgramLayout.getVisibility() == View.VISIBLE) {
                    eventKey = "mysubscribe_programdetails_subscribe_count";
                }
            }
            // The event is counted with the program name as its value.
            Analytics.trackEventValue(context, eventKey, program.getName());
        }
    }

    static void dispatchReplaceAppointFailed(BaseMenuFragment fragment) {
        fragment.showReplaceAppointFailed();
    }

    static void dispatchTimeoutAppointFailed(BaseMenuFragment fragment, ProgramContent content) {
        fragment.onTimeoutAppointFailed(content);
    }

    /**
     * Same refresh as onAppointSuccess, with the cancel toast in place of the success toast.
     */
    private void onCancelAppointSuccess(ProgramContent content) {
        ToastUtil.show(context, R.string.cancel_appointment, R.drawable.ic_positive);
        if (isVisible()) {
            refreshAppointmentViews(content);
        }
    }

    static void dispatchCancelAppointFailed(BaseMenuFragment fragment) {
        fragment.showCancelAppointFailed();
    }

    /**
     * Handles broadcast_finish_appoint: no toast, only a redraw while the menu is visible.
     */
    private void onAppointFinished(ProgramContent content) {
        if (isVisible()) {
            refreshAppointmentViews(content);
        }
    }

    /**
     * Opens the often-watched second level and hides the sibling second-level panels, the playbill
     * and the third-level panels.
     */
    protected void showOftenChannels() {
        subWonThirdLayout.setVisibility(View.GONE);
        subscribeLayout.setVisibility(View.GONE);
        wonProgramLayout.setVisibility(View.GONE);
        oftenSecondLayout.setVisibility(View.VISIBLE);
        secondChannelLayout.setVisibility(View.GONE);
        favoriteSecondLayout.setVisibility(View.GONE);
        secondCustomChannelFrame.setVisibility(View.GONE);
        thirdFavoriteChannelLayout.setVisibility(View.GONE);
        hideNecessaryApps();
        secondMoreLayout.setVisibility(View.GONE);
        thirdProgramLayout.setVisibility(View.GONE);
        hideThirdLevelLayouts();
        // The often list is reloaded from the manager on every open; with no often channels, the
        // tips are shown instead.
        if (channelManager.hasOftenChannels()) {
            oftenChannelList.setVisibility(View.VISIBLE);
            oftenTipsLayout.setVisibility(View.GONE);
            oftenAdapter.setChannels(channelManager.getOftenChannels());
            oftenAdapter.notifyDataSetChanged();
        } else {
            oftenChannelList.setVisibility(View.GONE);
            oftenTipsLayout.setVisibility(View.VISIBLE);
        }
        // Every open of the often list is counted, whether it is empty or not.
        Analytics.trackCount(context, "frequent_count");
    }

    /**
     * Opens secondMoreLayout and closes the other second-level panels, the playbill column and all
     * third-level panels.
     */
    protected void showMoreLayout() {
        subscribeLayout.setVisibility(View.GONE);
        wonProgramLayout.setVisibility(View.GONE);
        thirdFavoriteChannelLayout.setVisibility(View.GONE);
        favoriteSecondLayout.setVisibility(View.GONE);
        secondChannelLayout.setVisibility(View.GONE);
        secondCustomChannelFrame.setVisibility(View.GONE);
        oftenSecondLayout.setVisibility(View.GONE);
        hideNecessaryApps();
        secondMoreLayout.setVisibility(View.VISIBLE);
        thirdProgramLayout.setVisibility(View.GONE);
        hideThirdLevelLayouts();
    }

    /**
     * INVISIBLE rather than GONE, so these panels keep their space in the layout.
     */
    protected void hideThirdLevelLayouts() {
        thirdContactLayout.setVisibility(View.INVISIBLE);
        thirdSupportLayout.setVisibility(View.INVISIBLE);
        thirdAboutLayout.setVisibility(View.INVISIBLE);
        thirdSettingsLayout.setVisibility(View.INVISIBLE);
    }

    protected boolean hasChannelsInSelectedCategory() {
        // Returns false when nothing is selected or the category is empty. An empty user-defined
        // category also switches the second level to its own panel.
        Category selectedItem = (Category) currentFirstList.getSelectedItem();
        boolean hasChannels;
        if (selectedItem == null) {
            hasChannels = false;
        } else if (selectedItem.getChannels() != null && selectedItem.getChannels().size() != 0) {
            hasChannels = true;
        } else {
            if ("tvlive_userdefined_identifier".equals(selectedItem.getIdentifier())) {
                showUserDefinedCategory(selectedItem);
            }
            hasChannels = false;
        }
        return hasChannels;
    }

    /**
     * Implements MenuFocusable. requestFocusFromTouch leaves touch mode before asking for focus,
     * so the focus highlight is drawn.
     */
    @Override
    public void requestMenuFocus() {
        appRecommendLayout.requestFocusFromTouch();
    }

    /**
     * Reads channelManager's categories directly rather than the category adapter on screen, and
     * stops at the first category that has channels; with no categories it returns false.
     */
    protected boolean hasAnyChannels() {
        for (int i = 0; i < channelManager.getCategories().size(); i++) {
            if (channelManager.getCategory(i) != null
                    && channelManager.getCategory(i).getChannels() != null
                    && channelManager.getCategory(i).getChannels().size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like hasChannelsInSelectedCategory, this reads the list's selected row and compares its
     * identifier with the user-defined one.
     */
    protected boolean isUserDefinedCategorySelected() {
        Category selectedItem = (Category) currentFirstList.getSelectedItem();
        return selectedItem != null && "tvlive_userdefined_identifier".equals(selectedItem.getIdentifier());
    }

    /**
     * First of the two restore questions. Its positive button opens the second question through
     * RestorePositiveListener; its negative button only closes it.
     */
    protected void showRestoreDialog() {
        RestoreAppDialogFragment fragment = RestoreAppDialogFragment.getInstance();
        if (fragment == null || !fragment.isVisible()) {
            fragment.setContent(context.getString(R.string.recovery_factory_settings),
                    context.getString(R.string.recovery_factory_settings_content),
                    context.getString(R.string.ok), context.getString(R.string.cancel),
                    false, getResources().getDimension(R.dimen.p_42),
                    R.color.white, Gravity.CENTER);
            fragment.setPositiveListener(new RestorePositiveListener(this, fragment));
            fragment.setNegativeListener(new RestoreNegativeListener(this, fragment));
            // This transaction only removes an already added copy of the dialog and records a back
            // stack entry. DialogFragment.show below adds the dialog in a separate transaction of
            // its own.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
            Fragment existing = getFragmentManager().findFragmentById(fragment.getId());
            if (existing != null && existing.isAdded()) {
                transaction.remove(existing);
            }
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            fragment.show(getFragmentManager(), null);
        }
    }

    /**
     * Finds the category holding the playing channel and returns the channel's position in it.
     */
    protected int locateCurrentChannel() {
        // There are three outcomes. If the remembered browsed category [2] holds the playing
        // channel, only [3] and the adapter's list change. Otherwise the first category containing
        // the channel becomes [2]. If no category contains it, the first non-empty category is
        // used at position 0. Example: categories A = [x, y] and B = [z], playing z, [2] = 0 gives
        // [2] = 1, [3] = 0 and returns 0.
        Channel channel = channelSelector.getCurrentChannel();
        // Reads the browsed category [2] from whichever category adapter is current.
        Category item = (Category) currentCategoryAdapter.getItem(selectedPositions[2]);
        // A null or channel-less category at [2] falls through to the search below, the same as
        // one that lacks the playing channel.
        if (item == null || item.getChannels() == null || !item.getChannels().contains(channel)) {
            int count = currentCategoryAdapter.getCount();
            for (int index = 0; index < count; index++) {
                Category category = (Category) currentCategoryAdapter.getItem(index);
                if (category != null && category.getChannels() != null && category.getChannels().size() > 0
                        && category.getChannels().contains(channel)) {
                    selectedPositions[2] = index;
                    selectedPositions[3] = category.getChannels().indexOf(channel);
                    channelAdapter.setChannels(category.getChannels());
                    return category.getChannels().indexOf(channel);
                }
            }
            // The playing channel is in no category, so the first category with channels is shown
            // from its top. Every path that finds a category also swaps channelAdapter's list as a
            // side effect.
            for (int index = 0; index < count; index++) {
                Category category = (Category) currentCategoryAdapter.getItem(index);
                if (category != null && category.getChannels() != null && category.getChannels().size() > 0) {
                    channelAdapter.setChannels(category.getChannels());
                    selectedPositions[2] = index;
                    selectedPositions[3] = 0;
                    return 0;
                }
            }
            // No category has any channels: 0 is returned, and neither selectedPositions nor
            // channelAdapter is touched.
            return 0;
        }
        selectedPositions[3] = item.getChannels().indexOf(channel);
        channelAdapter.setChannels(item.getChannels());
        return item.getChannels().indexOf(channel);
    }

    /**
     * Opens the subscribed programs beside the menu; when called again while they are open, it
     * only redraws them.
     */
    protected void showSubscribedPrograms() {
        // If the subscribed list is already showing, its data is only refreshed. Otherwise the
        // sibling panels are hidden and the list slides in.
        if (subWonThirdLayout.getVisibility() == View.VISIBLE) {
            // notifyDataSetInvalidated tells the list that its data is no longer valid, so the
            // rows are rebuilt rather than refreshed in place.
            subWonAdapter.notifyDataSetInvalidated();
        } else {
            subscribeLayout.setVisibility(View.INVISIBLE);
            thirdSettingsLayout.setVisibility(View.INVISIBLE);
            favoriteSecondLayout.setVisibility(View.INVISIBLE);
            thirdFavoriteChannelLayout.setVisibility(View.INVISIBLE);
            thirdAboutLayout.setVisibility(View.INVISIBLE);
            thirdSupportLayout.setVisibility(View.INVISIBLE);
            thirdAboutLayout.setVisibility(View.INVISIBLE);
            thirdFavoriteChannelLayout.setVisibility(View.INVISIBLE);
            thirdContactLayout.setVisibility(View.INVISIBLE);
            // The container is made visible first, because a panel inside a hidden container
            // cannot show.
            thirdLevelLayout.setVisibility(View.VISIBLE);
            List<WonderfulProgram> list = wonderfulManager.getSubscribedPrograms();
            // An empty or null subscription list shows the no-program text instead of the list.
            if (list != null && list.size() > 0) {
                noSubProgramText.setVisibility(View.GONE);
                subWonProgramList.setVisibility(View.VISIBLE);
                subWonAdapter.setPrograms(wonderfulManager.getSubscribedPrograms());
                subWonAdapter.notifyDataSetInvalidated();
            } else {
                noSubProgramText.setVisibility(View.VISIBLE);
                subWonProgramList.setVisibility(View.GONE);
            }
            // The slide-in starts just before the panel becomes VISIBLE, so it animates from its
            // first frame.
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
            subWonThirdLayout.startAnimation(animation);
            subWonThirdLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a visible panel is closed. INVISIBLE keeps its space in the layout, and the list inside
     * is hidden with it.
     */
    protected void hideSubscribedPrograms() {
        if (subWonThirdLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
            subWonThirdLayout.startAnimation(animation);
            subWonThirdLayout.setVisibility(View.INVISIBLE);
            subWonProgramList.setVisibility(View.INVISIBLE);
        }
    }

    protected void hideSubscribeDetail() {
        // This closes only while the detail column is showing. The slide-out runs on
        // subscribeLayout while its container is removed at once.
        if (thirdOrFourthLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
            subscribeLayout.startAnimation(animation);
            subscribeLayout.setVisibility(View.INVISIBLE);
            thirdOrFourthLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called by WonProgramScrollListener with the first visible row when a scroll comes to rest.
     */
    public void setCurrentPosition(int currentPosition) {
        Logger.d("BaseMenuFragment", "currentPosition is:" + currentPosition);
        this.currentPosition = currentPosition;
    }

    /**
     * Sets the list's height to the total height of its items.
     */
    public void setListViewHeight(ListView listView) {
        // measure(0, 0) passes MeasureSpec.UNSPECIFIED, so each row, built through getView with no
        // recycled view, reports its natural height. One divider is added between each pair of
        // rows: 3 rows of 40 px with a 2 px divider give 3 * 40 + 2 * 2 = 124 px. The only caller
        // in this class passes a non-empty list.
        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int index = 0; index < adapter.getCount(); index++) {
                // Passing null as the recycled view makes the adapter build a fresh row, so no row
                // still holding other content is measured.
                View itemView = adapter.getView(index, null, listView);
                itemView.measure(0, 0);
                totalHeight += itemView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
            layoutParams.height = listView.getDividerHeight() * (adapter.getCount() - 1) + totalHeight;
            listView.setLayoutParams(layoutParams);
        }
    }

    protected void updateProgramList(Channel channel) {
        // A null channel leaves the playbill as it was. The adapter is created once and reused,
        // and the empty text replaces the list when there are no programs.
        if (channel == null) {
            Logger.d("BaseMenuFragment", "[updateProgramList] channel is null");
        } else {
            if (programAdapter == null) {
                programAdapter = new ProgramAdapter(context, channel);
            } else {
                programAdapter.setChannel(channel);
            }
            // The adapter is set again even when it is reused, so the list binds to the new
            // channel's rows.
            programPlaybillList.setAdapter(programAdapter);
            programAdapter.notifyDataSetChanged();
            if (programAdapter.hasPrograms()) {
                noProgramText.setVisibility(View.GONE);
                programPlaybillList.setVisibility(View.VISIBLE);
            } else {
                noProgramText.setVisibility(View.VISIBLE);
                programPlaybillList.setVisibility(View.GONE);
            }
        }
    }

    protected void updateSubWonDetail(WonderfulProgram program) {
        Logger.d("BaseMenuFragment", "updateSubWonDetail");
        if (program != null) {
            subDetailTitleText.setText(program.getName());
            // The button label follows the program's subscription flag. SubscribeListener calls
            // this method again after a change, which flips the label.
            if (program.isSubFlag()) {
                subDetailButton.setText(R.string.cance_sub);
            } else {
                subDetailButton.setText(R.string.now_sub);
            }
            String summary = null;
            // A null or empty summary leaves summary null, which hides the whole summary block
            // below.
            if (!TextUtils.isEmpty(program.getSummary())) {
                summary = program.getSummary().replace("\\n", "\n");
            }
            if (TextUtils.isEmpty(summary)) {
                subDetailSummaryLayout.setVisibility(View.GONE);
                subDetailMoreButton.setVisibility(View.GONE);
            } else if (summary.length() < 130) {
                subDetailSummaryLayout.setVisibility(View.VISIBLE);
                subDetailMoreButton.setVisibility(View.GONE);
                subDetailSummaryText.setText(summary);
            } else {
                subDetailSummaryLayout.setVisibility(View.VISIBLE);
                subDetailMoreButton.setVisibility(View.VISIBLE);
                subDetailSummaryText.setText(summary.substring(0, 130) + "...");
                subDetailMoreButton.setText(R.string.more);
            }
            // A single placeholder drawable covers loading, an empty url and a failed load, so a
            // new program does not keep showing the previous picture while its own loads.
            DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.subscribe_four_default)
                    .showImageForEmptyUri(R.drawable.subscribe_four_default)
                    .showImageOnFail(R.drawable.subscribe_four_default).build();
            ImageLoader.getInstance().displayImage(program.getPicUrl(), subDetailImage, options);
            // getWillPlays takes the context; a null or empty result shows the no-play-time text
            // in place of the list.
            List<WonderfulPlayTime> willPlays = program.getWillPlays(context);
            if (willPlays != null && willPlays.size() > 0) {
                noWonPlayTimeText.setVisibility(View.GONE);
                subDetailProgramList.setVisibility(View.VISIBLE);
                playTimeAdapter.setPlayTimes(willPlays);
                playTimeAdapter.notifyDataSetChanged();
            } else {
                noWonPlayTimeText.setVisibility(View.VISIBLE);
                subDetailProgramList.setVisibility(View.GONE);
            }
            if (program.getRelateChannels() != null && program.getRelateChannels().size() > 0) {
                subDetailRelateChannelList.setVisibility(View.VISIBLE);
                subDetailRelateChannelText.setVisibility(View.VISIBLE);
                relateChannelAdapter.setChannels(program.getRelateChannels());
                // The height is computed after setChannels, so every relate channel row is
                // counted.
                setListViewHeight(subDetailRelateChannelList);
                relateChannelAdapter.notifyDataSetChanged();
            } else {
                subDetailRelateChannelList.setVisibility(View.GONE);
                subDetailRelateChannelText.setVisibility(View.GONE);
            }
            // The detail scrolls back to the top, so a new program does not open at the previous
            // one's scroll offset.
            wonDetailScroll.scrollTo(0, 0);
        }
    }

    /**
     * Opens or refills the detail column for a program; a null program does nothing.
     */
    protected void showWonderfulDetail(WonderfulProgram program, boolean showPlayTime) {
        if (program != null) {
            // An open detail panel only gets new contents; otherwise the panel is opened first.
            if (subscribeLayout.getVisibility() == View.VISIBLE) {
                updateSubWonDetail(program);
            } else {
                // The third level closes unless the subscribed list is what is showing beside the
                // detail.
                if (thirdLevelLayout.getVisibility() != View.GONE && subWonThirdLayout.getVisibility() != View.VISIBLE) {
                    thirdLevelLayout.setVisibility(View.GONE);
                }
                fourthLayout.setVisibility(View.GONE);
                // When the subscribed list is showing, the playbill frame is removed and its
                // column made INVISIBLE, so the detail sits next to the subscribed list.
                if (subWonProgramList.getVisibility() == View.VISIBLE) {
                    thirdProgramFrame.setVisibility(View.GONE);
                    thirdProgramLayout.setVisibility(View.INVISIBLE);
                }
                // The detail container becomes visible before the slide-in starts on
                // subscribeLayout inside it.
                thirdOrFourthLayout.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
                subscribeLayout.startAnimation(animation);
                // PhoneMenuFragment hides play times when showPlayTime is false; every other case
                // shows them.
                if (this instanceof PhoneMenuFragment && !showPlayTime) {
                    wonPlayTimeLayout.setVisibility(View.GONE);
                } else {
                    wonPlayTimeLayout.setVisibility(View.VISIBLE);
                }
                subscribeLayout.setVisibility(View.VISIBLE);
                // The background depends on whether the detail was opened from the wonderful
                // program list.
                if (wonProgramLayout.getVisibility() == View.VISIBLE) {
                    subscribeLayout.setBackgroundResource(R.drawable.third_level_normal);
                } else {
                    subscribeLayout.setBackgroundResource(R.drawable.drawable_9ECBCBCB);
                }
                updateSubWonDetail(program);
            }
        }
    }

    /**
     * Stores the holder used for playing channels and for channel clean mode; the adapters built
     * in initData receive the value held at that time.
     */
    public void setChannelSelector(CurrentChannelHolder channelSelector) {
        this.channelSelector = channelSelector;
    }

    /**
     * With selectable true the entry gets its focus selector icon, and with false the crumb icon.
     * Nothing changes when AppSettings disables crumb icons.
     */
    protected void updateFirstWonderfulIcon(boolean selectable) {
        if (!AppSettings.getInstance(context).isCrumbIconDisabled()) {
            wonderfulIcon.setImageResource(selectable ? R.drawable.selector_ic_wonderful_program
                    : R.drawable.ic_wonderful_crumbs);
        }
    }

    /**
     * Finds every view once after inflation and registers this fragment as the click and
     * item-click listener of the entries and lists.
     */
    protected void initViews() {
        firstMenuLayout = (LinearLayout) findView(rootView, R.id.linear_menu_first_layout);
        verticalLine = findView(rootView, R.id.view_vertical_line);
        wonderfulFirstLayout = (LinearLayout) findView(rootView, R.id.linear_menu_first_wonderful);
        // Some lookups search inside an entry's layout rather than rootView, so those ids only
        // need to be unique within that entry.
        wonderfulIcon = (ImageView) findView(wonderfulFirstLayout, R.id.iv_menu_first_wonderful_icon);
        wonderfulNameText = (TextView) findView(wonderfulFirstLayout, R.id.tv_menu_first_wonderful_name);
        thirdLevelLayout = (FrameLayout) findView(rootView, R.id.frame_menu_third_layout);
        thirdProgramFrame = (FrameLayout) findView(rootView, R.id.frame_menu_third_or_fourth_program);
        thirdOrFourthLayout = (FrameLayout) findView(rootView, R.id.frame_menu_third_or_fourth_layout);
        fourthLayout = (FrameLayout) findView(rootView, R.id.frame_menu_fourth_layout);
        favoriteManageText = (TextView) findView(rootView, R.id.tv_favorite_manage);
        favoriteSecondFrame = (FrameLayout) findView(rootView, R.id.frame_my_second_favorite);
        favoriteSecondText = (TextView) findView(rootView, R.id.tv_my_second_favorite);
        favoriteManageLayout = (LinearLayout) findView(rootView, R.id.linear_menu_favorite_manage);
        favoriteTipsLayout = (LinearLayout) findView(rootView, R.id.linear_menu_favorite_tips);
        favoriteContentLayout = (LinearLayout) findView(rootView, R.id.linear_menu_favorite_content);
        thirdFavoriteChannelLayout = (LinearLayout) findView(rootView, R.id.linear_menu_third_favorite_channel_layout);
        favoriteChannelList = (ListView) findView(rootView, R.id.lv_favorite_channel_list);
        favoriteChannels = (ListView) findView(rootView, R.id.lv_favorite_channels);
        favoriteSecondLayout = (FrameLayout) findView(rootView, R.id.frame_main_favorite_second_level);
        firstCategoryList = (ListView) findView(rootView, R.id.lv_menu_first_categroy_list);
        pinnedFirstCategoryList = (PinnedHeaderListView) findView(rootView, R.id.phlv_menu_first_categroy_list);
        channelDownTip = (ImageView) findView(rootView, R.id.iv_channel_down_tip);
        firstOftenLayout = (LinearLayout) findView(rootView, R.id.linear_menu_first_often);
        firstOftenIcon = (ImageView) findView(rootView, R.id.iv_menu_first_often_icon);
        oftenNameText = (TextView) findView(rootView, R.id.tv_menu_first_often_name);
        oftenSecondLayout = (FrameLayout) findView(rootView, R.id.frame_main_often_second_level);
        oftenChannelList = (ListView) findView(rootView, R.id.lv_often_channel_list);
        oftenTipsLayout = (LinearLayout) findView(rootView, R.id.linear_menu_often_tips);
        appRecommendLayout = (LinearLayout) findView(rootView, R.id.linear_menu_first_app_recommend);
        appRecommendIcon = (ImageView) findView(appRecommendLayout, R.id.iv_menu_first_app_recommend_icon);
        appRecommendNameText = (TextView) findView(appRecommendLayout, R.id.tv_menu_first_app_recommend_name);
        secondChannelLayout = (LinearLayout) findView(rootView, R.id.linear_menu_second_channel_layout);
        channelCategoryNameText = (TextView) findView(rootView, R.id.tv_channel_category_name);
        channelList = (ListView) findView(rootView, R.id.lv_channel_list);
        secondCustomChannelFrame = (FrameLayout) findView(rootView, R.id.frame_menu_second_custom_channel_layout);
        userDefinedListParent = (LinearLayout) findView(secondCustomChannelFrame, R.id.linear_user_defined_list_parent);
        userDefinedChannelList = (ListView) findView(secondCustomChannelFrame, R.id.lv_user_defined_channel_list);
        userDefinedContentParent = (LinearLayout) findView(secondCustomChannelFrame, R.id.linear_user_defined_content_parent);
        userDefinedCategoryNameText = (TextView) findView(secondCustomChannelFrame, R.id.tv_user_defined_channel_category_name);
        userDefinedClearLayout = (LinearLayout) findView(secondCustomChannelFrame, R.id.linear_user_defined_clear);
        userDefinedClearIcon = (ImageView) findView(userDefinedClearLayout, R.id.iv_user_defined_clear);
        userDefinedClearText = (TextView) findView(userDefinedClearLayout, R.id.tv_user_defined_clear);
        userDefinedCleanLayout = (LinearLayout) findView(secondCustomChannelFrame, R.id.linear_user_defined_channel_clean);
        userDefinedCleanIcon = (ImageView) findView(userDefinedCleanLayout, R.id.iv_user_defined_channel_clean);
        userDefinedCleanText = (TextView) findView(userDefinedCleanLayout, R.id.tv_user_defined_channel_clean);
        thirdSettingsLayout = (LinearLayout) findView(rootView, R.id.linear_menu_third_settings_layout);
        settingsSetFrame = (FrameLayout) findView(rootView, R.id.frame_settings_set);
        myLayout = (LinearLayout) findView(rootView, R.id.linear_menu_first_my);
        myIcon = (ImageView) findView(myLayout, R.id.iv_menu_first_my_icon);
        myTextLayout = (LinearLayout) findView(myLayout, R.id.linear_menu_first_my_text);
        myNumberText = (TextView) findView(rootView, R.id.tv_menu_first_my_number);
        myNumberText.setText(String.format(context.getString(R.string.my_number), DeviceInfo.getInstance(context).getUserNumber()));
        secondMoreLayout = (LinearLayout) findView(rootView, R.id.linear_menu_second_more_layout);
        settingCenterFrame = (FrameLayout) findView(rootView, R.id.frame_my_setting_center);
        settingCenterText = (TextView) findView(rootView, R.id.tv_my_setting_center);
        settingsCustomServerFrame = (FrameLayout) findView(rootView, R.id.frame_settings_custom_server);
        settingsCustomServerText = (TextView) findView(settingsCustomServerFrame, R.id.tv_settings_custom_server);
        subscriptionFrame = (FrameLayout) findView(rootView, R.id.frame_my_subscription);
        subscriptionText = (TextView) findView(rootView, R.id.tv_my_subscription);
        settingsRecoveryFrame = (FrameLayout) findView(rootView, R.id.frame_settings_recovery_factory_settings);
        settingsRecoveryText = (TextView) findView(settingsRecoveryFrame, R.id.tv_settings_recovery_factory_settings);
        aboutFrame = (FrameLayout) findView(rootView, R.id.frame_more_about);
        aboutText = (TextView) findView(rootView, R.id.tv_more_about);
        aboutTitleText = (TextView) findView(rootView, R.id.tv_about_title);
        // supportNumberBg and supportNumberLayout look up the same id, so both fields refer to one
        // view.
        supportNumberBg = (LinearLayout) findView(rootView, R.id.linear_support_number_bg);
        aboutUpdateButton = (Button) findView(rootView, R.id.btn_about_update);
        getSupportNumButton = (Button) findView(rootView, R.id.btn_get_surpport_num);
        contactFrame = (FrameLayout) findView(rootView, R.id.frame_more_contact);
        supportFrame = (FrameLayout) findView(rootView, R.id.frame_my_support);
        supportText = (TextView) findView(rootView, R.id.tv_my_support);
        contactText = (TextView) findView(rootView, R.id.tv_more_contact);
        technicalSupportNumberText = (TextView) findView(rootView, R.id.tv_technical_support_number);
        supportNumberLayout = (LinearLayout) findView(rootView, R.id.linear_support_number_bg);
        technicalSupportProgress = (TvLiveProgressBar) findView(rootView, R.id.pb_technical_support_loading);
        technicalSupportTipText = (TextView) findView(rootView, R.id.tv_technical_support_tip);
        cdeSupportNumberText = (TextView) findView(rootView, R.id.tv_cde_support_number);
        cdeIpText = (TextView) findView(rootView, R.id.tv_cde_ip_address);
        cdeMacText = (TextView) findView(rootView, R.id.tv_cde_mac_address);
        cdeEth0MacText = (TextView) findView(rootView, R.id.tv_cde_eth0_mac_address);
        cdeWlanMacText = (TextView) findView(rootView, R.id.tv_cde_wlan_mac_text);
        cdeEth0MacLayout = (LinearLayout) findView(rootView, R.id.linear_cde_eth0_mac_address);
        thirdProgramLayout = (LinearLayout) findView(rootView, R.id.linear_menu_third_program_layout);
        programPlaybillList = (PinnedHeaderListView) findView(rootView, R.id.phlv_program_playbill);
        noProgramText = (TextView) findView(rootView, R.id.tv_no_program);
        thirdAboutLayout = (RelativeLayout) findView(rootView, R.id.relative_menu_third_about_layout);
        thirdContactLayout = (LinearLayout) findView(rootView, R.id.linear_menu_third_contact_layout);
        thirdSupportLayout = (LinearLayout) findView(rootView, R.id.linear_menu_third_support_layout);
        subWonThirdLayout = (LinearLayout) findView(rootView, R.id.frame_main_sub_won_third);
        subWonProgramList = (ListView) findView(rootView, R.id.lv_sub_won_program);
        noSubProgramText = (TextView) findView(rootView, R.id.tv_no_sub_program);
        wonProgramLayout = (LinearLayout) findView(rootView, R.id.linear_menu_second_won_program_layout);
        wonProgramList = (PinnedHeaderListView) findView(rootView, R.id.phlv_won_program_list);
        noWonProgramText = (TextView) findView(rootView, R.id.tv_no_won_program);
        wonDetailScroll = (ScrollView) findView(rootView, R.id.scroll_won_detail);
        subscribeLayout = (LinearLayout) findView(rootView, R.id.linear_menu_four_subscribe_layout);
        subDetailTitleText = (TextView) findView(rootView, R.id.tv_sub_detail_title);
        subDetailImage = (ImageView) findView(rootView, R.id.iv_sub_detail);
        subDetailButton = (Button) findView(rootView, R.id.btn_sub_detail);
        subDetailSummaryLayout = (RelativeLayout) findView(rootView, R.id.relate_sub_detail_summary);
        subDetailSummaryText = (TextView) findView(rootView, R.id.tv_sub_detail_summary);
        subDetailRelateChannelText = (TextView) findView(rootView, R.id.tv_sub_detail_relate_channel);
        subDetailMoreButton = (Button) findView(rootView, R.id.btn_sub_detail_more);
        subDetailRelateChannelList = (ListView) findView(rootView, R.id.lv_sub_detail_four_relate_channel);
        subDetailProgramList = (ListView) findView(rootView, R.id.lv_sub_detail_four_program);
        wonPlayTimeLayout = (LinearLayout) findView(rootView, R.id.linear_won_detail_play_time);
        noWonPlayTimeText = (TextView) findView(rootView, R.id.tv_no_won_play_time);
        clockView = (TvLiveClock) findView(rootView, R.id.textview_time);
        // Clicks reach onClick, which switches on the view id; item clicks reach onItemClick,
        // which switches on the list id.
        settingsSetFrame.setOnClickListener(this);
        settingsCustomServerFrame.setOnClickListener(this);
        subscriptionFrame.setOnClickListener(this);
        settingCenterFrame.setOnClickListener(this);
        settingsRecoveryFrame.setOnClickListener(this);
        aboutFrame.setOnClickListener(this);
        contactFrame.setOnClickListener(this);
        supportFrame.setOnClickListener(this);
        favoriteSecondFrame.setOnClickListener(this);
        settingCenterFrame.setOnClickListener(this);
        wonderfulFirstLayout.setOnClickListener(this);
        firstOftenLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
        aboutUpdateButton.setOnClickListener(this);
        getSupportNumButton.setOnClickListener(this);
        userDefinedClearLayout.setOnClickListener(this);
        userDefinedCleanLayout.setOnClickListener(this);
        subscriptionFrame.setOnClickListener(this);
        subDetailMoreButton.setOnClickListener(this);
        subDetailButton.setOnClickListener(this);
        favoriteManageLayout.setOnClickListener(this);
        favoriteChannelList.setOnItemClickListener(this);
        favoriteChannels.setOnItemClickListener(this);
        oftenChannelList.setOnItemClickListener(this);
        firstCategoryList.setOnItemClickListener(this);
        pinnedFirstCategoryList.setOnItemClickListener(this);
        channelList.setOnItemClickListener(this);
        userDefinedChannelList.setOnItemClickListener(this);
        programPlaybillList.setOnItemClickListener(this);
        userDefinedChannelList.setOnItemClickListener(this);
        subWonProgramList.setOnItemClickListener(this);
        subDetailRelateChannelList.setOnItemClickListener(this);
        subDetailProgramList.setOnItemClickListener(this);
        wonProgramList.setOnItemClickListener(this);
        // Keeps currentPosition in step with the wonderful list's top row each time a scroll ends.
        wonProgramList.setOnScrollListener(new WonProgramScrollListener(this));
    }

    protected void showCategory(int position) {
        // Null items are ignored. The user-defined category gets its own panel through
        // showUserDefinedCategory.
        Category item = (Category) currentCategoryAdapter.getItem(position);
        if (item != null) {
            if ("tvlive_userdefined_identifier".equals(item.getIdentifier())) {
                showUserDefinedCategory(item);
            } else {
                subWonThirdLayout.setVisibility(View.GONE);
                subscribeLayout.setVisibility(View.GONE);
                wonProgramLayout.setVisibility(View.GONE);
                secondMoreLayout.setVisibility(View.GONE);
                thirdFavoriteChannelLayout.setVisibility(View.GONE);
                favoriteSecondLayout.setVisibility(View.GONE);
                oftenSecondLayout.setVisibility(View.GONE);
                secondCustomChannelFrame.setVisibility(View.GONE);
                hideNecessaryApps();
                secondChannelLayout.setVisibility(View.VISIBLE);
                hideThirdLevelLayouts();
                // The adapter is attached to channelList only when it is created here. Later calls
                // change only its data, because the same instance stays attached.
                if (channelAdapter == null) {
                    channelAdapter = new ChannelAdapter(context, item.getChannels(), channelSelector);
                    channelList.setAdapter(channelAdapter);
                } else {
                    channelAdapter.setChannels(item.getChannels());
                    channelAdapter.notifyDataSetChanged();
                }
                // Title of the second-level column, taken from the category, which resolves its
                // name with the context.
                channelCategoryNameText.setText(item.getName(context));
            }
        }
    }

    /**
     * Defaults showPlayTime to true, so the play times are shown.
     */
    protected void showWonderfulDetail(WonderfulProgram program) {
        showWonderfulDetail(program, true);
    }

    /**
     * Same rule as updateFirstWonderfulIcon, applied to the often entry's icon.
     */
    protected void updateFirstOftenIcon(boolean selectable) {
        if (!AppSettings.getInstance(context).isCrumbIconDisabled()) {
            this.firstOftenIcon.setImageResource(selectable ? R.drawable.selector_ic_often_channel
                    : R.drawable.ic_often_crumbs);
        }
    }

    /**
     * Reloads both category adapters from channelManager, whichever one is on screen. The null
     * checks cover calls that come before initData has built them.
     */
    public void refreshCategories() {
        if (pinnedCategoryAdapter != null) {
            pinnedCategoryAdapter.setCategories(channelManager.getPinnedCategories());
            pinnedCategoryAdapter.notifyDataSetChanged();
        }
        if (categoryAdapter != null) {
            categoryAdapter.setCategories(channelManager.getCategories());
            categoryAdapter.notifyDataSetChanged();
        }
    }

    protected void updateAllChannelsIcon(boolean selectable) {
        // Only the plain category list carries the all-channels icon on its first row. Only a row
        // that already has a drawable gets the crumb or selectable icon.
        if (currentFirstList == firstCategoryList && !AppSettings.getInstance(context).isCrumbIconDisabled()
                && currentFirstList.getChildAt(0) != null) {
            // getChildAt(0) is the first row on screen, and findView looks up the icon inside that
            // row.
            ImageView iconView = (ImageView) findView(currentFirstList.getChildAt(0), R.id.iv_first_level_category_icon);
            if (iconView.getDrawable() != null) {
                iconView.setImageResource(selectable ? R.drawable.selector_ic_all_channels
                        : R.drawable.ic_all_channels_crumbs);
            }
        }
    }

    protected void initData() {
        initEnvironmentButton();
        // ChannelManager2 and WonderfulManager come from getInstance, while AppointmentManager and
        // SubscribeManager are created new for each fragment.
        channelManager = ChannelManager2.getInstance(context);
        appointmentManager = new AppointmentManager(context);
        wonderfulManager = WonderfulManager.getInstance(context);
        subscribeManager = new SubscribeManager(context);
        // The receiver is registered at most once per instance. onDestroy unregisters it and
        // clears the field.
        if (menuReceiver == null) {
            menuReceiver = new MenuBroadcastReceiver(this);
            IntentFilter filter = new IntentFilter();
            // Every action that MenuBroadcastReceiver.onReceive handles is listed here; an
            // IntentFilter lets through only broadcasts whose action it lists.
            filter.addAction("broadcast_cancel_success");
            filter.addAction("broadcast_appoint_success");
            filter.addAction("broadcast_appoint_failed");
            filter.addAction("broadcast_cancel_appoint_failed");
            filter.addAction("broadcast_replace_appoint_failed");
            filter.addAction("broadcast_timeout_appoint_failed");
            filter.addAction("broadcast_finish_appoint");
            filter.addAction("broadcast_replace_success");
            // It is registered on the activity, so it must be unregistered on the same activity;
            // onDestroy does that through getActivity().
            getActivity().registerReceiver(menuReceiver, filter);
        }
        // channelAdapter starts with all channels. showCategory, showUserDefinedCategory and
        // locateCurrentChannel later swap its list.
        channelAdapter = new ChannelAdapter(context, channelManager.getAllChannels(), channelSelector);
        channelList.setAdapter(channelAdapter);
        categoryAdapter = new CategoryAdapter(context, channelManager.getCategories());
        firstCategoryList.setAdapter(categoryAdapter);
        pinnedCategoryAdapter = new PinnedCategoryAdapter(context, channelManager.getPinnedCategories());
        pinnedCategoryAdapter.setFirstMenuLayout(firstMenuLayout);
        pinnedFirstCategoryList.setAdapter(pinnedCategoryAdapter);
        // currentFirstList and currentCategoryAdapter are chosen together here: the pinned pair
        // when pinned categories are enabled, the plain pair otherwise. Category positions in
        // selectedPositions index whichever adapter is current.
        if (channelManager.isPinnedCategoryEnabled()) {
            currentFirstList = pinnedFirstCategoryList;
            currentCategoryAdapter = pinnedCategoryAdapter;
            firstCategoryList.setVisibility(View.GONE);
            pinnedFirstCategoryList.setVisibility(View.VISIBLE);
        } else {
            currentFirstList = firstCategoryList;
            currentCategoryAdapter = categoryAdapter;
        }
        // The manage panel lists all channels, so onItemClick can add any channel to the favorites
        // or remove it.
        favoriteChannelAdapter = new FavoriteChannelAdapter(context, channelManager.getAllChannels());
        favoriteChannelList.setAdapter(favoriteChannelAdapter);
        favoriteAdapter = new ChannelAdapter(context, channelManager.getFavoriteChannels(), channelSelector);
        favoriteChannels.setAdapter(favoriteAdapter);
        oftenAdapter = new ChannelAdapter(context, channelManager.getOftenChannels(), channelSelector);
        // Often mode is set only on this adapter; the channel and favorite adapters are used as
        // built.
        oftenAdapter.setOftenMode(true);
        oftenChannelList.setAdapter(oftenAdapter);
        wonProgramAdapter = new WonProgramGroupAdapter(context, WonderfulManager.getInstance(context).getProgramGroups());
        wonProgramList.setAdapter(wonProgramAdapter);
        subWonAdapter = new SubWonProgramAdapter(context, wonderfulManager.getSubscribedPrograms());
        subWonProgramList.setAdapter(subWonAdapter);
        subWonAdapter.notifyDataSetChanged();
        playTimeAdapter = new PlayTimeAdapter(context);
        subDetailProgramList.setAdapter(playTimeAdapter);
        relateChannelAdapter = new RelateChannelAdapter(context);
        subDetailRelateChannelList.setAdapter(relateChannelAdapter);
        // channelSelector must be set through setChannelSelector before the view is created,
        // because it is used here and by the adapters above.
        updateProgramList(channelSelector.getCurrentChannel());
        DataInitializer.init(context);
        appRecommendLayout.setVisibility(View.GONE);
        // Focus links for remote navigation: each names the view that takes focus when the keys
        // move down, left or right from that entry.
        wonderfulFirstLayout.setNextFocusDownId(currentFirstList.getId());
        oftenChannelList.setNextFocusLeftId(firstOftenLayout.getId());
        favoriteManageLayout.setNextFocusDownId(favoriteChannels.getId());
        myLayout.setNextFocusRightId(subscriptionFrame.getId());
        favoriteChannels.setNextFocusLeftId(favoriteSecondFrame.getId());
        favoriteChannelList.setNextFocusLeftId(R.id.linear_menu_favorite_manage);
        programPlaybillList.setNextFocusLeftId(R.id.lv_channel_list);
        aboutUpdateButton.setNextFocusLeftId(R.id.frame_more_about);
        aboutFrame.setNextFocusRightId(aboutUpdateButton.getId());
        // The menu size comes from dimension resources and is scaled by ScaleManager to this
        // screen.
        int width = (int) getResources().getDimension(R.dimen.p_160);
        menuWidth = ScaleManager.getInstance().scale(width);
        int height = (int) getResources().getDimension(R.dimen.p_482);
        menuHeight = ScaleManager.getInstance().scale(height);
        // Startup shows the all-categories column in the second level, with the third-level panels
        // closed and the user-defined frame removed.
        secondChannelLayout.setVisibility(View.VISIBLE);
        channelCategoryNameText.setText(R.string.all_category);
        hideThirdLevelLayouts();
        secondCustomChannelFrame.setVisibility(View.GONE);
        // On touchscreen devices the program column starts invisible; on other devices it is shown
        // at once.
        thirdProgramLayout.setVisibility(context.getPackageManager().hasSystemFeature("android.hardware.touchscreen")
                ? View.INVISIBLE : View.VISIBLE);
        // The about title joins the app name prefix and PluginUtil's version name with a space.
        aboutTitleText.setText(getString(R.string.app_name_prefix) + " " + PluginUtil.getVersionName());
        Map<String, String> macAddresses = NetworkUtils.getMacAddresses();
        // One entry fills the single MAC row with the WLAN address. Two or more entries also show
        // the eth0 row and relabel the first row as WLAN. A null map leaves both rows as laid out.
        if (macAddresses != null) {
            if (macAddresses.size() > 0) {
                cdeMacText.setText(macAddresses.get(NetworkUtils.MAC_KEY_WLAN));
            }
            if (macAddresses.size() > 1) {
                cdeEth0MacLayout.setVisibility(View.VISIBLE);
                cdeWlanMacText.setText(R.string.cde_wlan_mac_address);
                cdeEth0MacText.setText(macAddresses.get(NetworkUtils.MAC_KEY_ETH0));
            }
        }
        // The IP address is read once, when the view is created.
        cdeIpText.setText(NetworkUtils.getIpAddress());
        // This is posted so it runs later on the UI thread, after this setup has returned.
        currentFirstList.post(new MenuPostInitRunnable(this));
    }

    /**
     * Unlike the other first-level icons, this one also changes its text colour and does not check
     * the crumb icon setting.
     */
    protected void updateAppRecommendIcon(boolean selectable) {
        appRecommendIcon.setImageResource(selectable ? R.drawable.selector_ic_app
                : R.drawable.ic_app_crumbs);
        if (selectable) {
            appRecommendNameText.setTextColor(context.getResources()
                    .getColorStateList(R.drawable.selector_text_white_alpha_60));
        } else {
            appRecommendNameText.setTextColor(context.getResources().getColor(R.color.text_crumbs));
        }
    }

    /**
     * The dialog receives a CustomServerListener, whose onBack shows this menu again.
     */
    protected void showCustomServerDialog() {
        CustomServerDialogFragment fragment = new CustomServerDialogFragment(new CustomServerListener(this));
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.left_in, R.anim.left_out);
        fragment.show(getFragmentManager(), "CustomServerDialogFragment");
    }

    /**
     * Not governed by the crumb icon setting, unlike the wonderful, often and all-channels icons.
     */
    protected void updateMyIcon(boolean selectable) {
        myIcon.setImageResource(selectable ? R.drawable.selector_ic_my
                : R.drawable.ic_my_crumbs);
    }

    /**
     * The animations come from R.animator because framework fragment transactions animate with
     * property animators.
     */
    protected void showMenu() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.animator.menu_left_in,
                R.animator.menu_left_out);
        // Only a hidden menu is shown. When the menu is already visible, the transaction is never
        // committed.
        if (isHidden()) {
            transaction.show(this).commitAllowingStateLoss();
        }
    }

    /**
     * When fromBrowsed is true, the playing pair [0] and [1] is first copied into the browsed pair
     * [2] and [3]. The next two assignments then write the same values back, so [0] and [1] end up
     * unchanged. When fromBrowsed is false, the browsed pair overwrites the playing pair. Example:
     * {3, 7, 1, 2} becomes {3, 7, 3, 7} with true and {1, 2, 1, 2} with false. The click handlers
     * set [1], and sometimes [0], before calling this with true.
     */
    protected void savePositions(boolean fromBrowsed) {
        if (fromBrowsed) {
            selectedPositions[2] = selectedPositions[0];
            selectedPositions[3] = selectedPositions[1];
        }
        selectedPositions[0] = selectedPositions[2];
        selectedPositions[1] = selectedPositions[3];
    }

    protected void showNecessaryApps() {
        // The fragment is created and added only once; later calls only show it. necessaryAppShown
        // records the visible state.
        if (necessaryAppFragment == null) {
            addNecessaryAppFragment();
        }
        if (!necessaryAppFragment.isVisible()) {
            getFragmentManager().beginTransaction().show(necessaryAppFragment).commitAllowingStateLoss();
            necessaryAppShown = true;
        }
    }

    protected void hideNecessaryApps() {
        boolean selectable = false;
        // This does nothing before the fragment exists or while it is already hidden.
        if (necessaryAppFragment != null && !necessaryAppFragment.isHidden()) {
            getFragmentManager().beginTransaction().hide(necessaryAppFragment).commitAllowingStateLoss();
            necessaryAppShown = false;
            // necessaryAppShown was just set to false, so the icon always gets its selectable look
            // here.
            updateAppRecommendIcon(!necessaryAppShown ? true : selectable);
        }
    }

    protected void showRestoreConfirmDialog() {
        RestoreAppDialogFragment fragment = RestoreAppDialogFragment.getInstance();
        if (fragment != null && fragment.isVisible()) {
            // While a restore dialog is visible, RetryRestoreConfirmRunnable is posted 5 ms later
            // instead of opening a second dialog.
            handler.postDelayed(new RetryRestoreConfirmRunnable(this), 5L);
        } else {
            // Same setup as showRestoreDialog, with the confirm text and a smaller text size.
            fragment.setContent(context.getString(R.string.recovery_factory_settings),
                    context.getString(R.string.recovery_factory_settings_confirm_content),
                    context.getString(R.string.ok), context.getString(R.string.cancel),
                    false, getResources().getDimension(R.dimen.p_36),
                    R.color.white, Gravity.CENTER);
            fragment.setPositiveListener(new RestoreConfirmPositiveListener(this, fragment));
            fragment.setNegativeListener(new RestoreConfirmNegativeListener(this, fragment));
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.left_in, R.anim.left_out);
            Fragment existing = getFragmentManager().findFragmentById(fragment.getId());
            if (existing != null && existing.isAdded()) {
                transaction.remove(existing);
            }
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            fragment.show(getFragmentManager(), null);
        }
    }

    /**
     * The positive button clears the user-defined channels through ClearConfirmListener; the
     * negative button only closes the dialog.
     */
    protected void showCustomChannelClearDialog() {
        CustomChannelClearDialogFragment fragment = CustomChannelClearDialogFragment.getInstance();
        fragment.setPositiveListener(new ClearConfirmListener(this, fragment));
        fragment.setNegativeListener(new ClearCancelListener(this, fragment));
        fragment.show(getFragmentManager(), "CustomChannelClearDialogFragment");
    }

    /**
     * Clean mode stays on in channelSelector until ChannelCleanListener.onDismiss switches it off
     * and reloads the lists.
     */
    protected void showChannelCleanDialog() {
        ChannelCleanDialogFragment fragment = ChannelCleanDialogFragment.getInstance();
        fragment.show(getFragmentManager(), "ChannelCleanDialogFragment");
        channelSelector.setChannelCleanMode(true);
        fragment.setDismissListener(new ChannelCleanListener(this));
    }

    protected void showFavoriteManage() {
        // The guard keeps a second call from replaying the slide-in. The program column is removed
        // so the manage panel takes the fourth column.
        if (thirdFavoriteChannelLayout.getVisibility() != View.VISIBLE) {
            thirdProgramFrame.setVisibility(View.GONE);
            fourthLayout.setVisibility(View.VISIBLE);
            thirdFavoriteChannelLayout.setVisibility(View.INVISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
            thirdFavoriteChannelLayout.startAnimation(animation);
            thirdFavoriteChannelLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void hideFavoriteManage() {
        // This is the reverse of showFavoriteManage and runs only while the panel is visible.
        if (thirdFavoriteChannelLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
            thirdFavoriteChannelLayout.startAnimation(animation);
            thirdFavoriteChannelLayout.setVisibility(View.GONE);
            fourthLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the wonderful program list in the second column and fills it with wonderfulManager's
     * program groups.
     */
    public void showWonderfulPrograms() {
        subWonThirdLayout.setVisibility(View.GONE);
        subscribeLayout.setVisibility(View.GONE);
        wonProgramLayout.setVisibility(View.VISIBLE);
        thirdFavoriteChannelLayout.setVisibility(View.GONE);
        favoriteSecondLayout.setVisibility(View.GONE);
        secondChannelLayout.setVisibility(View.GONE);
        oftenSecondLayout.setVisibility(View.GONE);
        hideNecessaryApps();
        secondMoreLayout.setVisibility(View.GONE);
        thirdProgramLayout.setVisibility(View.GONE);
        secondCustomChannelFrame.setVisibility(View.GONE);
        hideThirdLevelLayouts();
        List<WonProgramGroupItem> list = wonderfulManager.getProgramGroups();
        if (list != null && list.size() > 0) {
            noWonProgramText.setVisibility(View.GONE);
            wonProgramList.setVisibility(View.VISIBLE);
            wonProgramAdapter.setGroups(list);
            wonProgramAdapter.notifyDataSetInvalidated();
        } else {
            noWonProgramText.setVisibility(View.VISIBLE);
            wonProgramList.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the other third-level panels, the favorite panels and the subscribed list INVISIBLE,
     * removes the detail column, then slides the about panel in.
     */
    protected void showAbout() {
        subWonThirdLayout.setVisibility(View.INVISIBLE);
        subscribeLayout.setVisibility(View.GONE);
        thirdContactLayout.setVisibility(View.INVISIBLE);
        thirdSupportLayout.setVisibility(View.INVISIBLE);
        thirdAboutLayout.setVisibility(View.INVISIBLE);
        thirdSettingsLayout.setVisibility(View.INVISIBLE);
        favoriteSecondLayout.setVisibility(View.INVISIBLE);
        thirdFavoriteChannelLayout.setVisibility(View.INVISIBLE);
        thirdLevelLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        thirdAboutLayout.startAnimation(animation);
        thirdAboutLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting activity must implement MenuActivityCallback; any other activity fails this
        // cast.
        menuActivityCallback = (MenuActivityCallback) activity;
    }

    @Override
    public void onClick(View view) {
        Logger.d("BaseMenuFragment", "onClick");
        switch (view.getId()) {
            case R.id.btn_sub_detail:
                toggleSubscribe(currentProgram);
                break;
            case R.id.btn_sub_detail_more:
                toggleSummaryExpand(currentProgram);
                break;
            case R.id.frame_settings_set:
                {
                    // The menu hides before the activity opens the settings screen through
                    // MenuActivityCallback.
                    hideMenu();
                    menuActivityCallback.openSettings();
                    break;
                }
            case R.id.linear_menu_favorite_manage:
                showFavoriteManage();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("BaseMenuFragment", "onCreateView");
        // Inflating with a null parent means the root's layout attributes are not applied as
        // layout params; the fragment's container attaches the returned view afterwards.
        rootView = inflater.inflate(R.layout.fragment_menu_main, null);
        // initViews must run first, because initData uses the views it finds.
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // selectedPositions is static and outlives this fragment. Only the browsed category is
        // reset; the other entries carry over to the next instance.
        selectedPositions[2] = 0;
        if (menuReceiver != null) {
            getActivity().unregisterReceiver(menuReceiver);
            menuReceiver = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // On hide, every selection mark is cleared to -1 and the first-level icons return to
            // their selectable look, so the menu reopens clean. The clock does not tick while the
            // menu is hidden.
            hideNecessaryApps();
            updateAppRecommendIcon(true);
            updateAllChannelsIcon(true);
            updateMyIcon(true);
            updateFirstWonderfulIcon(true);
            updateFirstOftenIcon(true);
            subWonAdapter.setSelectedPosition(-1);
            wonProgramAdapter.setSelectedPosition(-1);
            verticalLine.setVisibility(View.GONE);
            subscriptionText.setTextColor(context.getResources()
                    .getColorStateList(R.drawable.selector_text_white_alpha_60));
            settingCenterText.setTextColor(context.getResources()
                    .getColorStateList(R.drawable.selector_text_white_alpha_60));
            favoriteSecondText.setTextColor(context.getResources()
                    .getColorStateList(R.drawable.selector_text_white_alpha_60));
            supportText.setTextColor(context.getResources()
                    .getColorStateList(R.drawable.selector_text_white_alpha_60));
            aboutText.setTextColor(context.getResources()
                    .getColorStateList(R.drawable.selector_text_white_alpha_60));
            favoriteAdapter.setSelectedPosition(-1);
            if (channelAdapter != null) {
                channelAdapter.setSelectedPosition(-1);
            }
            if (programAdapter != null) {
                programAdapter.setSelectedPosition(-1);
            }
            if (oftenAdapter != null) {
                oftenAdapter.setSelectedPosition(-1);
            }
            favoriteAdapter.notifyDataSetChanged();
            channelAdapter.notifyDataSetChanged();
            clockView.pause();
        } else {
            // On show, the user number is read again, and the pinned list is switched in if pinned
            // categories are enabled.
            myNumberText.setText(String.format(context.getString(R.string.my_number),
                    DeviceInfo.getInstance(context).getUserNumber()));
            // This only switches to the pinned list. When pinned categories are disabled,
            // currentFirstList keeps whichever list it already held.
            if (channelManager.isPinnedCategoryEnabled()) {
                currentFirstList = pinnedFirstCategoryList;
                currentCategoryAdapter = pinnedCategoryAdapter;
                firstCategoryList.setVisibility(View.GONE);
                pinnedFirstCategoryList.setVisibility(View.VISIBLE);
                wonderfulFirstLayout.setNextFocusDownId(currentFirstList.getId());
            }
            // The down arrow is hidden when the last category row is already on screen.
            if (currentFirstList.getLastVisiblePosition() == currentFirstList.getCount() - 1) {
                channelDownTip.setVisibility(View.INVISIBLE);
            }
            clockView.resume();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.d("BaseMenuFragment", "onItemClick");
        // The clicked list's id picks the case; both first-level lists share the first one.
        switch (parent.getId()) {
            case R.id.lv_menu_first_categroy_list:
            case R.id.phlv_menu_first_categroy_list:
                showCategory(position);
                // The last first-level row is treated as the user-defined category, whose channels
                // sit in their own list. Whichever list is used scrolls back to its first row.
                if (position == currentFirstList.getCount() - 1) {
                    userDefinedChannelList.setSelection(0);
                } else {
                    channelList.setSelection(0);
                }
                // Only [0] is updated here. [1] keeps its previous value until a channel row is
                // clicked.
                selectedPositions[0] = position;
                break;
            case R.id.lv_sub_detail_four_relate_channel:
                {
                    // getRelateChannel can return null for a position. The channel to play is
                    // looked up by the relate channel's code through channelManager.
                    WonRelateChannel channel = relateChannelAdapter.getRelateChannel(position);
                    if (channel != null) {
                        channelSelector.playChannel(channelManager.findChannel(channel.getCode()));
                        String eventKey = null;
                        if (wonProgramLayout.getVisibility() == View.VISIBLE) {
                            eventKey = "wonderfulprogram_programdetails_channel_click_count";
                        } else if (subWonThirdLayout.getVisibility() == View.VISIBLE) {
                            eventKey = "channel_programdetails_channel_click_count";
                        } else if (thirdProgramLayout.getVisibility() == View.VISIBLE) {
                            eventKey = "mysubscribe_programdetails_channel_click_count";
                        }
                        Analytics.trackEventValue(this.context, eventKey, channel.getCode());
                    }
                    break;
                }
            case R.id.lv_sub_detail_four_program:
                {
                    // Every click is counted. The channel plays only if this play time is on air
                    // now; otherwise a toast says the program is not playing.
                    WonderfulPlayTime playTime = playTimeAdapter.getPlayTime(position);
                    String eventKey = null;
                    if (wonProgramLayout.getVisibility() == View.VISIBLE) {
                        eventKey = "wonderfulprogram_programdetails_program_click_count";
                    } else if (subWonThirdLayout.getVisibility() == View.VISIBLE) {
                        eventKey = "channel_programdetails_program_click_count";
                    } else if (thirdProgramLayout.getVisibility() == View.VISIBLE) {
                        eventKey = "mysubscribe_programdetails_program_click_count";
                    }
                    Analytics.trackEvent(this.context, eventKey);
                    if (playTime.isPlaying(this.context)) {
                        channelSelector.playChannel(channelManager.findChannel(playTime.getChannelCode()));
                        break;
                    }
                    ToastUtil.show(this.context, R.string.program_no_play);
                    break;
                }
            case R.id.lv_channel_list:
                {
                    // The menu hides before the channel starts playing.
                    hideMenu();
                    // Both channel lists share channelAdapter, so the position indexes whichever
                    // category was shown last. [1] is set before savePositions(true), which copies
                    // the playing pair into the browsed pair.
                    channelSelector.playChannel(channelAdapter.getChannel(position));
                    selectedPositions[1] = position;
                    savePositions(true);
                    channelManager.updatePlayList(channelManager.getAllChannels());
                    channelAdapter.notifyDataSetChanged();
                    // This flag is the only difference from the user-defined list branch below,
                    // which sets it to true.
                    userDefinedChannelSelected = false;
                    break;
                }
            case R.id.lv_user_defined_channel_list:
                {
                    hideMenu();
                    // Same as the channel list case. Here [1] indexes channelAdapter, which
                    // showUserDefinedCategory loaded with the user-defined channels.
                    channelSelector.playChannel(channelAdapter.getChannel(position));
                    selectedPositions[1] = position;
                    savePositions(true);
                    channelManager.updatePlayList(channelManager.getAllChannels());
                    channelAdapter.notifyDataSetChanged();
                    userDefinedChannelSelected = true;
                    break;
                }
            case R.id.lv_often_channel_list:
                {
                    // A click on an often channel is counted as frequent_item_count, apart from
                    // frequent_count, which counts opening the list.
                    hideMenu();
                    Analytics.trackCount(this.context, "frequent_item_count");
                    channelSelector.playChannel(oftenAdapter.getChannel(position));
                    selectedPositions[1] = position;
                    savePositions(true);
                    // The often and favorite paths call setPlayList with a list id, 2 here and 1
                    // for favorites. The category paths call updatePlayList instead.
                    channelManager.setPlayList(channelManager.getOftenChannels(), 2);
                    oftenAdapter.notifyDataSetChanged();
                    userDefinedChannelSelected = false;
                    break;
                }
            case R.id.phlv_won_program_list:
                // isExpanded is read before toggle, so focusPosition is kept only when the group
                // was expanded at click time. In that case the clicked row keeps focus and its
                // program's detail is shown. Otherwise the list scrolls to the toggle row's new
                // position.
                if (wonProgramAdapter.isToggleItem(position)) {
                    int focusPosition;
                    if (wonProgramAdapter.isExpanded()) {
                        Analytics.trackEvent(this.context, "wonderfulprogram_now_more_click_count");
                        focusPosition = position;
                    } else {
                        focusPosition = -1;
                    }
                    // Toggling changes which rows exist, so the adapter is told its data changed
                    // before focus is restored below.
                    wonProgramAdapter.toggle(position);
                    parent.invalidate();
                    wonProgramAdapter.notifyDataSetChanged();
                    if (focusPosition != -1) {
                        // getChildAt counts visible rows only. When no child exists at that index,
                        // setSelection moves to the adapter position instead.
                        if (wonProgramList.getChildAt(focusPosition) != null) {
                            wonProgramList.getChildAt(focusPosition).requestFocusFromTouch();
                        } else {
                            wonProgramList.setSelection(focusPosition);
                        }
                        // After the toggle, the program is read from the list at the kept
                        // position, and it becomes the program of the detail.
                        currentProgram = (WonderfulProgram) wonProgramList.getItemAtPosition(focusPosition);
                        showWonderfulDetail(currentProgram);
                        break;
                    }
                    wonProgramList.setSelection(wonProgramAdapter.getToggleItemPosition());
                    break;
                }
                // Rows whose item is not a WonderfulProgram are ignored.
                if (parent.getAdapter().getItem(position) != null && parent.getAdapter().getItem(position) instanceof WonderfulProgram) {
                    // getGroupIndex maps the list position to the group holding it, and that
                    // group's tag text decides whether the click also plays.
                    WonProgramGroupItem item = WonderfulManager.getInstance(this.context).getProgramGroups()
                            .get(wonProgramAdapter.getGroupIndex(position));
                    // A program in the group tagged with the playing_hot string closes the menu.
                    // Below, it also starts the channel of its first play entry.
                    if (item != null && !item.getTagText().isEmpty() && item.getTagText()
                            .equals(this.context.getResources().getString(R.string.playing_hot))) {
                        hideMenu();
                    }
                    currentProgram = (WonderfulProgram) parent.getAdapter().getItem(position);
                    if (currentProgram != null) {
                        Analytics.trackEventValue(this.context, "wonderfulprogram_program_focus_count", currentProgram.getName());
                        showWonderfulDetail(currentProgram);
                        List<WonderfulPlayTime> plays = currentProgram.getPlays();
                        // With no play entries, the detail is shown but nothing starts playing.
                        if (plays != null && plays.size() > 0 && !item.getTagText().isEmpty() && item.getTagText()
                                .equals(this.context.getResources().getString(R.string.playing_hot))) {
                            // The first play entry's channel code is looked up through
                            // channelManager.findChannel before playing.
                            channelSelector.playChannel(channelManager.findChannel(plays.get(0).getChannelCode()));
                        }
                    }
                }
                break;
            // A click on a favorite stores [1] before playing and sets the play list with id 1.
            case R.id.lv_favorite_channels:
                {
                    hideMenu();
                    selectedPositions[1] = position;
                    channelSelector.playChannel(favoriteAdapter.getChannel(position));
                    Analytics.trackEventValue(this.context, "myfavorite_favoritechannels_click_count",
                            favoriteAdapter.getChannel(position).getName());
                    savePositions(true);
                    channelManager.setPlayList(channelManager.getFavoriteChannels(), 1);
                    favoriteAdapter.notifyDataSetChanged();
                    userDefinedChannelSelected = false;
                    break;
                }
            case R.id.lv_favorite_channel_list:
                {
                    // The row comes from the manage panel's adapter, which lists all channels.
                    Channel channel = favoriteChannelAdapter.getChannel(position);
                    Analytics.trackEventValue(this.context, "myfavorite_favoritechannels_channels_click_count",
                            channel.getName());
                    // Each click toggles the favorite state. If the removed channel is the one
                    // playing and the play list came from favorites ([0] == -1), the play list
                    // falls back to all channels.
                    if (channelManager.isFavorite(channel)) {
                        channelManager.removeFavorite(channel);
                        if (selectedPositions[0] == -1 && channel.equals(channelSelector.getCurrentChannel())) {
                            channelManager.updatePlayList(channelManager.getAllChannels());
                        }
                    } else {
                        channelManager.addFavorite(channel);
                    }
                    favoriteChannelAdapter.notifyDataSetChanged();
                    favoriteAdapter.notifyDataSetChanged();
                    // The content and tips layouts are swapped according to whether any favorite
                    // remains.
                    if (channelManager.hasFavoriteChannels()) {
                        favoriteTipsLayout.setVisibility(View.INVISIBLE);
                        favoriteContentLayout.setVisibility(View.VISIBLE);
                        favoriteChannels.setVisibility(View.VISIBLE);
                        break;
                    }
                    favoriteTipsLayout.setVisibility(View.VISIBLE);
                    favoriteContentLayout.setVisibility(View.INVISIBLE);
                    break;
                }
            // The same toggle handling as the wonderful list above, applied to the playbill.
            case R.id.phlv_program_playbill:
                if (programAdapter.isToggleItem(position)) {
                    int focusPosition;
                    if (programAdapter.isExpanded()) {
                        focusPosition = position;
                    } else {
                        focusPosition = -1;
                    }
                    programAdapter.toggle(position);
                    parent.invalidate();
                    programAdapter.notifyDataSetChanged();
                    if (focusPosition != -1) {
                        if (programPlaybillList.getChildAt(focusPosition) != null) {
                            programPlaybillList.getChildAt(focusPosition).requestFocusFromTouch();
                        } else {
                            programPlaybillList.setSelection(focusPosition);
                        }
                        currentProgram = (WonderfulProgram) programPlaybillList.getItemAtPosition(focusPosition);
                        showWonderfulDetail(currentProgram);
                        break;
                    }
                    programPlaybillList.setSelection(programAdapter.getToggleItemPosition());
                    break;
                }
                // Clicking the program now on air plays its channel again, taking the source from
                // [0]. Other program rows toggle an appointment instead.
                if (programAdapter.isCurrentProgram(position)) {
                    hideMenu();
                    // -1: favorite list, -2: often list, otherwise a category
                    if (selectedPositions[0] == -1) {
                        // For the favorite source, [1] indexes favoriteAdapter, and
                        // savePositions(true) keeps [0] while copying the pair into [2] and [3].
                        savePositions(true);
                        channelSelector.playChannel(favoriteAdapter.getChannel(selectedPositions[1]));
                        channelManager.setPlayList(channelManager.getFavoriteChannels(), 1);
                        favoriteAdapter.notifyDataSetChanged();
                        userDefinedChannelSelected = false;
                        break;
                    }
                    if (selectedPositions[0] == -2) {
                        savePositions(true);
                        channelSelector.playChannel(oftenAdapter.getChannel(selectedPositions[1]));
                        channelManager.setPlayList(channelManager.getOftenChannels(), 2);
                        oftenAdapter.notifyDataSetChanged();
                        userDefinedChannelSelected = false;
                        break;
                    }
                    savePositions(true);
                    channelSelector.playChannel(channelAdapter.getChannel(selectedPositions[1]));
                    // Here [0] is a category index into currentCategoryAdapter and [1] a row in
                    // channelAdapter.
                    channelManager.updatePlayList(((Category) currentCategoryAdapter.getItem(selectedPositions[0])).getChannels());
                    channelAdapter.notifyDataSetChanged();
                    if (isUserDefinedCategorySelected()) {
                        userDefinedChannelSelected = true;
                        break;
                    }
                    userDefinedChannelSelected = false;
                    break;
                }
                // Lunbo channels go through toggleLunboAppointment. Both branches cancel the
                // appointment if the program already has one and make one otherwise.
                if (programAdapter.getItem(position) != null && programAdapter.getItem(position) instanceof ProgramContent) {
                    // The playing channel is taken from channelAdapter at row [1], and its lunbo
                    // flag picks which toggle method runs.
                    Channel channel = channelAdapter.getChannel(selectedPositions[1]);
                    if (channel != null && channel.isLunbo()) {
                        toggleLunboAppointment(position, true, channel.getId());
                        break;
                    }
                    // Channels that are not lunbo, and a null channel, take this path.
                    toggleProgramAppointment(position);
                }
                break;
            // A click on a subscribed program marks its row as selected in the adapter and opens
            // its detail.
            case R.id.lv_sub_won_program:
                if (parent.getAdapter().getItem(position) != null && parent.getAdapter().getItem(position) instanceof WonderfulProgram) {
                    subWonAdapter.setSelectedPosition(position);
                    currentProgram = (WonderfulProgram) parent.getAdapter().getItem(position);
                    if (currentProgram != null) {
                        Analytics.trackEventValue(this.context, "mysubscribe_program_focus_count", currentProgram.getName());
                        // From the subscribed list, showPlayTime is false, so PhoneMenuFragment
                        // opens the detail without play times.
                        showWonderfulDetail(currentProgram, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Slides the settings panel out and removes the third-level container.
     */
    protected void hideSettings() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        thirdSettingsLayout.startAnimation(animation);
        thirdSettingsLayout.setVisibility(View.INVISIBLE);
        thirdLevelLayout.setVisibility(View.GONE);
    }

    /**
     * Makes the other third-level and favorite panels INVISIBLE, removes the subscribed list and
     * the detail, then slides the settings panel in.
     */
    protected void showSettings() {
        thirdContactLayout.setVisibility(View.INVISIBLE);
        thirdSupportLayout.setVisibility(View.INVISIBLE);
        thirdAboutLayout.setVisibility(View.INVISIBLE);
        thirdSettingsLayout.setVisibility(View.INVISIBLE);
        favoriteSecondLayout.setVisibility(View.INVISIBLE);
        thirdFavoriteChannelLayout.setVisibility(View.INVISIBLE);
        subWonThirdLayout.setVisibility(View.GONE);
        subscribeLayout.setVisibility(View.GONE);
        thirdLevelLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        thirdSettingsLayout.startAnimation(animation);
        thirdSettingsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as hideSettings, applied to the about panel.
     */
    protected void hideAbout() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        thirdAboutLayout.startAnimation(animation);
        thirdAboutLayout.setVisibility(View.INVISIBLE);
        thirdLevelLayout.setVisibility(View.GONE);
    }

    protected void hideFavorites() {
        // With favorites, the list slides out. Without them only the manage panel was open, so it
        // is closed through hideFavoriteManage.
        if (channelManager.hasFavoriteChannels()) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
            favoriteSecondLayout.startAnimation(animation);
            favoriteSecondLayout.setVisibility(View.INVISIBLE);
            favoriteChannels.setVisibility(View.INVISIBLE);
        } else {
            hideFavoriteManage();
            favoriteSecondLayout.setVisibility(View.INVISIBLE);
            favoriteChannels.setVisibility(View.INVISIBLE);
        }
        thirdLevelLayout.setVisibility(View.GONE);
    }

    @Override
    public void setTargetFragment(Fragment fragment, int requestCode) {
        super.setTargetFragment(fragment, requestCode);
    }

    /**
     * Same steps as showAbout, applied to the contact panel.
     */
    protected void showContact() {
        subWonThirdLayout.setVisibility(View.INVISIBLE);
        subscribeLayout.setVisibility(View.GONE);
        thirdSettingsLayout.setVisibility(View.INVISIBLE);
        favoriteSecondLayout.setVisibility(View.INVISIBLE);
        thirdFavoriteChannelLayout.setVisibility(View.INVISIBLE);
        thirdAboutLayout.setVisibility(View.INVISIBLE);
        thirdSupportLayout.setVisibility(View.INVISIBLE);
        thirdAboutLayout.setVisibility(View.INVISIBLE);
        thirdLevelLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        thirdContactLayout.startAnimation(animation);
        thirdContactLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Same steps as hideSettings, applied to the contact panel.
     */
    protected void hideContact() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        thirdContactLayout.startAnimation(animation);
        thirdContactLayout.setVisibility(View.INVISIBLE);
        thirdLevelLayout.setVisibility(View.GONE);
    }

    protected void showSupport() {
        subWonThirdLayout.setVisibility(View.INVISIBLE);
        subscribeLayout.setVisibility(View.GONE);
        thirdSettingsLayout.setVisibility(View.INVISIBLE);
        favoriteSecondLayout.setVisibility(View.INVISIBLE);
        thirdFavoriteChannelLayout.setVisibility(View.INVISIBLE);
        thirdAboutLayout.setVisibility(View.INVISIBLE);
        thirdContactLayout.setVisibility(View.INVISIBLE);
        // Each open resets the support panel to its start state: number hidden, no progress, the
        // tip text set and the request button shown.
        supportNumberBg.setVisibility(View.INVISIBLE);
        technicalSupportProgress.setVisibility(View.INVISIBLE);
        technicalSupportTipText.setText(R.string.cde_support_tips);
        getSupportNumButton.setVisibility(View.VISIBLE);
        thirdLevelLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        thirdSupportLayout.startAnimation(animation);
        thirdSupportLayout.setVisibility(View.VISIBLE);
    }

    protected void requestSupportNumber() {
        // Focus moves to the support entry because the button that had it becomes invisible.
        // Progress and a loading tip are shown while SupportNumberRequest runs on RequestExecutor.
        getSupportNumButton.setVisibility(View.INVISIBLE);
        supportFrame.requestFocusFromTouch();
        supportText.setTextColor(context.getResources().getColorStateList(R.drawable.selector_text_white_alpha_60));
        supportNumberLayout.setVisibility(View.INVISIBLE);
        technicalSupportProgress.setVisibility(View.VISIBLE);
        technicalSupportTipText.setText(R.string.cde_support_info_loading);
        TaskExecutor.getInstance().execute(new SupportNumberRequest(this, context, ""));
    }

    /**
     * The support panel slides out with the same animation the other hide methods use.
     */
    protected void hideSupport() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        thirdSupportLayout.startAnimation(animation);
        thirdSupportLayout.setVisibility(View.INVISIBLE);
        // The number is hidden on close, so the next open starts without it.
        cdeSupportNumberText.setVisibility(View.GONE);
        thirdLevelLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the necessary-app fragment in place of a second-level list and hides the channel,
     * custom, favorite and more panels, the playbill and the third-level panels.
     */
    protected void showAppRecommend() {
        thirdFavoriteChannelLayout.setVisibility(View.GONE);
        favoriteSecondLayout.setVisibility(View.GONE);
        secondChannelLayout.setVisibility(View.GONE);
        secondCustomChannelFrame.setVisibility(View.GONE);
        showNecessaryApps();
        secondMoreLayout.setVisibility(View.GONE);
        thirdProgramLayout.setVisibility(View.GONE);
        hideThirdLevelLayouts();
    }

    protected void showFavorites() {
        // A second call while favorites are open only brings up the manage panel, and only when
        // there are no favorites.
        if (favoriteSecondLayout.getVisibility() == View.VISIBLE) {
            if (!channelManager.hasFavoriteChannels() && thirdFavoriteChannelLayout.getVisibility() != View.VISIBLE) {
                fourthLayout.setVisibility(View.VISIBLE);
                thirdFavoriteChannelLayout.setVisibility(View.VISIBLE);
            }
        } else {
            thirdLevelLayout.setVisibility(View.VISIBLE);
            subWonThirdLayout.setVisibility(View.GONE);
            subscribeLayout.setVisibility(View.GONE);
            thirdSettingsLayout.setVisibility(View.INVISIBLE);
            thirdAboutLayout.setVisibility(View.GONE);
            thirdContactLayout.setVisibility(View.GONE);
            favoriteSecondLayout.setVisibility(View.INVISIBLE);
            thirdProgramLayout.setVisibility(View.GONE);
            hideThirdLevelLayouts();
            if (channelManager.hasFavoriteChannels()) {
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
                favoriteSecondLayout.startAnimation(animation);
                favoriteSecondLayout.setVisibility(View.VISIBLE);
                favoriteContentLayout.setVisibility(View.VISIBLE);
                favoriteChannels.setVisibility(View.VISIBLE);
                favoriteTipsLayout.setVisibility(View.INVISIBLE);
                favoriteAdapter.setChannels(channelManager.getFavoriteChannels());
                favoriteAdapter.notifyDataSetChanged();
                // PhoneMenuFragment opens the manage panel next to the favorite list.
                if (this instanceof PhoneMenuFragment) {
                    showFavoriteManage();
                }
            } else {
                // With no favorites, the tips are shown and the manage panel opens beside them.
                favoriteSecondLayout.setVisibility(View.VISIBLE);
                favoriteContentLayout.setVisibility(View.INVISIBLE);
                favoriteTipsLayout.setVisibility(View.VISIBLE);
                showFavoriteManage();
            }
        }
    }

    /**
     * Hides the menu (the reverse of showMenu).
     */
    protected void hideMenu() {
        // getFragmentManager returns null once the fragment is detached, so a late call does
        // nothing.
        if (!isHidden() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.animator.menu_left_in, R.animator.menu_left_out)
                    .hide(this).commitAllowingStateLoss();
        }
    }

    /**
     * Message 0 starts the background refresh of the lists.
     */
    static class MenuHandler extends Handler {
        private final BaseMenuFragment fragment;

        MenuHandler(BaseMenuFragment fragment) {
            // The main looper ties the handler to the UI thread whichever thread builds it.
            super(android.os.Looper.getMainLooper());
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Message 0 is the only one handled, and MenuPostInitRunnable is what sends it.
            if (msg.what == 0) {
                dispatchStartBackgroundTask(fragment);
            }
        }
    }

    /**
     * Reads the channel lists again off the main thread and shows them.
     */
    static class BackgroundTask implements Runnable {
        private final BaseMenuFragment fragment;

        BackgroundTask(BaseMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // getCategories runs on the new thread. Its result is only logged by size here; the
            // refresh on the UI thread reads the categories again through refreshCategories.
            final List<Category> categories = fragment.channelManager.getCategories();
            Logger.d("BaseMenuFragment", "categories " + categories.size());
            // The refresh is posted to the main-looper handler, because views may only be touched
            // on the UI thread.
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    // By the time the post runs, the fragment may have been removed; isAdded then
                    // skips the refresh.
                    if (fragment.isAdded()) {
                        fragment.refreshCategories();
                    }
                }
            });
        }
    }

    /**
     * Once the menu is laid out: the lists open on the playing channel, the down arrow shows only
     * when the categories don't fit, and the lists are refreshed in the background.
     */
    static class MenuPostInitRunnable implements Runnable {
        private final BaseMenuFragment fragment;

        MenuPostInitRunnable(BaseMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            int position = fragment.locateCurrentChannel();
            // Selects the category row [2] that locateCurrentChannel has just stored, then the
            // returned channel row in channelList.
            fragment.currentFirstList.setSelection(selectedPositions[2]);
            fragment.channelList.setSelection(position);
            // Marks the playing row in the adapter and redraws it.
            fragment.channelAdapter.setSelectedPosition(position);
            fragment.channelAdapter.notifyDataSetChanged();
            if (fragment.currentFirstList.getLastVisiblePosition() >= fragment.currentFirstList.getCount() - 1) {
                fragment.channelDownTip.setVisibility(View.INVISIBLE);
            }
            // Sends message 0 to MenuHandler, which starts BackgroundTask on a new thread.
            fragment.handler.sendEmptyMessage(0);
        }
    }

    static class EnvironmentClickListener implements View.OnClickListener {
        private final BaseMenuFragment fragment;

        EnvironmentClickListener(BaseMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // Goes through the static dispatch method to reach the private
            // showEnvironmentSettings.
            dispatchShowEnvironmentSettings(fragment);
        }
    }

    /**
     * The booking broadcasts of AppointmentManager (and the reminder service) reach the menu.
     */
    static class MenuBroadcastReceiver extends android.content.BroadcastReceiver {
        private final BaseMenuFragment fragment;

        MenuBroadcastReceiver(BaseMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            String action = intent.getAction();
            // getParcelableExtra returns null when the intent carries no such extra.
            ProgramContent content = intent.getParcelableExtra("param_program");
            if ("broadcast_appoint_success".equals(action)) {
                dispatchAppointSuccess(fragment, content);
            } else if ("broadcast_cancel_success".equals(action)) {
                dispatchCancelAppointSuccess(fragment, content);
            } else if ("broadcast_appoint_failed".equals(action)) {
                dispatchAppointFailed(fragment);
            } else if ("broadcast_cancel_appoint_failed".equals(action)) {
                dispatchCancelAppointFailed(fragment);
            } else if ("broadcast_replace_appoint_failed".equals(action)) {
                dispatchReplaceAppointFailed(fragment);
            } else if ("broadcast_timeout_appoint_failed".equals(action)) {
                dispatchTimeoutAppointFailed(fragment, content);
            } else if ("broadcast_finish_appoint".equals(action)) {
                dispatchAppointFinished(fragment, content);
            } else if ("broadcast_replace_success".equals(action)) {
                // For a replacement, param_replaced_program holds the old program and
                // param_program the new one. They are passed in that order as
                // onReplaceAppointSuccess's content and newContent.
                ProgramContent replaced = intent.getParcelableExtra("param_replaced_program");
                dispatchReplaceAppointSuccess(fragment, replaced, content);
            }
        }
    }

    /**
     * A subscription ended: the detail's button and the subscribed list follow.
     */
    static class SubscribeListener implements SubscribeCallback {
        final BaseMenuFragment fragment;

        SubscribeListener(BaseMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(WonderfulProgram program) {
            // The toast follows the flag of the program passed back: true shows subscribe_success
            // and false shows unsubscribe_success.
            ToastUtil.show(fragment.context, program.isSubFlag() ? R.string.subscribe_success
                    : R.string.unsubscribe_success, R.drawable.ic_positive);
            // Redraws the detail, so the subscribe button label follows the flag, then reloads the
            // subscribed list from wonderfulManager.
            fragment.updateSubWonDetail(program);
            fragment.subWonAdapter.setPrograms(fragment.wonderfulManager.getSubscribedPrograms());
            fragment.subWonAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(WonderfulProgram program) {
            // The same failure toast serves both directions.
            ToastUtil.show(fragment.context, R.string.subscribe_failed, R.drawable.ic_negative);
        }
    }

    /**
     * Adds no behaviour of its own; it gives unsubscribe calls a separate callback instance.
     */
    static class UnsubscribeListener extends SubscribeListener {
        UnsubscribeListener(BaseMenuFragment fragment) {
            super(fragment);
        }
    }

    /**
     * The first restore question was answered yes: the second one is asked.
     */
    static class RestorePositiveListener implements View.OnClickListener {
        private final BaseMenuFragment fragment;
        private final RestoreAppDialogFragment dialog;

        RestorePositiveListener(BaseMenuFragment fragment, RestoreAppDialogFragment dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            // The dismissal is committed as a transaction that runs later, so the first dialog can
            // still be visible when showRestoreConfirmDialog runs; that method retries until it is
            // gone.
            dialog.dismissAllowingStateLoss();
            fragment.showRestoreConfirmDialog();
        }
    }

    /**
     * Closes a question and does nothing else.
     */
    static class RestoreNegativeListener implements View.OnClickListener {
        private final android.app.DialogFragment dialog;

        RestoreNegativeListener(BaseMenuFragment fragment, android.app.DialogFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismissAllowingStateLoss();
        }
    }

    static class RestoreConfirmNegativeListener extends RestoreNegativeListener {
        RestoreConfirmNegativeListener(BaseMenuFragment fragment, RestoreAppDialogFragment dialog) {
            super(fragment, dialog);
        }
    }

    /**
     * Restores the factory settings: the settings, stream choices, favourites and recommended
     * channels are removed, and the program closes.
     */
    static class RestoreConfirmPositiveListener implements View.OnClickListener {
        private final BaseMenuFragment fragment;
        private final RestoreAppDialogFragment dialog;

        RestoreConfirmPositiveListener(BaseMenuFragment fragment, RestoreAppDialogFragment dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismissAllowingStateLoss();
            android.content.Context context = fragment.context;
            // Clears three preference files. commit writes each change synchronously, so the data
            // is gone before the activity is finished below.
            for (String name : new String[] {"CONFIG", "STREAM", "FAVORITE"}) {
                context.getSharedPreferences(name, android.content.Context.MODE_PRIVATE).edit().clear().commit();
            }
            // The user-defined channel list is kept in a file in the internal channel directory,
            // and that file is deleted too.
            java.io.File file = new java.io.File(com.belviza.base.util.FileUtils.getInternalDir(context, "channel"),
                    "user_defined_channel.data");
            // A file that cannot be deleted is only logged, and the restore goes on.
            if (file.exists() && !file.delete()) {
                Logger.error("BaseMenuFragment", "can't delete " + file);
            }
            // getActivity is null once the fragment is detached, and then nothing is finished.
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
        }
    }

    /**
     * Asks the second restore question once the first dialog has closed.
     */
    static class RetryRestoreConfirmRunnable implements Runnable {
        private final BaseMenuFragment fragment;

        RetryRestoreConfirmRunnable(BaseMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.showRestoreConfirmDialog();
        }
    }

    /**
     * Empties the recommended (user-defined) channels.
     */
    static class ClearConfirmListener implements View.OnClickListener {
        private final BaseMenuFragment fragment;
        private final CustomChannelClearDialogFragment dialog;

        ClearConfirmListener(BaseMenuFragment fragment, CustomChannelClearDialogFragment dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismissAllowingStateLoss();
            java.io.File file = new java.io.File(com.belviza.base.util.FileUtils.getInternalDir(fragment.context, "channel"),
                    "user_defined_channel.data");
            if (file.exists() && !file.delete()) {
                Logger.error("BaseMenuFragment", "can't delete " + file);
            }
            com.belviza.tvlive2.util.ChannelManager channels = com.belviza.tvlive2.util.ChannelManager.getInstance();
            // The copy is shallow: it holds the manager's own category objects, so clearing their
            // channel lists changes the manager's data even before setCategories stores the copy.
            java.util.ArrayList<com.belviza.tvlive2.entity.ChannelCategory> categories =
                    new java.util.ArrayList<com.belviza.tvlive2.entity.ChannelCategory>(channels.getCategories());
            for (com.belviza.tvlive2.entity.ChannelCategory category : categories) {
                // Categories with a null channel list are skipped; identifier and channels are
                // read as fields.
                if ("tvlive_userdefined_identifier".equals(category.identifier) && category.channels != null) {
                    category.channels.clear();
                }
            }
            channels.setCategories(categories);
            // Then both category adapters reload, and the second level shows the empty
            // user-defined panel, because null selects its content parent.
            fragment.pendingCleared = true;
            fragment.refreshCategories();
            fragment.showUserDefinedCategory(null);
        }
    }

    static class ClearCancelListener implements View.OnClickListener {
        private final CustomChannelClearDialogFragment dialog;

        ClearCancelListener(BaseMenuFragment fragment, CustomChannelClearDialogFragment dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * The check of the recommended channels has ended: the lists show what is left.
     */
    static class ChannelCleanListener implements core.DismissListener {
        private final BaseMenuFragment fragment;

        ChannelCleanListener(BaseMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onDismiss() {
            // Clean mode ends before the lists are reloaded and redrawn.
            fragment.channelSelector.setChannelCleanMode(false);
            fragment.refreshCategories();
            fragment.channelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The user left the custom server dialog: the menu comes back.
     */
    static class CustomServerListener implements BackListener {
        private final BaseMenuFragment fragment;

        CustomServerListener(BaseMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onBack() {
            // Brings the menu back once the custom server dialog reports back.
            fragment.showMenu();
        }
    }

    /**
     * Asks the P2P engine for the support number the user gives the support line. The engine (the
     * LetV CDE) is a stand-in that never starts here, so no number comes: the tip and the button
     * come back.
     */
    static class SupportNumberRequest implements Runnable {
        private final BaseMenuFragment fragment;
        private final android.content.Context context;
        private final String params;

        SupportNumberRequest(BaseMenuFragment fragment, android.content.Context context, String params) {
            this.fragment = fragment;
            this.context = context;
            this.params = params;
        }

        @Override
        public void run() {
            // isServiceStarted runs on the executor's thread, and its result is only logged.
            boolean started = com.belviza.tvlive.base.service.P2PManager.getInstance(context).isServiceStarted();
            Logger.d("BaseMenuFragment", "support number request " + params + ", engine started " + started);
            // The reset is posted to the main-looper handler because this code runs off the UI
            // thread: the progress is hidden, the tip restored and the request button shown again.
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.technicalSupportProgress.setVisibility(View.INVISIBLE);
                    fragment.technicalSupportTipText.setText(R.string.cde_support_tips);
                    fragment.getSupportNumButton.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * While the wonderful list is scrolled by touch, the row at its top is the current one.
     */
    static class WonProgramScrollListener implements android.widget.AbsListView.OnScrollListener {
        private final BaseMenuFragment fragment;

        WonProgramScrollListener(BaseMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            // Only the idle state updates currentPosition, so the positions a fling passes through
            // are not recorded.
            if (scrollState == SCROLL_STATE_IDLE) {
                fragment.setCurrentPosition(view.getFirstVisiblePosition());
            }
        }

        /**
         * Required by OnScrollListener; no work is done for each scroll frame.
         */
        @Override
        public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
        }
    }

    /**
     * The answer of the menu's update check: a newer version opens the update screen, else "no
     * update"; the check may be asked again.
     */
    static class MenuUpdateListener implements app.core.UpdateCheckListener {
        private final BaseMenuFragment fragment;

        MenuUpdateListener(BaseMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(app.core.UpdateInfo info) {
            // pendingRefresh is cleared whether the check succeeds or fails.
            fragment.pendingRefresh = false;
            android.content.Context context = fragment.context;
            // Only an AppUpdateInfo with a higher version code than the installed one counts.
            // Example: installed 41 and offered 42 opens the update screen, while 41 against 41
            // shows the no-update toast.
            if (info instanceof com.ralredor.tvcore.upgrade.AppUpdateInfo
                    && ((com.ralredor.tvcore.upgrade.AppUpdateInfo) info).getVersionCode()
                    > com.belviza.base.util.AppUtils.getVersionCode(context)) {
                com.ralredor.tvcore.upgrade.AppUpdateInfo appUpdate = (com.ralredor.tvcore.upgrade.AppUpdateInfo) info;
                // The update fields are copied into an UpdateResponse, which reaches
                // UpdateDialogActivity under the UPDATE_RESPONSE extra.
                com.belviza.tvlive2.update.UpdateResponse response = new com.belviza.tvlive2.update.UpdateResponse();
                response.setVersion(appUpdate.getVersion());
                response.setUrl(appUpdate.getUrl());
                response.setMsg(appUpdate.getMsg());
                response.setMessage(appUpdate.getMessage());
                response.setFileMd5(appUpdate.getFileMd5());
                response.setForceUpdate(appUpdate.isForceUpdate());
                android.content.Intent intent = new android.content.Intent(context,
                        com.belviza.tvlive2.activity.UpdateDialogActivity.class);
                intent.putExtra("UPDATE_RESPONSE", response);
                // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context
                // that is not an activity.
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                ToastUtil.show(context, R.string.no_update_found, R.drawable.ic_positive);
            }
        }

        /**
         * Any error, whatever its cause, shows the no-network toast.
         */
        @Override
        public void onError(Throwable e) {
            fragment.pendingRefresh = false;
            Logger.error("BaseMenuFragment", "check update", e);
            ToastUtil.show(fragment.context, R.string.toast_no_network, R.drawable.ic_negative);
        }
    }
}
