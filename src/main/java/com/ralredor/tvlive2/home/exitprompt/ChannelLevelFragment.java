package com.ralredor.tvlive2.home.exitprompt;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.core.BaseLiveController;
import app.core.ChannelListAdapter;
import app.core.LiveChannelManager;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;
import com.ralredor.tvcore.play.PlayController;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.home.cache.MainMenuHider;

import java.util.List;

/**
 * The menu's level-1 panel: the channels of a category; OK plays the chosen channel, LEFT gives
 * the focus back to the menu. Its two forms are ChannelListFragment (with the category list) and
 * ChannelSimpleFragment (the current category only).
 */
public abstract class ChannelLevelFragment extends MemberBaseFragment {
    protected int menuMode;
    private boolean focusPending;
    protected ListView categoryList;
    protected ListView channelList;
    protected ChannelListAdapter channelAdapter;
    protected ChannelGroup currentGroup;

    public void setMenuMode(int mode) {
        menuMode = mode;
    }

    /**
     * The panel takes the focus as soon as its view exists (now, if it does already).
     */
    public void setFocusPending(boolean pending) {
        focusPending = pending;
        if (pending && channelList != null) {
            focusPending = false;
            onShown();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_channel_level, container, false);
        categoryList = (ListView) rootView.findViewById(R.id.lv_level_category);
        channelList = (ListView) rootView.findViewById(R.id.lv_level_channel);
        channelAdapter = new ChannelListAdapter(context, null, getActivity() == null ? null : getPlaybackController());
        channelList.setAdapter(channelAdapter);
        channelList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                playChannel(channelAdapter.getItem(position));
            }
        });
        channelList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    return onChannelListLeft();
                }
                return false;
            }
        });
        initCategories();
        showGroup(groupOfCurrentChannel());
        if (focusPending) {
            focusPending = false;
            onShown();
        } else {
            selectCurrentChannel();
        }
        return rootView;
    }

    /**
     * Sets up the category list, if this form shows one.
     */
    protected abstract void initCategories();

    /**
     * LEFT on the channel list: back to the menu, unless the form has a level in between.
     */
    protected boolean onChannelListLeft() {
        showMenu();
        return true;
    }

    protected ChannelGroup groupOfCurrentChannel() {
        Channel current = BaseLiveController.currentChannel;
        ChannelGroup group = current == null ? null : LiveChannelManager.instance.getGroupOfChannel(current);
        if (group == null) {
            group = BaseLiveController.currentGroup;
        }
        if (group == null) {
            List<ChannelGroup> groups = LiveChannelManager.instance.getCategoryList();
            group = groups == null || groups.isEmpty() ? null : groups.get(0);
        }
        return group;
    }

    /**
     * Fills the channel list with the channels of the category.
     */
    protected void showGroup(ChannelGroup group) {
        currentGroup = group;
        channelAdapter.setChannels(group == null ? null : LiveChannelManager.instance.getChannelsOf(group));
        channelAdapter.notifyDataSetChanged();
    }

    /**
     * Selects the playing channel in the list, without taking the focus.
     */
    public void selectCurrentChannel() {
        if (channelList == null) {
            return;
        }
        ChannelGroup group = groupOfCurrentChannel();
        if (group != currentGroup) {
            showGroup(group);
        }
        int index = channelAdapter.channels.indexOf(BaseLiveController.currentChannel);
        channelAdapter.selectedPosition = index;
        channelAdapter.notifyDataSetChanged();
        channelList.setSelection(Math.max(index, 0));
    }

    @Override
    public void onShown() {
        if (channelList != null) {
            selectCurrentChannel();
            channelList.requestFocusFromTouch();
        }
    }

    /**
     * Plays the channel, taking its category as the live screen's list when it is not in it.
     */
    protected void playChannel(Channel channel) {
        PlayController player = getPlaybackController();
        if (channel == null || player == null) {
            return;
        }
        if (!player.isInCurrentList(channel)) {
            BaseLiveController.currentGroup = currentGroup;
            player.channelList = LiveChannelManager.instance.getChannelsOf(currentGroup);
        }
        player.switchChannel(channel);
        channelAdapter.selectedPosition = channelAdapter.channels.indexOf(channel);
        channelAdapter.notifyDataSetChanged();
        MainMenuHider.getInstance(context).scheduleHideLong();
    }
}
