/*
 * Turns a list of channels into TV list rows. Event and login channels become a single function
 * row with an icon and the hint text. Every other channel gets a number badge, name, badges, an
 * appointment marker, a corner image and one info line. The info line shows either the total watch
 * time or the title of the programme now playing. bindItemView sets the member badge's visibility
 * before calling applyChannelStyle, which reads it to pick the colours. When a programme is not
 * yet cached it is requested asynchronously, and the row's boundChannelId lets a late reply be
 * dropped if the row has been recycled for another channel.
 */
package com.ralredor.tvlive2.home.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.Logger2;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.glide.ImageLoader;
import com.ralredor.tvcore.model.ChannelGroupOuterClass.Channel;
import com.ralredor.tvcore.login.LoginManager;
import com.ralredor.tvcore.ui.BaseListAdapter;
import com.ralredor.tvlive2.R;
import com.letv.core.scaleview.ScaleManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.core.BaseLiveController;
import app.core.ChannelStore;
import app.core.LiveChannelManager;
import app.core.ProgramAppointmentManager;
import app.core.ProgramManager;

public class ChannelListAdapter extends BaseListAdapter {

    /**
     * Only checked for null in applyChannelStyle; the current channel itself is read from the
     * static BaseLiveController.currentChannel.
     */
    private final BaseLiveController channelPlayer;
    private boolean focusMode;
    /**
     * -1 means no selected row; the row at this position gets the crumbs background and the crumbs
     * name colour in applyChannelStyle.
     */
    private int selectedPosition = -1;
    /**
     * When true, the info line shows the channel's total watch time instead of the playing
     * programme title.
     */
    private boolean showTotalWatching = false;
    /**
     * Used as the title of event and login function rows.
     */
    private String hintText = "";
    /**
     * The adapter's own list; the constructor and setChannels copy the caller's elements into it,
     * but getChannels hands out this list itself, so edits through it change what the adapter
     * shows.
     */
    private List<Channel> channels = new ArrayList<>();
    /**
     * Scaled once in the constructor from the p_380 dimension and applied as the name text's
     * maximum width on every bind.
     */
    private int maxNameWidth;

    public ChannelListAdapter(Context context, List<Channel> channels, BaseLiveController player) {
        super(context);

        if (channels != null && !channels.isEmpty()) {
            this.channels.addAll(channels);
        }

        this.focusMode = false;
        this.channelPlayer = player;
        maxNameWidth = ScaleManager.getInstance().scale((int) this.context.getResources().getDimension(R.dimen.p_380));
    }

    public void setHintText(String hintText) {
        this.hintText = hintText;
    }


    public List<Channel> getChannels() {
        return channels;
    }

    public void setShowTotalWatching(boolean showTotalWatching) {
        this.showTotalWatching = showTotalWatching;
    }

    public void setFocusMode(boolean focusMode) {
        this.focusMode = focusMode;
        // Rebinds every visible row after the mode changes.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Does not refresh the list; the caller must trigger a redraw for the crumbs styling to
        // move.
        this.selectedPosition = selectedPosition;
    }

    public void setChannels(List<Channel> channels) {
        // Clearing first means a null or empty argument leaves the adapter empty; no
        // notifyDataSetChanged is called here, so the caller must refresh.
        this.channels.clear();
        if (channels != null && !channels.isEmpty()) {
            this.channels.addAll(channels);
        }
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    /**
     * Returns null for positions outside the list instead of throwing, so bindItemView and the async
     * callback can simply skip.
     */
    public Channel getChannel(int position) {
        return (channels != null && position >= 0 && position < channels.size()
                && channels != null) ? channels.get(position) : null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.listitem_channel;
    }

    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }

    @Override
    protected BaseListAdapter.ViewHolder createViewHolder(View convertView) {
        // Views are looked up once per inflated row and reused on every later bind of that row.
        ChannelViewHolder viewHolder = new ChannelViewHolder();

        viewHolder.itemView = convertView;
        viewHolder.functionContainer = (RelativeLayout) convertView.findViewById(R.id.relative_function_container);
        viewHolder.functionIcon = (ImageView) convertView.findViewById(R.id.iv_function_ic);
        viewHolder.functionTitle = (TextView) convertView.findViewById(R.id.tv_channel_list_function_title);
        viewHolder.channelNumText = (TextView) convertView.findViewById(R.id.tv_second_level_channel_num);
        viewHolder.channelNameText = (TextView) convertView.findViewById(R.id.tv_second_level_channel_name);
        viewHolder.memberBadge = (TextView) convertView.findViewById(R.id.tv_channel_name_member);
        viewHolder.programInfoText = (TextView) convertView.findViewById(R.id.tv_second_level_program_info);
        viewHolder.channelNumBg = (FrameLayout) convertView.findViewById(R.id.frame_channel_num_bg);
        viewHolder.cornerImage = (ImageView) convertView.findViewById(R.id.tv_channel_list_cornor_image);
        viewHolder.appointmentImage = (ImageView) convertView.findViewById(R.id.image_appointment_image);
        viewHolder.customText = (TextView) convertView.findViewById(R.id.tv_second_custom);

        return viewHolder;
    }

    @Override
    protected void bindItemView(View convertView, BaseListAdapter.ViewHolder viewHolder, int position) {
        Channel channel = getChannel(position);
        if (channel == null) {
            return;
        }

        ChannelViewHolder channelViewHolder = (ChannelViewHolder) viewHolder;
        // Recorded before any asynchronous request is made, so the programme callback can tell
        // whether this row still shows the same channel.
        channelViewHolder.boundChannelId = channel.getId();


        // Function rows hide every channel field and show only the icon container with hintText.
        if (channel != null && (ChannelUtils.isEventChannel(channel) || ChannelUtils.isLoginChannel(channel))) {
            channelViewHolder.itemView.setBackgroundResource(R.drawable.selector_channel_list_bg_login);
            channelViewHolder.functionTitle.setText(hintText);
            channelViewHolder.functionContainer.setVisibility(View.VISIBLE);

            channelViewHolder.channelNumText.setVisibility(View.GONE);
            channelViewHolder.channelNumBg.setVisibility(View.GONE);
            channelViewHolder.channelNameText.setVisibility(View.GONE);
            channelViewHolder.memberBadge.setVisibility(View.GONE);
            channelViewHolder.programInfoText.setVisibility(View.GONE);
            channelViewHolder.cornerImage.setVisibility(View.GONE);
            channelViewHolder.appointmentImage.setVisibility(View.GONE);
            channelViewHolder.customText.setVisibility(View.GONE);

            // Login channels get the login icon; event channels get the event icon.
            if (ChannelUtils.isLoginChannel(channel)) {
                channelViewHolder.functionIcon.setImageResource(R.drawable.selector_ic_channel_login);
            } else {
                channelViewHolder.functionIcon.setImageResource(R.drawable.selector_ic_channel_event);
            }

        } else {
            channelViewHolder.itemView.setBackgroundResource(R.drawable.selector_listview);

            channelViewHolder.functionContainer.setVisibility(View.GONE);
            channelViewHolder.channelNumText.setVisibility(View.VISIBLE);
            channelViewHolder.channelNumBg.setVisibility(View.VISIBLE);
            channelViewHolder.channelNameText.setVisibility(View.VISIBLE);
            channelViewHolder.programInfoText.setVisibility(View.VISIBLE);

            channelViewHolder.channelNameText.setMaxWidth(maxNameWidth);

            final boolean isExclusive = LiveChannelManager.instance.isVip(channel);
            // The custom label shows for imported channels and for VIP channels whose delay day is
            // above zero.
            if (ChannelUtils.isImport(channel) || (isExclusive && channel.getDelayDay() > 0)) {
                channelViewHolder.customText.setVisibility(View.VISIBLE);
            } else {
                channelViewHolder.customText.setVisibility(View.GONE);
            }

            // The member badge needs a VIP channel with a delay day of zero or less, no custom
            // label, and a channel other than the one playing; its text is "exclusive" when logged
            // in and "focus" otherwise.
            if (isExclusive && channel.getDelayDay() <= 0 && channelViewHolder.customText.getVisibility() != View.VISIBLE && !channel.equals(BaseLiveController.currentChannel)) {
                if (LoginManager.getInstance().isLoggedIn()) {
                    channelViewHolder.memberBadge.setText(R.string.exclusive);
                } else {
                    channelViewHolder.memberBadge.setText(R.string.focus);
                }
                channelViewHolder.memberBadge.setVisibility(View.VISIBLE);
            } else {
                channelViewHolder.memberBadge.setVisibility(View.GONE);
            }

            // Must run after the member badge visibility is set, because applyChannelStyle picks
            // VIP or normal styling from it.
            applyChannelStyle(channelViewHolder, channel, position);

            if (ProgramAppointmentManager.getInstance(context).hasChannelPrograms(channel)) {
                if (channelViewHolder.appointmentImage.getVisibility() != View.VISIBLE) {
                    channelViewHolder.appointmentImage.setVisibility(View.VISIBLE);
                }
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
                // shift between channels with and without appointments.
                if (channelViewHolder.appointmentImage.getVisibility() != View.INVISIBLE) {
                    channelViewHolder.appointmentImage.setVisibility(View.INVISIBLE);
                }
            }

            channelViewHolder.channelNameText.setText(channel.getName());

            // Shrink long channel numbers horizontally so they fit the badge
            float scaleX = 1.0f;
            // Reads the number text that applyChannelStyle just wrote, so the playing channel,
            // whose number is empty, has length 0 and keeps scale 1.0; "123" gives 0.9 and "1234"
            // gives 0.8.
            int channelNameLen = channelViewHolder.channelNumText.getText().toString().length();
            if (3 == channelNameLen) {
                scaleX = 0.9f;
            } else if (channelNameLen > 3) {
                scaleX = 0.8f;
            }
            // The scale is written only when it differs from what the recycled view already has.
            if (channelViewHolder.channelNumText.getScaleX() != scaleX) {
                channelViewHolder.channelNumText.setScaleX(scaleX);
            }

            if (showTotalWatching) {
                Logger2.info("ChannelAdapter", "total cahnnel:" + ChannelStore.instance.getWatchTime(channel.getId()));
                String formatText = context.getResources().getString(R.string.total_watch_time);
                // Building the BigDecimal from the string form keeps the printed digits.
                // stripTrailingZeros turns "12.50" into "12.5", and toPlainString prints 10.0,
                // which becomes 1E+1 after stripping, as "10".
                BigDecimal value = new BigDecimal(String.valueOf(ChannelStore.instance.getWatchTime(channel.getId())));
                value = value.stripTrailingZeros();
                String timeValue = value.toPlainString();

                // Keep a single digit after the decimal point
                if (!TextUtils.isEmpty(timeValue)) {
                    try {
                        // Truncates to one decimal rather than rounding, so "2.75" becomes "2.7";
                        // a value without a dot is left as is, and a substring failure is logged
                        // and leaves timeValue unchanged.
                        int index = timeValue.indexOf(".");
                        if (index >= 0) {
                            timeValue = timeValue.substring(0, index + 2);
                        }
                    } catch (StringIndexOutOfBoundsException e) {
                        Logger2.debug("ChannelAdapter", "", e);
                    }
                }

                channelViewHolder.programInfoText.setVisibility(View.VISIBLE);
                channelViewHolder.programInfoText.setText(String.format(formatText, timeValue));

            } else {

                // A cached programme is shown at once; otherwise the line is hidden and filled in
                // later by the callback.
                Program program = ProgramManager.instance.getProgram(channel.getId());
                if (program != null) {
                    ProgramContent content = program.getPlayingProgramContent();
                    if (content != null) {
                        channelViewHolder.programInfoText.setVisibility(View.VISIBLE);
                        channelViewHolder.programInfoText.setText(content.getTitle(context));
                    } else {
                        channelViewHolder.programInfoText.setText("");
                        channelViewHolder.programInfoText.setVisibility(View.GONE);
                    }

                } else {
                    // Cleared before the request so a recycled row never shows the previous
                    // channel's title while loading.
                    channelViewHolder.programInfoText.setText("");
                    channelViewHolder.programInfoText.setVisibility(View.GONE);

                    // Captured so the callback compares against the channel this request was made
                    // for, not the holder's current one.
                    final String channelId = channel.getId();
                    ProgramManager.instance.requestProgram(context, channel.getId(), new ProgramManager.ProgramCallback() {
                        @Override
                        public void onProgramLoaded(Program program) {
                            // Skip the result if the row now shows another channel
                            if (TextUtils.isEmpty(channelId)
                                    || !channelId.equals(channelViewHolder.boundChannelId)) {
                                return;
                            }

                            if (program == null) {
                                channelViewHolder.programInfoText.setText("");
                                channelViewHolder.programInfoText.setVisibility(View.GONE);
                            } else {
                                ProgramContent content = program.getPlayingProgramContent();
                                if (content != null) {
                                    channelViewHolder.programInfoText.setVisibility(View.VISIBLE);
                                    channelViewHolder.programInfoText.setText(content.getTitle(context));
                                } else {
                                    channelViewHolder.programInfoText.setText("");
                                    channelViewHolder.programInfoText.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }


            final RelativeLayout.LayoutParams channelNameParams = (RelativeLayout.LayoutParams) channelViewHolder.channelNameText.getLayoutParams();
            int margin = 0;
            // Without a corner image the image slot is made INVISIBLE and the name keeps only a
            // p_10 right margin; with one, p_88 leaves room for the image.
            if (TextUtils.isEmpty(channel.getCornerImage())) {
                channelViewHolder.cornerImage.setVisibility(View.INVISIBLE);
                margin = ScaleManager.getInstance().scale((int) context.getResources().getDimension(R.dimen.p_10));
            } else {
                channelViewHolder.cornerImage.setVisibility(View.VISIBLE);

                if (channelViewHolder.cornerImage.getDrawable() != null) {
                    // Clears the recycled row's old drawable so it does not show the previous
                    // channel's corner image while the new one loads.
                    channelViewHolder.cornerImage.setImageDrawable(null);
                }
                ImageLoader.load(context, channelViewHolder.cornerImage, channel.getCornerImage());

                margin = ScaleManager.getInstance().scale((int) context.getResources().getDimension(R.dimen.p_88));
            }
            // Layout params are reassigned only when the margin actually changes, which avoids a
            // needless relayout on rebinds.
            if (channelNameParams.rightMargin != margin) {
                channelNameParams.rightMargin = margin;
                channelViewHolder.channelNameText.setLayoutParams(channelNameParams);
            }
        }
    }

    /**
     * Colours and number badge for a row. The current channel shows an empty number field.
     * Non-current rows choose VIP styling from the member badge's visibility, which bindItemView sets
     * first.
     */
    private void applyChannelStyle(ChannelViewHolder viewHolder, Channel channel, int position) {
        // With no player, no row is treated as the current channel and every row takes the
        // non-current branch.
        Channel currentChannel = null;
        if (null != channelPlayer) {
            currentChannel = BaseLiveController.currentChannel;
        }

        final boolean isExclusive = LiveChannelManager.instance.isVip(channel);

        if (currentChannel != null && currentChannel.equals(channel)) {
            // The playing channel shows no number; the current-state background stands in its
            // place.
            viewHolder.channelNumText.setText("");

            if (isExclusive && channel.getDelayDay() <= 0) {
                viewHolder.channelNumBg.setBackgroundResource(R.drawable.selector_vip_channel_num_current_bg);

                ColorStateList vipListChannelNumColor = context.getResources().getColorStateList(R.color.selector_vip_channel_name_list_num_text);
                viewHolder.channelNameText.setTextColor(vipListChannelNumColor);
                viewHolder.programInfoText.setTextColor(vipListChannelNumColor);
            } else {
                viewHolder.channelNumBg.setBackgroundResource(R.drawable.selector_channel_num_current_bg);

                ColorStateList listColor = context.getResources().getColorStateList(R.drawable.selector_text_white_alpha_60);
                viewHolder.channelNameText.setTextColor(listColor);

                listColor = context.getResources().getColorStateList(R.drawable.selector_text_white_alpha_40);
                viewHolder.programInfoText.setTextColor(listColor);

                // A selected current row swaps to the current crumbs background, but only in the
                // non-VIP branch.
                if (selectedPosition != -1 && position == selectedPosition)
                    viewHolder.channelNumBg.setBackgroundResource(R.drawable.ic_channel_current_curmbs);
            }
        } else {
            // VIP styling follows the badge, so VIP channels with a positive delay day, or with
            // the custom label, get normal styling here.
            if (viewHolder.memberBadge.getVisibility() == View.VISIBLE) {
                viewHolder.channelNumBg.setBackgroundResource(R.drawable.selector_vip_channel_num_bg);
                viewHolder.channelNumText.setText("" + channel.getNum());
                viewHolder.channelNumText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                ColorStateList listColor = context.getResources().getColorStateList(R.color.selector_vip_channel_list_num_text);
                viewHolder.channelNumText.setTextColor(listColor);

                listColor = context.getResources().getColorStateList(R.color.selector_vip_channel_name_list_num_text);
                viewHolder.channelNameText.setTextColor(listColor);
                viewHolder.programInfoText.setTextColor(listColor);
            } else {
                viewHolder.channelNumBg.setBackgroundResource(R.drawable.selector_channel_num_bg);
                if (selectedPosition != -1 && position == selectedPosition) {
                    viewHolder.channelNumBg.setBackgroundResource(R.drawable.ic_channel_crumbs);
                }
                viewHolder.channelNumText.setText("" + channel.getNum());
                viewHolder.channelNumText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                ColorStateList channelNumTextColorList = context.getResources().getColorStateList(R.color.channel_listtext_text_color_list_normal);
                viewHolder.channelNumText.setTextColor(channelNumTextColorList);

                channelNumTextColorList = context.getResources().getColorStateList(R.drawable.selector_text_white_alpha_60);
                viewHolder.channelNameText.setTextColor(channelNumTextColorList);

                channelNumTextColorList = context.getResources().getColorStateList(R.drawable.selector_text_white_alpha_40);
                viewHolder.programInfoText.setTextColor(channelNumTextColorList);
            }
        }
        // Applied last so the selected row's name colour overrides any colour set above; moving it
        // earlier would let those colours win.
        if (selectedPosition != -1 && position == selectedPosition)
            viewHolder.channelNameText.setTextColor(context.getResources().getColor(R.color.text_crumbs));
    }

    private class ChannelViewHolder implements BaseListAdapter.ViewHolder {
        private View itemView;
        private RelativeLayout functionContainer;
        private ImageView functionIcon;
        private TextView functionTitle;
        private TextView channelNumText;
        private TextView channelNameText;
        private TextView memberBadge;
        private TextView customText;
        private TextView programInfoText;
        private FrameLayout channelNumBg;
        private ImageView cornerImage;
        private ImageView appointmentImage;
        /**
         * Id of the channel last bound to this row; the programme callback ignores results for any
         * other id.
         */
        private String boundChannelId;
    }
}
