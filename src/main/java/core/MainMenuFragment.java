package core;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralredor.newlive.home.LiveVideoActivity;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.ArrayList;
import java.util.List;

import app.core.LiveChannelManager;
import common.NavigationUtils;
import shared.PlayerController;

/**
 * The menu that OK opens on the left of the newer screen: the channel groups and the channels of
 * the group picked; a channel picked plays and the menu closes. Options name the group to open
 * (its index); the title and menu title head it.
 */
public class MainMenuFragment extends Fragment {
    public String title;
    public String menuTitle;
    public int dataType;
    public String[] options;
    public boolean playEnabled = true;
    public boolean trialShown;
    public ListView groupList;
    public ListView channelList;
    public List<ChannelGroupOuterClass.ChannelGroup> groups = new ArrayList<>();
    public List<ChannelGroupOuterClass.Channel> channels = new ArrayList<>();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }

    public void setPlayEnabled(boolean enabled) {
        playEnabled = enabled;
    }

    public boolean isTrialShown() {
        return trialShown;
    }

    public void dismiss() {
        NavigationUtils.dismiss("menu");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView head = new TextView(getActivity());
        head.setText(TextUtils.isEmpty(menuTitle) ? (title == null ? "" : title) : menuTitle);
        root.addView(head);
        LinearLayout lists = new LinearLayout(getActivity());
        lists.setOrientation(LinearLayout.HORIZONTAL);
        groupList = new ListView(getActivity());
        channelList = new ListView(getActivity());
        lists.addView(groupList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        lists.addView(channelList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2));
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        groups = new ArrayList<>(LiveChannelManager.instance.getCategoryList());
        List<String> names = new ArrayList<>();
        for (ChannelGroupOuterClass.ChannelGroup group : groups) {
            names.add(group.getName());
        }
        groupList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        groupList.setOnItemClickListener((parent, view, position, id) -> showGroup(position));
        groupList.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                showGroup(position);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });
        channelList.setOnItemClickListener((parent, view, position, id) -> play(channels.get(position)));
        showGroup(selectedGroup());
        return root;
    }

    /**
     * The group the options name, else the group of the channel played, else the first.
     */
    public int selectedGroup() {
        if (options != null && options.length > 0) {
            try {
                int index = Integer.parseInt(options[0]);
                if (index >= 0 && index < groups.size()) {
                    return index;
                }
            } catch (NumberFormatException ignored) {
            }
        }
        ChannelGroupOuterClass.ChannelGroup current = PlayerController.getCurrentGroup();
        for (int i = 0; current != null && i < groups.size(); i++) {
            if (groups.get(i).getId() == current.getId()) {
                return i;
            }
        }
        return 0;
    }

    public void showGroup(int index) {
        channels = index < 0 || index >= groups.size() ? new ArrayList<>()
                : new ArrayList<>(LiveChannelManager.instance.getChannelsOf(groups.get(index)));
        List<String> names = new ArrayList<>();
        for (ChannelGroupOuterClass.Channel channel : channels) {
            names.add(channel.getNum() + "  " + channel.getName());
        }
        channelList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        if (index >= 0 && index < groups.size()) {
            groupList.setSelection(index);
        }
    }

    /**
     * Plays the channel picked and closes the menu; nothing plays while playing is off (the HD
     * trial is shown).
     */
    public void play(ChannelGroupOuterClass.Channel channel) {
        if (!playEnabled || !(getActivity() instanceof LiveVideoActivity)) {
            return;
        }
        PlayTracker.setSource("menu");
        ((LiveVideoActivity) getActivity()).getPlayerHelper().switchChannel(channel);
        dismiss();
    }
}
