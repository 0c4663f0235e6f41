/*
 * Runs the live-TV menu fragment, which moves D-pad focus through a first column (categories plus
 * the "my", "often" and "wonderful" entries), a channel column, a playbill column and
 * program-detail panels. Key, focus and item-selection events from many views come into this one
 * object and are split by view id. The handlers share selectedPositions from the base class. Slot
 * 0 holds the chosen first-column entry, with negatives for the special entries (-1 my, -2 often,
 * -3 wonderful). Slot 1 holds the channel row, and slots 2 and 3 hold the playing channel's
 * category and row. Selecting a channel starts a preview through previewHandler after 500 ms, and
 * moving focus away or hiding the fragment stops it. Instances can only be built through
 * newInstance, because the public no-argument constructor throws.
 */
package com.belviza.tvlive2.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belviza.base.log.Logger;
import com.belviza.base.task.TaskExecutor;
import com.belviza.mediaplayer.BaseVideoView;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.adapter.ChannelAdapter;
import com.belviza.tvlive2.adapter.ProgramAdapter;
import com.belviza.tvlive2.api.ServerApi;
import com.belviza.tvlive2.settings.AppSettings;
import com.belviza.tvlive2.settings.DataInitializer;
import com.belviza.tvlive2.entity.Category;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.entity.WonRelateChannel;
import com.belviza.tvlive2.entity.WonderfulProgram;
import com.belviza.tvlive2.exception.RestartException;
import com.belviza.tvlive2.manager.ChannelManager;
import com.belviza.tvlive2.manager.CurrentChannelHolder;
import com.belviza.tvlive2.manager.DeviceInfoProvider;
import com.belviza.tvlive2.request.StreamRequestEvent;
import com.belviza.tvlive2.stats.Analytics;
import com.belviza.tvlive2.update.UpdateManager;
import com.belviza.tvlive2.utils.DeviceTypes;
import com.belviza.tvlive2.utils.ToastUtil;

/**
 * The fragment is its own focus, key and item-selected listener, so every registered view reports
 * here. A view only reacts if it is registered in initViews and also has a case for its id in the
 * matching switch below.
 */
public class TVMenuFragment extends BaseMenuFragment implements
        OnFocusChangeListener, OnKeyListener, OnItemSelectedListener {
    /**
     * Set only on the two preview device types; elsewhere it stays null. The preview methods
     * either check for null or are reached only after such a check.
     */
    private BaseVideoView previewVideo;
    private TextView previewText;
    private ImageView previewImage;
    /**
     * showPreviewPlayer returns early while this frame is not visible. On preview devices
     * initViews makes it visible, and on other devices it keeps the visibility from the layout.
     */
    private FrameLayout previewFrame;

    /**
     * The channel last handed to the preview, set in showPreviewPlayer before the delayed start is
     * queued. It is read again when message 1 fires, and by showPreviewImage to compare with the
     * playing channel.
     */
    private Channel currentChannel;
    /**
     * Runs on the main looper. Message 1 is the delayed preview start, which releasePreview and
     * showPreviewPlayer cancel. The same handler also posts RestoreFocusRunnable.
     */
    private final Handler previewHandler = new PlaybackManager(this);
    /**
     * Default stream URL of the previewed channel. A second selection with an equal URL leaves an
     * active player alone. needsResolve(playUrl) decides whether a start resolves the URL first
     * and whether a stop sends a StreamRequestEvent.
     */
    private String playUrl;
    /**
     * Result of resolveStreamId for the current preview, kept so that releasePreview can pass the
     * same value to StreamRequestEvent when playback stops.
     */
    private String resolvedUrl;
    /**
     * One-shot flag set just before toggleAppointmentItem in onResume and onHiddenChanged. The
     * next selection event from a category list is dropped and the flag cleared, so that event
     * cannot run showCategory and replace the wonderful-program view just opened.
     */
    private boolean skipNextSelect = false;

    /**
     * Android rebuilds a fragment after process or state restore through its public no-argument
     * constructor. Here that path always ends in RestartException instead of a fragment without a
     * channel holder.
     */
    public TVMenuFragment() {
        throw new RestartException();
    }

    /**
     * The only constructor that completes. It stores the holder with setChannelSelector;
     * channelSelector later answers which channel is playing, whether it plays, and the preview
     * poster URL.
     */
    @SuppressLint("ValidFragment")
    private TVMenuFragment(CurrentChannelHolder channelHolder) {
        setChannelSelector(channelHolder);
    }

    // Moves to the previous category that has channels, wrapping around.
    private void initEnvironmentSetting() {
        // Example with 5 categories: position 0, or any negative menu marker, wraps to 4, and
        // position 3 becomes 2. The recursion stops at a category whose channel list is non-null
        // and non-empty, or after one step when no category has channels. A null or empty
        // category list leaves the position unchanged.
        if (channelManager.getCategories() != null
                && channelManager.getCategories().size() > 0) {
            if (selectedPositions[0] <= 0) {
                selectedPositions[0] = channelManager.getCategories().size() - 1;
            } else {
                selectedPositions[0] = selectedPositions[0] - 1;
            }

            if ((channelManager.getCategory(selectedPositions[0]) == null)
                    || (channelManager.getCategory(selectedPositions[0])
                            .getChannels() == null)
                    || channelManager.getCategory(selectedPositions[0])
                            .getChannels().size() <= 0) {
                // hasAnyChannels keeps the recursion finite. When some category has channels, each
                // further call moves one step the same way, so it reaches that category in fewer
                // than size calls.
                if (hasAnyChannels()) {
                    initEnvironmentSetting();
                }
            }
        }
    }

    // Moves to the next category that has channels, wrapping around.
    private void showExitDialog() {
        // Example with 5 categories: position 4 wraps to 0, position 1 becomes 2, and the -1
        // marker becomes 0. The recursion stops at a category with a non-null, non-empty channel
        // list, or after one step when no category has channels. A null or empty category list
        // leaves the position unchanged.
        if (channelManager.getCategories() != null
                && channelManager.getCategories().size() > 0) {
            if (selectedPositions[0] >= (channelManager.getCategories().size() - 1)) {
                selectedPositions[0] = 0;
            } else {
                selectedPositions[0] = selectedPositions[0] + 1;
            }

            if ((channelManager.getCategory(selectedPositions[0]) == null)
                    || (channelManager.getCategory(selectedPositions[0])
                            .getChannels() == null)
                    || channelManager.getCategory(selectedPositions[0])
                            .getChannels().size() <= 0) {
                if (hasAnyChannels()) {
                    showExitDialog();
                }
            }
        }
    }

    /**
     * Called when focus leaves a channel list for a view other than the playbill. It stops and
     * hides the preview, then slides the program column out and hides the playbill and the
     * third-or-fourth layout.
     */
    private void startWorkerThread() {
        showAppointFailedToast();

        // The left_out animation is started before the view is made invisible.
        Animation slideRightOut = AnimationUtils.loadAnimation(context,
                R.anim.left_out);
        thirdProgramLayout.startAnimation(slideRightOut);
        thirdProgramLayout.setVisibility(View.INVISIBLE);
        programPlaybillList.setVisibility(View.INVISIBLE);
        thirdOrFourthLayout.setVisibility(View.GONE);
    }

    /**
     * Sends focus back from the playbill (LEFT key) to the list the playbill was opened from,
     * picked by selectedPositions[0]. -1 is favorites, -2 is often, and a user-defined category
     * uses its own list. Anything else, the -3 wonderful marker included, uses the main channel
     * list. The row comes from selectedPositions[1], which handleTabRightKey stored on the way in.
     */
    private void showNecessaryApp() {
        if (selectedPositions[0] == -1) {
            selectListItem(favoriteAdapter, favoriteChannels);
        } else if (selectedPositions[0] == -2) {
            selectListItem(oftenAdapter, oftenChannelList);
        } else {
            if (isUserDefinedCategorySelected()) {
                selectListItem(channelAdapter, userDefinedChannelList);
            } else {
                channelList.requestFocusFromTouch();
                channelList.setSelection(selectedPositions[1]);
                // -1 clears the row highlight that the RIGHT key set with setSelectedPosition
                // before focus moved to the playbill.
                channelAdapter.setSelectedPosition(-1);
                channelAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Stops and hides the preview player. It does nothing on devices without a preview view. Used
     * when the fragment is hidden and when the program column is closed.
     */
    private void showAppointFailedToast() {
        if (previewVideo != null) {
            releasePreview();
            previewVideo.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Body of the delayed preview start, called only from PlaybackManager once message 1 arrives
     * and previewVideo is non-null. When checkChannel(currentChannel, true) is true, no video
     * plays: the player is removed from layout and the preview poster is shown instead. Otherwise
     * the stream URL is resolved if needed and played in the preview view.
     */
    final void showCancelAppointFailedToast() {
        // An empty playUrl starts nothing. Any earlier stream was already stopped by
        // releasePreview before playUrl changed.
        if (!TextUtils.isEmpty(playUrl)) {
            if (channelSelector.checkChannel(currentChannel, true)) {
                previewVideo.setVisibility(View.GONE);
                showPreviewImage(channelSelector.getPreviewUrl());
            } else {
                String url = playUrl;
                // URLs that need resolving first become a stream id through resolveStreamId, from
                // the URL, channel id and device id. That id is kept in resolvedUrl for the later
                // stop notice, and resolveUrl turns it into the playable address. Other URLs are
                // played as they are.
                if (CurrentChannelHolder.needsResolve(playUrl)) {
                    resolvedUrl = ChannelManager.getInstance()
                            .resolveStreamId(playUrl, currentChannel.getId(),
                                    DeviceInfoProvider.getInstance()
                                            .getDeviceId());
                    url = ChannelManager.getInstance().resolveUrl(resolvedUrl);
                }
                Logger.d("TVMenuFragment", "Start to play");
                previewVideo.setVisibility(View.VISIBLE);
                previewVideo.setVideoURI(Uri.parse(url));
                previewVideo.start();
            }
        }
    }

    /**
     * Stops the preview and cancels any queued start, so a start scheduled 500 ms earlier cannot
     * fire after the stop. Playback is stopped only when the player's state is non-zero. Only then
     * does a resolved stream get its StreamRequestEvent on TaskExecutor, carrying the resolvedUrl
     * saved at start.
     */
    private void releasePreview() {
        previewHandler.removeMessages(1);
        if (previewVideo.getCurrentState() != 0) {
            Logger.d("TVMenuFragment", "Stop to play");
            previewVideo.stopPlayback();

            if (!TextUtils.isEmpty(playUrl)) {
                if (CurrentChannelHolder.needsResolve(playUrl)) {
                    TaskExecutor.getInstance().execute(
                            new StreamRequestEvent(resolvedUrl));
                }
            }
        }
    }

    /**
     * Keeps the selected row fully inside the list with a 2-pixel margin. Example: list 400 px
     * high, rows 60 px high. A row whose top is 0 or less is placed 2 px from the top. A row at
     * top 350 leaves 50 px, which is 60 or less, so it is placed at 400 - 60 - 2 = 338. A row at
     * top 200 is not moved.
     */
    private void scrollToSelection(ListView listView, View selView, int position) {
        // A missing list or row view, for example before layout, leaves the scroll unchanged.
        if (listView == null || selView == null)
            return;
        int listHeight = listView.getHeight();
        int itemHeight = selView.getHeight();
        int listItemTop = selView.getTop();
        int bottom = listHeight - listItemTop;
        if (listItemTop <= 0) {
            listView.setSelectionFromTop(position, 2);
        } else if (bottom <= itemHeight) {
            listView.setSelectionFromTop(position, listHeight - itemHeight - 2);
        }
    }

    /**
     * Focuses listView on the row in selectedPositions[1]. It also clears the adapter's
     * selected-position highlight with -1, because that highlight only marks the row while focus
     * sits in the playbill.
     */
    private void selectListItem(final ChannelAdapter adapter, ListView listView) {
        listView.requestFocusFromTouch();
        listView.setSelection(selectedPositions[1]);
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the default offline background when the preview channel is the one already playing, or
     * when hasCachedImage(url) is false. Otherwise it passes url and previewImage to ImageLoader. A
     * non-empty url without a cached image is then requested with a PosterLoadCallback. The image
     * view becomes visible in every case.
     */
    private void showPreviewImage(String url) {
        AppSettings settings = AppSettings.getInstance(context);
        boolean hasPoster = settings.hasCachedImage(url);
        // A channel counts as playing when channelSelector reports playback and its current
        // channel equals the preview channel. That channel is already on screen, so the default
        // background is used instead of its poster.
        if ((channelSelector.isPlaying() && currentChannel
                .equals(channelSelector.getCurrentChannel())) || !hasPoster) {
            previewImage.setImageResource(R.drawable.bg_offline_default);
        } else {
            ImageLoader.getInstance().displayImage(url, previewImage);
        }
        previewImage.setVisibility(View.VISIBLE);
        // The bitmap is requested only when there is a URL and no cached image. Until
        // PosterLoadCallback arrives, the default background set above stays in place.
        if (!TextUtils.isEmpty(url) && !hasPoster) {
            ImageLoader.getInstance().loadImage(url, new PosterLoadCallback(this, url));
        }
    }

    /**
     * The only way to obtain an instance. The holder passed in becomes channelSelector.
     */
    public static BaseMenuFragment newInstance(
            CurrentChannelHolder channelHolder) {
        return new TVMenuFragment(channelHolder);
    }

    /**
     * Runs for every key-down before the per-view switch in onKey, so for DPAD_RIGHT
     * selectedPositions[0] already names the column being left when that switch runs. "my" becomes
     * -1 and narrows the column. "wonderful" becomes -3 only when its adapter has rows, and
     * "often" becomes -2 only when there are often channels. A category list stores its selected
     * index.
     */
    private void handleMenuRightKey(View view, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            switch (view.getId()) {
            case R.id.linear_menu_first_my: // 我的
                animateMenuWidth(false);
                selectedPositions[0] = -1;
                updateMyIcon(false);
                break;
            case R.id.linear_menu_first_wonderful: // 精彩节目
                if (null != wonProgramAdapter && wonProgramAdapter.getCount() > 0) {
                    updateFirstWonderfulIcon(false);
                    selectedPositions[0] = -3;
                }
                break;
            case R.id.linear_menu_first_often: // 常用
                if (channelManager.hasOftenChannels()) {
                    updateFirstOftenIcon(false);
                    selectedPositions[0] = -2;
                }
                break;
            case R.id.lv_menu_first_categroy_list:
            case R.id.phlv_menu_first_categroy_list:
                selectedPositions[0] = currentFirstList.getSelectedItemPosition();
                break;
            default:
                break;
            }
        }
    }

    /**
     * The preview starts only for a non-null channel, but the playbill is updated either way, so
     * updateProgramList can receive null.
     */
    private void previewChannel(Channel seletedChannel) {
        if (seletedChannel != null) {
            showPreviewPlayer(seletedChannel);
        }
        updateProgramList(seletedChannel);
    }

    /**
     * Runs for every key-down before onKey's switch. On DPAD_RIGHT from a second-column channel
     * list, it stores the row in selectedPositions[1]. showNecessaryApp and the RIGHT-key
     * highlight use that row later. For the "my" sub-entries it tints the entry text with
     * text_crumbs, and some of them also show verticalLine.
     */
    private void handleTabRightKey(View view, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            switch (view.getId()) {
            case R.id.lv_often_channel_list:
                selectedPositions[1] = oftenChannelList.getSelectedItemPosition();
                break;
            case R.id.lv_user_defined_channel_list:
                selectedPositions[1] = userDefinedChannelList.getSelectedItemPosition();
                break;
            case R.id.lv_channel_list:
                selectedPositions[1] = channelList.getSelectedItemPosition();
                break;
            case R.id.frame_my_second_favorite: // 我的收藏
                favoriteSecondText.setTextColor(context.getResources().getColor(R.color.text_crumbs));
                verticalLine.setVisibility(View.VISIBLE);
                break;
            case R.id.frame_my_setting_center:
                settingCenterText.setTextColor(context.getResources().getColor(R.color.text_crumbs));
                verticalLine.setVisibility(View.VISIBLE);
                break;
            case R.id.frame_more_about: // 版本更新
                aboutText.setTextColor(context.getResources().getColor(R.color.text_crumbs));
                break;
            case R.id.frame_my_support: // 客服中心
                supportText.setTextColor(context.getResources().getColor(R.color.text_crumbs));
                break;
            case R.id.frame_my_subscription: // 我的预约
                // The subscription entry is only tinted when the subscription adapter exists and
                // has at least one row.
                if (subWonAdapter != null && subWonAdapter.getCount() > 0) {
                    subscriptionText.setTextColor(context.getResources().getColor(R.color.text_crumbs));
                    verticalLine.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.phlv_won_program_list:
                // Records the focused wonderful row in the adapter so handleDetailLeftKey can
                // return to it from the detail buttons.
                wonProgramAdapter.setFocusedPosition(wonProgramList.getSelectedItemPosition());
                wonProgramAdapter.notifyDataSetChanged();
                verticalLine.setVisibility(View.VISIBLE);
                break;
            case R.id.lv_favorite_channels:
                selectedPositions[1] = favoriteChannels.getSelectedItemPosition();
                break;
            default:
                break;
            }
        }
    }

    /**
     * Opens the program column for a channel. The third-level layout is hidden unless the
     * favorites second layout is visible, the subscribe detail is hidden, and the preview and
     * playbill are updated. The left_in animation runs only if the column was not already visible,
     * so moving between channels does not replay it.
     */
    private void showChannelPanel(Channel seletedChannel) {
        if (thirdLevelLayout.getVisibility() != View.GONE
                && favoriteSecondLayout.getVisibility() != View.VISIBLE) {
            thirdLevelLayout.setVisibility(View.GONE);
        }
        subscribeLayout.setVisibility(View.INVISIBLE);
        previewChannel(seletedChannel);

        thirdProgramFrame.setVisibility(View.VISIBLE);
        Animation slideLeftIn = AnimationUtils.loadAnimation(context, R.anim.left_in);
        if (thirdProgramLayout.getVisibility() != View.VISIBLE) {
            thirdProgramLayout.startAnimation(slideLeftIn);
        }
        thirdProgramLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs for every key-down before onKey's switch. On DPAD_RIGHT it records in the playbill,
     * subscription or wonderful adapter which row the user leaves from, using setFocusedPosition.
     * handleDetailLeftKey reads that position back on LEFT.
     */
    private void handleDetailRightKey(View view, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            switch (view.getId()) {
            case R.id.phlv_program_playbill:
                // Only a WonderfulProgram row gets the focused mark, and only while the favorites
                // list is not visible, matching the condition onItemSelected uses to open the
                // detail.
                if (programPlaybillList.getSelectedItem() instanceof WonderfulProgram
                        && favoriteChannels.getVisibility() != View.VISIBLE) {
                    programAdapter.setFocusedPosition(programPlaybillList.getSelectedItemPosition());
                    programAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.lv_sub_won_program:
                subWonAdapter.setFocusedPosition(subWonProgramList.getSelectedItemPosition());
                subWonAdapter.notifyDataSetChanged();
                verticalLine.setVisibility(View.VISIBLE);
                break;
            case R.id.linear_menu_favorite_manage:
                verticalLine.setVisibility(View.VISIBLE);
                break;
            case R.id.lv_favorite_channels:
                verticalLine.setVisibility(View.VISIBLE);
                selectedPositions[1] = favoriteChannels.getSelectedItemPosition();
                break;
            case R.id.btn_sub_detail:
            case R.id.btn_sub_detail_more:
            case R.id.lv_sub_detail_four_relate_channel:
                // From the detail buttons or the related-channel list, RIGHT moves into the detail
                // program list at row 0 when it is shown. Otherwise an edge toast appears next to
                // whichever of the three holds focus.
                if (subDetailProgramList.getVisibility() == View.VISIBLE) {
                    subDetailProgramList.requestFocusFromTouch();
                    subDetailProgramList.setSelection(0);
                } else {
                    if (subDetailButton.hasFocus()) {
                        ToastUtil.showEdgeToast(context, subDetailButton, keyCode);
                    }
                    if (subDetailMoreButton.hasFocus()) {
                        ToastUtil.showEdgeToast(context, subDetailMoreButton, keyCode);
                    }
                    if (subDetailRelateChannelList.hasFocus()) {
                        ToastUtil.showEdgeToast(context, subDetailRelateChannelList.getSelectedView(), keyCode);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Chooses what the preview shows for a channel. A null channel or a hidden preview frame
     * returns early. Lunbo channels show loading text and their poster. Devices without a video
     * view show the player_content text. An active player already on the same URL is left alone.
     * Otherwise the old stream is stopped, the new URL stored and message 1 queued for 500 ms
     * later. Example: three channels selected 200 ms apart start only the third, 500 ms after it
     * was selected.
     */
    private void showPreviewPlayer(Channel selectedChannel) {
        if (selectedChannel == null) {
            return;
        }
        if (previewFrame.getVisibility() != View.VISIBLE) {
            return;
        }
        if (selectedChannel.isLunbo()) {
            if (previewVideo != null) {
                previewVideo.setVisibility(View.GONE);
            }
            previewText.setVisibility(View.VISIBLE);
            previewText.setText(R.string.player_content_loading);
            // A lunbo channel without a poster URL hides the image instead of keeping the previous
            // channel's poster.
            if (!TextUtils.isEmpty(selectedChannel.getPosterUrl())) {
                previewImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(selectedChannel.getPosterUrl(),
                        previewImage);
            } else {
                previewImage.setVisibility(View.GONE);
            }
            return;
        }
        if (previewVideo == null) {
            previewText.setVisibility(View.VISIBLE);
            previewText.setText(R.string.player_content);
            return;
        }
        previewImage.setVisibility(View.GONE);

        // Set before the same-URL check, so even when the stream is kept, the delayed start and
        // the poster logic use the newly selected channel.
        currentChannel = selectedChannel;
        // A non-zero state is taken as a running player. Only then is the URL compared, so an idle
        // player always schedules a fresh start.
        if (previewVideo.getCurrentState() != 0) {
            if (selectedChannel.getDefaultStreamUrl().equals(playUrl)) {
                Logger.d("TVMenuFragment", "The same url");
                return;
            }
        }

        releasePreview();

        playUrl = selectedChannel.getDefaultStreamUrl();
        Logger.i("TVMenuFragment", "[showPreviewPlayer] play url : " + playUrl);
        previewHandler.removeMessages(1);
        previewHandler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Runs for every key-down before onKey's switch. DPAD_LEFT from the detail buttons or related
     * channels returns to the list that opened the detail. The list is found by checking visible
     * layouts in this order: subscriptions, program column, wonderful programs. Focus goes back
     * only if that adapter still has a focused position other than -1, which is then reset to -1.
     */
    private void handleDetailLeftKey(View view, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            switch (view.getId()) {
            case R.id.phlv_program_playbill:
                // While favorites are the source (-1), the vertical divider stays visible after
                // leaving the playbill. For any other source it is removed.
                if (selectedPositions[0] == -1) {
                    verticalLine.setVisibility(View.VISIBLE);
                } else {
                    verticalLine.setVisibility(View.GONE);
                }
                break;
            case R.id.lv_favorite_channel_list:
                verticalLine.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_sub_detail:
            case R.id.btn_sub_detail_more:
            case R.id.lv_sub_detail_four_relate_channel:
                if (subWonThirdLayout.getVisibility() == View.VISIBLE) {
                    if (subWonAdapter.getFocusedPosition() != -1) {
                        subWonProgramList.requestFocusFromTouch();
                        subWonProgramList.setSelection(subWonAdapter.getFocusedPosition());
                        subWonAdapter.setFocusedPosition(-1);
                        subWonAdapter.notifyDataSetChanged();
                        verticalLine.setVisibility(View.VISIBLE);
                    }
                } else if (thirdProgramLayout.getVisibility() == View.VISIBLE) {
                    if (programAdapter.getFocusedPosition() != -1) {
                        programPlaybillList.requestFocusFromTouch();
                        programPlaybillList.setSelection(programAdapter.getFocusedPosition());
                        programAdapter.setFocusedPosition(-1);
                        programAdapter.notifyDataSetChanged();
                    }
                } else if (wonProgramLayout.getVisibility() == View.VISIBLE) {
                    if (wonProgramAdapter.getFocusedPosition() != -1) {
                        wonProgramList.requestFocusFromTouch();
                        wonProgramList.setSelection(wonProgramAdapter.getFocusedPosition());
                        wonProgramAdapter.setFocusedPosition(-1);
                        wonProgramAdapter.notifyDataSetChanged();
                        verticalLine.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
            }
        }
    }

    /**
     * Runs for every key-down before onKey's switch. On DPAD_LEFT out of a settings, support,
     * about or subscription panel, the matching "my" entry text goes back to the
     * selector_text_white_alpha_60 color list, and in most cases verticalLine is hidden.
     */
    private void handleSettingsLeftKey(View view, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            switch (view.getId()) {
            case R.id.frame_settings_set: // 环境设置
            case R.id.frame_settings_custom_server: // 自定义服务器
            case R.id.frame_settings_recovery_factory_settings:
                // 恢复出厂设置;
                settingCenterText.setTextColor(context.getResources().getColorStateList(R.drawable.selector_text_white_alpha_60));
                verticalLine.setVisibility(View.GONE);
                break;
            case R.id.btn_get_surpport_num: // 技术支持
                supportText.setTextColor(context.getResources().getColorStateList(R.drawable.selector_text_white_alpha_60));
            case R.id.btn_about_update: // 检测更新
            case R.id.btn_environment_setting: // 环境设置
                aboutText.setTextColor(context.getResources().getColorStateList(R.drawable.selector_text_white_alpha_60));
            case R.id.lv_sub_won_program:
                subscriptionText.setTextColor(context.getResources().getColorStateList(R.drawable.selector_text_white_alpha_60));
                verticalLine.setVisibility(View.GONE);
                break;
            case R.id.linear_menu_favorite_manage: // 我的收藏
            case R.id.lv_favorite_channels:
                favoriteSecondText.setTextColor(context.getResources().getColorStateList(R.drawable.selector_text_white_alpha_60));
                verticalLine.setVisibility(View.GONE);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Animates firstMenuLayout from its current width to menuHeight when show is true, or to
     * menuWidth when false, over 500 ms. WidthAnimationListener writes each step into the layout
     * params. The pinned category adapter's expanded flag is switched and redrawn before the width
     * starts to change.
     */
    private void animateMenuWidth(boolean show) {
        ValueAnimator animator;
        if (show) {
            animator = ValueAnimator.ofInt(firstMenuLayout.getWidth(), menuHeight);
            pinnedCategoryAdapter.setExpanded(true);
        } else {
            animator = ValueAnimator.ofInt(firstMenuLayout.getWidth(), menuWidth);
            pinnedCategoryAdapter.setExpanded(false);
        }
        pinnedCategoryAdapter.notifyDataSetChanged();
        animator.setDuration(500);
        animator.addUpdateListener(new WidthAnimationListener(this));
        animator.start();
    }

    @Override
    protected void initViews() {
        super.initViews();
        previewText = (TextView) findView(rootView, R.id.tv_program_player_content);
        previewImage = (ImageView) findView(rootView, R.id.vp_program_preview_offline_image);
        previewFrame = (FrameLayout) findView(rootView, R.id.frame_program_preview);
        // Only these two device types get a live preview. It runs in silent mode with its surface
        // ordered on top of the window. On other devices previewVideo stays null and the text and
        // poster paths in showPreviewPlayer are used.
        if (DeviceTypes.isPreviewDeviceA() || DeviceTypes.isPreviewDeviceB()) {
            previewFrame.setVisibility(View.VISIBLE);
            previewVideo = (BaseVideoView) findView(rootView, R.id.vp_program_preview);
            previewVideo.setSilentMode(true);
            previewText.setVisibility(View.GONE);
            previewVideo.setVisibility(View.VISIBLE);
            previewVideo.setZOrderOnTop(true);
        }

        favoriteChannels.setOnFocusChangeListener(this);
        wonderfulFirstLayout.setOnFocusChangeListener(this);
        favoriteManageLayout.setOnFocusChangeListener(this);
        oftenChannelList.setOnFocusChangeListener(this);
        firstOftenLayout.setOnFocusChangeListener(this);
        settingsCustomServerFrame.setOnFocusChangeListener(this);
        subscriptionFrame.setOnFocusChangeListener(this);
        settingCenterFrame.setOnFocusChangeListener(this);
        contactFrame.setOnFocusChangeListener(this);
        aboutFrame.setOnFocusChangeListener(this);
        supportFrame.setOnFocusChangeListener(this);
        favoriteSecondFrame.setOnFocusChangeListener(this);
        getSupportNumButton.setOnFocusChangeListener(this);
        channelList.setOnFocusChangeListener(this);
        userDefinedChannelList.setOnFocusChangeListener(this);
        userDefinedCleanLayout.setOnFocusChangeListener(this);
        userDefinedClearLayout.setOnFocusChangeListener(this);
        firstCategoryList.setOnFocusChangeListener(this);
        pinnedFirstCategoryList.setOnFocusChangeListener(this);
        myLayout.setOnFocusChangeListener(this);
        appRecommendLayout.setOnFocusChangeListener(this);
        favoriteChannelList.setOnFocusChangeListener(this);
        aboutUpdateButton.setOnFocusChangeListener(this);
        programPlaybillList.setOnFocusChangeListener(this);

        settingsSetFrame.setOnKeyListener(this);
        settingCenterFrame.setOnKeyListener(this);
        contactFrame.setOnKeyListener(this);
        favoriteChannels.setOnKeyListener(this);
        oftenChannelList.setOnKeyListener(this);
        channelList.setOnKeyListener(this);
        userDefinedChannelList.setOnKeyListener(this);
        userDefinedCleanLayout.setOnKeyListener(this);
        userDefinedClearLayout.setOnKeyListener(this);
        favoriteChannelList.setOnKeyListener(this);
        firstCategoryList.setOnKeyListener(this);
        pinnedFirstCategoryList.setOnKeyListener(this);
        programPlaybillList.setOnKeyListener(this);
        appRecommendLayout.setOnKeyListener(this);
        settingsCustomServerFrame.setOnKeyListener(this);
        subscriptionFrame.setOnKeyListener(this);
        supportFrame.setOnKeyListener(this);
        favoriteSecondFrame.setOnKeyListener(this);
        aboutUpdateButton.setOnKeyListener(this);
        getSupportNumButton.setOnKeyListener(this);
        wonderfulFirstLayout.setOnKeyListener(this);
        firstOftenLayout.setOnKeyListener(this);
        myLayout.setOnKeyListener(this);
        settingsRecoveryFrame.setOnKeyListener(this);
        favoriteManageLayout.setOnKeyListener(this);

        firstCategoryList.setOnItemSelectedListener(this);
        pinnedFirstCategoryList.setOnItemSelectedListener(this);
        favoriteChannels.setOnItemSelectedListener(this);
        channelList.setOnItemSelectedListener(this);
        oftenChannelList.setOnItemSelectedListener(this);
        subDetailRelateChannelList.setOnItemSelectedListener(this);

        // Scroll listeners: the category arrow tip, a wonderful-list listener, and playbill
        // separator skipping after a fling.
        pinnedFirstCategoryList.setOnScrollListener(new ChannelScrollListener(
                this));
        wonProgramList.setOnScrollListener(new WonProgramScrollListener(this));
        programAdapter = new ProgramAdapter(context,
                channelSelector.getCurrentChannel());
        programPlaybillList.setOnScrollListener(new PlaybillScrollListener(
                this));

        subWonProgramList.setOnKeyListener(this);
        subWonProgramList.setOnFocusChangeListener(this);
        subWonProgramList.setOnItemSelectedListener(this);
        subDetailRelateChannelList.setOnKeyListener(this);
        subDetailProgramList.setOnKeyListener(this);
        subDetailProgramList.setOnFocusChangeListener(this);
        subscriptionFrame.setOnKeyListener(this);
        subscriptionFrame.setOnFocusChangeListener(this);
        myLayout.setOnKeyListener(this);
        myLayout.setOnFocusChangeListener(this);
        subDetailMoreButton.setOnKeyListener(this);
        subDetailButton.setOnKeyListener(this);
        subDetailRelateChannelList.setOnKeyListener(this);
        subDetailRelateChannelList.setOnFocusChangeListener(this);
        wonProgramList.setOnKeyListener(this);
        wonProgramList.setOnItemSelectedListener(this);
        wonProgramList.setOnFocusChangeListener(this);
        programPlaybillList.setOnItemSelectedListener(this);
    }

    /**
     * Opens the wonderful-program list with a given row selected and focused, shows that program's
     * detail and puts focus on the subscribe button. The column is narrowed first and the list
     * shown before the row is selected. onResume and onHiddenChanged call it with the pending
     * currentPosition.
     */
    public void toggleAppointmentItem(int currentPosition) {
        Logger.i("TVMenuFragment", "current position is:" + currentPosition);
        animateMenuWidth(false);
        updateFirstWonderfulIcon(false);
        showWonderfulPrograms();
        wonProgramList.setSelection(currentPosition);
        wonProgramAdapter.setFocusedPosition(currentPosition);
        wonProgramAdapter.notifyDataSetChanged();
        // The row's item is cast straight to WonderfulProgram, so currentPosition must point at a
        // program row, not a separator.
        currentProgram = (WonderfulProgram) wonProgramList.getItemAtPosition(currentPosition);
        showWonderfulDetail(currentProgram);
        subDetailButton.requestFocusFromTouch();
    }

    @Override
    protected void initData() {
        super.initData();
        // Registered here, after base data load, rather than in initViews with the other item
        // listeners.
        userDefinedChannelList.setOnItemSelectedListener(this);
        // 定位当前频道
        locateCurrentChannel();
        currentFirstList.setSelection(selectedPositions[2]);
        currentFirstList.requestFocusFromTouch();
        if (isUserDefinedCategorySelected()) {
            userDefinedChannelList.postDelayed(new FocusUserChannelRunnable(this), 300);
        } else {
            channelList.setSelection(selectedPositions[3]);
            channelList.requestFocusFromTouch();
        }
        savePositions(false);
        previewHandler.postDelayed(new RestoreFocusRunnable(this), 200);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Logger.d("TVMenuFragment", "onClick");
        switch (view.getId()) {
        case R.id.linear_menu_first_my: // 我的
            showMoreLayout();
            break;
        case R.id.linear_menu_first_often: // 常用
            showOftenChannels();
            break;
        case R.id.linear_menu_first_wonderful: // 精彩节目
            showWonderfulPrograms();
            break;
        case R.id.linear_menu_first_app_recommend: // 精彩应用
            showAppRecommend();
            break;
        case R.id.linear_user_defined_clear:
            hideFragment();
            showCustomChannelClearDialog();
            break;
        case R.id.linear_user_defined_channel_clean:
            hideFragment();
            showChannelCleanDialog();
            break;
        case R.id.btn_about_update:
            // pendingRefresh is set before the check starts, so repeated clicks while it is true
            // start no second check. Clearing it is left to the callback side.
            if (!pendingRefresh) {
                pendingRefresh = true;
                // The update URL is the configured server URL followed by the GET_UPDATE_INFO
                // path. It is set on UpdateManager with the callback before checkUpdate runs.
                String url = DataInitializer.getInstance(context)
                        .getServerUrl() + ServerApi.GET_UPDATE_INFO.getPath();
                UpdateManager.setUpdateUrl(url);
                UpdateManager.setUpdateCallback(new UpdateCallback(this));
                UpdateManager.checkUpdate(context, true);
            }
            break;
        case R.id.frame_settings_custom_server:
            hideFragment();
            showCustomServerDialog();
            break;
        case R.id.frame_settings_recovery_factory_settings:
            thirdContactLayout.setVisibility(View.INVISIBLE);
            thirdAboutLayout.setVisibility(View.INVISIBLE);

            hideFragment();
            showRestoreDialog();
            break;
        case R.id.btn_get_surpport_num:
            requestSupportNumber();
            break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        switch (view.getId()) {
        case R.id.phlv_won_program_list:
            if (wonProgramList.hasFocus()) {
                if (subscribeLayout.getVisibility() != View.VISIBLE) {
                    // Row 1 is used as the first program row of the wonderful list. This matches
                    // onKey, where UP at row 1 and DOWN at the last row wrap between those two
                    // ends. The detail is filled only when the subscribe layout is not already
                    // shown.
                    currentProgram = (WonderfulProgram) wonProgramList.getItemAtPosition(1);
                    showWonderfulDetail(currentProgram);
                }
            }
            break;
        case R.id.lv_sub_detail_four_program:
            if (subDetailProgramList.hasFocus()) {
                // The analytics key depends on which layout is visible, checked in this order. If
                // none is visible, key stays null and is still passed to recordEvent.
                String key = null;
                if (wonProgramLayout.getVisibility() == View.VISIBLE) {
                    key = "wonderfulprogram_programdetails_program_focus_count";
                } else if (subWonThirdLayout.getVisibility() == View.VISIBLE) {
                    key = "channel_programdetails_program_focus_count";
                } else if (thirdProgramLayout.getVisibility() == View.VISIBLE) {
                    key = "mysubscribe_programdetails_program_focus_count";
                }
                Analytics.recordEvent(context, key);
            }
        case R.id.lv_sub_won_program:
            if (subWonProgramList.hasFocus()) {
                if (subscribeLayout.getVisibility() != View.VISIBLE) {
                    currentProgram = (WonderfulProgram) subWonProgramList.getItemAtPosition(0);
                    showWonderfulDetail(currentProgram);
                }
            }
            break;
        case R.id.linear_user_defined_channel_clean:
            // The adapter highlight is active while the clean button has focus and inactive after
            // most moves away. The current index is set to -1 in every branch.
            if (userDefinedCleanLayout.hasFocus()) {
                channelAdapter.setFocusActive(true);
            } else if (!userDefinedChannelList.hasFocus()) {
                if (programPlaybillList.hasFocus()) {
                    channelAdapter.setFocusActive(false);
                } else {
                    channelAdapter.setFocusActive(false);
                }
            }
            channelAdapter.setCurrentIndex(-1);
            break;
        case R.id.linear_user_defined_clear:
            if (userDefinedClearLayout.hasFocus()) {
                channelAdapter.setFocusActive(true);
            } else if (!userDefinedCleanLayout.hasFocus()) {
                if (programPlaybillList.hasFocus()) {
                    channelAdapter.setFocusActive(false);
                } else {
                    channelAdapter.setFocusActive(false);
                }
            }
            channelAdapter.setCurrentIndex(-1);
            break;
        case R.id.lv_user_defined_channel_list:
            // On gaining focus, the column narrows and the adapter highlight turns on. The current
            // index is the selected row if the program column is already open, else 0. Then the
            // panel opens for the selected channel.
            if (userDefinedChannelList.hasFocus()) {
                animateMenuWidth(false);
                if (channelAdapter != null) {
                    channelAdapter.setFocusActive(true);
                    if (thirdProgramLayout.getVisibility() == View.VISIBLE) {
                        channelAdapter.setCurrentIndex(userDefinedChannelList.getSelectedItemPosition());
                    } else {
                        channelAdapter.setCurrentIndex(0);
                    }
                    showChannelPanel((Channel) userDefinedChannelList.getSelectedItem());
                }
            } else {
                // Moving to the playbill keeps the preview and column but clears the highlight.
                // Moving to the clean button closes the column and leaves the adapter state. Any
                // other move closes the column and clears the highlight.
                if (programPlaybillList.hasFocus()) {
                    channelAdapter.setFocusActive(false);
                    channelAdapter.setCurrentIndex(-1);
                } else {
                    if (userDefinedCleanLayout.hasFocus()) {
                        startWorkerThread();
                    } else {
                        startWorkerThread();
                        channelAdapter.setFocusActive(false);
                        channelAdapter.setCurrentIndex(-1);
                    }
                }
            }
            break;
        case R.id.lv_channel_list:
            // Same handling as the user-defined list, plus the category icon switched to its
            // narrow state while the channel list has focus.
            if (channelList.hasFocus()) {
                animateMenuWidth(false);
                updateAllChannelsIcon(false);
                if (channelAdapter != null) {
                    channelAdapter.setFocusActive(true);
                    if (thirdProgramLayout.getVisibility() == View.VISIBLE) {
                        channelAdapter.setCurrentIndex(channelList.getSelectedItemPosition());
                    } else {
                        channelAdapter.setCurrentIndex(0);
                    }
                    showChannelPanel((Channel) channelList.getSelectedItem());
                }
            } else {
                if (programPlaybillList.hasFocus()) {
                    channelAdapter.setFocusActive(false);
                    channelAdapter.setCurrentIndex(-1);
                } else {
                    channelAdapter.setFocusActive(false);
                    channelAdapter.setCurrentIndex(-1);
                    startWorkerThread();
                }
            }
            break;
        case R.id.frame_my_second_favorite:
            if (favoriteSecondFrame.hasFocus()) {
                // An already open support layout with the fragment shown makes this return early,
                // so the favorites panel is not opened over it.
                if (thirdSupportLayout.getVisibility() == View.VISIBLE
                        && !isHidden()) {
                    return;
                }
                Analytics.recordEvent(context, "myfavorite_focus_count");
                showFavorites();
                if (fourthLayout.getVisibility() != View.VISIBLE) {
                    fourthLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // Favorites close only when focus has moved to another "my" entry and the fragment
                // is shown. Focus moving into the favorites panel keeps it open.
                if (myLayout.hasFocus() || subscriptionFrame.hasFocus()
                        || settingCenterFrame.hasFocus()) {
                    if (!isHidden()) {
                        hideFavorites();
                    }
                }
            }
            break;
        case R.id.lv_favorite_channel_list:
            // Recorded on every focus change of this list, on both gain and loss.
            Analytics.recordEvent(context, "myfavorite_favoritechannels_channels_focus_count");
            if (hasFocus) {
                verticalLine.setVisibility(View.VISIBLE);
                animateMenuWidth(false);
            } else {
                favoriteManageText.setTextColor(getResources().getColorStateList(R.drawable.selector_text_white_alpha_60));
            }
            break;
        case R.id.frame_my_subscription:
            if (subscriptionFrame.hasFocus()) {
                // The subscribe detail is cleared before the subscribed list is shown. On loss,
                // both stay open only while focus has moved into the subscribed-program list.
                hideSubscribeDetail();
                Analytics.recordEvent(context, "mysubscribe_focus_count");
                showSubscribedPrograms();
            } else {
                if (!subWonProgramList.hasFocus()) {
                    hideSubscribedPrograms();
                    hideSubscribeDetail();
                }
            }
            break;
        case R.id.frame_my_setting_center:
            if (settingCenterFrame.hasFocus()) {
                // Opens settings unless they are already visible in a shown fragment. On loss they
                // stay open when focus went into settingsSetFrame or the fragment is hidden.
                if (thirdSettingsLayout.getVisibility() == View.VISIBLE && !isHidden()) {
                    return;
                }
                showSettings();
            } else {
                if (settingsSetFrame.hasFocus() || isHidden()) {
                    return;
                } else {
                    hideSettings();
                }
            }
            break;
        case R.id.btn_get_surpport_num:
            // The divider follows the support button's own focus state, taken from the hasFocus
            // argument.
            verticalLine.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            break;
        case R.id.frame_my_support:
            if (supportFrame.hasFocus()) {
                // Same rule as settings: reopen only if not already visible, and keep open while
                // focus is on the support-number button or the fragment is hidden.
                if (thirdSupportLayout.getVisibility() == View.VISIBLE && !isHidden()) {
                    return;
                }
                showSupport();
            } else {
                if (getSupportNumButton.hasFocus() || isHidden()) {
                    return;
                } else {
                    hideSupport();
                }
            }
            break;
        case R.id.frame_more_about:
            if (aboutFrame.hasFocus()) {
                // showAbout runs only while the about layout is not yet visible. On loss it stays
                // open when focus went to the update button or the fragment is hidden.
                if (thirdAboutLayout.getVisibility() != View.VISIBLE) {
                    showAbout();
                }
            } else {
                if (aboutUpdateButton.hasFocus() || isHidden()) {
                    return;
                } else {
                    hideAbout();
                }
            }
            break;
        case R.id.btn_about_update:
            verticalLine.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            break;
        case R.id.frame_more_contact:
            if (contactFrame.hasFocus()) {
                showContact();
            } else {
                if (!isHidden()) {
                    hideContact();
                }
            }
            break;
        case R.id.linear_menu_favorite_manage:
            // The manage text is reset first on every change, then re-tinted with text_crumbs only
            // when focus moves into the favorite channel list.
            favoriteManageText.setTextColor(getResources()
                    .getColorStateList(R.drawable.selector_text_white_alpha_60));
            if (favoriteManageLayout.hasFocus()) {
                if (thirdFavoriteChannelLayout.getVisibility() != View.VISIBLE) {
                    showFavoriteManage();
                }
                favoriteAdapter.setFocusActive(true);
                favoriteAdapter.setCurrentIndex(-1);
            } else {
                // Moving into the favorites list sets its current index to 0. Moving into the
                // favorite channel list clears the highlight. Any other move closes the manage
                // panel as well.
                if (favoriteChannels.hasFocus()) {
                    favoriteAdapter.setCurrentIndex(0);
                } else {
                    if (favoriteChannelList.hasFocus()) {
                        favoriteAdapter.setFocusActive(false);
                        favoriteAdapter.setCurrentIndex(-1);
                        favoriteManageText.setTextColor(getResources()
                                .getColor(R.color.text_crumbs));
                    } else {
                        hideFavoriteManage();
                        favoriteAdapter.setFocusActive(false);
                        favoriteAdapter.setCurrentIndex(-1);
                    }
                }
            }
            break;
        case R.id.lv_favorite_channels:
            if (favoriteChannels.hasFocus()) {
                Analytics.recordEvent(context, "myfavorite_favoritechannels_focus_count");
                if (favoriteAdapter != null) {
                    favoriteAdapter.setFocusActive(true);
                    // With the program column open, the highlight follows the selected row.
                    // Otherwise the manage panel is closed first. Either way the panel opens for
                    // the selected favorite.
                    if (thirdProgramLayout.getVisibility() == View.VISIBLE) {
                        favoriteAdapter.setCurrentIndex(favoriteChannels.getSelectedItemPosition());
                    } else {
                        hideFavoriteManage();
                    }
                }
                showChannelPanel((Channel) favoriteChannels.getSelectedItem());
            } else {
                // Same loss rules as the channel list: to the playbill only clears the highlight,
                // to the manage entry only closes the column, elsewhere both.
                if (programPlaybillList.hasFocus()) {
                    favoriteAdapter.setFocusActive(false);
                    favoriteAdapter.setCurrentIndex(-1);
                } else if (favoriteManageLayout.hasFocus()) {
                    startWorkerThread();
                } else {
                    startWorkerThread();
                    favoriteAdapter.setFocusActive(false);
                    favoriteAdapter.setCurrentIndex(-1);
                }
            }
            break;
        case R.id.phlv_program_playbill:
            if (hasFocus) {
                verticalLine.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.lv_often_channel_list:
            // On gain, the often adapter gets the same current-index rule as the channel lists
            // before the panel opens for the selected often channel.
            if (oftenChannelList.hasFocus()) {
                if (oftenAdapter != null) {
                    oftenAdapter.setFocusActive(true);
                    if (thirdProgramLayout.getVisibility() == View.VISIBLE) {
                        oftenAdapter.setCurrentIndex(oftenChannelList.getSelectedItemPosition());
                    } else {
                        oftenAdapter.setCurrentIndex(0);
                    }
                }
                showChannelPanel((Channel) oftenChannelList.getSelectedItem());
            } else {
                if (programPlaybillList.hasFocus()) {
                    oftenAdapter.setFocusActive(false);
                    oftenAdapter.setCurrentIndex(-1);
                } else {
                    startWorkerThread();
                    oftenAdapter.setFocusActive(false);
                    oftenAdapter.setCurrentIndex(-1);
                }
            }
            break;
        case R.id.linear_menu_first_wonderful: // 精彩节目
            Logger.d("TVMenuFragment", "mWonderfulItemLinear FOCUS");
            // Gaining focus widens the column and shows the wonderful list. Losing it to the
            // category list moves that list to its first row, which is row 1 for the pinned list
            // and row 0 for the plain list. Losing it to the wonderful list narrows the column.
            if (wonderfulFirstLayout.hasFocus()) {
                animateMenuWidth(true);
                updateFirstWonderfulIcon(true);
                showWonderfulPrograms();
                Analytics.recordEvent(context, "wonderfulprogram_focus_count");
            } else {
                if (currentFirstList.hasFocus()) {
                    currentFirstList.requestFocusFromTouch();
                    if (currentFirstList == pinnedFirstCategoryList) {
                        currentFirstList.setSelection(1);
                    } else {
                        currentFirstList.setSelection(0);
                    }
                    updateFirstWonderfulIcon(true);
                } else if (wonProgramList.hasFocus()) {
                    animateMenuWidth(false);
                    updateFirstWonderfulIcon(false);
                }
            }
            break;
        case R.id.linear_menu_first_often:
            // Focus on the "often" entry widens the column and shows often channels. Focus moving
            // into the often list narrows it again.
            if (firstOftenLayout.hasFocus()) {
                animateMenuWidth(true);
                updateFirstOftenIcon(true);
                showOftenChannels();
            } else if (oftenChannelList.hasFocus()) {
                animateMenuWidth(false);
                updateFirstOftenIcon(false);
            }
            break;
        case R.id.linear_menu_first_my: // 我的
            if (myLayout.hasFocus()) {
            }
            break;
        case R.id.lv_menu_first_categroy_list:
        case R.id.phlv_menu_first_categroy_list:
            // The selected category is shown and the column widened. Moving into the channel list
            // shows the narrow icon, and any other move shows the wide one.
            if (currentFirstList.hasFocus()) {
                int position = currentFirstList.getSelectedItemPosition();
                showCategory(position);
                animateMenuWidth(true);
                updateAllChannelsIcon(true);
            } else if (channelList.hasFocus()) {
                updateAllChannelsIcon(false);
            } else {
                updateAllChannelsIcon(true);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.d("TVMenuFragment", "onHiddenChanged");
        super.onHiddenChanged(hidden);
        if (hidden) {
            showAppointFailedToast();
        } else {
            if (pendingCleared) {
                pendingCleared = false;
                // The entry is made focusable in both modes before it requests focus, so the
                // request can land on it.
                settingsCustomServerFrame.setFocusable(true);
                settingsCustomServerFrame.setFocusableInTouchMode(true);
                settingsCustomServerFrame.requestFocusFromTouch();
            } else {
                // This test runs before locateCurrentChannel, so selectedPositions[2] still holds
                // the value from the last save. -1 means favorites were the source. The path
                // applies only if the playing channel is still a favorite.
                if (selectedPositions[2] == -1) {
                    Channel channel = channelSelector.getCurrentChannel();
                    if (channelManager.getFavoriteChannels().contains(channel)) {
                        showFavorites();
                        selectedPositions[3] = channelManager.getFavoriteChannels().indexOf(channel);
                        verticalLine.setVisibility(View.VISIBLE);
                        // Focus is walked through the "my" entry, the favorites entry and then the
                        // list. Each step fires the onFocusChange case that opens the next panel
                        // before the favorite row is selected.
                        myLayout.requestFocusFromTouch();
                        showMoreLayout();
                        updateMyIcon(false);
                        favoriteSecondFrame.requestFocusFromTouch();
                        favoriteSecondText.setTextColor(context.getResources().getColor(R.color.text_crumbs));
                        favoriteChannels.requestFocusFromTouch();
                        favoriteChannels.setSelection(selectedPositions[3]);
                        savePositions(false);
                        return;
                    }
                }
                // The same restore for the often list (-2), using the playing channel's index in
                // getOftenChannels.
                if (selectedPositions[2] == -2) {
                    Channel channel = channelSelector.getCurrentChannel();
                    if (channelManager.getOftenChannels().contains(channel)) {
                        showOftenChannels();
                        selectedPositions[3] = channelManager.getOftenChannels().indexOf(channel);
                        firstOftenLayout.requestFocusFromTouch();
                        oftenChannelList.requestFocusFromTouch();
                        oftenChannelList.setSelection(selectedPositions[3]);
                        savePositions(false);
                        return;
                    }
                }
                // 定位当前频道
                locateCurrentChannel();
                currentFirstList.setSelection(selectedPositions[2]);
                currentFirstList.requestFocusFromTouch();
                if (isUserDefinedCategorySelected()) {
                    userDefinedChannelList.requestFocusFromTouch();
                    userDefinedChannelList.setSelection(selectedPositions[3]);
                } else {
                    channelList.requestFocusFromTouch();
                    channelList.setSelection(selectedPositions[3]);
                }
                savePositions(false);
                updateAllChannelsIcon(false);
                favoriteChannelAdapter.notifyDataSetChanged();
                favoriteAdapter.notifyDataSetChanged();
                // currentPosition from the base class marks a wonderful-program row waiting to
                // open. skipNextSelect is set first, the row is opened, and the marker is reset to
                // -1 so it opens once.
                if (currentPosition != -1) {
                    skipNextSelect = true;
                    toggleAppointmentItem(currentPosition);
                    currentPosition = -1;
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.d("TVMenuFragment", "onItemSelected");
        switch (parent.getId()) {
        case R.id.phlv_won_program_list:
            if (wonProgramAdapter.isSeparatorPosition(position)) {
                if (wonProgramAdapter.getFirstItemIndex() > position) {
                    wonProgramList.onKeyDown(KeyEvent.KEYCODE_DPAD_UP,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
                } else {
                    wonProgramList.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN,new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                }
            } else {
                wonProgramAdapter.selectPosition(position);
                // The last row opens no detail and hides any detail shown.
                if (wonProgramAdapter.isLastItemPosition(position)) {
                    hideSubscribeDetail();
                } else {
                    if (wonProgramList.getItemAtPosition(position) != null && wonProgramList.getItemAtPosition(position) instanceof WonderfulProgram) {
                        currentProgram = (WonderfulProgram) wonProgramList.getItemAtPosition(position);
                        Analytics.recordEvent(context,
                                "wonderfulprogram_program_focus_count",
                                currentProgram.getName());
                        showWonderfulDetail(currentProgram);
                    }
                }
            }
            break;
        case R.id.lv_sub_won_program:
            if (subWonProgramList.getItemAtPosition(position) != null && subWonProgramList.getItemAtPosition(position) instanceof WonderfulProgram) {
                currentProgram = (WonderfulProgram) subWonProgramList.getItemAtPosition(position);
                if (currentProgram != null) {
                    Analytics.recordEvent(context,
                            "mysubscribe_program_focus_count",
                            currentProgram.getName());
                    updateSubWonDetail(currentProgram);
                }
            }
            break;
        case R.id.lv_sub_detail_four_relate_channel:
            // getRelateChannel may give null for a row. Only a non-null channel is counted, with
            // its code as the value.
            final WonRelateChannel relatedChannel = relateChannelAdapter.getRelateChannel(position);
            if (relatedChannel != null) {
                String key = null;
                if (wonProgramLayout.getVisibility() == View.VISIBLE) {
                    key = "wonderfulprogram_programdetails_channel_focus_count";
                } else if (subWonThirdLayout.getVisibility() == View.VISIBLE) {
                    key = "channel_programdetails_channel_focus_count";
                } else if (thirdProgramLayout.getVisibility() == View.VISIBLE) {
                    key = "mysubscribe_programdetails_channel_focus_count";
                }
                Analytics.recordEvent(context, key, relatedChannel.getCode());
            }
            break;
        case R.id.phlv_program_playbill:
            if (programAdapter.isSeparatorPosition(position)) {
                if (programAdapter.getFirstItemIndex() > position) {
                    programPlaybillList.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
                } else {
                    programPlaybillList.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
                }
            } else {
                programAdapter.selectPosition(position);
                if (programAdapter.isLastItemPosition(position)) {
                    hideSubscribeDetail();
                } else {
                    // In the playbill, a program detail opens only for a WonderfulProgram row
                    // while the favorites list is hidden. Every other row hides the detail.
                    if (programAdapter.getItem(position) != null && favoriteChannels.getVisibility() != View.VISIBLE) {
                        if (programAdapter.getItem(position) instanceof WonderfulProgram) {
                            currentProgram = (WonderfulProgram) programAdapter.getItem(position);
                            if (currentProgram != null) {
                                Analytics.recordEvent(context,
                                        "channel_program_focus_count",
                                        currentProgram.getName());
                                showWonderfulDetail((WonderfulProgram) programAdapter.getItem(position));
                            }
                        } else {
                            hideSubscribeDetail();
                        }
                    } else {
                        hideSubscribeDetail();
                    }
                }
            }
            break;
        case R.id.lv_menu_first_categroy_list:
        case R.id.phlv_menu_first_categroy_list:
            // Drops exactly one category selection right after toggleAppointmentItem, then clears
            // the flag.
            if (skipNextSelect) {
                skipNextSelect = false;
                break;
            }
            Logger.d("TVMenuFragment", "lv_menu_first_categroy_list");
            // While necessaryAppShown is true, category selection changes neither the channel
            // column nor the scroll.
            if (!necessaryAppShown) {
                showCategory(position);
                scrollToSelection((ListView) parent, view, position);
            }

            break;
        case R.id.lv_channel_list:
            // The channel lists move the adapter's current index to the new row and preview its
            // channel. Each new row restarts the 500 ms delay in showPreviewPlayer.
            channelAdapter.setCurrentIndex(position);
            previewChannel((Channel) channelList.getSelectedItem());
            break;
        case R.id.lv_often_channel_list:
            oftenAdapter.setCurrentIndex(position);
            previewChannel((Channel) oftenChannelList.getItemAtPosition(position));
            break;
        case R.id.lv_favorite_channels:
            favoriteAdapter.setCurrentIndex(position);
            previewChannel((Channel) favoriteChannels.getItemAtPosition(position));
            break;
        case R.id.lv_user_defined_channel_list:
            channelAdapter.setCurrentIndex(position);
            previewChannel((Channel) userDefinedChannelList.getSelectedItem());
            scrollToSelection((ListView) parent, view, position);
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && myLayout.hasFocus()) {
            Analytics.recordEvent(context, "mine_count");
            showMoreLayout();
            animateMenuWidth(true);
            updateMyIcon(true);
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        boolean consume = false;
        handleMenuRightKey(view, keyCode);
        handleTabRightKey(view, keyCode);
        handleDetailRightKey(view, keyCode);
        handleDetailLeftKey(view, keyCode);
        handleSettingsLeftKey(view, keyCode);
        switch (view.getId()) {
        case R.id.lv_menu_first_categroy_list:
        case R.id.phlv_menu_first_categroy_list:
            // RIGHT from a category goes into the first channel row when the category has
            // channels, otherwise it shows an edge toast. Both results consume the key, so focus
            // cannot jump to another view.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                if (hasChannelsInSelectedCategory()) {
                    if (isUserDefinedCategorySelected()) {
                        userDefinedChannelList.requestFocusFromTouch();
                        userDefinedChannelList.setSelection(0);
                    } else {
                        Logger.d("TVMenuFragment", "is not custom channel");
                        selectedPositions[3] = 0;
                        channelList.requestFocusFromTouch();
                        channelList.setSelection(0);
                    }
                    consume = true;
                } else {
                    ToastUtil.showEdgeToast(context, currentFirstList.getSelectedView(), keyCode);
                    consume = true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && currentFirstList.getSelectedItemPosition() == (currentFirstList.getCount() - 1)) {
                ToastUtil.showEdgeToast(context, view, keyCode);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                ToastUtil.showEdgeToast(context, view, keyCode);
            }
            break;
        case R.id.linear_user_defined_channel_clean:// 清空自定义频道
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // LEFT from the clean button returns to the category in selectedPositions[0] and
                // shows the wide icon.
                currentFirstList.requestFocusFromTouch();
                currentFirstList.setSelection(selectedPositions[0]);
                updateAllChannelsIcon(true);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ToastUtil.showEdgeToast(context, userDefinedCleanIcon, keyCode);
                ToastUtil.showEdgeToast(context, userDefinedCleanText, keyCode);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                userDefinedChannelList.requestFocusFromTouch();
                userDefinedChannelList.setSelection(0);
                consume = true;
            }
            break;
        case R.id.lv_user_defined_channel_list:
            // The user-defined list has its own edges. UP at row 0 goes to the clean button. DOWN
            // at the last row goes to the next category with channels and its first row. LEFT
            // returns to the categories. RIGHT enters the playbill at its default row and marks
            // the channel row.
            if (((ListView) view).getSelectedItemPosition() == 0
                    && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                userDefinedCleanLayout.requestFocusFromTouch();
                consume = true;
            } else if (((ListView) view).getSelectedItemPosition() == (((ListView) view)
                    .getCount() - 1)
                    && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // showExitDialog moves selectedPositions[0] forward to the next category that has
                // channels, wrapping, and showCategory then fills the channel column for it.
                showExitDialog();
                showCategory(selectedPositions[0]);
                Category category = (Category) currentCategoryAdapter.getItem(selectedPositions[0]);
                if (category.getChannels() != null
                        && category.getChannels().size() > 0) {
                    channelList.requestFocusFromTouch();
                    channelList.setSelection(0);
                    consume = true;
                } else {
                    consume = true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    && userDefinedChannelList.getVisibility() == View.VISIBLE) {
                currentFirstList.requestFocusFromTouch();
                currentFirstList.setSelection(selectedPositions[0]);
                updateAllChannelsIcon(true);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                channelAdapter.setSelectedPosition(selectedPositions[1]);
                channelAdapter.notifyDataSetChanged();
                programPlaybillList.requestFocusFromTouch();
                programPlaybillList.setSelection(programAdapter.getDefaultPosition());
                consume = true;
            }
            break;
        case R.id.linear_user_defined_clear:// 清空自定义频道
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // UP from the clear button goes to the previous category with channels, selected
                // on its last row.
                initEnvironmentSetting();

                showCategory(selectedPositions[0]);
                Category category = (Category) currentCategoryAdapter.getItem(selectedPositions[0]);
                if (category.getChannels() != null
                        && category.getChannels().size() > 0) {
                    channelList.requestFocusFromTouch();
                    channelList.setSelection(category.getChannels().size() - 1);
                    consume = true;
                } else {
                    consume = true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                currentFirstList.requestFocusFromTouch();
                currentFirstList.setSelection(selectedPositions[0]);
                updateAllChannelsIcon(true);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ToastUtil.showEdgeToast(context, userDefinedClearIcon, keyCode);
                ToastUtil.showEdgeToast(context, userDefinedClearText, keyCode);
                consume = true;
            }
            break;
        case R.id.lv_channel_list:
            // UP on the first channel goes to the previous category's last channel. The
            // user-defined list is used when its identifier is "tvlive_userdefined_identifier".
            // Example: categories A with 3 channels and B with 5; UP at row 0 of B selects A and
            // row 2. An empty target category still consumes the key.
            if (((ListView) view).getSelectedItemPosition() == 0
                    && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                initEnvironmentSetting();
                showCategory(selectedPositions[0]);
                Category category = (Category) currentCategoryAdapter.getItem(selectedPositions[0]);
                if (category.getChannels() != null
                        && category.getChannels().size() > 0) {
                    if ("tvlive_userdefined_identifier".equals(category.getIdentifier())) {
                        userDefinedChannelList.requestFocusFromTouch();
                        userDefinedChannelList.setSelection(category.getChannels().size() - 1);
                    } else {
                        channelList.requestFocusFromTouch();
                        channelList.setSelection(category.getChannels().size() - 1);
                    }
                    consume = true;
                } else {
                    consume = true;
                }
            } else if (((ListView) view).getSelectedItemPosition() == (((ListView) view)
                    .getCount() - 1)
                    && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // DOWN on the last channel goes to the next category with channels, at row 0, in
                // the list its identifier selects.
                showExitDialog();
                showCategory(selectedPositions[0]);
                Category category = (Category) currentCategoryAdapter.getItem(selectedPositions[0]);
                if (category.getChannels() != null
                        && category.getChannels().size() > 0) {
                    if ("tvlive_userdefined_identifier".equals(category.getIdentifier())) {
                        userDefinedChannelList.requestFocusFromTouch();
                        userDefinedChannelList.setSelection(0);
                    } else {
                        channelList.requestFocusFromTouch();
                        channelList.setSelection(0);
                    }
                    consume = true;
                } else {
                    consume = true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    && channelList.getVisibility() == View.VISIBLE) {
                // The channel list is reset to row 0 before focus returns to the category list.
                channelList.setSelection(0);
                currentFirstList.requestFocusFromTouch();
                currentFirstList.setSelection(selectedPositions[0]);
                updateAllChannelsIcon(true);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // RIGHT enters the playbill only while it is visible. Otherwise it shows an edge
                // toast on the list matching the category type. Both cases consume the key.
                if (programPlaybillList.getVisibility() == View.VISIBLE) {
                    channelAdapter.setSelectedPosition(selectedPositions[1]);
                    channelAdapter.notifyDataSetChanged();
                    programPlaybillList.requestFocusFromTouch();
                    programPlaybillList.setSelection(programAdapter.getDefaultPosition());
                } else {
                    Category category = (Category) currentCategoryAdapter.getItem(selectedPositions[0]);
                    if ("tvlive_userdefined_identifier".equals(category.getIdentifier())) {
                        ToastUtil.showEdgeToast(context, userDefinedChannelList.getSelectedView(), keyCode);
                    } else {
                        ToastUtil.showEdgeToast(context, channelList.getSelectedView(), keyCode);
                    }
                }
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Pressing UP while the selected row is the first visible one moves the selection
                // up one row by hand and consumes the key. Row 0 never gets here, because the
                // first branch already handles it.
                if (channelList.getSelectedItemPosition() == channelList.getFirstVisiblePosition()) {
                    channelList.setSelection(channelList.getSelectedItemPosition() - 1);
                    consume = true;
                }
            }
            break;
        case R.id.lv_often_channel_list:
            // The often list wraps at both ends. Its RIGHT branch moves focus to the playbill but
            // leaves consume false.
            if ((((ListView) view).getSelectedItemPosition() == 0)
                    && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                oftenChannelList.setSelection(oftenChannelList.getCount() - 1);
                consume = true;
            } else if ((((ListView) view).getSelectedItemPosition() == (((ListView) view)
                    .getCount() - 1))
                    && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                oftenChannelList.setSelection(0);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                oftenAdapter.setSelectedPosition(selectedPositions[1]);
                oftenAdapter.notifyDataSetChanged();
                programPlaybillList.requestFocusFromTouch();
                programPlaybillList.setSelection(programAdapter.getDefaultPosition());
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (oftenChannelList.getSelectedItemPosition() == oftenChannelList.getFirstVisiblePosition()) {
                    oftenChannelList.setSelection(oftenChannelList.getSelectedItemPosition() - 1);
                    consume = true;
                }
            }
            break;
        case R.id.linear_menu_first_app_recommend:
            // LEFT on the first-column entries shows an edge toast on the icon and the label. It
            // stays unconsumed for app recommend, wonderful and often, and is consumed for "my".
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                ToastUtil.showEdgeToast(context, appRecommendIcon, keyCode);
                ToastUtil.showEdgeToast(context, appRecommendNameText, keyCode);
                consume = false;
            }
            break;
        case R.id.linear_menu_first_wonderful: // 精彩节目
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
                ToastUtil.showEdgeToast(context, wonderfulIcon, keyCode);
                ToastUtil.showEdgeToast(context, wonderfulNameText, keyCode);
                consume = false;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // RIGHT on the wonderful entry is swallowed when there are no programs, so focus
                // cannot move to an empty list.
                if (null == wonProgramAdapter || wonProgramAdapter.getCount() <= 0) {
                    consume = true;
                }
            }
            break;
        case R.id.linear_menu_first_often:
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                ToastUtil.showEdgeToast(context, firstOftenIcon, keyCode);
                ToastUtil.showEdgeToast(context, oftenNameText, keyCode);
                consume = false;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // RIGHT on the often entry enters row 0 when often channels exist, otherwise it
                // shows a toast. It is consumed either way.
                if (channelManager.hasOftenChannels()) {
                    oftenChannelList.requestFocusFromTouch();
                    oftenChannelList.setSelection(0);
                } else {
                    ToastUtil.showEdgeToast(context, firstOftenIcon, keyCode);
                    ToastUtil.showEdgeToast(context, oftenNameText, keyCode);
                }
                consume = true;
            }
            break;
        case R.id.linear_menu_first_my: // 我的
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                ToastUtil.showEdgeToast(context, myIcon, keyCode);
                ToastUtil.showEdgeToast(context, myTextLayout, keyCode);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                ToastUtil.showEdgeToast(context, view, keyCode);
                consume = true;
            }
            break;
        case R.id.btn_sub_detail:
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up first scrolls the detail back to the top. The edge toast shows only once
                // subDetailTitleText is already visible.
                Rect rect = new Rect();
                wonDetailScroll.getHitRect(rect);
                if (subDetailTitleText.getLocalVisibleRect(rect)) {
                    ToastUtil.showEdgeToast(context, subDetailButton, keyCode);
                } else {
                    wonDetailScroll.scrollTo(0, 0);
                }
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // DOWN from the subscribe button tries the "more" button, then the related
                // channels at row 0, then shows an edge toast.
                if (subDetailMoreButton.getVisibility() == View.VISIBLE) {
                    subDetailMoreButton.requestFocus();
                    subDetailMoreButton.requestFocusFromTouch();
                } else if (subDetailRelateChannelList.getVisibility() == View.VISIBLE) {
                    subDetailRelateChannelList.requestFocusFromTouch();
                    subDetailRelateChannelList.setSelection(0);
                } else {
                    ToastUtil.showEdgeToast(context, subDetailButton, keyCode);
                }
                consume = true;
            }
            break;
        case R.id.btn_sub_detail_more:
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // LEFT from the "more" button is only consumed here. The return to the list is
                // done by handleDetailLeftKey, which ran earlier for this key.
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (subDetailRelateChannelList.getVisibility() == View.VISIBLE) {
                    subDetailRelateChannelList.requestFocusFromTouch();
                    subDetailRelateChannelList.setSelection(0);
                } else {
                    ToastUtil.showEdgeToast(context, subDetailMoreButton, keyCode);
                }
                consume = true;
            }
            break;
        case R.id.lv_sub_detail_four_relate_channel:
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && ((ListView) view).getSelectedItemPosition() == 0) {
                // UP on the first related channel goes back to "more" if visible, otherwise to the
                // subscribe button. DOWN on the last wraps to row 0.
                if (subDetailMoreButton.getVisibility() == View.VISIBLE) {
                    subDetailMoreButton.requestFocusFromTouch();
                } else {
                    subDetailButton.requestFocusFromTouch();
                }
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && ((ListView) view).getSelectedItemPosition() == (((ListView) view)
                            .getCount() - 1)) {
                ((ListView) view).setSelection(0);
                consume = true;
            }
            break;
        case R.id.lv_sub_detail_four_program:
            // The detail program list is a dead end to the right and wraps at both ends. Example:
            // 4 rows, UP at row 0 selects row 3.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ToastUtil.showEdgeToast(context, ((ListView) view).getSelectedView(), keyCode);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && ((ListView) view).getSelectedItemPosition() == 0) {
                int count = ((ListView) view).getCount();
                ((ListView) view).setSelection(count - 1);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && ((ListView) view).getSelectedItemPosition() == (((ListView) view)
                            .getCount() - 1)) {
                ((ListView) view).setSelection(0);
                consume = true;
            }
            break;
        case R.id.frame_settings_set: // 环境设置
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                ToastUtil.showEdgeToast(context, settingsSetFrame, keyCode);
                consume = true;
            }
            break;
        case R.id.btn_about_update:
            // DOWN from the update button goes to the environment button when it is visible. Only
            // when it is hidden does DOWN reach the second branch and show a toast.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && environmentButton.getVisibility() == View.VISIBLE) {
                environmentButton.requestFocusFromTouch();
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ToastUtil.showEdgeToast(context, view, keyCode);
                consume = true;
            }
            break;
        case R.id.frame_settings_custom_server: // 自定义服务器
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ToastUtil.showEdgeToast(context, settingsCustomServerText, keyCode);
                consume = true;
            }
            break;
        case R.id.frame_settings_recovery_factory_settings: // 恢复出厂设置
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                ToastUtil.showEdgeToast(context, settingsRecoveryText, keyCode);
                consume = true;
            }
            break;
        case R.id.frame_more_contact: // 在线客服
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                ToastUtil.showEdgeToast(context, contactFrame, keyCode);
                consume = true;
            }
            break;
        case R.id.frame_my_subscription: // 我的预约
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                ToastUtil.showEdgeToast(context, subscriptionFrame, keyCode);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // RIGHT enters the subscribed list at row 0 and records the current program's
                // name. A hidden list shows a toast instead.
                if (subWonProgramList.getVisibility() != View.VISIBLE) {
                    ToastUtil.showEdgeToast(context, subscriptionFrame, keyCode);
                } else {
                    subWonProgramList.requestFocusFromTouch();
                    subWonProgramList.setSelection(0);
                    Analytics.recordEvent(context,
                            "mysubscribe_programdetails_focus_count",
                            currentProgram.getName());
                }
                consume = true;
            }
            break;
        case R.id.frame_my_support: // 客服中心
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // While the support number background is shown, RIGHT only shows a toast.
                // Otherwise it moves focus to the button that fetches the number.
                if(supportNumberBg.getVisibility() == View.VISIBLE){
                    ToastUtil.showEdgeToast(context, supportText, keyCode);
                } else {
                    getSupportNumButton.requestFocusFromTouch();
                }
                consume = true;
            }
            break;
        case R.id.btn_get_surpport_num:
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                supportFrame.requestFocusFromTouch();
                consume = true;
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP 
                    || keyCode == KeyEvent.KEYCODE_DPAD_DOWN 
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                ToastUtil.showEdgeToast(context, view, keyCode);
                consume = true;
            }
            break;
        case R.id.linear_menu_favorite_manage: // 我的收藏
            // On the manage entry, UP shows a toast, LEFT goes back to the favorites entry, and
            // RIGHT enters the favorite channel list at row 0 without consuming the key.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                ToastUtil.showEdgeToast(context, view, keyCode);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                favoriteSecondFrame.requestFocusFromTouch();
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                favoriteChannelList.setSelection(0);
                favoriteChannelList.requestFocusFromTouch();
            }
            break;
        case R.id.lv_favorite_channel_list:
            if (keyCode == (KeyEvent.KEYCODE_DPAD_RIGHT)) {
                ToastUtil.showEdgeToast(context, view, keyCode);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && ((ListView) view).getSelectedItemPosition() == 0) {
                int count = ((ListView) view).getCount();
                ((ListView) view).setSelection(count - 1);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && ((ListView) view).getSelectedItemPosition() == (((ListView) view)
                            .getCount() - 1)) {
                ((ListView) view).setSelection(0);
                consume = true;
            }
            break;
        case R.id.lv_favorite_channels:
            // RIGHT goes to the playbill at its default row with the channel row marked. DOWN at
            // the last row wraps to 0. UP at row 0 goes to the manage entry and opens it, so the
            // list does not wrap upward.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                favoriteAdapter.setSelectedPosition(selectedPositions[1]);
                favoriteAdapter.notifyDataSetChanged();
                programPlaybillList.requestFocusFromTouch();
                programPlaybillList.setSelection(programAdapter.getDefaultPosition());
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && ((ListView) view).getSelectedItemPosition() == (((ListView) view)
                            .getCount() - 1)) {
                favoriteChannels.setSelection(0);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && ((ListView) view).getSelectedItemPosition() == 0) {
                favoriteManageLayout.requestFocusFromTouch();
                showFavoriteManage();
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (favoriteChannels.getSelectedItemPosition() == favoriteChannels.getFirstVisiblePosition()) {
                    favoriteChannels.setSelection(favoriteChannels.getSelectedItemPosition() - 1);
                    consume = true;
                }
            }
            break;
        case R.id.lv_sub_won_program:
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && ((ListView) view).getSelectedItemPosition() == (((ListView) view)
                            .getCount() - 1)) {
                ((ListView) view).setSelection(0);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && ((ListView) view).getSelectedItemPosition() == 0) {
                int count = ((ListView) view).getCount();
                ((ListView) view).setSelection(count - 1);
                consume = true;
            }
            break;
        case R.id.phlv_won_program_list:
            // RIGHT is consumed in every case but moves to the subscribe button only while the
            // detail is visible. The list wraps between row 1 and the last row, matching its first
            // program row.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (subscribeLayout.getVisibility() == View.VISIBLE) {
                    Analytics.recordEvent(context,
                        "wonderfulprogram_programdetails_focus_count",
                        currentProgram.getName());
                    subDetailButton.requestFocusFromTouch();
                }
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
                    && ((ListView) view).getSelectedItemPosition() == 1) {
                int count = ((ListView) view).getCount();
                ((ListView) view).setSelection(count - 1);
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && ((ListView) view).getSelectedItemPosition() == (((ListView) view)
                            .getCount() - 1)) {
                ((ListView) view).setSelection(1);
                consume = true;
            }
            break;
        case R.id.phlv_program_playbill:
            // The playbill wraps between its default row and its last row, so rows above the
            // default are skipped. LEFT returns to the source list through showNecessaryApp, and
            // RIGHT opens the detail or shows a toast.
            if (((ListView) view).getSelectedItemPosition() == programAdapter.getDefaultPosition()
                    && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                programPlaybillList.setSelection(programPlaybillList.getCount() - 1);
                consume = true;
            } else if (((ListView) view).getSelectedItemPosition() == (((ListView) view)
                    .getCount() - 1) && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                programPlaybillList.setSelection(programAdapter.getDefaultPosition());
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                showNecessaryApp();
                consume = true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (subscribeLayout.getVisibility() == View.VISIBLE) {
                    Analytics.recordEvent(context,
                            "channel_programdetails_focus_count",
                            currentProgram.getName());
                    subDetailButton.requestFocusFromTouch();
                    consume = true;
                } else {
                    ToastUtil.showEdgeToast(context, view, keyCode);
                    consume = true;
                }
            }
            break;
        default:
            break;
        }
        return consume;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (currentPosition != -1) {
            skipNextSelect = true;
            toggleAppointmentItem(currentPosition);
            currentPosition = -1;
        }
    }

    /**
     * Message 1 starts the preview that showPreviewPlayer scheduled.
     */
    static class PlaybackManager extends Handler {
        /**
         * Holds the fragment directly; messages reach it for as long as the handler can deliver
         * them.
         */
        private final TVMenuFragment fragment;

        PlaybackManager(TVMenuFragment fragment) {
            // Bound to the main looper, so the preview start runs on the UI thread whichever
            // thread created the handler.
            super(android.os.Looper.getMainLooper());
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Only message 1 is handled, and only when the fragment has a preview view.
            if (msg.what == 1 && fragment.previewVideo != null) {
                fragment.showCancelAppointFailedToast();
            }
        }
    }

    /**
     * The down arrow under the categories shows while rows are left below.
     */
    static class ChannelScrollListener implements android.widget.AbsListView.OnScrollListener {
        private final TVMenuFragment fragment;

        ChannelScrollListener(TVMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // Example: first visible 3, visible 7, total 10 gives 10 >= 10, so the arrow is
            // hidden. With total 12 it shows.
            fragment.channelDownTip.setVisibility(firstVisibleItem + visibleItemCount >= totalItemCount
                    ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * A separator row can't keep the selection: when the playbill stops on one, the next row is
     * selected.
     */
    static class PlaybillScrollListener implements android.widget.AbsListView.OnScrollListener {
        private final TVMenuFragment fragment;

        PlaybillScrollListener(TVMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            // Example: the list comes to rest with the separator at position 4 selected, so
            // position 5 is selected. Other scroll states and non-separator rows are left alone.
            int position = view.getSelectedItemPosition();
            if (scrollState == SCROLL_STATE_IDLE && fragment.programAdapter != null
                    && fragment.programAdapter.isSeparatorPosition(position)) {
                view.setSelection(position + 1);
            }
        }

        @Override
        public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
        }
    }

    /**
     * The poster of a channel has come: it is shown if that channel is still the one previewed.
     */
    static class PosterLoadCallback extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        private final TVMenuFragment fragment;
        private final String url;

        PosterLoadCallback(TVMenuFragment fragment, String url) {
            this.fragment = fragment;
            this.url = url;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, android.graphics.Bitmap loadedImage) {
            // The bitmap is applied only if it is non-null, the fragment is still attached, and
            // the delivered URI equals the URL this callback was created for.
            if (loadedImage != null && fragment.isAdded() && url.equals(imageUri)) {
                fragment.previewImage.setImageBitmap(loadedImage);
            }
        }
    }

    /**
     * The recommended (user-defined) list takes the focus on the playing channel's row.
     */
    static class FocusUserChannelRunnable implements Runnable {
        private final TVMenuFragment fragment;

        FocusUserChannelRunnable(TVMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Runs 300 ms after initData. It selects selectedPositions[3], the playing channel's
            // row from locateCurrentChannel, and then gives the list focus.
            fragment.userDefinedChannelList.setSelection(selectedPositions[3]);
            fragment.userDefinedChannelList.requestFocusFromTouch();
        }
    }

    /**
     * Once the menu has settled: when nothing in it has the focus, the channel list takes it on the
     * playing channel's row.
     */
    static class RestoreFocusRunnable implements Runnable {
        private final TVMenuFragment fragment;

        RestoreFocusRunnable(TVMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Runs 200 ms after initData. It acts only if the fragment is attached, shown, and no
            // view under rootView holds focus. The list is picked by category type and the row
            // comes from selectedPositions[1].
            if (fragment.isAdded() && !fragment.isHidden() && fragment.rootView.findFocus() == null) {
                ListView list = fragment.isUserDefinedCategorySelected()
                        ? fragment.userDefinedChannelList : fragment.channelList;
                list.setSelection(selectedPositions[1]);
                list.requestFocusFromTouch();
            }
        }
    }

    /**
     * The first-level column widens or narrows with the animation.
     */
    static class WidthAnimationListener implements ValueAnimator.AnimatorUpdateListener {
        private final TVMenuFragment fragment;

        WidthAnimationListener(TVMenuFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            android.view.ViewGroup.LayoutParams params = fragment.firstMenuLayout.getLayoutParams();
            // ValueAnimator.ofInt produces Integer values, so the cast holds. Setting the params
            // again triggers a new layout at the new width.
            params.width = (Integer) animation.getAnimatedValue();
            fragment.firstMenuLayout.setLayoutParams(params);
        }
    }

    /**
     * Adds nothing to MenuUpdateListener. It only passes the fragment to it as the update check's
     * callback.
     */
    static class UpdateCallback extends MenuUpdateListener {
        UpdateCallback(TVMenuFragment fragment) {
            super(fragment);
        }
    }
}
