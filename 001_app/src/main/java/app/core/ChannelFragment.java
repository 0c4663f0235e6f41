package app.core;

import com.ralredor.tvcore.epg.model.CategoryUtils;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

/**
 * The channel panel of the live screen's menu: the category list and the channels of the selected
 * category. The live screen opens it at a given category or channel and asks what it shows.
 */
public class ChannelFragment extends BaseTvFragment {
    /**
     * The selected positions (category, channel, list) that the panel restores when it opens.
     */
    public static int[] selectionIndexes = new int[3];
    public static ChannelGroupOuterClass.ChannelGroup pendingCategory;
    public static ChannelGroupOuterClass.Channel pendingChannel;
    /**
     * Set by the menu when it opens the panel anew: the panel shows the hot list first.
     */
    public static boolean showHotMenu;

    /**
     * Where the menu was opened from (LiveVideoActivity.menuSource).
     */
    public int menuSource;
    /**
     * The category whose channels the panel shows.
     */
    public ChannelGroupOuterClass.ChannelGroup shownCategory;

    /**
     * The category to select when the panel opens next.
     */
    public static void setPendingCategory(ChannelGroupOuterClass.ChannelGroup category) {
        pendingCategory = category;
    }

    /**
     * The channel to select when the panel opens next.
     */
    public static void setPendingChannel(ChannelGroupOuterClass.Channel channel) {
        pendingChannel = channel;
    }

    public boolean isCustomCategoryShown() {
        return CategoryUtils.isCustomCategory(shownCategory);
    }

    /**
     * Shows the often-watched channels again; the main version's list has none (see
     * CategoryUtils.isFaOrFre), so only the shown category is kept.
     */
    public void refreshFrequentChannels() {
    }

    /**
     * The menu reopened on this panel while it was shown: it moves to the hot list.
     */
    public void showHotMenuView() {
    }
}
