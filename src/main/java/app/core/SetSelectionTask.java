/*
 * Restores list selection in two steps: it selects and focuses the saved entry of the first
 * category list, then posts a group selection, based on the saved category index, to the channel
 * list.
 */
package app.core;

public class SetSelectionTask implements Runnable {
    public final ChannelFragment host;

    public SetSelectionTask(ChannelFragment channelFragment) {
        this.host = channelFragment;
    }

    @Override
    public void run() {
        this.host.firstCategoryList.setSelection(ChannelFragment.selectionIndexes[2]);
        this.host.firstCategoryList.requestFocusFromTouch();
        // Posting delays the group selection until work already queued for the channel list has
        // run.
        this.host.channelList.post(new Runnable() {
            @Override
            public void run() {
                ChannelFragment channelFragment = SetSelectionTask.this.host;
                channelFragment.selectGroup(channelFragment.categoryAdapter.getItem(ChannelFragment.selectionIndexes[0]));
            }
        });
    }
}
