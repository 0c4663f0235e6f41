/*
 * Drives the channel side of a live-TV menu. It shows a category list on the left and, beside it,
 * one second-level panel at a time: a channel list, a hot list, a region picker with local
 * channels, frequent channels, favorites with their manager, a share-code panel for custom
 * channels, or login/event tips. onCreateView must run bindViews before initAdapters, because
 * initAdapters reads the views and the login panel that bindViews creates. List clicks arrive in
 * onItemClick, which hands the chosen channel and the list it came from to the PlayController and
 * then records the choice in the static menuPositions array. Ad visibility is paused, shown or
 * released around each panel change, depending on the isActive flag and a risk setting.
 */
package com.ralredor.tvlive2.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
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

import app.core.AppConfigManager;
import app.core.AppUtils;
import app.core.DownloadCallback;
import app.core.HotPresenter;
import app.core.ChannelGroupAdapter;
import app.core.CustomChannelAction;
import app.core.LiveChannelManager;
import app.core.OfflineRecommendManager;
import app.core.RiskManager;
import app.core.ShareCodePanel;
import app.core.UserDefinedUtils;
import app.core.BaseLiveController;
import app.core.Logger2;
import com.ralredor.tvcore.ad.AdManager;
import com.ralredor.tvcore.play.PlayController;
import com.ralredor.tvcore.entity.OfflineRecommend;
import com.ralredor.tvcore.entity.Region;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.event.EventManager;
import app.core.FavoriteManager;
import app.core.ChannelStore;
import com.ralredor.tvcore.glide.ImageLoader;
import com.ralredor.tvcore.hot.contract.HotChannelCallback;
import com.ralredor.tvcore.hot.entity.HotChannel;
import com.ralredor.tvcore.area.RegionManager;
import com.ralredor.tvcore.login.LoginPresenter;
import com.ralredor.tvcore.login.LoginPresenterImpl;
import com.ralredor.tvcore.login.LoginManager;
import com.ralredor.tvcore.login.entity.LoginConfigResponse;
import com.ralredor.tvcore.util.DeviceInfo;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.common.ui.widget.SwitchButton;
import com.ralredor.tvlive2.home.adapter.ChannelListAdapter;
import com.ralredor.tvlive2.home.adapter.FavoriteChannelAdapter;
import com.ralredor.tvlive2.home.adapter.HotChannelAdapter;
import com.ralredor.tvlive2.home.adapter.RegionAdapter;
import com.ralredor.tvlive2.home.panel.EventPanel;
import com.ralredor.tvlive2.home.panel.LoginPanel;
import com.ralredor.tvlive2.home.cache.MainMenuHider;
import com.letv.core.scaleview.ScaleManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registers itself as the click, touch and item-click listener on every list it binds, and
 * receives hot-list results from HotPresenter through HotChannelCallback.
 */
public class ChannelFragment extends MenuContentFragment implements View.OnClickListener,
        View.OnTouchListener, AdapterView.OnItemClickListener, HotChannelCallback {
    /**
     * Four slots shared by every instance and kept across view recreation because the field is
     * static: [0] and [1] are the category and channel rows being browsed, [2] and [3] the
     * committed ones; commitSelection moves values between the two pairs.
     */
    public static int[] menuPositions = new int[]{0, 0, 0, 0};
    protected HotPresenter hotPresenter;
    protected int focusState;
    protected HotChannelAdapter hotAdapter;
    protected ChannelGroupAdapter categoryAdapter;
    protected ListView categoryList;
    protected LinearLayout channelLayout;
    protected LinearLayout channelListTitle;
    protected TextView categoryNameText;
    protected ListView channelList;
    protected ListView hotChannelList;
    protected ImageView channelDownTip;
    protected TextView noChannelsTip;
    protected ChannelListAdapter channelAdapter;
    protected FrameLayout programLayout;
    protected LinearLayout programContainer;
    protected LinearLayout offlineLayout;
    protected Button offlineButton;
    protected ProgressBar offlineProgress;
    protected TextView offlineContentText;
    protected ImageView offlineIcon;
    protected FrameLayout offlineIconLayout;
    protected ListView regionList;
    protected FrameLayout localLayout;
    protected ListView localChannelList;
    protected ChannelListAdapter localAdapter;
    protected RegionAdapter regionAdapter;
    protected TextView localNoProgramTip;

    /**
     * Hosts the share-code panel that updateChannelList opens when a custom category has no
     * channels.
     */
    FrameLayout customChannelLayout;
    ShareCodePanel customChannelFragment;

    protected LoginPanel loginPanel;
    protected LoginPresenter loginHelper;

    protected EventPanel eventPanel;

    protected LiveChannelManager channelManager;
    protected PlayController channelSwitcher;
    protected Channel currentChannel;
    protected int menuFirstWidth;
    protected int entryType;
    protected View rootView;
    protected LinearLayout menuFirstLayout;
    protected FrameLayout menuSecondLayout;
    protected View categoryHighlight;
    protected FrameLayout oftenSecondLayout;
    protected ListView oftenChannelList;
    protected LinearLayout oftenTipsLayout;
    protected ChannelListAdapter oftenAdapter;
    protected FrameLayout favoriteSecondLayout;
    protected LinearLayout favoriteManageLayout;
    protected TextView favoriteManageText;
    protected LinearLayout favoriteTipsLayout;
    protected LinearLayout favoriteContentLayout;
    protected LinearLayout favoriteChannelLayout;
    protected ListView favoriteChannelList;
    protected FavoriteChannelAdapter favoriteChannelAdapter;
    protected LinearLayout autoPlayLayout;
    protected SwitchButton autoPlaySwitch;
    protected ChannelListAdapter favoriteAdapter;
    protected ListView favoriteChannelsView;
    /**
     * When set before onCreateView, the category list is refreshed and hot loading started as soon
     * as the views exist.
     */
    protected boolean needsRefresh = false;
    /**
     * Both maps are keyed by the index of each category whose type is the local-channel
     * identifier, and markLocalCategories seeds each such entry with 0.
     */
    public HashMap<Integer, Integer> localChannelPositions = new HashMap<>();
    public HashMap<Integer, Integer> localChannelFlags = new HashMap<>();
    /**
     * Starts true, and onHiddenChanged sets it to false on any hide or show. refreshAd does
     * nothing while it is true, so ads stay untouched until the fragment has been hidden or shown
     * at least once.
     */
    private boolean isActive = true;
    /**
     * Set when the offline button starts a download and cleared when the fragment is hidden;
     * progress and success callbacks update the button and bar only while it is true.
     */
    protected boolean isDownloading = false;
    private FrameLayout adContainer;
    /**
     * Static so a caller can set it before the fragment exists; getTargetChannel reads it only
     * when entryType is 5.
     */
    private static Channel pendingChannel;
    /**
     * Static like pendingChannel; restoreSelection reads its type only when entryType is 7.
     */
    private static ChannelGroup pendingCategory;
    /**
     * Replaced with a fresh login or event entry each time prependPlaceholder inserts one.
     */
    private Channel placeholderChannel;
    /**
     * A single list that prependPlaceholder clears and refills on every insertion. Adapters handed
     * an earlier result therefore hold the same object, and their contents change with each later
     * call.
     */
    private List<Channel> eventChannelList;
    public boolean isActive() {
        return isActive;
    }

    public static void setPendingChannel(Channel pendingChannel) {
        ChannelFragment.pendingChannel = pendingChannel;
    }

    public static void setPendingCategory(ChannelGroup pendingCategory) {
        ChannelFragment.pendingCategory = pendingCategory;
    }

    /**
     * restoreSelection treats 1, 3, 4 and 7 as entry types with a fixed category, and
     * getTargetChannel treats 5 as coming with a pending channel; any other value falls back to
     * the playing channel.
     */
    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    /**
     * Called by HotPresenter when hot data arrives; the panel then decides whether the hot
     * category is the one in view.
     */
    @Override
    public void showHotChannels(List<HotChannel> channels) {
        showHotChannelPanel(channels);
    }

    protected void stopHotLoading() {
        hotPresenter.stop();
    }

    /**
     * Fills the hot panel, but only when the relevant category is the one CategoryUtils.isRebo
     * accepts. While the menu has focus the user is browsing, so slot [0] is used; otherwise the
     * menu is being reopened and the committed slot [2] is used instead.
     */
    protected void showHotChannelPanel( List<HotChannel> channels) {
        ChannelGroup category;
        // m is 1 for the browsing case and 0 for the committed case; the restore branch below uses
        // it to decide whether the playing channel's index applies.
        int m=1;
        if(rootView.hasFocus()){
            category = categoryAdapter.getItem(menuPositions[0]);
        }else {
            m=0;
            category = categoryAdapter.getItem(menuPositions[2]);
        }
        if(category!=null && CategoryUtils.isRebo(category)) {
            // The hot panel replaces every other second-level panel, so the login, event,
            // favorite, frequent, custom and region views are all closed first.
            ChannelGroup hotcategory =  category;
            hideLoginPanel();
            hideEventPanel();
            hideFavoriteChannelPanel();
            oftenSecondLayout.setVisibility(View.GONE);
            favoriteSecondLayout.setVisibility(View.GONE);

            categoryNameText.setText(hotcategory.getName());

            hideCustomChannel();
            localLayout.setVisibility(View.GONE);
            regionList.setVisibility(View.GONE);
            channelList.setVisibility(View.GONE);
            refreshAd();
            channelLayout.setVisibility(View.VISIBLE);
            channelListTitle.setVisibility(View.VISIBLE);
            // The adapter is created lazily; initAdapters normally creates it earlier with no
            // data.
            if (hotAdapter == null) {
                hotAdapter = new HotChannelAdapter(context, channels, channelSwitcher);
                hotChannelList.setAdapter(hotAdapter);
            }

            hotAdapter.setChannels(channels);
            hotAdapter.setFunctionTitle(getOtherHint());
            hotAdapter.notifyDataSetChanged();

            // On touch devices the list jumps back to the top, since no focused row needs to stay
            // in view.
            if (DeviceInfo.getInstance(context).isTouchDevice()) {
                hotChannelList.setSelectionAfterHeaderView();
            }

            if (hotAdapter.getCount() > 0) {
                hotChannelList.setVisibility(View.VISIBLE);
                noChannelsTip.setVisibility(View.GONE);
                // Invalidation makes the list rebuild its rows rather than reuse them, so the
                // previous category's row views are not kept.
                hotAdapter.notifyDataSetInvalidated();
                // Without menu focus, the menu is being opened and must land on a row. A playing
                // channel that is in the hot list wins; otherwise the last browsed row is kept.
                if (!rootView.hasFocus()) {
                    int position;
                    // When reopening on the committed category and the playing channel is in the
                    // hot list, its index becomes the committed row; an index of -1 or past the
                    // end is reset to 0.
                    if(m==0 && HotPresenter.getHotChannels().contains(PlayController.getCurrentChannel())){
                        categoryList.setSelection(menuPositions[2]);
                        categoryList.requestFocusFromTouch();
                        menuPositions[3] = HotPresenter.getHotChannels().indexOf(PlayController.getCurrentChannel());

                        if (menuPositions[3] < 0 || menuPositions[3] >= hotAdapter.getCount()) {
                            menuPositions[3] = 0;
                        }
                        position = menuPositions[3];
                    }else {
                        // The browsed row is clamped to the last item. For example, with 10 hot
                        // items and slot [1] at 12, the row becomes 9.
                        if (menuPositions[1] >= hotAdapter.getCount()) {
                            menuPositions[1] = hotAdapter.getCount() - 1;
                        }
                        position = menuPositions[1];

                    }
                    // The second column slides in only when it is not already showing, so repeated
                    // refreshes do not replay the animation.
                    if (menuSecondLayout.getVisibility() != View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
                        menuSecondLayout.startAnimation(animation);
                        menuSecondLayout.setVisibility(View.VISIBLE);
                    }
                    hotChannelList.setSelection(position);
                    final int targetIndex = position;
                    // Focus and selection are applied again after the list has laid out its new
                    // rows, because setSelection on a list still changing its data may not stick.
                    hotChannelList.post(new Runnable() {
                        @Override
                        public void run() {
                            hotChannelList.requestFocusFromTouch();
                            hotChannelList.setSelection(targetIndex);
                        }
                    });

                    // Returning here skips the block below that re-selects the category and
                    // re-runs onCategorySelected, since the hot list has already taken focus.
                    return;
                }
            } else {
                // With no hot items, the channel list and its title are hidden and the empty tip
                // is shown instead.
                channelList.setVisibility(View.GONE);
                channelListTitle.setVisibility(View.GONE);
                noChannelsTip.setVisibility(View.VISIBLE);
                if (menuSecondLayout.getVisibility() != View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(context,R.anim.left_in);
                    menuSecondLayout.startAnimation(animation);
                    menuSecondLayout.setVisibility(View.VISIBLE);
                }
            }

            // Reached without focus when the hot list is empty, or when the menu has focus.
            // commitSelection(false) runs before either posted task, so by the time
            // onCategorySelected reads slot [0] it already holds the committed category from slot
            // [2].
            if (!rootView.hasFocus()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ScaleManager.getInstance().scale((int) getResources().getDimension(R.dimen.p_482)), ViewGroup.LayoutParams.MATCH_PARENT);
                menuFirstLayout.setLayoutParams(params);
                categoryList.post(new Runnable() {
                    @Override
                    public void run() {
                        categoryList.setSelection(menuPositions[2]);
                        categoryList.requestFocusFromTouch();

                        channelList.post(new Runnable() {
                            @Override
                            public void run() {
                                onCategorySelected(categoryAdapter.getItem(menuPositions[0]));
                            }
                        });
                    }
                });
                commitSelection(false);
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.info("ChannelFragment", "onCreateView");
        // Inflating with a null parent means the layout root gets default layout params rather
        // than ones derived from the container.
        rootView = inflater.inflate(R.layout.fragment_channel, null);
        // bindViews must come first: initAdapters calls loginPanel.requestLoginQr and sets
        // adapters on views that bindViews finds.
        bindViews();
        initAdapters();
        if (needsRefresh) {
            showCategoryList();
        }

        return rootView;
    }

    protected void releaseAd() {
        AdManager.getInstance().release();
    }

    /**
     * Acts only once isActive is false. With a risk config whose corner-show value is not "1" the
     * ad is paused; with no risk config, or with "1", the ad is shown in adContainer.
     */
    private void refreshAd() {
        if (!isActive) {
            if (RiskManager.getInstance(context).riskConfig != null && !"1".equals(RiskManager.getInstance(context).riskConfig.getCornerShow())) {
                AdManager.getInstance().pause();
            } else {
                AdManager.getInstance().show(adContainer, R.drawable.ic_launcher);
            }
        }
    }

    /**
     * Texts come from the login config and are turned from HTML into plain text. Every occurrence
     * of the substring "name" in the title is replaced by the channel name, so a title "Watch
     * name" for channel "News 1" becomes "Watch News 1". Without a config both texts are empty.
     * The ad is released before the panel opens, because the panel replaces the area the ad uses.
     */
    private void showVipChannelTip(Channel channel) {
        LoginConfigResponse config = LoginManager.getInstance().getLoginConfig();
        if (config != null) {
            String title = config.getVipChannelTitle();
            String subtitle = config.getVipChannelSubtitle();
            if (TextUtils.isEmpty(title)) {
                title = "";
            } else {
                title = Html.fromHtml(title).toString();
            }

            if (TextUtils.isEmpty(subtitle)) {
                subtitle = "";
            } else {
                subtitle = Html.fromHtml(subtitle).toString();
            }
            if (!TextUtils.isEmpty(title) && channel != null && !TextUtils.isEmpty(channel.getName())) {
                title = title.replace("name", channel.getName());
            }
            loginPanel.setTitleAndContent(title, subtitle);
        } else {
            loginPanel.setTitleAndContent("", "");
        }
        releaseAd();
        loginPanel.showWithChannel(channel, "vipChannel", true);
    }

    /**
     * The tag passed to the panel defaults to "moreChannel". It becomes "favorite" for the
     * favorite category, "vipCategory" for VIP categories and "hdChannel" for categories that
     * CategoryUtils.isCctv or isWs accepts. When the config or the category is null, the texts are
     * empty but the tag stays "moreChannel".
     */
    private void showCategoryTip(ChannelGroup category) {
        LoginConfigResponse config = LoginManager.getInstance().getLoginConfig();
        String tag = "moreChannel";
        String title;
        String subtitle;
        if (config != null && category != null) {
            if (CategoryUtils.isFavoriteCategory(category)) {
                tag = "favorite";
                title = config.getFavoriteTitle();
                subtitle = config.getFavoriteSubtitle();
            } else if (category.getIsVip()) {
                tag = "vipCategory";
                title = config.getVipCategoryTitle();
                subtitle = config.getVipCategorySubtitle();
                int vipChannelCount = category.getVipChannelCount();
                // Every "num" in the VIP title is replaced by the category's VIP channel count, so
                // "num channels" with a count of 12 becomes "12 channels"; a count of 0 leaves the
                // text unchanged.
                if (!TextUtils.isEmpty(title) && vipChannelCount != 0) {
                    title = title.replace("num", String.valueOf(vipChannelCount));
                }
            } else {
                if (CategoryUtils.isCctv(category) || CategoryUtils.isWs(category)) {
                    tag = "hdChannel";
                }

                title = config.getCategoryTitle();
                subtitle = config.getCategorySubtitle();
            }

            if (TextUtils.isEmpty(title)) {
                title = "";
            } else {
                title = Html.fromHtml(title).toString();
            }

            if (TextUtils.isEmpty(subtitle)) {
                subtitle = "";
            } else {
                subtitle = Html.fromHtml(subtitle).toString();
            }

            loginPanel.setTitleAndContent(title, subtitle);
        } else {
            loginPanel.setTitleAndContent("", "");
        }
        releaseAd();
        loginPanel.showWithMessage(tag, true);
    }

    /**
     * The ad is refreshed before the panel is hidden, because hiding the login panel frees the
     * area the ad uses; the null check lets this run before bindViews.
     */
    protected void hideLoginPanel() {
        refreshAd();
        if (loginPanel != null) {
            loginPanel.hide(true);
        }
    }

    /**
     * Unlike hideEventPanel there is no null check, so this must only run after bindViews has
     * created eventPanel.
     */
    protected void showEventPanel() {
        releaseAd();
        eventPanel.show(true);
    }

    protected void hideEventPanel() {
        refreshAd();
        if (eventPanel != null) {
            eventPanel.hide(true);
        }
    }

    /**
     * Called when channel data has loaded. It pushes the latest lists into each adapter and then
     * picks the category to show. The whole body sits in a try block whose catch does nothing, so
     * any exception silently stops the refresh at that point.
     */
    @Override
    public void onContentReady() {
        try {
            if (favoriteChannelAdapter != null) {
                favoriteChannelAdapter.setChannels(channelManager.getAllChannels());
                favoriteChannelAdapter.notifyDataSetChanged();
            }
            if (oftenAdapter != null) {
                oftenAdapter.setChannels(ChannelStore.instance.oftenChannels);
                oftenAdapter.notifyDataSetChanged();
            }
            if (favoriteAdapter != null) {
                favoriteAdapter.setChannels(FavoriteManager.instance.favoriteChannels);
                favoriteAdapter.notifyDataSetChanged();
            }
            // Two candidates are gathered: index, the first non-favorite category that has
            // channels, and oftenPosition, a category whose type equals the current one. The loop
            // does not stop at a match, so the last matching category wins.
            List<ChannelGroup> categories = channelManager.getCategoryList();
            int oftenPosition = -1;
            int index = -1;
            if (currentCategory != null && categories != null) {
                for (int i = 0; i < categories.size(); i++) {
                    ChannelGroup category = categories.get(i);
                    if (category != null) {
                        if (index == -1 && channelManager.getChannelCount(category) > 0
                                && !CategoryUtils.isFavoriteCategory(category)) {
                            index = i;
                        }
                        if (!TextUtils.isEmpty(currentCategory.getType())
                                && currentCategory.getType().equals(category.getType())) {
                            oftenPosition = i;
                        }
                    }
                }
            }

            // When the current category is not found, the first category with channels is used
            // instead.
            if(oftenPosition == -1)
                oftenPosition = index;

            if (oftenPosition >= 0) {
                menuPositions[0] = oftenPosition;
            } else {
                if (categories.size() > 1) {
                    menuPositions[0] = 1;
                } else {
                    menuPositions[0] = 0;
                }
            }
            currentCategory = categories.get(menuPositions[0]);

            if (categoryAdapter != null) {
                categoryAdapter.groups = channelManager.getCategoryList();
                categoryAdapter.notifyDataSetChanged();
                categoryList.setSelection(menuPositions[0]);
            }

            // oftenPosition is still -1 only when no category matched and none had channels. In
            // that case the first column is reset to menuFirstWidth, the program panel is hidden,
            // and focus goes to the category list.
            if (oftenPosition == -1) {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        menuFirstWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                menuFirstLayout.setLayoutParams(param);
                programLayout.setVisibility(View.GONE);

                categoryList.requestFocus();
                categoryList.requestFocusFromTouch();
            }
            // forceUpdate is true here, so an empty custom-channel panel that is already open
            // stays open.
            updateChannelList(currentCategory, true);
        } catch (Exception e) {
        }
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger2.info("ChannelFragment", "onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        Logger2.info("ChannelFragment", "onResume");
        super.onResume();
        // Ads are re-evaluated on every resume; this only has an effect after isActive has become
        // false.
        refreshAd();
    }

    public void setNeedsRefresh(boolean refresh) {
        needsRefresh = refresh;
    }

    /**
     * Starts hot loading, because the hot category may be visible as soon as the list shows, and
     * updates the scroll-down hint for the new contents.
     */
    protected void showCategoryList() {
        hotPresenter.start();

        categoryList.setVisibility(View.VISIBLE);

        categoryAdapter.notifyDataSetChanged();
        if (isListAtEnd(categoryList, categoryAdapter)) {
            channelDownTip.setVisibility(View.INVISIBLE);
        } else {
            channelDownTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves the menu on the first category, so the next open starts from the top unless
     * restoreSelection moves it.
     */
    @Override
    public void onHide() {
        categoryList.requestFocus();
        categoryList.setSelection(0);
    }

    /**
     * Reloads the categories and picks the committed category (slot [2]) and channel (slot [3]) to
     * show when the menu opens. It returns the channel's row in the chosen list, or 0. Entry types
     * 1, 3, 4 and 7 choose a category only and return 0 without changing slot [3].
     */
    protected int restoreSelection() {
        categoryAdapter.groups = LiveChannelManager.instance.getCategoryList();
        categoryAdapter.notifyDataSetChanged();

        // Entry type 1 selects the first category with the user-defined type.
        if (entryType == 1) {
            int size = categoryAdapter.getCount();
            for (int i = 0; i < size; i++) {
                ChannelGroup category = categoryAdapter.getItem(i);
                if (category != null && "tvlive_userdefined_identifier".equals(category.getType())) {
                    menuPositions[2] = i;
                    return 0;
                }
            }
        }
        // Entry type 3 selects the first category of type "gqty".
        if (entryType == 3) {
            int size = categoryAdapter.getCount();
            for (int i = 0; i < size; i++) {
                ChannelGroup category = categoryAdapter.getItem(i);
                if (category != null && "gqty".equals(category.getType())) {
                    menuPositions[2] = i;
                    return 0;
                }
            }
        }
        // Entry type 4 selects the first VIP category that actually has channels; empty VIP
        // categories are skipped.
        if (entryType == 4) {
            int size = categoryAdapter.getCount();
            for (int i = 0; i < size; i++) {
                ChannelGroup category = categoryAdapter.getItem(i);
                if (category != null && category.getIsVip()) {
                    List<Channel> channels = LiveChannelManager.instance.getChannelsOf(category);
                    if (channels != null && !channels.isEmpty()) {
                        menuPositions[2] = i;
                        return 0;
                    }
                }
            }
        }
        // Entry type 7 selects the category whose type matches the pending category. If none
        // matches, the search continues with the target channel below.
        if(entryType == 7 && pendingCategory!=null&&!TextUtils.isEmpty(pendingCategory.getType())){
            int size = categoryAdapter.getCount();
            for(int i=0;i<size;i++){
                ChannelGroup category=categoryAdapter.getItem(i);
                if(category!=null && pendingCategory.getType().equals(category.getType())){
                    menuPositions[2]=i;
                    return 0;
                }
            }
        }

        Channel targetChannel = getTargetChannel();
        // When the playing group is the hot category and the playing channel is in the hot list,
        // slot [2] points at the hot category. The loop has no break, so the last hot category in
        // the list wins, and slot [3] is left unchanged.
        if(BaseLiveController.currentGroup!=null && CategoryUtils.isRebo(BaseLiveController.currentGroup)&& HotPresenter.getHotChannels()!=null&&HotPresenter.getHotChannels().contains(PlayController.getCurrentChannel())){
            int size = categoryAdapter.getCount();
            for (int i = 0; i < size; i++) {
                ChannelGroup category = categoryAdapter.getItem(i);
                if (category != null && CategoryUtils.isRebo(category)) {
                    menuPositions[2] = i;
                }


            }
        }else if (BaseLiveController.isInFavoriteGroup()) {
            // Relies on the favorite category being row 0. Slot [3] is the channel's index in the
            // favorite adapter's list, which is -1 when the channel is missing from it.
            if (FavoriteManager.instance.favoriteChannels.contains(targetChannel)) {
                menuPositions[2] = 0; // The first category is favorite category.
                menuPositions[3] = favoriteAdapter.getChannels().indexOf(targetChannel) ;
            }
        } else if (PlayController.isFrequentMode()) {
            // Relies on the frequent category being row 1; the index is taken from the frequent
            // adapter's own list.
            if (ChannelStore.instance.oftenChannels != null && ChannelStore.instance.oftenChannels.contains(targetChannel)) {
                menuPositions[2] = 1; // The second category is frequent category.
                menuPositions[3] = oftenAdapter.getChannels().indexOf(targetChannel) ;
            }
        } else {
            // Search by current category
            ChannelGroup category = categoryAdapter.getItem(menuPositions[2]);
            List<Channel> channels = LiveChannelManager.instance.getChannelsOf(category);
            // The committed category is searched first, so a channel listed in several categories
            // stays where the user last played it.
            if (category != null && channels != null && channels.contains(targetChannel)) {
                // Region categories list channels by area, so the channel's area code selects the
                // region and the index is looked up in the region's list. If that list is empty,
                // the search moves on to the other categories.
                if (CategoryUtils.isRegion(category)) {
                    String area = targetChannel.getArea();
                    loadRegionChannels(RegionManager.getInstance(context).findRegionByCode(area));
                    List<Channel> localList = localAdapter == null ? null : localAdapter.getChannels();
                    if (localList != null && !localList.isEmpty()) {
                        menuPositions[3] = localList.indexOf(targetChannel);
                        return localList.indexOf(targetChannel);
                    }
                } else {
                    menuPositions[3] = channels.indexOf(targetChannel);
                    // onCategorySelected rebuilds the panel for this category before the caller
                    // scrolls to the returned row.
                    onCategorySelected(category);
                    return channels.indexOf(targetChannel);
                }
            }

            // Search by other categories
            int size = categoryAdapter.getCount();
            // Otherwise the first category containing the target channel is used, with the same
            // region handling as above.
            for (int i = 0; i < size; i++) {
                ChannelGroup c = categoryAdapter.getItem(i);//c:分类

                List<Channel> localChannels = channelManager.getChannelsOf(c);//c分类下的频道
                if (c != null && localChannels != null && localChannels.size() > 0 && localChannels.contains(targetChannel)) {
                    if (CategoryUtils.isRegion(c)) {//单独读取本地频道
                        menuPositions[2] = i;
                        String area = targetChannel.getArea();
                        loadRegionChannels(RegionManager.getInstance(context).findRegionByCode(area));
                        List<Channel> localList = localAdapter == null ? null : localAdapter.getChannels();
                        if (localList != null && !localList.isEmpty()) {
                            menuPositions[3] = localList.indexOf(targetChannel);
                            return localList.indexOf(targetChannel);
                        }
                    } else {//直接输出该分类频道
                        menuPositions[2] = i;
                        menuPositions[3] = localChannels.indexOf(targetChannel);
                        onCategorySelected(c);
                        return localChannels.indexOf(targetChannel);
                    }
                }
            }

            // Select the first category by default.
            for (int i = 0; i < size; i++) {
                ChannelGroup c = categoryAdapter.getItem(i);//c:分类

                List<Channel> localChannels = channelManager.getChannelsOf(c);//c分类下的频道
                //c不是本地频道就直接输出该分类频道
                if (c != null && localChannels != null && localChannels.size() > 0 && !CategoryUtils.isRegion(c)) {
                    onCategorySelected(c);
                    menuPositions[2] = i;
                    menuPositions[3] = 0;
                    return 0;
                }
            }
        }
        return 0;
    }

    /**
     * Uses the pending channel only for entry type 5, and only when it is set; otherwise the
     * playing channel is the target.
     */
    protected Channel getTargetChannel() {
        Channel target = null;
        if (entryType == 5) {
            target = pendingChannel;
        }
        return target == null ? PlayController.getCurrentChannel() : target;
    }

    /**
     * Finds every view and creates the login, event and share-code panels. It must run before
     * initAdapters, which relies on these fields. The login panel's layout is inflated straight
     * into its container, attached to it.
     */
    protected void bindViews() {
        adContainer = findView(rootView, R.id.frame_channel);

        menuFirstLayout = findView(rootView, R.id.linear_menu_first_layout);
        menuSecondLayout = findView(rootView, R.id.frame_menu_second_layout);

        oftenSecondLayout = findView(rootView, R.id.frame_main_often_second_level);
        oftenChannelList = findView(rootView, R.id.lv_often_channel_list);
        oftenTipsLayout = findView(rootView, R.id.linear_menu_often_tips);

        favoriteSecondLayout = findView(rootView, R.id.frame_main_favorite_second_level);
        favoriteManageText = findView(rootView, R.id.tv_favorite_manage);
        favoriteManageLayout = findView(rootView, R.id.linear_menu_favorite_manage);
        favoriteTipsLayout = findView(rootView, R.id.linear_menu_favorite_tips);
        favoriteContentLayout = findView(rootView, R.id.linear_menu_favorite_content);
        favoriteChannelLayout = findView(rootView, R.id.linear_menu_third_favorite_channel_layout);
        favoriteChannelList = findView(rootView, R.id.lv_favorite_channel_list);
        favoriteChannelsView = findView(rootView, R.id.lv_favorite_channels);
        autoPlayLayout = findView(rootView, R.id.linear_menu_favorite_auto_play);
        autoPlaySwitch = findView(rootView, R.id.switch_btn_menu_favorite_auto_play);

        categoryList = findView(rootView, R.id.lv_menu_first_categroy_list);
        channelLayout = findView(rootView, R.id.linear_menu_second_channel_layout);
        categoryNameText = findView(rootView, R.id.tv_channel_category_name);
        channelList = findView(rootView, R.id.lv_channel_list);
        channelDownTip = findView(rootView, R.id.iv_channel_down_tip);
        noChannelsTip = findView(rootView, R.id.tv_no_channels_tip);
        channelListTitle = findView(rootView, R.id.linear_channel_list_title);
        hotChannelList = findView(rootView, R.id.lv_hot_channel_list);
        programLayout = findView(rootView, R.id.frame_menu_third_program_layout);
        programContainer = findView(rootView, R.id.linear_menu_third_program_layout);
        offlineLayout = findView(rootView, R.id.relative_menu_third_program_offline_layout);
        offlineButton = findView(rootView, R.id.btn_program_offline_download);
        offlineProgress = findView(rootView, R.id.pb_horizontal_program_offline);
        offlineContentText = findView(rootView, R.id.tv_program_offline_recommend_content);
        offlineIcon = findView(rootView, R.id.iv_offline_recommend_icon);
        offlineIconLayout = findView(rootView, R.id.frame_offline_recommend_icon);

        regionList = findView(rootView, R.id.lv_region_list);
        localLayout = findView(rootView, R.id.frame_menu_third_local_layout);
        localChannelList = findView(rootView, R.id.lv_local_channel_list);
        localNoProgramTip = findView(rootView, R.id.tv_local_no_program);

        loginHelper = new LoginPresenterImpl();
        loginPanel = new LoginPanel(this, loginHelper);
        loginPanel.bindViews(LayoutInflater.from(context).inflate(R.layout.panel_channel_login, (ViewGroup) findView(rootView, R.id.frame_login_container), true));
        eventPanel = new EventPanel(this);
        eventPanel.bindView(findView(rootView, R.id.frame_event_container));

        customChannelLayout = findView(rootView, R.id.frame_custom_channel_content);
        customChannelFragment = new ShareCodePanel(customChannelLayout, context);
        // After a share-code change, focus returns to the category list so the user can see the
        // updated categories.
        customChannelFragment.listener = new ShareCodePanel.CustomChannelListener() {
            @Override
            public void onChange() {
                focusCategory();
            }
        };

        categoryList.setOnItemClickListener(this);
        categoryList.setOnTouchListener(this);
        favoriteManageLayout.setOnClickListener(this);
        autoPlayLayout.setOnClickListener(this);
        autoPlaySwitch.setOnClickListener(this);
        offlineButton.setOnClickListener(this);
        // The down-arrow hint follows scrolling: it is hidden once the last category row is fully
        // on screen.
        categoryList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (isListAtEnd(categoryList, categoryAdapter)) {
                    channelDownTip.setVisibility(View.INVISIBLE);
                } else {
                    channelDownTip.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each list sends its clicks to onItemClick, which tells them apart by parent id, and its
        // touches to onTouch to keep the menu from auto-hiding.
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
        favoriteChannelsView.setOnItemClickListener(this);
        favoriteChannelsView.setOnTouchListener(this);
        favoriteChannelList.setOnItemClickListener(this);
        favoriteChannelList.setOnTouchListener(this);
    }

    /**
     * Animates only when the region panel is showing, so repeated calls do not replay the exit
     * animation.
     */
    protected void hideRegionPanel() {
        if (localLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
            localLayout.startAnimation(animation);
            localLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the panel is already open. onItemClick calls loadRegionChannels itself
     * right after this, so picking another region still refreshes the list, and a first open loads
     * it twice.
     */
    protected void showRegionPanel(Region region) {
        if (localLayout.getVisibility() != View.VISIBLE) {
            favoriteChannelLayout.setVisibility(View.GONE);
            programLayout.setVisibility(View.GONE);
            hideLoginPanel();
            hideEventPanel();
            localLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
            localLayout.startAnimation(animation);
            loadRegionChannels(region);
        }
    }

    /**
     * A null region is looked up with an empty area code. Logged-in users get the list through
     * filterChannels, which may add the event entry in front; logged-out users get the plain list
     * with no login entry.
     */
    protected void loadRegionChannels(Region region) {
        List<Channel> channels = LiveChannelManager.instance.getChannelsOfArea(region == null ? "" : region.getCode());
        if (channels != null && !channels.isEmpty()) {
            channels = LoginManager.getInstance().isLoggedIn() ? filterChannels(channels) : channels;
            // The adapter is reused once created; it is set on the list again each time so the
            // list picks up the new data.
            if (localAdapter == null) {
                localAdapter = new ChannelListAdapter(context, channels, channelSwitcher);
            } else {
                localAdapter.setChannels(channels);
            }
            localAdapter.setHintText(getOtherHint());
            localChannelList.setAdapter(localAdapter);
            localAdapter.notifyDataSetChanged();
            localChannelList.setVisibility(View.VISIBLE);
            localNoProgramTip.setVisibility(View.GONE);
        } else {
            localChannelList.setVisibility(View.GONE);
            localNoProgramTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reselects browsed row [0] and restyles the selected row's name with the 60% white selector,
     * so the category reads as focused again after leaving the share-code panel.
     */
    private void focusCategory() {
        categoryList.requestFocusFromTouch();
        categoryList.setSelection(menuPositions[0]);
        View view = categoryList.getSelectedView();
        TextView textView = view == null ? null : (TextView) view.findViewById(R.id.tv_first_level_category_name);
        if (textView != null) {
            textView.setTextColor(ContextCompat.getColorStateList(context, R.drawable.selector_text_white_alpha_60));
        }
        if (categoryHighlight != null) {
            categoryHighlight.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true for a null list, a null adapter or an empty adapter. Otherwise it is true only
     * when the last visible position reaches the final item and that row's bottom is at or above
     * the list's bottom. For example, with 20 items, last visible 19, row bottom 600 and list
     * bottom 620, the result is true; with last visible 17 it is false.
     */
    protected boolean isListAtEnd(ListView listView, Adapter adapter) {
        boolean result = true;
        if (adapter != null && !adapter.isEmpty() && listView != null) {
            int maxPosition = adapter.getCount() - 1;
            int lastVisibleItemPosition = listView.getLastVisiblePosition();
            if (lastVisibleItemPosition >= maxPosition) {
                // The child index is clamped to the last attached child, because the visible range
                // can briefly exceed the attached children while the list lays out.
                View childAt = listView.getChildAt(Math.min(lastVisibleItemPosition - listView.getFirstVisiblePosition(),
                        listView.getChildCount() - 1));
                if (childAt != null) {
                    result = childAt.getBottom() <= listView.getBottom();
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * Creates every adapter from the current data. The login QR is requested and local categories
     * are marked before the category adapter is built, and the main and frequent lists get a login
     * or event entry in front through prependPlaceholder.
     */
    protected void initAdapters() {
        placeholderChannel = Channel.getDefaultInstance();
        channelManager = LiveChannelManager.instance;
        loginPanel.requestLoginQr();
        markLocalCategories();

        categoryAdapter = new ChannelGroupAdapter(context, channelManager.getCategoryList());
        categoryList.setAdapter(categoryAdapter);

        channelAdapter = new ChannelListAdapter(context, prependPlaceholder(channelManager.getAllChannels(), false), channelSwitcher);
        channelAdapter.setHintText(getOtherHint());
        channelList.setAdapter(channelAdapter);

        categoryList.setVisibility(View.VISIBLE);


        // The hot presenter is created together with the first hot adapter only; if an adapter
        // already exists, the existing presenter is kept.
        if (hotAdapter == null) {
            hotAdapter = new HotChannelAdapter(context, null, channelSwitcher);
            hotPresenter = new HotPresenter(context, this);
        }

        hotChannelList.setAdapter(hotAdapter);

        if (isListAtEnd(categoryList, categoryAdapter)) {
            channelDownTip.setVisibility(View.INVISIBLE);
        } else {
            channelDownTip.setVisibility(View.VISIBLE);
        }

        favoriteChannelAdapter = new FavoriteChannelAdapter(context, channelManager.getAllChannels());
        favoriteChannelList.setAdapter(favoriteChannelAdapter);

        favoriteAdapter = new ChannelListAdapter(context, FavoriteManager.instance.favoriteChannels, channelSwitcher);
        favoriteAdapter.setHintText(getFavoriteHint());
        favoriteChannelsView.setAdapter(favoriteAdapter);

        oftenAdapter = new ChannelListAdapter(context, prependPlaceholder(ChannelStore.instance.oftenChannels, false), channelSwitcher);
        oftenAdapter.setHintText(getFrequentHint());
        oftenAdapter.setShowTotalWatching(true);
        oftenChannelList.setAdapter(oftenAdapter);

        // The auto-play switch shows on only when the "auto_in_favorite" preference is exactly 1.
        autoPlaySwitch.setChecked(AppConfigManager.instance.liveConfigPrefs.preferences.getInt("auto_in_favorite", 0) == 1);
    }

    /**
     * Records which category indexes hold local channels, comparing each category's type with the
     * local-channel identifier.
     */
    private void markLocalCategories() {
        List<ChannelGroup> categories = channelManager.getCategoryList();
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                ChannelGroup category = categories.get(i);
                if (!TextUtils.isEmpty(category.getType())
                        && category.getType().equals("tvlive_setting_local_channel_identifier")) {
                    localChannelPositions.put(i, 0);
                    localChannelFlags.put(i, 0);
                }
            }
        }
    }

    /**
     * Both the offline button handler and updateOfflineRecommend do nothing while this is null.
     */
    protected OfflineRecommend offlineRecommend;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The row and the switch share one handler, so the switch state is flipped by hand.
            // Turning auto-play on also sets the "OFTEN_CHANNEL" preference to 1, and the tracked
            // value is the new state: an old state of checked sends "OFF".
            case R.id.linear_menu_favorite_auto_play:
            case R.id.switch_btn_menu_favorite_auto_play:
                boolean checked = autoPlaySwitch.isChecked();
                autoPlaySwitch.setChecked(!checked);
                AppConfigManager.instance.liveConfigPrefs.editor.putInt("auto_in_favorite", !checked ? 1 : 0).apply();
                if (!checked) {
                    AppConfigManager.instance.liveConfigPrefs.editor.putInt("OFTEN_CHANNEL", 1).apply();
                }
                UserDefinedUtils.trackEventWithValue(context, "setting_favorite_auto_launch",
                        checked ? "OFF" : "ON");
                break;
            case R.id.btn_program_offline_download:
                if (offlineRecommend != null) {
                    // An installed app at the required version is launched, with the current
                    // channel's id as an extra when one is known. Otherwise a download starts and
                    // progress is shown in place of the button.
                    if (isOfflineInstalled()) {
                        if(currentChannel!=null){
                            Bundle bundle =new Bundle();
                            bundle.putString("channel_id",currentChannel.getId());
                            AppUtils.launchAppWithExtras(context, offlineRecommend.getApkName(),bundle);
                        }else{
                            AppUtils.launchApp(context, offlineRecommend.getApkName());
                        }
                    } else {
                        isDownloading = true;
                        OfflineRecommendManager.getInstance(context).download(offlineRecommend,downloadListener);
                    }
                }
                break;
            case R.id.linear_menu_favorite_manage:
                showFavoriteChannelPanel();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the offline-app download callbacks; its UI updates are gated by isDetached and
     * isDownloading, so a download that keeps running after the fragment is hidden changes nothing
     * on screen.
     */
    private DownloadCallback downloadListener = new DownloadCallback() {

        @Override
        public void onStart() {
            Logger2.info("ChannelFragment", "onStarted");
        }

        @Override
        public void onProgress(long finish, long total) {
            // The division is done in floats, so partial progress does not truncate to 0: 512 of
            // 2048 bytes gives 25.
            int progress = (int) ((float) finish / (float) total * 100);
            if (isDetached()) {
                return;
            }
            // Skips an unchanged percentage to avoid redundant redraws, and skips all updates once
            // the fragment has been hidden.
            if (offlineProgress.getProgress() == progress || !isDownloading) {
                return;
            }
            Logger2.info("ChannelFragment", progress + "");
            offlineButton.setVisibility(View.GONE);
            offlineProgress.setVisibility(View.VISIBLE);
            offlineProgress.setProgress(progress);
        }

        @Override
        public void onSuccess(File file) {
            Logger2.info("ChannelFragment", "finish");
            // The file is made readable by all users so a separate installer process can open it.
            file.setReadable(true, false);
            if (!isDetached() && isDownloading) {
                offlineProgress.setProgress(100);
                offlineProgress.setVisibility(View.GONE);
                offlineButton.setVisibility(View.VISIBLE);
                // Focus moves to the restored button only while the fragment is visible and
                // nothing, or the disappearing progress bar, holds focus, so focus elsewhere is
                // not taken away.
                if (!isHidden() && (rootView.findFocus() == null || rootView.findFocus() == offlineProgress)) {
                    offlineButton.requestFocus();
                }
            }
            // Installation starts even when the fragment is detached or hidden.
            AppUtils.installApk(context, file);
        }

        @Override
        public void onFailure(Throwable throwable) {
            Logger2.error("ChannelFragment", "", throwable);
        }

        @Override
        public void onFinish() {
            Logger2.info("ChannelFragment", "onCancelled");
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_menu_first_categroy_list:
                // Choosing a category resets the browsed channel row to 0. For a VIP category
                // while the login panel is showing, only login polling restarts; the panel is not
                // rebuilt.
                ChannelGroup category = (ChannelGroup) categoryList.getItemAtPosition(position);
                if (category != null) {
                    menuPositions[1] = 0;
                    menuPositions[0] = position;
                    if (category.getIsVip() && loginPanel.isVisible()) {
                        loginHelper.startPolling();
                    } else {
                        onCategorySelected(category);
                        programLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.lv_channel_list:
                if (channelList.isShown()) {
                    Channel channel = channelAdapter.getChannel(position);
                    // The login placeholder opens the category login tip on the phone subclass
                    // when the panel is hidden, and otherwise restarts login polling. The event
                    // placeholder opens the event panel.
                    if (channel != null && ChannelUtils.isLoginChannel(channel)) {
                        if (this instanceof PhoneChannelFragment && !loginPanel.isVisible()) {
                            showLoginCategory();
                        } else {
                            loginHelper.startPolling();
                        }
                    } else if (channel != null && ChannelUtils.isEventChannel(channel)) {
                        showEventTip();
                    } else if (channelSwitcher != null && channelAdapter != null) {
                        onLogout();
                        hideLoginPanel();
                        hideEventPanel();
                        UserDefinedUtils.setPlaySource("menu");

                        // The switcher is given the full channel list of the browsed category, so
                        // next/previous zapping stays inside that category.
                        ChannelGroup currCategory = categoryAdapter.getItem(menuPositions[0]);
                        channelSwitcher.channelList = channelManager.getChannelsOf(currCategory);
                        BaseLiveController.currentGroup = currCategory;
                        channelSwitcher.switchChannel(channel);

                        // The clicked row becomes the browsed row, and commitSelection(true) then
                        // copies the browsed pair into the committed pair.
                        menuPositions[1] = position;
                        commitSelection(true);
                        channelAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case R.id.lv_often_channel_list:
                // Frequent-list clicks are counted before the item is inspected.
                UserDefinedUtils.trackEvent(context, "frequent_item_count");
                Channel channel = oftenAdapter.getChannel(position);
                if (channel != null && ChannelUtils.isLoginChannel(channel)) {
                    if (this instanceof PhoneChannelFragment && !loginPanel.isVisible()) {
                        showLoginCategory();
                    } else {
                        loginHelper.startPolling();
                    }
                } else if (channel != null && ChannelUtils.isEventChannel(channel)) {
                    showEventTip();
                } else {
                    onLogout();
                    hideLoginPanel();
                    hideEventPanel();
                    UserDefinedUtils.setPlaySource("menu");

                    // Here the selection is committed before the switch, and zapping then follows
                    // the frequent list rather than the category's list.
                    menuPositions[1] = position;
                    commitSelection(true);
                    ChannelGroup currCategory = categoryAdapter.getItem(menuPositions[0]);
                    BaseLiveController.currentGroup = currCategory;
                    channelSwitcher.channelList = ChannelStore.instance.oftenChannels;
                    channelSwitcher.switchChannel(channel);
                    oftenAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.lv_favorite_channels:
                // The favorite row is recorded as browsed before the item type is known, so
                // placeholder clicks also move slot [1].
                menuPositions[1] = position;
                channel = favoriteAdapter.getChannel(position);
                if (channel != null && ChannelUtils.isLoginChannel(channel)) {
                    if (this instanceof PhoneChannelFragment && !loginPanel.isVisible()) {
                        showLoginCategory();
                    } else {
                        loginHelper.startPolling();
                    }
                } else if (channel != null && ChannelUtils.isEventChannel(channel)) {
                    showEventPanel();
                } else {
                    onLogout();
                    hideLoginPanel();
                    hideEventPanel();
                    UserDefinedUtils.setPlaySource("menu");
                    UserDefinedUtils.trackEventWithValue(context, "myfavorite_favoritechannels_click_count",
                            favoriteAdapter.getChannel(position).getName());

                    commitSelection(true);
                    ChannelGroup currCategory = categoryAdapter.getItem(menuPositions[0]);
                    BaseLiveController.currentGroup = currCategory;
                    // Zapping follows the favorite list itself.
                    channelSwitcher.channelList = FavoriteManager.instance.favoriteChannels;
                    channelSwitcher.switchChannel(channel);
                    favoriteAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.lv_favorite_channel_list:
                // The manager list toggles favorite membership. Removing the last favorite while
                // playing from the favorite group moves the switcher to the playing channel's own
                // group, so zapping does not follow the shrinking favorite list.
                channel = favoriteChannelAdapter.getChannel(position);
                UserDefinedUtils.trackEventWithValue(context,
                        "myfavorite_favoritechannels_channels_click_count", channel.getName());
                if (FavoriteManager.instance.isFavorite(channel)) {
                    FavoriteManager.instance.remove(channel);
                    if (BaseLiveController.isInFavoriteGroup()) {
                        ChannelGroup currCategory = channelManager.getGroupOfChannel(PlayController.getCurrentChannel());
                        BaseLiveController.currentGroup = currCategory;
                        channelSwitcher.channelList = channelManager.getChannelsOf(currCategory);
                    }
                } else {
                    FavoriteManager.instance.add(channel);
                }
                favoriteChannelAdapter.notifyDataSetChanged();
                favoriteAdapter.setChannels(FavoriteManager.instance.favoriteChannels);
                favoriteAdapter.setHintText(getFavoriteHint());
                favoriteAdapter.notifyDataSetChanged();
                // The tips and content views are switched to match whether any favorites remain
                // after the toggle.
                if (FavoriteManager.instance.hasChannels()) {
                    favoriteTipsLayout.setVisibility(View.INVISIBLE);
                    favoriteContentLayout.setVisibility(View.VISIBLE);
                    favoriteChannelsView.setVisibility(View.VISIBLE);
                } else {
                    favoriteTipsLayout.setVisibility(View.VISIBLE);
                    favoriteContentLayout.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.lv_hot_channel_list:
                if (hotChannelList.isShown()) {
                    // Hot adapter entries wrap a channel; the wrapped channel goes through the
                    // same login, event and play branches as the main list.
                    Channel hotChannel = hotAdapter.getChannel(position).getChannel();
                    if (hotChannel != null && ChannelUtils.isLoginChannel(hotChannel)) {
                        if (this instanceof PhoneChannelFragment && !loginPanel.isVisible()) {
                            showLoginCategory();
                        } else {
                            loginHelper.startPolling();
                        }
                    } else if (hotChannel != null && ChannelUtils.isEventChannel(hotChannel)) {
                        showEventTip();
                    } else if (channelSwitcher != null && channelAdapter != null) {
                        onLogout();
                        hideLoginPanel();
                        hideEventPanel();
                        UserDefinedUtils.setPlaySource("menu");
                        ChannelGroup currCategory = categoryAdapter.getItem(menuPositions[0]);
                        // Zapping follows the hot list, while currentGroup still records the
                        // browsed category.
                        channelSwitcher.channelList = HotPresenter.getHotChannels();
                        BaseLiveController.currentGroup = currCategory;
                        channelSwitcher.switchChannel(hotChannel);

                        menuPositions[1] = position;
                        commitSelection(true);
                        hotAdapter.notifyDataSetChanged();

                    }
                }
                break;
            case R.id.lv_region_list:
                // Shows the region panel if it is closed and reloads its channels for the picked
                // region.
                Region region = regionAdapter.getRegion(position);
                showRegionPanel(region);
                loadRegionChannels(region);
                break;
            case R.id.lv_local_channel_list:
                // Local rows have no login-placeholder branch, and the login panel is hidden
                // without hiding the event panel.
                if (channelSwitcher != null && localAdapter != null) {
                    channel = localAdapter.getChannel(position);
                    if (channel != null && ChannelUtils.isEventChannel(channel)) {
                        showEventTip();
                    } else {
                        onLogout();
                        hideLoginPanel();
                        UserDefinedUtils.setPlaySource("menu");

                        ChannelGroup currCategory = categoryAdapter.getItem(menuPositions[0]);
                        channelSwitcher.channelList = channelManager.getChannelsOf(currCategory);
                        BaseLiveController.currentGroup = currCategory;
                        channelSwitcher.switchChannel(channel);

                        menuPositions[1] = position;
                        commitSelection(true);
                        localAdapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every touch on a bound list restarts the menu's auto-hide timer. Returning false lets the
     * list still handle the touch itself.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MainMenuHider.getInstance(context).restartHideTimer();
        return false;
    }

    /**
     * With true, the browsed pair is saved into the committed pair first. Either way the browsed
     * pair then takes the committed values. For example, with [3,7,1,2], true gives [3,7,3,7] and
     * false gives [1,2,1,2].
     */
    protected void commitSelection(boolean updateCurrent) {
        if (updateCurrent) {
            menuPositions[2] = menuPositions[0];
            menuPositions[3] = menuPositions[1];
        }
        menuPositions[0] = menuPositions[2];
        menuPositions[1] = menuPositions[3];
    }

    /**
     * If the favorites panel is already showing, the manager opens only when there are no
     * favorites. Otherwise the panel opens with the list when favorites exist, and with the tips
     * plus the manager when there are none.
     */
    protected void showFavoritePanel() {
        stopHotLoading();
        hideLoginPanel();
        hideEventPanel();
        if (favoriteSecondLayout.getVisibility() == View.VISIBLE) {
            if (!FavoriteManager.instance.hasChannels() && favoriteChannelLayout.getVisibility() != View.VISIBLE) {
                showFavoriteChannelPanel();
            }
        } else {
            localLayout.setVisibility(View.GONE);
            channelLayout.setVisibility(View.GONE);
            oftenSecondLayout.setVisibility(View.GONE);
            programLayout.setVisibility(View.GONE);
            favoriteSecondLayout.setVisibility(View.VISIBLE);

            if (FavoriteManager.instance.hasChannels()) {
                favoriteContentLayout.setVisibility(View.VISIBLE);
                favoriteChannelsView.setVisibility(View.VISIBLE);
                favoriteTipsLayout.setVisibility(View.INVISIBLE);
                updateFavoriteChannels();
                if (menuSecondLayout.getVisibility() != View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
                    menuSecondLayout.setVisibility(View.VISIBLE);
                    menuSecondLayout.startAnimation(animation);
                }

                // The phone subclass always opens the manager next to the favorite list.
                if (this instanceof PhoneChannelFragment) {
                    showFavoriteChannelPanel();
                }
            } else {
                // Here the second column is shown without the slide-in animation used in the other
                // branch.
                menuSecondLayout.setVisibility(View.VISIBLE);
                favoriteContentLayout.setVisibility(View.INVISIBLE);
                favoriteTipsLayout.setVisibility(View.VISIBLE);
                favoriteSecondLayout.setVisibility(View.VISIBLE);
                showFavoriteChannelPanel();
            }
        }
    }

    /**
     * Opening the manager closes the login, event, region and program panels, because they share
     * the third column.
     */
    protected void showFavoriteChannelPanel() {
        if (favoriteChannelLayout.getVisibility() != View.VISIBLE) {
            hideLoginPanel();
            hideEventPanel();
            localLayout.setVisibility(View.GONE);
            programLayout.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
            favoriteChannelLayout.setVisibility(View.VISIBLE);
            favoriteChannelLayout.startAnimation(animation);
        }
    }

    protected void hideFavoriteChannelPanel() {
        if (favoriteChannelLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
            // Visibility is set before the exit animation starts; the animation still plays on the
            // view.
            favoriteChannelLayout.setVisibility(View.GONE);
            favoriteChannelLayout.startAnimation(animation);
        }
    }

    /**
     * The last category passed to onCategorySelected or chosen by onContentReady; onContentReady
     * matches its type to keep the same category after data reloads.
     */
    private ChannelGroup currentCategory;

    /**
     * Favorite, frequent and hot categories have their own panels. The hot one is filled
     * asynchronously through hotPresenter, and every other category goes to updateChannelList
     * without forcing.
     */
    protected void onCategorySelected(ChannelGroup category) {
        if (category != null) {
            currentCategory = category;
            if (CategoryUtils.isFavoriteCategory(category)) {
                showFavoritePanel();
            } else if (CategoryUtils.isGoodCategory(category)) {
                showFrequentPanel();
            }else if (CategoryUtils.isRebo(category)) {
               hotPresenter.showHot();
            } else {
                updateChannelList(category, false);
            }
        }
    }

    protected void updateChannelList(ChannelGroup category, boolean forceUpdate) {
        if (category != null) {
            // A logged-out user on a VIP category with no channels sees the VIP login tip instead
            // of an empty list.
            if (!LoginManager.getInstance().isLoggedIn() && category.getIsVip() && channelManager.getChannelCount(category) <= 0) {
                localLayout.setVisibility(View.GONE);
                showVipCategory();
            } else {
                Logger2.info("ChannelFragment", "updateChannelList" + category.getName());
                hideLoginPanel();
                hideEventPanel();
                // The rebuild is skipped only for a forced refresh while the custom panel is open
                // and the custom list is empty, so a data reload does not close the share-code
                // panel the user is filling in.
                if (!forceUpdate || customChannelLayout.getVisibility() != View.VISIBLE || !channelManager.isCustomEmpty()) {
                hotChannelList.setVisibility(View.GONE);

                // The first time a custom category is opened by the user, the tip flag is stored
                // and the menu is redrawn so the tip disappears; every such open is counted.
                if (CategoryUtils.isCustomCategory(category) && !forceUpdate) {
                    if (!AppConfigManager.instance.isCustomCategoryTipShown()) {
                        AppConfigManager.instance.liveConfigPrefs.editor.putBoolean("custom_category_showed_tip", true).apply();
                        categoryAdapter.notifyDataSetChanged();
                        refreshMenu();
                        UserDefinedUtils.trackEvent(context, "custom_category_tip_hide");
                    }
                    UserDefinedUtils.trackEvent(context, "custom_category_focuse");
                }

                hideFavoriteChannelPanel();
                oftenSecondLayout.setVisibility(View.GONE);
                favoriteSecondLayout.setVisibility(View.GONE);

                categoryNameText.setText(category.getName());

                hideCustomChannel();
                refreshAd();
                channelLayout.setVisibility(View.VISIBLE);
                channelListTitle.setVisibility(View.VISIBLE);

                // Region categories show the region picker instead of channels; the region adapter
                // is created once and then refreshed with the current regions.
                if (CategoryUtils.isRegion(category)) {
                    channelList.setVisibility(View.GONE);
                    regionList.setVisibility(View.VISIBLE);
                    if (regionAdapter == null) {
                        regionAdapter = new RegionAdapter(context, RegionManager.getInstance(context).getRegions());
                    }
                    regionList.setAdapter(regionAdapter);
                    regionAdapter.setRegions(RegionManager.getInstance(context).getRegions());
                    regionAdapter.notifyDataSetChanged();
                } else {
                    localLayout.setVisibility(View.GONE);
                    regionList.setVisibility(View.GONE);
                    channelList.setVisibility(View.VISIBLE);

                    // Categories that CategoryUtils.isGw accepts pass force, so no login or event
                    // entry is added to them. An empty category comes back as null from
                    // prependPlaceholder.
                    List<Channel> channels = prependPlaceholder(channelManager.getChannelsOf(category), CategoryUtils.isGw(category));

                    if (channelAdapter == null) {
                        channelAdapter = new ChannelListAdapter(context, channels, channelSwitcher);
                        channelList.setAdapter(channelAdapter);
                    }
                    channelAdapter.setChannels(channels);
                    // The login hint depends on the category kind: CCTV, WS, or any other.
                    if (CategoryUtils.isCctv(category)) {
                        channelAdapter.setHintText(getCctvHint());
                    } else if (CategoryUtils.isWs(category)) {
                        channelAdapter.setHintText(getWsHint());
                    } else {
                        channelAdapter.setHintText(getOtherHint());
                    }
                    channelAdapter.notifyDataSetChanged();

                    if (DeviceInfo.getInstance(context).isTouchDevice()) {
                        channelList.setSelectionAfterHeaderView();
                    }

                    if (channelAdapter.getCount() > 0) {
                        channelList.setVisibility(View.VISIBLE);
                        noChannelsTip.setVisibility(View.GONE);
                        // A forced refresh keeps the current row views, while a category change
                        // invalidates them so rows from the previous category are not reused.
                        if (forceUpdate) {
                            channelAdapter.notifyDataSetChanged();
                        } else {
                            channelAdapter.notifyDataSetInvalidated();
                        }
                    } else {
                        channelList.setVisibility(View.GONE);
                        channelListTitle.setVisibility(View.GONE);
                        // An empty custom category opens the share-code panel and is tracked; any
                        // other empty category shows the no-channels tip.
                        if (CategoryUtils.isCustomCategory(category)) {
                            UserDefinedUtils.trackEventWithValue(context, CustomChannelAction.ACTION_INTO_CUSTOM_ADD.actionName, "1");
                            showCustomChannel();
                        } else {
                            noChannelsTip.setVisibility(View.VISIBLE);
                        }
                    }

                    if (menuSecondLayout.getVisibility() != View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
                        menuSecondLayout.startAnimation(animation);
                        menuSecondLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            }
        }
    }

    /**
     * Closing the share-code panel restores the long auto-hide delay that showCustomChannel
     * cancelled.
     */
    private void hideCustomChannel() {
        customChannelLayout.setVisibility(View.GONE);
        MainMenuHider.getInstance(context).scheduleHideLong();
    }

    /**
     * The panel is reset each time it opens. Auto-hide is cancelled so the menu stays open while a
     * code is entered, and the ad is released to free its area.
     */
    private void showCustomChannel() {
        customChannelFragment.reset();
        releaseAd();
        customChannelLayout.setVisibility(View.VISIBLE);
        MainMenuHider.getInstance(context).cancelHide();
    }

    protected void hideMenuSecond() {
        if (menuSecondLayout.getVisibility() == View.VISIBLE) {
            stopHotLoading();
            oftenSecondLayout.setVisibility(View.GONE);
            favoriteSecondLayout.setVisibility(View.GONE);
            channelLayout.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_out);
            menuSecondLayout.startAnimation(animation);
            // INVISIBLE rather than GONE keeps the second column's space, so the first column does
            // not reflow while it animates out.
            menuSecondLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stops hot loading and closes the other second-level panels. The frequent list shows only
     * when it has channels; otherwise the tips show. Each opening is tracked.
     */
    protected void showFrequentPanel() {
        hideLoginPanel();
        hideEventPanel();
        stopHotLoading();
        refreshAd();
        localLayout.setVisibility(View.GONE);
        favoriteSecondLayout.setVisibility(View.GONE);
        channelLayout.setVisibility(View.GONE);
        oftenSecondLayout.setVisibility(View.VISIBLE);
        programLayout.setVisibility(View.GONE);

        if ((ChannelStore.instance.oftenChannels != null && !ChannelStore.instance.oftenChannels.isEmpty())) {
            oftenChannelList.setVisibility(View.VISIBLE);
            oftenTipsLayout.setVisibility(View.GONE);
            updateFrequentChannels();
        } else {
            oftenChannelList.setVisibility(View.GONE);
            oftenTipsLayout.setVisibility(View.VISIBLE);
        }

        if (menuSecondLayout.getVisibility() != View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
            menuSecondLayout.startAnimation(animation);
            menuSecondLayout.setVisibility(View.VISIBLE);
        }
        UserDefinedUtils.trackEvent(context, "frequent_count");
    }

    /**
     * True only when the package is installed at a version code at or above the required one;
     * offlineRecommend must not be null.
     */
    private boolean isOfflineInstalled() {
        return AppUtils.isInstalled(context, offlineRecommend.getApkName()) &&
                AppUtils.getVersionCode(context, offlineRecommend.getApkName()) >= offlineRecommend
                        .getUpVerCode();
    }

    /**
     * Chooses the installed or prompt texts based on the installed check. Literal backslash-n
     * sequences become real line breaks. Empty texts leave the previous label in place.
     */
    protected void updateOfflineRecommend() {
        if (offlineRecommend != null) {
            if (!TextUtils.isEmpty(offlineRecommend.getIconUrl())) {
                offlineIconLayout.setVisibility(View.VISIBLE);
                ImageLoader.load(context, offlineIcon, offlineRecommend.getIconUrl());
            } else {
                offlineIconLayout.setVisibility(View.GONE);
            }

            String text;
            String btn;
            if (isOfflineInstalled()) {
                text = offlineRecommend.getInstalledText();
                btn = offlineRecommend.getInstalledButton();
            } else {
                text = offlineRecommend.getPromptText();
                btn = offlineRecommend.getPromptButton();
            }

            if (!TextUtils.isEmpty(text)) {
                text = text.replace("\\n", "\n");
                offlineContentText.setText(text);
            }

            if (!TextUtils.isEmpty(btn)) {
                btn = btn.replace("\\n", "\n");
                offlineButton.setText(btn);
            }
        }
    }

    /**
     * Both panels are hidden and the ad paused whenever the fragment stops, whatever its hidden
     * state.
     */
    @Override
    public void onStop() {
        Logger2.info("ChannelFragment", "onStop");
        super.onStop();

        if (loginPanel != null) {
            loginPanel.hide(true);
        }
        if (eventPanel != null) {
            eventPanel.hide(true);
        }
        AdManager.getInstance().pause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Cleared on both hide and show, which is what lets refreshAd act from then on.
        isActive = false;

        Logger2.info("ChannelFragment", "onHiddenChanged " + hidden );

        if (hidden) {
            if (loginPanel != null) {
                loginPanel.hide(true);
            }
            if (eventPanel != null) {
                eventPanel.hide(true);
            }

            AdManager.getInstance().pause();
            // Clearing the flag stops the download callbacks from touching the UI; the download
            // itself is not cancelled here.
            isDownloading = false;


            // Each list's selection highlight is cleared with -1, so the menu reopens with no
            // stale highlight until a row is selected again.
            if (categoryAdapter != null) {
                categoryAdapter.selectedIndex = -1;
                categoryAdapter.notifyDataSetChanged();
            }

            if (favoriteAdapter != null) {
                favoriteAdapter.setSelectedPosition(-1);
                favoriteAdapter.notifyDataSetChanged();
            }

            if (channelAdapter != null) {
                channelAdapter.setSelectedPosition(-1);
                channelAdapter.notifyDataSetChanged();
            }
            if (oftenAdapter != null) {
                oftenAdapter.setSelectedPosition(-1);
                oftenAdapter.notifyDataSetChanged();
            }
            if (hotAdapter != null) {
                hotAdapter.setSelectedPosition(-1);
                hotAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Uses the category list's selected item, which can be null when nothing is selected;
     * showCategoryTip then shows empty texts.
     */
    protected void showVipCategory() {
        stopHotLoading();
        oftenSecondLayout.setVisibility(View.GONE);
        favoriteSecondLayout.setVisibility(View.GONE);
        channelLayout.setVisibility(View.GONE);
        favoriteChannelLayout.setVisibility(View.GONE);
        programContainer.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        ChannelGroup category = (ChannelGroup) categoryList.getSelectedItem();
        showCategoryTip(category);
    }

    /**
     * Unlike showVipCategory, this leaves the second-level channel panels and hot loading as they
     * are, and only closes what shares the third column.
     */
    protected void showLoginCategory() {
        favoriteChannelLayout.setVisibility(View.GONE);
        programContainer.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        ChannelGroup category = (ChannelGroup) categoryList.getSelectedItem();
        showCategoryTip(category);
    }

    /**
     * Closes the third-column views that would overlap the event panel before opening it.
     */
    protected void showEventTip() {
        favoriteChannelLayout.setVisibility(View.GONE);
        programContainer.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        showEventPanel();
    }

    /**
     * Closes the same third-column views before the VIP-channel login panel opens.
     */
    protected void showChannelTip(Channel channel) {
        favoriteChannelLayout.setVisibility(View.GONE);
        programContainer.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.GONE);
        showVipChannelTip(channel);
    }

    /**
     * Public so code outside this class can refresh the favorites after a change; it is skipped
     * until initAdapters has created the adapter.
     */
    public void updateFavoriteChannels() {
        Logger2.debug("ChannelFragment", "updateFavoriteChannels " + favoriteAdapter);
        if (favoriteAdapter != null) {
            favoriteAdapter.setChannels(FavoriteManager.instance.favoriteChannels);
            favoriteAdapter.setHintText(getFavoriteHint());
            favoriteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The frequent list gets the same login or event entry in front as when it was first built.
     */
    public void updateFrequentChannels() {
        Logger2.debug("ChannelFragment", "updateFrequentChannels " + oftenAdapter);
        if (oftenAdapter != null) {
            oftenAdapter.setChannels(prependPlaceholder(ChannelStore.instance.oftenChannels, false));
            oftenAdapter.setHintText(getFrequentHint());
            oftenAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only delegates with force false, so the same login or event entry rules apply.
     */
    private List<Channel> filterChannels(List<Channel> channels) {
        return prependPlaceholder(channels, false);
    }

    // Puts a login or event entry in front of the channels unless force is set; an empty list becomes null.
    private List<Channel> prependPlaceholder(List<Channel> channels, boolean force) {
        // For a logged-out user, [A, B] becomes [login, A, B]. A logged-in user gets the event
        // entry only when events are enabled and an event id is set; otherwise the list is
        // returned as it came in.
        if (channels == null || channels.isEmpty()) {
            channels = null;
        } else {
            boolean isLogged = LoginManager.getInstance().isLoggedIn();
            if (!force && (!isLogged
                    || isLogged && EventManager.getInstance().isEnabled()
                    && !TextUtils.isEmpty(EventManager.getInstance().getEventId()))) {
                if (eventChannelList == null) {
                    eventChannelList = new ArrayList<>();
                }

                if (isLogged) {
                    placeholderChannel = Channel.newBuilder().setId(ChannelUtils.CHANNEL_ID_EVENT).build();
                } else {
                    placeholderChannel = Channel.newBuilder().setId(ChannelUtils.CHANNEL_ID_LOGIN).build();
                }

                eventChannelList.clear();
                eventChannelList.add(placeholderChannel);
                eventChannelList.addAll(channels);
                channels = eventChannelList;
            }
        }
        return channels;
    }

    /**
     * Logged-in users get the event title. Logged-out users get the config's favorite menu text,
     * falling back to a string resource when it is empty or there is no config.
     */
    protected String getFavoriteHint() {
        String hint;
        if (LoginManager.getInstance().isLoggedIn()) {
            hint = getEventCategoryTitle();
        } else {
            LoginConfigResponse config = LoginManager.getInstance().getLoginConfig();
            hint = config == null ? "" : config.getMenuFavorite();
            if (TextUtils.isEmpty(hint)) {
                hint = getString(R.string.favorite_login_tip);
            }
        }
        return hint;
    }

    /**
     * Unlike the other hints, the logged-out text here always comes from the string resource, with
     * no config lookup.
     */
    protected String getFrequentHint() {
        String hint;
        if (LoginManager.getInstance().isLoggedIn()) {
            hint = getEventCategoryTitle();
        } else {
            hint = getString(R.string.login_tip);
        }
        return hint;
    }

    /**
     * Same choice as getFavoriteHint, using the config's CCTV menu text and its own fallback
     * string.
     */
    protected String getCctvHint() {
        String hint;
        if (LoginManager.getInstance().isLoggedIn()) {
            hint = getEventCategoryTitle();
        } else {
            LoginConfigResponse config = LoginManager.getInstance().getLoginConfig();
            hint = config == null ? "" : config.getMenuCctv();
            if (TextUtils.isEmpty(hint)) {
                hint = getString(R.string.cctv_login_tip);
            }
        }
        return hint;
    }

    /**
     * Same choice as getFavoriteHint, using the config's WS menu text and its own fallback string.
     */
    protected String getWsHint() {
        String hint;
        if (LoginManager.getInstance().isLoggedIn()) {
            hint = getEventCategoryTitle();
        } else {
            LoginConfigResponse config = LoginManager.getInstance().getLoginConfig();
            hint = config == null ? "" : config.getMenuWs();
            if (TextUtils.isEmpty(hint)) {
                hint = getString(R.string.ws_login_tip);
            }
        }
        return hint;
    }

    /**
     * The default hint for categories without their own text, also used for the hot and region
     * lists.
     */
    protected String getOtherHint() {
        String hint;
        if (LoginManager.getInstance().isLoggedIn()) {
            hint = getEventCategoryTitle();
        } else {
            LoginConfigResponse config = LoginManager.getInstance().getLoginConfig();
            hint = config == null ? "" : config.getMenuOther();
            if (TextUtils.isEmpty(hint)) {
                hint = getString(R.string.login_tip);
            }
        }
        return hint;
    }

    /**
     * While the equity period has not timed out the free title is used; afterwards the regular
     * event title is used. Each falls back to its own string resource when empty.
     */
    protected String getEventCategoryTitle() {
        String title;
        if (!LoginManager.getInstance().isEquityTimeOut()) {
            title = EventManager.getInstance().getFreeTitle();
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.free_menu_category_title);
            }
        } else {
            title = EventManager.getInstance().getTitle();
            if (TextUtils.isEmpty(title)) {
                title = context.getString(R.string.menu_category_title);
            }
        }
        return title;
    }
}
