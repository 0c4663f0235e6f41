/*
 * Holds the channel list that BaseChannelAdapter draws and supplies its items, view types and
 * per-row styling. The constructor and setChannels copy incoming channels into an owned list, and
 * getItem returns null outside it. getItemViewType splits rows into channel rows and the -101
 * toggle row. applyItemStyle sets the number box text, background and text colors. It decides
 * these by whether the row is playing, whether it is selected, its VIP state and whether it is
 * promoted. The base adapter calls applyItemStyle after setting memberName visibility and then
 * measures the number text it leaves.
 */
package app.core;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.belviza.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends BaseChannelAdapter {
    /**
     * Only checked for null: without it, applyItemStyle treats no channel as playing.
     */
    public final BaseLiveController callback;
    public List<ChannelGroupOuterClass.Channel> channels;
    public String loginTitle;
    /**
     * Upper bound on a channel name's width: p_380 scaled to the screen.
     */
    public int maxNameWidth;
    /**
     * -1 means no row is selected; the selected row gets the crumbs background and name color.
     */
    public int selectedPosition;
    /**
     * When true, rows show total watch time instead of the playing program.
     */
    public boolean showWatchTime;

    public class ChannelViewHolder implements ViewHolder {
        public ImageView appointmentImage;
        public TextView channelName;
        public TextView channelNum;
        public ImageView cornerImage;
        public TextView customTag;
        public RelativeLayout functionContainer;
        public ImageView functionIcon;
        public TextView functionTitle;
        public TextView memberName;
        public FrameLayout numBackground;
        public TextView programInfo;
        public View root;

        public ChannelViewHolder() {
        }
    }

    public class HideInvalidViewHolder implements ViewHolder {
        public TextView hideInvalidText;

    }

    /**
     * Copies into the owned list, so later changes to the caller's list don't show; null or empty
     * leaves it empty. Nothing here refreshes the list view, so callers do that.
     */
    public void setChannels(List<ChannelGroupOuterClass.Channel> channels) {
        this.channels.clear();
        if (channels != null && !channels.isEmpty()) {
            this.channels.addAll(channels);
        }
    }

    public ChannelListAdapter(Context context, List<ChannelGroupOuterClass.Channel> channels, BaseLiveController callback2) {
        super(context);
        this.selectedPosition = -1;
        this.showWatchTime = false;
        this.loginTitle = "";
        this.channels = new ArrayList<>();
        if (channels != null && !channels.isEmpty()) {
            this.channels.addAll(channels);
        }
        this.callback = callback2;
        this.maxNameWidth = ScreenAdapter.requireInstance().scaleWidth((int) this.context.getResources().getDimension(R.dimen.p_380));
    }

    @Override
    public int getCount() {
        return this.channels == null ? 0 : this.channels.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChannelGroupOuterClass.Channel item = getItem(position);
        // Null items share type 0 with channel rows; only number -101 gives type 1, matching the
        // two types in getViewTypeCount.
        return (item == null || item.getNum() != -101) ? 0 : 1;
    }

    @Override
    public ChannelGroupOuterClass.Channel getItem(int position) {
        if (this.channels == null || position < 0 || position >= this.channels.size()) {
            return null;
        }
        return this.channels == null ? null : this.channels.get(position);
    }

    /**
     * A non-playing row takes one of three branches: the -100 offline-favorites row, a plain or
     * promoted row (member label hidden, or isPromote), or a VIP row whose member label is
     * visible. The playing row gets a blank number and VIP colors only when it is VIP, has no
     * delay days and is not promoted.
     */
    public final void applyItemStyle(ChannelViewHolder viewHolder, ChannelGroupOuterClass.Channel channel, int position, boolean isPromote) {
        ChannelGroupOuterClass.Channel current = null;
        if (this.callback != null) {
            current = BaseLiveController.currentChannel;
        }
        boolean isVip = LiveChannelManager.instance.isVip(channel);
        if (current == null || !current.equals(channel)) {
            if (channel != null && channel.getNum() == -100) {
                viewHolder.channelNum.setText(R.string.offline_favorite);
                viewHolder.numBackground.setBackgroundResource(R.drawable.selector_channel_num_bg);
                if (this.selectedPosition != -1 && position == this.selectedPosition) {
                    viewHolder.numBackground.setBackgroundResource(R.drawable.ic_channel_crumbs);
                }
                // Of the two typefaces set in this branch, the bold one set last is the one kept.
                viewHolder.channelNum.setTypeface(Typeface.defaultFromStyle(0));
                StringUtils.setTextColor(this.context, R.color.black_70, viewHolder.channelNum);
                viewHolder.channelNum.setTypeface(Typeface.defaultFromStyle(1));
                StringUtils.setTextColor(this.context, R.color.black_70, viewHolder.channelNum);
                StringUtils.setTextColorList(this.context, R.drawable.selector_text_white_alpha_40, viewHolder.channelName);
            } else if (viewHolder.memberName.getVisibility() != View.VISIBLE || isPromote) {
                viewHolder.numBackground.setBackgroundResource(R.drawable.selector_channel_num_bg);
                if (this.selectedPosition != -1 && position == this.selectedPosition) {
                    viewHolder.numBackground.setBackgroundResource(R.drawable.ic_channel_crumbs);
                }
                if (isPromote) {
                    viewHolder.channelNum.setText(R.string.promote);
                } else {
                    // The number as plain text; channel 7, for example, shows "7".
                    viewHolder.channelNum.setText(StringUtils.newBuilder("").append(channel.getNum()).toString());
                }
                viewHolder.channelNum.setTypeface(Typeface.defaultFromStyle(1));
                StringUtils.setTextColorList(this.context, R.color.channel_listtext_text_color_list_normal, viewHolder.channelNum);
                StringUtils.setTextColorList(this.context, R.drawable.selector_text_white_alpha_60, viewHolder.channelName);
                StringUtils.setTextColorList(this.context, R.drawable.selector_text_white_alpha_40, viewHolder.programInfo);
            } else {
                viewHolder.numBackground.setBackgroundResource(R.drawable.selector_vip_channel_num_bg);
                viewHolder.channelNum.setText(StringUtils.newBuilder("").append(channel.getNum()).toString());
                viewHolder.channelNum.setTypeface(Typeface.defaultFromStyle(0));
                StringUtils.setTextColorList(this.context, R.color.selector_vip_channel_list_num_text, viewHolder.channelNum);
                StringUtils.setTextColorList(this.context, R.color.selector_vip_channel_name_list_num_text, viewHolder.channelName);
                StringUtils.setTextColorList(this.context, R.color.selector_vip_channel_name_list_num_text, viewHolder.programInfo);
            }
        } else {
            // The playing row gets an empty number box, which the base adapter then measures as
            // length 0 and leaves at scale 1.0.
            viewHolder.channelNum.setText("");
            if (isVip && channel.getDelayDay() <= 0 && !isPromote) {
                viewHolder.numBackground.setBackgroundResource(R.drawable.selector_vip_channel_num_current_bg);
                StringUtils.setTextColorList(this.context, R.color.selector_vip_channel_name_list_num_text, viewHolder.channelName);
                StringUtils.setTextColorList(this.context, R.color.selector_vip_channel_name_list_num_text, viewHolder.programInfo);
            } else {
                viewHolder.numBackground.setBackgroundResource(R.drawable.selector_channel_num_current_bg);
                StringUtils.setTextColorList(this.context, R.drawable.selector_text_white_alpha_60, viewHolder.channelName);
                StringUtils.setTextColorList(this.context, R.drawable.selector_text_white_alpha_40, viewHolder.programInfo);
                if (this.selectedPosition != -1 && position == this.selectedPosition) {
                    viewHolder.numBackground.setBackgroundResource(R.drawable.ic_channel_current_curmbs);
                }
            }
        }
        // Applied last, so the selected row's name color overrides whichever branch ran.
        if (this.selectedPosition != -1 && position == this.selectedPosition) {
            StringUtils.setTextColor(this.context, R.color.text_crumbs, viewHolder.channelName);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns: 0 for channel rows and 1 for the toggle
        // row.
        return 2;
    }
}
