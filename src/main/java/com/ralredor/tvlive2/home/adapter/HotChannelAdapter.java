/*
 * Renders a ranked list of hot channels as rows through BaseListAdapter's getLayoutId,
 * createViewHolder and bindItemView hooks. A row whose channel is an event or login channel
 * becomes a function entry: an icon plus functionTitle, with every channel part hidden. Any other
 * row shows a rank badge, the channel name, the program title, a custom icon and an appointment
 * icon. applyRankStyle picks the badge from three facts: whether the row's channel equals
 * BaseLiveController.currentChannel, whether the rank is 1, 2, 3 or higher, and whether the row is
 * selectedPosition. Only setShowFunction refreshes the list itself, so after setChannels or
 * setSelectedPosition the caller must call notifyDataSetChanged.
 */
package com.ralredor.tvlive2.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.hot.entity.HotChannel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.ui.BaseListAdapter;
import com.ralredor.tvlive2.R;
import com.letv.core.scaleview.ScaleManager;

import java.util.ArrayList;
import java.util.List;

import app.core.BaseLiveController;
import app.core.LiveChannelManager;
import app.core.ProgramAppointmentManager;
import app.core.ProgramManager;

public class HotChannelAdapter extends BaseListAdapter {

    /**
     * Adapter-owned list that the constructor and setChannels copy entries into, so later add or
     * remove calls on the caller's list do not change the rows.
     */
    private List<HotChannel> channels;
    private boolean showFunction = false;
    private final BaseLiveController channelPlayer;
    /**
     * -1 means no row is selected; applyRankStyle compares it with the row position to choose the
     * "crumbs" drawables and the text_crumbs name color.
     */
    private int selectedPosition = -1;
    private String functionTitle = "";
    /**
     * The p_380 dimension passed through ScaleManager, computed once here and applied as the
     * channel name's maximum width on every normal row.
     */
    private int highlightWidth;

    public HotChannelAdapter(Context con, List<HotChannel> list, BaseLiveController channelPlayer) {
        super(con);
        this.channels = new ArrayList<>();
        if(list != null && !list.isEmpty()) {
            this.channels.addAll(list);
        }
        showFunction = false;
        this.channelPlayer = channelPlayer;
        highlightWidth = ScaleManager.getInstance().scale((int) context.getResources().getDimension(R.dimen.p_380));
    }

    public void setFunctionTitle(String title) {
        this.functionTitle = title;
    }

    public void setShowFunction(boolean show) {
        this.showFunction = show;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the index and does not call notifyDataSetChanged, so rows that are already
     * visible keep their old highlight until the list is redrawn.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Clears the list before copying, so a null or empty argument leaves no rows; getCount then
     * returns 0.
     */
    public void setChannels(List<HotChannel> list) {
        this.channels.clear();
        if(list != null && !list.isEmpty()) {
            this.channels.addAll(list);
        }
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    /**
     * Returns null for any index outside 0..size-1, for example -1 or size itself, so callers must
     * handle null instead of catching an exception.
     */
    public HotChannel getChannel(int position){
        HotChannel channel = null;
        if(channels != null && position >= 0 && position < channels.size() && channels != null){
            channel = channels.get(position);
        }
        return channel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_hot_channel;
    }

    @Override
    protected void bindItemView(View convertView, ViewHolder holder,
                                int position) {
        // With an out-of-range position there is nothing to bind, and the row keeps whatever the
        // recycled view already showed.
        HotChannel hotChannel = getChannel(position);
        if(hotChannel == null){
            return;
        }
        Channel channel = hotChannel.getChannel();
        ChannelHolder cholder = ((ChannelHolder) holder);
        // A null channel fails this test and takes the normal-row branch below, where the name
        // falls back to an empty string.
        if (channel != null && (ChannelUtils.isEventChannel(channel)
                || ChannelUtils.isLoginChannel(channel))) {
            cholder.rootView.setBackgroundResource(R.drawable.selector_channel_list_bg_login);
            cholder.functionTitleView.setText(functionTitle);
            cholder.functionContainer.setVisibility(View.VISIBLE);
            cholder.channelName.setVisibility(View.GONE);
            cholder.programInfo.setVisibility(View.GONE);
            cholder.appointmentIcon.setVisibility(View.GONE);
            cholder.customIcon.setVisibility(View.GONE);
            cholder.rankText.setVisibility(View.GONE);
            cholder.rankBackground.setVisibility(View.GONE);
            if(ChannelUtils.isLoginChannel(channel)){
                cholder.functionIcon.setImageResource(R.drawable.selector_ic_channel_login);
            }else {
                cholder.functionIcon.setImageResource(R.drawable.selector_ic_channel_event);
            }
        }else {
            // Recycled views may come from a function row, so every part that branch hid is shown
            // again here before the row is filled.
            cholder.rootView.setBackgroundResource(R.drawable.selector_listview);
            cholder.functionContainer.setVisibility(View.GONE);
            cholder.rankBackground.setVisibility(View.VISIBLE);
            cholder.rankText.setVisibility(View.VISIBLE);
            cholder.channelName.setVisibility(View.VISIBLE);
            cholder.programInfo.setVisibility(View.VISIBLE);
            cholder.channelName.setMaxWidth(highlightWidth);
            boolean isTimeShiftSupport = LiveChannelManager.instance.isVip(channel);
            // The custom icon is hidden only when the channel is not imported and it either fails
            // isVip or has no positive delay day. For example, a VIP channel with getDelayDay 3
            // shows the icon; the same channel with 0 hides it unless it is imported.
            if (!ChannelUtils.isImport(channel) && (!isTimeShiftSupport || channel.getDelayDay() <= 0)) {
                cholder.customIcon.setVisibility(View.GONE);
            }else {
                cholder.customIcon.setVisibility(View.VISIBLE);
            }
            // Badge and text colors are set before the name and program text below, and they
            // depend on selectedPosition as it stands at bind time.
            applyRankStyle(cholder, channel, position, hotChannel);
            // INVISIBLE rather than GONE keeps the icon's space, so names line up whether or not
            // the channel has appointments. Checking the visibility first skips calls that would
            // change nothing.
            if (ProgramAppointmentManager.getInstance(context).hasChannelPrograms(channel)) {
                if (cholder.appointmentIcon.getVisibility() != View.VISIBLE) {
                    cholder.appointmentIcon.setVisibility(View.VISIBLE);
                }
            } else {
                if (cholder.appointmentIcon.getVisibility() != View.INVISIBLE) {
                    cholder.appointmentIcon.setVisibility(View.INVISIBLE);
                }
            }
            cholder.channelName.setText(channel != null ? channel.getName() : "");
            // Rows whose hot entry has no program name collapse the program line entirely rather
            // than showing an empty line.
            if(!TextUtils.isEmpty(hotChannel.getProgramName())) {
                cholder.programInfo.setVisibility(View.VISIBLE);
                cholder.programInfo.setText(hotChannel.getProgramName());
            }else {
                cholder.programInfo.setText("");
                cholder.programInfo.setVisibility(View.GONE);
            }

            // Prefetches program data for each bound channel (ProgramManager keeps it for the guide).
            if (channel != null) {
                // This runs on every bind, including rebinds while scrolling.
                // ProgramGroupAdapter.loadPrograms later reads the same store through
                // ProgramManager.instance.getProgram with the channel id.
                ProgramManager.instance.requestProgram(context, channel.getId(), null);
            }
        }
    }

    @Override
    protected ViewHolder createViewHolder(View view) {
        // rootView is kept so bindItemView can swap the row background between the function and
        // normal selectors.
        ChannelHolder holder = new ChannelHolder();
        holder.rootView = view;
        holder.functionContainer = (RelativeLayout) view.findViewById(R.id.relative_function_container);
        holder.functionIcon = (ImageView) view.findViewById(R.id.iv_function_ic);
        holder.functionTitleView = (TextView) view.findViewById(R.id.tv_channel_list_function_title);
        holder.channelName = (TextView) view.findViewById(R.id.tv_second_level_channel_name);
        holder.programInfo = (TextView) view.findViewById(R.id.tv_second_level_program_info);
        holder.appointmentIcon = (ImageView) view.findViewById(R.id.image_appointment_image);
        holder.customIcon = (ImageView) view.findViewById(R.id.iv_hot_custom);

        holder.rankBackground = (ImageView) view.findViewById(R.id.tv_hot_rank_bg);
        holder.rankText = (TextView) view.findViewById(R.id.tv_hot_rank);
        return holder;
    }

    /**
     * Chooses the rank background and text colors for one normal row. Rows whose channel equals
     * the playing channel get the play_rank drawables, other rows the ic_hot ones. In either
     * group, the row at selectedPosition gets a "crumbs" drawable.
     */
    private void applyRankStyle(ChannelHolder holder, Channel channel, int pos, HotChannel hotChannel) {
        Channel playChannel = null;
        // With a null channelPlayer, playChannel stays null and no row is drawn as playing, even
        // if the static currentChannel is set.
        if (channelPlayer != null) {
            playChannel = BaseLiveController.currentChannel;
        }
        // Cleared first because only ranks above 3 on a non-playing row write a number. For
        // example, rank 7 not playing shows "7" over selector_rank_bg, while rank 7 playing shows
        // no text over selector_play_rank_bg.
        holder.rankText.setText("");
        if(playChannel != null && playChannel.equals(channel)){
            if (hotChannel.getRank() == 1){
                if (selectedPosition != -1 && pos == selectedPosition) {
                    holder.rankBackground.setBackgroundResource(R.drawable.ic_hot_first_play_crumbs);
                }else {
                    holder.rankBackground.setBackgroundResource(R.drawable.selector_play_rank_first_bg);
                }
            } else if (hotChannel.getRank() == 2) {
                if (selectedPosition != -1 && pos == selectedPosition) {
                    holder.rankBackground.setBackgroundResource(R.drawable.ic_hot_second_crumbs);
                }else {
                    holder.rankBackground.setBackgroundResource(R.drawable.selector_play_rank_second_bg);
                }
            } else if (hotChannel.getRank() == 3) {
                if (selectedPosition != -1 && pos == selectedPosition) {
                    holder.rankBackground.setBackgroundResource(R.drawable.ic_hot_third_crumbs);
                }else {
                    holder.rankBackground.setBackgroundResource(R.drawable.selector_play_rank_third_bg);
                }
            } else {
                if (selectedPosition != -1 && pos == selectedPosition) {
                    holder.rankBackground.setBackgroundResource(R.drawable.ic_hot_play_crumbs);
                }else {
                    holder.rankBackground.setBackgroundResource(R.drawable.selector_play_rank_bg);
                }
            }
            holder.channelName.setTextColor(context.getResources().getColorStateList(R.drawable.selector_text_white_alpha_60));
            holder.programInfo.setTextColor(context.getResources().getColorStateList(R.drawable.selector_text_white_alpha_40));
        } else {
            if (hotChannel.getRank() == 1) {
                if (selectedPosition != -1 && pos == selectedPosition) {
                    holder.rankBackground.setBackgroundResource(R.drawable.ic_hot_first_crumbs);
                }else {
                    holder.rankBackground.setBackgroundResource(R.drawable.ic_hot_first);
                }
            } else if (hotChannel.getRank() == 2) {
                if (selectedPosition != -1 && pos == selectedPosition) {
                    holder.rankBackground.setBackgroundResource(R.drawable.ic_hot_second_crumbs);
                }else {
                    holder.rankBackground.setBackgroundResource(R.drawable.ic_hot_second);
                }
            } else if (hotChannel.getRank() == 3) {
                if (selectedPosition != -1 && pos == selectedPosition) {
                    holder.rankBackground.setBackgroundResource(R.drawable.ic_hot_third_crumbs);
                }else {
                    holder.rankBackground.setBackgroundResource(R.drawable.ic_hot_third);
                }
            } else {
                holder.rankText.setText(String.valueOf(hotChannel.getRank()));
                if (selectedPosition != -1 && pos == selectedPosition) {
                    holder.rankBackground.setBackgroundResource(R.drawable.ic_hot_crumbs);
                }else {
                    holder.rankBackground.setBackgroundResource(R.drawable.selector_rank_bg);
                }
            }
            holder.channelName.setTextColor(context.getResources().getColorStateList(R.drawable.selector_text_white_alpha_60));
            holder.programInfo.setTextColor(context.getResources().getColorStateList(R.drawable.selector_text_white_alpha_40));
        }
        // Runs after both branches so that the selected row's name color overrides the alpha
        // selector set above; moving it earlier would lose the highlight.
        if (selectedPosition != -1 && pos == selectedPosition) {
            holder.channelName.setTextColor(context.getResources().getColor(R.color.text_crumbs));
        }
    }

    /**
     * View references filled once in createViewHolder and reused for every position the recycled
     * row is bound to.
     */
    private class ChannelHolder implements ViewHolder {
        private View rootView;
        private RelativeLayout functionContainer;
        private ImageView functionIcon;
        private TextView functionTitleView;
        private TextView channelName;
        private TextView programInfo;
        private ImageView appointmentIcon;
        private ImageView customIcon;

        private ImageView rankBackground;
        private TextView rankText;
    }
}
