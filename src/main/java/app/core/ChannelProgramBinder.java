/*
 * Fills one channel row's program line when a program lookup finishes. The binder keeps the
 * adapter, row position, channel id and view holder it was created with. Before writing anything,
 * onProgramLoaded checks that these still match the row. It then shows one of three things: the
 * playing program's title, the channel's sub name, or nothing, with the line hidden.
 */
package app.core;

import android.text.TextUtils;
import android.view.View;

import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

public class ChannelProgramBinder implements ProgramManager.ProgramCallback {
    public final int channelIndex;
    public final ChannelListAdapter channelPanel;
    public final String channelId;
    public final ChannelListAdapter.ChannelViewHolder viewHolder;

    /**
     * The id and holder are captured here, so they must describe the row at the moment the lookup
     * is started for the check in onProgramLoaded to work.
     */
    public ChannelProgramBinder(ChannelListAdapter adapter, int index, String id, ChannelListAdapter.ChannelViewHolder holder) {
        channelPanel = adapter;
        channelIndex = index;
        channelId = id;
        viewHolder = holder;
    }

    @Override
    public void onProgramLoaded(final Program program) {
        final ChannelGroupOuterClass.Channel channel = channelPanel.getItem(channelIndex);
        // The row may now show another channel; the result is dropped unless the item at
        // channelIndex and the row both still have the captured, non-empty channelId.
        if (channel == null || TextUtils.isEmpty(channelId) || !channelId.equals(channel.getId())
                || !channelId.equals(viewHolder.programInfo.getTag()))
            return;
        // With no program, the channel's sub name is used instead. The line is hidden only when
        // that sub name is empty too.
        if (null == program) {
            if (TextUtils.isEmpty(channel.getSubName())) {
                viewHolder.programInfo.setVisibility(View.GONE);
                viewHolder.programInfo.setText("");
            } else {
                viewHolder.programInfo.setText(channel.getSubName());
                viewHolder.programInfo.setVisibility(View.VISIBLE);
            }
        } else {
            // A program with no playing content also hides the line. A title is resolved with the
            // adapter's context.
            ProgramContent content = program.getPlayingProgramContent();
            if (content != null) {
                viewHolder.programInfo.setVisibility(View.VISIBLE);
                viewHolder.programInfo.setText(content.getTitle(channelPanel.context));
            } else {
                viewHolder.programInfo.setText("");
                viewHolder.programInfo.setVisibility(View.GONE);
            }
        }
    }
}
