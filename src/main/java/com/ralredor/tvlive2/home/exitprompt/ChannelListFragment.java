package com.ralredor.tvlive2.home.exitprompt;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import app.core.ChannelGroupAdapter;
import app.core.LiveChannelManager;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.ChannelGroup;

/**
 * The level-1 panel with the full list: the categories, and the channels of the one selected.
 */
public class ChannelListFragment extends ChannelLevelFragment {
    private ChannelGroupAdapter categoryAdapter;

    public static ChannelListFragment newInstance() {
        Bundle args = new Bundle();
        ChannelListFragment fragment = new ChannelListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initCategories() {
        categoryAdapter = new ChannelGroupAdapter(context, LiveChannelManager.instance.getCategoryList());
        categoryList.setAdapter(categoryAdapter);
        categoryList.setVisibility(View.VISIBLE);
        categoryList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only moving through the categories shows another one (not the list's own first
                // layout).
                ChannelGroup group = categoryAdapter.getItem(position);
                if (group != null && group != currentGroup && categoryList.hasFocus()) {
                    showGroup(group);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelGroup group = categoryAdapter.getItem(position);
                if (group != null) {
                    showGroup(group);
                    channelList.requestFocusFromTouch();
                }
            }
        });
        categoryList.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    showMenu();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    channelList.requestFocusFromTouch();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void showGroup(ChannelGroup group) {
        super.showGroup(group);
        if (categoryAdapter != null) {
            categoryAdapter.selectedIndex = categoryAdapter.groups == null ? -1 : categoryAdapter.groups.indexOf(group);
            categoryAdapter.notifyDataSetChanged();
            if (categoryAdapter.selectedIndex >= 0) {
                categoryList.setSelection(categoryAdapter.selectedIndex);
            }
        }
    }

    @Override
    protected boolean onChannelListLeft() {
        categoryList.requestFocusFromTouch();
        return true;
    }
}
