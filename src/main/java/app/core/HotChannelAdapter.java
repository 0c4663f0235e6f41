/*
 * List adapter for a ranked hot-channel list. It copies the given channels into its own list, and
 * bindView styles each row either as a login or event function row or as a ranked channel row. For
 * ranked rows, the badge depends on three things: the rank (1, 2, 3 or other), whether the row's
 * channel equals the controller's static current channel, and whether the row's position equals
 * playingPosition. getItem and getCount guard against out-of-range positions, createHolder caches
 * each row's views, and every bound channel triggers a program request.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.hot.entity.HotChannel;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.belviza.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

public class HotChannelAdapter extends ViewHolderAdapter {
    /**
     * Holds a copy of the constructor's list, so later edits to the caller's list do not appear
     * here; changes made here need a rebind to show.
     */
    public List<HotChannel> channels = new ArrayList<>();
    /**
     * Pixel cap for channel name width, computed once from the p_380 dimension scaled by
     * ScreenAdapter.
     */
    public int maxNameWidth;
    /**
     * Title shown on login and event rows; it stays empty until assigned.
     */
    public String loginTipText = "";
    /**
     * Only checked for null: when it is null, no row is treated as the current channel.
     */
    public final BaseLiveController listener;
    /**
     * Row position drawn with the crumbs badge variant and the crumbs text color; -1 means no row
     * is marked.
     */
    public int playingPosition = -1;

    public HotChannelAdapter(Context context, List<HotChannel> channels, BaseLiveController listener) {
        super(context);
        // Null or empty input leaves the list empty, so getCount returns 0.
        if (channels != null && !channels.isEmpty()) {
            this.channels.addAll(channels);
        }

        this.listener = listener;
        this.maxNameWidth = ScreenAdapter.requireInstance()
                .scaleWidth((int)this.context.getResources().getDimension(R.dimen.p_380));
    }


    @Override
    public void bindView(View view, ViewHolderAdapter.ViewHolder holderBase, int position) {
        // getItem returns null for out-of-range positions, and such rows keep whatever content
        // they were last bound with.
        HotChannel hotChannel = this.getItem(position);
        if (hotChannel != null) {
            ChannelGroupOuterClass.Channel channel = hotChannel.getChannel();
            HotChannelAdapter.HotChannelHolder holder = (HotChannelAdapter.HotChannelHolder)holderBase;
            // Event and login channels share one look: the function container shows the login tip
            // text, every channel-specific view is hidden, and only the icon differs between the
            // two.
            if (channel != null && (ChannelUtils.isEventChannel(channel) || ChannelUtils.isLoginChannel(channel))) {
                holder.rowView.setBackgroundResource(R.drawable.selector_channel_list_bg_login);
                holder.functionTitle.setText(this.loginTipText);
                holder.functionContainer.setVisibility(View.VISIBLE);
                holder.channelName.setVisibility(View.GONE);
                holder.programInfo.setVisibility(View.GONE);
                holder.appointmentImage.setVisibility(View.GONE);
                holder.customIcon.setVisibility(View.GONE);
                holder.rankText.setVisibility(View.GONE);
                holder.rankBg.setVisibility(View.GONE);
                if (ChannelUtils.isLoginChannel(channel)) {
                    holder.functionIcon.setImageResource(R.drawable.selector_ic_channel_login);
                } else {
                    holder.functionIcon.setImageResource(R.drawable.selector_ic_channel_event);
                }
            } else {
                holder.rowView.setBackgroundResource(R.drawable.selector_listview);
                holder.functionContainer.setVisibility(View.GONE);
                holder.rankBg.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.VISIBLE);
                holder.channelName.setVisibility(View.VISIBLE);
                holder.programInfo.setVisibility(View.VISIBLE);
                // The width cap is reapplied on each bind because recycled rows may come from the
                // function layout state.
                holder.channelName.setMaxWidth(this.maxNameWidth);
                ImageView imageView = holder.customIcon;
                // Custom icon rules: hidden for custom channels; shown for imported channels when
                // RiskManager does not flag the user, or for VIP channels with a positive delay
                // day count; hidden otherwise.
                if (ChannelUtils.isCustomChannel(channel)) {
                    imageView.setVisibility(View.GONE);
                } else if ((channel != null && ChannelUtils.isImport(channel) && !RiskManager.getInstance(context).isRiskUser())
                        || (LiveChannelManager.instance.isVip(channel) && channel.getDelayDay() > 0)) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                ChannelGroupOuterClass.Channel currentChannel = null;
                // currentChannel is a static field of BaseLiveController; the listener instance
                // only acts as a switch for reading it.
                if (this.listener != null) {
                    currentChannel = BaseLiveController.currentChannel;
                }

                // Cleared first because a recycled row may still show a number; only a non-current
                // row with a rank outside 1 to 3 sets the text again.
                holder.rankText.setText("");
                // Worked example: rank 2 on the current channel gives ic_hot_second_crumbs when
                // the position equals playingPosition, and selector_play_rank_second_bg otherwise.
                // Ranks 1 to 3 use image badges with no number text.
                if (currentChannel != null && currentChannel.equals(channel)) {
                    if (hotChannel.getRank() == 1) {
                        if(playingPosition != -1&&position==playingPosition) {
                            holder.rankBg.setBackgroundResource(R.drawable.ic_hot_first_play_crumbs);
                        }else{
                            holder.rankBg.setBackgroundResource(R.drawable.selector_play_rank_first_bg);
                        }
                    } else if (hotChannel.getRank() == 2) {
                        if(playingPosition != -1&&position==playingPosition){
                            holder.rankBg.setBackgroundResource(R.drawable.ic_hot_second_crumbs);
                        }else {
                            holder.rankBg.setBackgroundResource(R.drawable.selector_play_rank_second_bg);
                        }
                    } else if (hotChannel.getRank() == 3) {
                        if(playingPosition != -1&&position==playingPosition) {
                            holder.rankBg.setBackgroundResource(R.drawable.ic_hot_third_crumbs);
                        }else{
                            holder.rankBg.setBackgroundResource(R.drawable.selector_play_rank_third_bg);
                        }
                    } else {
                        if(playingPosition != -1&&position==playingPosition) {
                            holder.rankBg.setBackgroundResource(R.drawable.ic_hot_play_crumbs);
                        }else {
                            holder.rankBg.setBackgroundResource(R.drawable.selector_play_rank_bg);
                        }
                    }
                    // Both branches apply the same name and program text selectors; they differ
                    // only in the badge chosen.
                    StringUtils.setTextColorList(this.context, R.drawable.selector_text_white_alpha_60, holder.channelName);
                    StringUtils.setTextColorList(this.context, R.drawable.selector_text_white_alpha_40, holder.programInfo);
                } else {
                    if (hotChannel.getRank() == 1) {
                        if(playingPosition != -1&&position==playingPosition){
                            holder.rankBg.setBackgroundResource(R.drawable.ic_hot_first_crumbs);
                        }else {
                            holder.rankBg.setBackgroundResource(R.drawable.ic_hot_first);
                        }
                    } else if (hotChannel.getRank() == 2) {
                        if(playingPosition != -1&&position==playingPosition) {
                            holder.rankBg.setBackgroundResource(R.drawable.ic_hot_second_crumbs);
                        }else{
                            holder.rankBg.setBackgroundResource(R.drawable.ic_hot_second);
                        }
                    } else if (hotChannel.getRank() == 3) {
                        if(playingPosition != -1&&position==playingPosition) {
                            holder.rankBg.setBackgroundResource(R.drawable.ic_hot_third_crumbs);
                        }else{
                            holder.rankBg.setBackgroundResource(R.drawable.ic_hot_third);
                        }
                    } else {
                        // Any rank other than 1, 2 or 3, including 0 or negative values, is
                        // printed over the badge; rank 7 shows "7".
                        holder.rankText.setText(String.valueOf(hotChannel.getRank()));
                        if(playingPosition != -1&&position==playingPosition) {
                            holder.rankBg.setBackgroundResource(R.drawable.ic_hot_crumbs);
                        }else{
                            holder.rankBg.setBackgroundResource(R.drawable.selector_rank_bg);
                        }
                    }

                    StringUtils.setTextColorList(this.context, R.drawable.selector_text_white_alpha_60, holder.channelName);
                    StringUtils.setTextColorList(this.context, R.drawable.selector_text_white_alpha_40, holder.programInfo);
                }

                // The playing row's name colour overrides the selector applied just above, so this
                // step must come after it.
                if(playingPosition != -1&&position==playingPosition){
                    StringUtils.setTextColor(this.context, R.color.text_crumbs, holder.channelName);
                }
                // The appointment marker uses INVISIBLE rather than GONE, so the row keeps its
                // space; visibility is changed only when it differs.
                if (ProgramAppointmentManager.getInstance(context).hasChannelPrograms(channel)) {
                    if (holder.appointmentImage.getVisibility() != View.VISIBLE) {
                        holder.appointmentImage.setVisibility(View.VISIBLE);
                    }
                } else if (holder.appointmentImage.getVisibility() != View.INVISIBLE) {
                    holder.appointmentImage.setVisibility(View.INVISIBLE);
                }

                holder.channelName.setText(channel != null ? channel.getName() : "");
                // The program line collapses to GONE when the program name is null or empty.
                if (!TextUtils.isEmpty(hotChannel.getProgramName())) {
                    holder.programInfo.setVisibility(View.VISIBLE);
                    holder.programInfo.setText(hotChannel.getProgramName());
                } else {
                    holder.programInfo.setText("");
                    holder.programInfo.setVisibility(View.GONE);
                }
                // A program request is issued on every bind of a non-null channel, with a null
                // third argument.
                if (channel != null) {
                    ProgramManager.instance.requestProgram(this.context, channel.getId(), null);
                }
            }
        }

    }

    @Override
    public int getCount() {
        return this.channels == null ? 0 : this.channels.size();
    }

    @Override
    public HotChannel getItem(int position) {
        // Negative or too-large positions yield null instead of throwing, and bindView treats null
        // as leaving the row alone.
        return this.channels != null && position >= 0 && position < this.channels.size() ? this.channels.get(position) : null;
    }

    @Override
    public ViewHolderAdapter.ViewHolder createHolder(View view) {
        HotChannelAdapter.HotChannelHolder holder = new HotChannelAdapter.HotChannelHolder();
        holder.rowView = view;
        holder.functionContainer = view.findViewById(R.id.relative_function_container);
        holder.functionIcon = view.findViewById(R.id.iv_function_ic);
        holder.functionTitle = view.findViewById(R.id.tv_channel_list_function_title);
        holder.channelName = view.findViewById(R.id.tv_second_level_channel_name);
        holder.programInfo = view.findViewById(R.id.tv_second_level_program_info);
        holder.appointmentImage = view.findViewById(R.id.image_appointment_image);
        holder.customIcon = view.findViewById(R.id.iv_hot_custom);
        holder.rankBg = view.findViewById(R.id.tv_hot_rank_bg);
        holder.rankText = view.findViewById(R.id.tv_hot_rank);
        return holder;
    }

    @Override
    public int getLayoutId() {
        // This layout must contain every id that createHolder looks up.
        return R.layout.listitem_hot_channel;
    }

    /**
     * Plain cache of row views, filled only by createHolder.
     */
    private class HotChannelHolder implements ViewHolderAdapter.ViewHolder {
        private View rowView;
        private RelativeLayout functionContainer;
        private ImageView functionIcon;
        private TextView functionTitle;
        private TextView channelName;
        private TextView programInfo;
        private ImageView customIcon;
        private ImageView rankBg;
        private ImageView appointmentImage;
        private TextView rankText;

        private HotChannelHolder() {
        }
    }
}
