/*
 * Drives the channel menu on this screen: when the category list is shown, it restores saved
 * positions and then picks which panel opens and where focus lands. menuPositions[2] holds the
 * category index and menuPositions[3] the channel index inside the panel. entryType and the
 * selected category (favorites, often-watched, Rebo, region or ordinary) decide the branch. The
 * favorites, often-watched and Rebo branches commit the selection and return early; the others
 * reach the final focus step. Several overrides only call super.
 */
package com.ralredor.tvlive2.home.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.ralredor.tvcore.entity.Region;
import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import app.core.FavoriteManager;
import app.core.ChannelStore;
import com.ralredor.tvcore.area.RegionManager;
import com.ralredor.tvcore.login.LoginManager;
import app.core.LiveChannelManager;
import app.core.OfflineProgramManager;
import com.ralredor.tvlive2.R;

import java.util.List;

public class PhoneChannelFragment extends ChannelFragment {

    /**
     * Only constructs a new PhoneChannelFragment; nothing else happens here.
     */
    public static ChannelFragment refreshAd() {
        return new PhoneChannelFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // channelSwitcher is taken from the video controller as soon as the fragment attaches,
        // before views exist.
        channelSwitcher = getVideoController();
    }

    @Override
    protected void bindViews() {
        super.bindViews();
    }


    @Override
    protected void initAdapters() {
        super.initAdapters();
        // The category list is built and focused as soon as the adapters exist.
        showCategoryList();
    }

    @Override
    protected void showCategoryList() {
        super.showCategoryList();
        needsRefresh = false;
        // The target channel may be null; contains and indexOf below then simply fail to match it.
        Channel channel = getTargetChannel();
        restoreSelection();
        // restoreSelection fills menuPositions, so it must run before this index is read.
        categoryList.setSelection(menuPositions[2]);
        categoryList.requestFocusFromTouch();
        ChannelGroup category = categoryAdapter.getItem(menuPositions[2]);
        // The override below also pulls focus to channelList; later steps may move it again.
        onCategorySelected(category);

        // hasShown means entryType has already settled the branch; shouldRequestFocus false sends
        // the final focus to the category list.
        boolean hasShown = false;
        boolean shouldRequestFocus = true;
        // entryType 1 sets the channel position to 0 when the custom list has channels and to -1
        // otherwise, then skips panel selection.
        if (this.entryType == 1) {
            hasShown = true;
            shouldRequestFocus = true;
            if (!LiveChannelManager.instance.isCustomEmpty()) {
                menuPositions[3] = 0;
            } else {
                menuPositions[3] = -1;
            }
        } else if (this.entryType == 4
                || this.entryType == 3
                || this.entryType == 6
                || this.entryType == 7) {
            hasShown = true;
            shouldRequestFocus = false;
        }

        if (!hasShown) {
            // The favorites panel opens only when the target channel really is in the favorites
            // list; otherwise later branches are tried.
            if (category != null && CategoryUtils.isFavoriteCategory(category) && FavoriteManager.instance.favoriteChannels.contains(channel)) { // 收藏
                showFavoritePanel();
                favoriteChannelsView.requestFocusFromTouch();
                favoriteChannelsView.setSelection(menuPositions[3]);
                favoriteChannelAdapter.notifyDataSetChanged();
                favoriteAdapter.notifyDataSetChanged();
                commitSelection(false);
                return;
            } else if (category != null && CategoryUtils.isGoodCategory(category) && ChannelStore.instance.oftenChannels != null && ChannelStore.instance.oftenChannels.contains(channel)) {
                showFrequentPanel();
                oftenChannelList.requestFocusFromTouch();
                oftenChannelList.setSelection(menuPositions[3]);
                commitSelection(false);
                return;
            } else if (category != null && CategoryUtils.isRebo(category)) {
                // The Rebo category clears focus from the whole root and lets hotPresenter show
                // its content.
                rootView.clearFocus();
                hotPresenter.showHot();
                commitSelection(false);
                return;
            } else if (category != null && CategoryUtils.isRegion(category)) {
                // Finds the first region whose code equals the channel's area; for example, codes
                // [A, B, C] and area B give focusState 1. If none matches, focusState keeps its
                // old value and region stays null.
                RegionManager lm = RegionManager.getInstance(context);
                List<Region> regions = lm.getRegions();
                Region region = null;
                if (regions != null && !regions.isEmpty() && channel != null) {
                    for (int i = 0; i < regions.size(); i++) {
                        if (regions.get(i) != null && !TextUtils.isEmpty(regions.get(i).getCode())
                                && regions.get(i).getCode().equals(channel.getArea())) {
                            focusState = i;
                            region = regions.get(i);
                            break;
                        }
                    }
                }
                regionList.setSelection(focusState);
                if (regionAdapter != null) {
                    regionAdapter.setSelectedIndex(focusState);
                }
                showRegionPanel(region);
                if (localAdapter != null && localAdapter.getChannels() != null) {
                    // indexOf gives -1 when the channel is not in the local list.
                    menuPositions[3] = localAdapter.getChannels().indexOf(channel);
                }
            } else {
                if (channelAdapter.getChannels() != null) {
                    menuPositions[3] = channelAdapter.getChannels().indexOf(channel);
                }
            }
        }

        // A negative category index, or an entry type that asked for no channel focus, focuses the
        // category list. The Rebo hot content is shown again in that case.
        if (menuPositions[2] < 0 || !shouldRequestFocus) {
            if (category != null && CategoryUtils.isRebo(category)) {
                hotPresenter.showHot();
            }
            // Selection and focus are posted so they run after the current layout pass.
            categoryList.post(new Runnable() {
                @Override
                public void run() {
                    categoryList.setSelection(menuPositions[2]);
                    categoryList.requestFocusFromTouch();
                }
            });
            commitSelection(false);
        } else {
            // Otherwise the channel list is focused 150 ms later, after showChannelPanel and
            // commitSelection below have already run.
            channelList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    channelList.requestFocusFromTouch();
                    channelList.setSelection(menuPositions[3]);
                }
            }, 150);
            showChannelPanel(channel);
            commitSelection(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
    }

    private void showChannelPanel(Channel channel) {
        // A null channel leaves every panel as it is.
        if (channel == null) {
            return;
        }
        // A VIP channel with no login shows a tip instead of the program panel.
        if (channelManager.isVip(channel) && !LoginManager.getInstance().isLoggedIn()) {
            showChannelTip(channel);
        } else {
            hideLoginPanel();
            hideEventPanel();
            currentChannel = channel;
            offlineRecommend = OfflineProgramManager.instance.getRecommend(channel, context);
            // The program panel is shown only when OfflineProgramManager has a recommendation for
            // this channel.
            if (offlineRecommend == null) {
                programLayout.setVisibility(View.GONE);
            } else {
                programLayout.setVisibility(View.VISIBLE);
                // Resets the download flag and releases the ad before filling the recommendation,
                // then shows only the offline button part and slides the panel in.
                isDownloading = false;
                releaseAd();
                updateOfflineRecommend();
                programContainer.setVisibility(View.GONE);
                offlineProgress.setVisibility(View.GONE);
                offlineButton.setVisibility(View.VISIBLE);
                offlineLayout.setVisibility(View.VISIBLE);
                favoriteChannelLayout.setVisibility(View.GONE);
                programLayout.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
                programLayout.startAnimation(animation);
            }
        }
    }

    @Override
    protected void showFavoritePanel() {
        super.showFavoritePanel();
        // Focus is taken only when the list has items and does not already hold focus.
        if (!favoriteChannelsView.hasFocus() && favoriteChannelsView.getCount() > 0) {
            favoriteChannelsView.requestFocusFromTouch();
        }
    }

    @Override
    protected void onCategorySelected(ChannelGroup category) {
        super.onCategorySelected(category);
        if (!channelList.hasFocus()) {
            channelList.requestFocusFromTouch();
        }
    }

    @Override
    protected void showFrequentPanel() {
        super.showFrequentPanel();
        oftenChannelList.requestFocusFromTouch();
    }
}
