/*
 * Drives the phone variant of the channel menu on top of BaseMenuFragment, sharing its
 * channelManager, list views and the static selectedPositions array. Slot 0 of that array holds
 * the category position, slot 2 the row in the first-level list and slot 3 the row in the
 * second-level channel list, and slots 0 and 2 can also hold -1 for favorites or -2 for
 * often-watched channels. initEnvironmentSetting and showExitDialog move slot 0 between
 * categories. startWorkerThread turns slots 2 and 3 back into list selection and focus, and it
 * runs on resume, when the menu becomes visible and after a posted refresh. onClick routes each
 * menu entry to its panel, dialog, analytics event or the update check.
 */
package com.belviza.tvlive2.fragment;

import android.os.Bundle;
import android.view.View;

import com.belviza.base.log.Logger;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.api.ServerApi;
import com.belviza.tvlive2.settings.DataInitializer;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.manager.CurrentChannelHolder;
import com.belviza.tvlive2.stats.Analytics;
import com.belviza.tvlive2.update.UpdateManager;

public class PhoneMenuFragment extends BaseMenuFragment {

    // Steps to the previous category (wrapping around), skipping categories without channels
    final void initEnvironmentSetting() {
        // Nothing moves when the category list is null or empty, so selectedPositions[0] keeps its
        // old value.
        if (channelManager.getCategories() != null && channelManager.getCategories().size() > 0) {
            // A position of 0, or a negative marker such as -1 or -2, wraps to the last category.
            // With 5 categories, 0 becomes 4 and 3 becomes 2.
            if (selectedPositions[0] <= 0) {
                selectedPositions[0] = channelManager.getCategories().size() - 1;
            } else {
                selectedPositions[0] -= 1;
            }
            // At a null or channel-less category the method recurses, taking another step in the
            // same direction. It only recurses while hasAnyChannels() returns true; otherwise the
            // position stays on the empty category.
            if (channelManager.getCategory(selectedPositions[0]) == null
                    || channelManager.getCategory(selectedPositions[0]).getChannels() == null
                    || channelManager.getCategory(selectedPositions[0]).getChannels().size() <= 0) {
                if (hasAnyChannels()) {
                    initEnvironmentSetting();
                }
            }
        }
    }

    // Steps to the next category (wrapping around), skipping categories without channels
    final void showExitDialog() {
        if (channelManager.getCategories() != null && channelManager.getCategories().size() > 0) {
            // The last index wraps to 0. With 5 categories, 4 becomes 0 and 2 becomes 3.
            if (selectedPositions[0] >= channelManager.getCategories().size() - 1) {
                selectedPositions[0] = 0;
            } else {
                selectedPositions[0] += 1;
            }
            // Empty or null categories are skipped the same way as in the backward step, by
            // recursing while hasAnyChannels() returns true.
            if (channelManager.getCategory(selectedPositions[0]) == null
                    || channelManager.getCategory(selectedPositions[0]).getChannels() == null
                    || channelManager.getCategory(selectedPositions[0]).getChannels().size() <= 0) {
                if (hasAnyChannels()) {
                    showExitDialog();
                }
            }
        }

    }

    /**
     * locateCurrentChannel is called before the slots are read. Slot 2 then selects and opens the
     * first-level entry, and slot 3 selects the row in the second-level list.
     */
    private void startWorkerThread() {
        locateCurrentChannel();
        currentFirstList.setSelection(selectedPositions[2]);
        showCategory(selectedPositions[2]);
        // The last first-level row pairs with userDefinedChannelList and every other row with
        // channelList. For example, with 6 first-level rows, slot 2 == 5 puts focus and slot 3 on
        // the user-defined list.
        if (selectedPositions[2] == currentFirstList.getCount() - 1) {
            userDefinedChannelList.requestFocusFromTouch();
            userDefinedChannelList.setSelection(selectedPositions[3]);
        } else {
            channelList.requestFocusFromTouch();
            channelList.setSelection(selectedPositions[3]);

        }


    }

    /**
     * The channel selector is set before the fragment is returned, because onHiddenChanged reads
     * channelSelector.getCurrentChannel().
     */
    public static BaseMenuFragment newInstance(CurrentChannelHolder channelSelector) {
        BaseMenuFragment fragment = new PhoneMenuFragment();
        fragment.setChannelSelector(channelSelector);
        return fragment;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData() {
        super.initData();
        // The listener only moves focus, and the list keeps handling the touch itself.
        channelList.setOnTouchListener(new ChannelTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. The switch then adds this variant's entries, and
        // ids it doesn't list have no further effect here.
        super.onClick(v);
        Logger.log("PhoneMenuFragment", "onClick");
        switch (v.getId()) {
            case R.id.linear_menu_first_app_recommend:
                showAppRecommend();
                break;
            case R.id.linear_menu_first_wonderful:
                Analytics.onEvent(context, "wonderfulprogram_focus_count");
                showWonderfulPrograms();
                break;
            case R.id.linear_menu_first_my:
                Analytics.onEvent(context, "mine_count");
                showMoreLayout();
                break;
            case R.id.linear_menu_first_often:
                showOftenChannels();
                // -2 in slot 0 marks the often-watched list, so a backward category step from it
                // wraps to the last category.
                selectedPositions[0] = -2;
                break;
            case R.id.frame_my_second_favorite:
                // -1 marks favorites and is set on every click. The analytics event and
                // showFavorites only run when the favorites panel isn't already visible.
                selectedPositions[0] = -1;
                if (favoriteSecondLayout.getVisibility() != View.VISIBLE) {
                    Analytics.onEvent(context, "myfavorite_focus_count");
                    showFavorites();
                }
                break;
            case R.id.frame_my_subscription:
                Analytics.onEvent(context, "mysubscribe_focus_count");
                showSubscribedPrograms();
                break;
            case R.id.frame_my_support:
                // Support, about and contact share one third-level area. A click does nothing if
                // its own panel already shows; otherwise it hides whichever of the other two is
                // visible, then shows its own. The about and contact cases below follow the same
                // pattern.
                if (thirdSupportLayout.getVisibility() != View.VISIBLE) {
                    if (thirdContactLayout.getVisibility() == View.VISIBLE) {
                        hideContact();
                    }
                    if (thirdAboutLayout.getVisibility() == View.VISIBLE) {
                        hideAbout();
                    }
                    showSupport();
                }
                break;
            case R.id.frame_more_about:
                if (thirdAboutLayout.getVisibility() != View.VISIBLE) {
                    if (thirdContactLayout.getVisibility() == View.VISIBLE) {
                        hideContact();
                    }
                    if (thirdSupportLayout.getVisibility() == View.VISIBLE) {
                        hideSupport();
                    }
                    showAbout();
                }
                break;
            case R.id.frame_more_contact:
                if (thirdContactLayout.getVisibility() != View.VISIBLE) {
                    if (thirdAboutLayout.getVisibility() == View.VISIBLE) {
                        hideAbout();
                    }
                    if (thirdSupportLayout.getVisibility() == View.VISIBLE) {
                        hideSupport();
                    }
                    showContact();
                }
                break;
            case R.id.linear_user_defined_channel_clean:
                // The menu is hidden before each of these confirmation dialogs, so only the dialog
                // stays on screen.
                hideFragment();
                showChannelCleanDialog();
                break;
            case R.id.linear_user_defined_clear:
                hideFragment();
                showCustomChannelClearDialog();
                break;
            case R.id.frame_my_setting_center:
                if (thirdSettingsLayout.getVisibility() != View.VISIBLE) {
                    showSettings();
                }
                break;
            case R.id.frame_settings_custom_server:
                hideFragment();
                showCustomServerDialog();

                break;
            case R.id.frame_settings_recovery_factory_settings:
                // Unlike the other dialog entries, this one also closes the open third-level
                // panels before the restore dialog.
                hideThirdLevelLayouts();
                hideFragment();
                showRestoreDialog();
                break;
            case R.id.btn_get_surpport_num:
                requestSupportNumber();
                break;
            case R.id.btn_about_update:
                // pendingRefresh blocks a second update check while it is set. Nothing in this
                // class clears it again.
                if (!pendingRefresh) {
                    pendingRefresh = true;
                    // The check URL is the configured base URL plus the update-info path. The URL
                    // and the listener are set on UpdateManager before checkUpdate, because
                    // checkUpdate is passed neither of them.
                    UpdateManager.setUpdateUrl(DataInitializer.getInstance(context).getBaseUrl()
                            + ServerApi.GET_UPDATE_INFO.getPath());
                    UpdateManager.setUpdateListener(new UpdateCheckListener(this));
                    UpdateManager.checkUpdate(context, true);
                }

                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible does work; hiding just runs the base handler.
        if (!hidden) {
            // After a clear, the refresh is posted to the view's queue and the rest of the restore
            // is skipped. The posted runnable reloads the categories and then reapplies the
            // selection.
            if (pendingCleared) {
                pendingCleared = false;
                settingsCustomServerFrame.post(new HiddenRefreshRunnable(this));
                return;
            }
            // If the menu was left on favorites and the playing channel is still a favorite, the
            // favorites panel reopens with that channel selected. contains() is checked first, so
            // indexOf never yields -1 here.
            if (selectedPositions[2] == -1) {
                Channel current = channelSelector.getCurrentChannel();
                if (channelManager.getFavoriteChannels().contains(current)) {
                    showMoreLayout();
                    showFavorites();
                    updateMyIcon(false);
                    selectedPositions[3] = channelManager.getFavoriteChannels().indexOf(current);
                    favoriteChannels.requestFocusFromTouch();
                    favoriteChannels.setSelection(selectedPositions[3]);
                    return;
                }
            }
            // The often-watched list is handled the same way. If the channel isn't in that list,
            // control falls through to the normal restore below.
            if(selectedPositions[2] == -2){
                Channel current = channelSelector.getCurrentChannel();
                if(channelManager.getOftenChannels().contains(current)){
                    showOftenChannels();
                    selectedPositions[3] = channelManager.getOftenChannels().indexOf(current);
                    oftenChannelList.requestFocusFromTouch();
                    oftenChannelList.setSelection(selectedPositions[3]);
                    return;
                }
            }
            // savePositions(false) runs before the lists are reselected, and both favorite
            // adapters then redraw.
            savePositions(false);
            startWorkerThread();
            favoriteChannelAdapter.notifyDataSetChanged();
            favoriteAdapter.notifyDataSetChanged();


        }
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reapplies the saved selection and focus to the lists.
        startWorkerThread();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A touch on the channel list gives it the focus, so the keys' handling follows the finger.
     */
    static class ChannelTouchListener implements View.OnTouchListener {
        private final PhoneMenuFragment fragment;

        ChannelTouchListener(PhoneMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            // Only the press that starts a gesture, and only while the list lacks focus, takes
            // focus. Move and up events, or a list that already has focus, are left alone.
            if (event.getAction() == android.view.MotionEvent.ACTION_DOWN && !v.hasFocus()) {
                fragment.channelList.requestFocusFromTouch();
            }
            // Returning false lets the list still scroll and click on the same touch.
            return false;
        }
    }

    /**
     * After the recommended channels were emptied: the lists show what is left.
     */
    static class HiddenRefreshRunnable implements Runnable {
        private final PhoneMenuFragment fragment;

        HiddenRefreshRunnable(PhoneMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Categories are reloaded before startWorkerThread, so the saved positions are applied
            // to the refreshed lists.
            fragment.refreshCategories();
            fragment.startWorkerThread();
        }
    }

    /**
     * Adds nothing to MenuUpdateListener; it only passes this fragment on to it.
     */
    static class UpdateCheckListener extends MenuUpdateListener {
        UpdateCheckListener(PhoneMenuFragment fragment) {
            super(fragment);
        }
    }
}
