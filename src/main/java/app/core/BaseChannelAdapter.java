/*
 * Binds rows of the channel list. getItemView inflates one of two layouts by view type and keeps a
 * holder in the view tag for reuse, then fills that holder from the channel at the position. Every
 * step casts this to ChannelListAdapter to read its items, login title, name width and watch-time
 * flag, and to call its applyItemStyle for number and colors. A row becomes a show/hide toggle, a
 * login or event function row, an offline-favorites row, a promoted ad row or a normal channel
 * row. Normal rows without program data ask ProgramManager, and the answer arrives later through
 * ChannelProgramBinder.
 */
package app.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.epg.model.ChannelUtils;
import com.ralredor.tvcore.gw.entity.GwRecommend;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.belviza.tvlive2.R;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Abstract base whose row binding only works when the concrete adapter is ChannelListAdapter,
 * since holders, items and styling all come from that class.
 */
public abstract class BaseChannelAdapter extends BaseListAdapter2 {
    public Context context;
    public LayoutInflater inflater;

    /**
     * Marker type for what a row keeps in its tag; the two holder classes in ChannelListAdapter
     * implement it.
     */
    public interface ViewHolder {
    }

    public BaseChannelAdapter(Context context) {
        // The application context is kept so the adapter holds no activity; it also backs the
        // inflater and every resource lookup below.
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // 0 is a channel row and 1 the show/hide-offline toggle; getItemViewType picks this from
        // the item number.
        int type = getItemViewType(position);
        // A recycled view already carries a holder of the matching kind, because the list reuses
        // views only within one view type.
        if (convertView == null) {
            convertView = this.inflater.inflate(type == 0 ? R.layout.listitem_channel : R.layout.listitem_show_hide_invalid, null);
            viewHolder = null;
            if(type == 0){
                // An inner-class holder needs an enclosing ChannelListAdapter instance, so any
                // other subclass would fail this cast.
                ChannelListAdapter.ChannelViewHolder channelViewHolder = ((ChannelListAdapter) this).new ChannelViewHolder();
                channelViewHolder.root = convertView;
                channelViewHolder.functionContainer = convertView.findViewById(R.id.relative_function_container);
                channelViewHolder.functionIcon = convertView.findViewById(R.id.iv_function_ic);
                channelViewHolder.functionTitle = convertView.findViewById(R.id.tv_channel_list_function_title);
                channelViewHolder.channelNum = convertView.findViewById(R.id.tv_second_level_channel_num);
                channelViewHolder.channelName = convertView.findViewById(R.id.tv_second_level_channel_name);
                channelViewHolder.memberName = convertView.findViewById(R.id.tv_channel_name_member);
                channelViewHolder.programInfo = convertView.findViewById(R.id.tv_second_level_program_info);
                channelViewHolder.numBackground = convertView.findViewById(R.id.frame_channel_num_bg);
                channelViewHolder.cornerImage = convertView.findViewById(R.id.tv_channel_list_cornor_image);
                channelViewHolder.appointmentImage = convertView.findViewById(R.id.image_appointment_image);
                channelViewHolder.customTag = convertView.findViewById(R.id.tv_second_custom);
                viewHolder = channelViewHolder;
            } else if(type == 1){
                ChannelListAdapter.HideInvalidViewHolder hideInvalidViewHolder = ((ChannelListAdapter) this).new HideInvalidViewHolder();
                hideInvalidViewHolder.hideInvalidText = convertView.findViewById(R.id.tv_show_hide_invalid);
                viewHolder = hideInvalidViewHolder;
            }
            // Keeping the holder in the tag means the findViewById lookups above run once per
            // inflated view, not once per bind.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getItem returns null for positions outside the list.
        ChannelGroupOuterClass.Channel item = ((ChannelListAdapter) this).getItem(position);
        if (viewHolder instanceof ChannelListAdapter.ChannelViewHolder) {
            // The channel the row shows now; a program answer for another channel is dropped.
            ((ChannelListAdapter.ChannelViewHolder) viewHolder).programInfo.setTag(item == null ? null : item.getId());
        }
        // A null item leaves the row's earlier content in place, since nothing below binds it.
        if (item == null || item.getNum() == -101) {
            // -101 is the row that shows or hides offline favorites
            if (item != null && item.getNum() == -101) {
                ChannelListAdapter.HideInvalidViewHolder hideInvalidViewHolder2 = (ChannelListAdapter.HideInvalidViewHolder) viewHolder;
                PrefStore preferenceHelper = FavoriteManager.instance.prefs;
                // A true SHOW_INVALID_CHA means offline favorites are shown now, so the row offers
                // to hide them; a missing preference store counts as false.
                boolean hasEnableInvalid = preferenceHelper != null ? preferenceHelper.preferences.getBoolean("SHOW_INVALID_CHA", false) : false;
                if (hasEnableInvalid) {
                    hideInvalidViewHolder2.hideInvalidText.setText(R.string.hide_offline_favorite);
                } else {
                    hideInvalidViewHolder2.hideInvalidText.setText(R.string.show_offline_favorite);
                }
            }
        } else if (ChannelUtils.isEventChannel(item) || ChannelUtils.isLoginChannel(item)) {
            ChannelListAdapter.ChannelViewHolder channelViewHolder2 = (ChannelListAdapter.ChannelViewHolder) viewHolder;
            channelViewHolder2.root.setBackgroundResource(R.drawable.selector_channel_list_bg_login);
            channelViewHolder2.functionTitle.setText(((ChannelListAdapter) this).loginTitle);
            channelViewHolder2.functionContainer.setVisibility(View.VISIBLE);
            channelViewHolder2.channelNum.setVisibility(View.GONE);
            channelViewHolder2.numBackground.setVisibility(View.GONE);
            channelViewHolder2.channelName.setVisibility(View.GONE);
            channelViewHolder2.memberName.setVisibility(View.GONE);
            channelViewHolder2.programInfo.setVisibility(View.GONE);
            channelViewHolder2.cornerImage.setVisibility(View.GONE);
            channelViewHolder2.appointmentImage.setVisibility(View.GONE);
            channelViewHolder2.customTag.setVisibility(View.GONE);
            // A channel that is both login and event gets the login icon, because that test comes
            // first.
            if (ChannelUtils.isLoginChannel(item)) {
                channelViewHolder2.functionIcon.setImageResource(R.drawable.selector_ic_channel_login);
            } else {
                channelViewHolder2.functionIcon.setImageResource(R.drawable.selector_ic_channel_event);
            }
        } else {
            ChannelListAdapter.ChannelViewHolder channelViewHolder3 = (ChannelListAdapter.ChannelViewHolder) viewHolder;
            // Every field the function row hid is shown again, because this view may be recycled
            // from such a row.
            channelViewHolder3.root.setBackgroundResource(R.drawable.selector_listview);
            channelViewHolder3.functionContainer.setVisibility(View.GONE);
            channelViewHolder3.channelNum.setVisibility(View.VISIBLE);
            channelViewHolder3.numBackground.setVisibility(View.VISIBLE);
            channelViewHolder3.channelName.setVisibility(View.VISIBLE);
            channelViewHolder3.programInfo.setVisibility(View.VISIBLE);
            channelViewHolder3.channelName.setMaxWidth(((ChannelListAdapter) this).maxNameWidth);
            // -100 is the offline-favorites row: it shows only its name plus a shrunken label in
            // the number box, and applyItemStyle writes that label.
            if (item.getNum() == -100) {
                channelViewHolder3.channelName.setText(item.getName());
                channelViewHolder3.programInfo.setVisibility(View.GONE);
                channelViewHolder3.customTag.setVisibility(View.GONE);
                channelViewHolder3.memberName.setVisibility(View.GONE);
                channelViewHolder3.appointmentImage.setVisibility(View.GONE);
                channelViewHolder3.cornerImage.setVisibility(View.GONE);
                // Comparing first skips redundant scale calls on recycled views that are already
                // at 0.8.
                if (channelViewHolder3.channelNum.getScaleY() != 0.8f) {
                    channelViewHolder3.channelNum.setScaleX(0.8f);
                    channelViewHolder3.channelNum.setScaleY(0.8f);
                }
                ((ChannelListAdapter) this).applyItemStyle(channelViewHolder3, item, position, false);
            } else {
                // An ad channel shows as a promotion only when a matching recommendation exists;
                // without one it is drawn as a normal channel.
                GwRecommend recommend = RegionRecommendHolder.instance.getMatchingRecommend();
                boolean recommendIsEffect = LiveChannelManager.instance.isAdChannel(item) && recommend != null;
                if (recommendIsEffect) {
                    channelViewHolder3.channelName.setText(recommend.getChannelName());
                    channelViewHolder3.programInfo.setVisibility(View.GONE);
                    channelViewHolder3.customTag.setVisibility(View.GONE);
                    channelViewHolder3.memberName.setVisibility(View.GONE);
                    channelViewHolder3.appointmentImage.setVisibility(View.GONE);
                    channelViewHolder3.cornerImage.setVisibility(View.GONE);
                    if (channelViewHolder3.channelNum.getScaleY() != 0.8f) {
                        channelViewHolder3.channelNum.setScaleX(0.8f);
                        channelViewHolder3.channelNum.setScaleY(0.8f);
                    }
                    ((ChannelListAdapter) this).applyItemStyle(channelViewHolder3, item, position, true);
                    // The early return skips the program, watch-time and corner-image steps for
                    // the promoted row.
                    return convertView;
                }
                TextView customTag = channelViewHolder3.customTag;
                // Custom channels never get the tag here. Import channels get it unless the user
                // is a risk user, and VIP channels get it when they have delay days.
                if (ChannelUtils.isCustomChannel(item)) {
                    customTag.setVisibility(View.GONE);
                } else if ((ChannelUtils.isImport(item) && !RiskManager.getInstance(context).isRiskUser()) || (LiveChannelManager.instance.isVip(item) && item.getDelayDay() > 0)) {
                    customTag.setVisibility(View.VISIBLE);
                } else {
                    customTag.setVisibility(View.GONE);
                }
                // The member label needs a VIP channel with no delay days and no custom tag that
                // is not the playing channel. This reads customTag, so the tag step must run
                // first.
                if (!LiveChannelManager.instance.isVip(item) || item.getDelayDay() > 0 || channelViewHolder3.customTag.getVisibility() == View.VISIBLE || item.equals(BaseLiveController.currentChannel)) {
                    channelViewHolder3.memberName.setVisibility(View.GONE);
                } else {
                    if (LoginManager.instance.isLoggedIn()) {
                        channelViewHolder3.memberName.setText(R.string.exclusive);
                    } else {
                        channelViewHolder3.memberName.setText(R.string.focus);
                    }
                    channelViewHolder3.memberName.setVisibility(View.VISIBLE);
                }
                ((ChannelListAdapter) this).applyItemStyle(channelViewHolder3, item, position, false);
                if (ProgramAppointmentManager.getInstance(context).hasChannelPrograms(item)) {
                    // Using INVISIBLE rather than GONE keeps the icon's space in the layout
                    // whether or not the channel has bookings.
                    if (channelViewHolder3.appointmentImage.getVisibility() != View.VISIBLE) {
                        channelViewHolder3.appointmentImage.setVisibility(View.VISIBLE);
                    }
                } else if (channelViewHolder3.appointmentImage.getVisibility() != View.INVISIBLE) {
                    channelViewHolder3.appointmentImage.setVisibility(View.INVISIBLE);
                }
                channelViewHolder3.channelName.setText(item.getName());
                // Resets the height squeeze that a recycled offline or promoted row may have left.
                if (channelViewHolder3.channelNum.getScaleY() != 1.0f) {
                    channelViewHolder3.channelNum.setScaleY(1.0f);
                }
                // longer channel numbers are squeezed to fit the number box
                int length = channelViewHolder3.channelNum.getText().toString().length();
                // For example, "12" keeps 1.0, "123" gets 0.9 and "1234" gets 0.8; the playing
                // channel's blank number has length 0 and keeps 1.0.
                float scale = length == 3 ? 0.9f : length > 3 ? 0.8f : 1.0f;
                if (channelViewHolder3.channelNum.getScaleX() != scale) {
                    channelViewHolder3.channelNum.setScaleX(scale);
                }
                // With watch time on, the second line shows the channel's total watch time from
                // ChannelStore instead of the playing program.
                if (((ChannelListAdapter) this).showWatchTime) {
                    double total;
                    Map<String, String> map = ChannelStore.instance.watchTimes;
                    // Values are stored as strings and parsed here; a missing map or entry counts
                    // as 0.0.
                    if (map == null || map.get(item.getId()) == null) {
                        total = 0.0d;
                    } else {
                        total = Double.parseDouble(map.get(item.getId()));
                    }
                    Logger2.debug("ChannelAdapter", "total cahnnel:" + total);
                    String txt = context.getResources().getString(R.string.total_watch_time);
                    // Building from the string and printing with toPlainString avoids exponent
                    // form. For example, 1.0E-4 prints as "0.0001" and is then cut to "0.0".
                    BigDecimal bigDecimal = new BigDecimal(String.valueOf(total));
                    bigDecimal = bigDecimal.stripTrailingZeros();
                    String text = bigDecimal.toPlainString();
                    if (!TextUtils.isEmpty(text)) {
                        try {
                            int index = text.indexOf(".");
                            if (index >= 0) {
                                // Keeps one decimal without rounding. For example, "12.37" becomes
                                // "12.3"; "5.0" was already stripped to "5".
                                text = text.substring(0, index + 2);
                            }
                        } catch (StringIndexOutOfBoundsException e) {
                            Logger2.error("ChannelAdapter", "", e);
                        }
                    }
                    channelViewHolder3.programInfo.setVisibility(View.VISIBLE);
                    channelViewHolder3.programInfo.setText(String.format(txt, text));
                } else {
                    // When program data is already at hand, the playing title shows at once. When
                    // there is none, the line stays hidden until the request below is answered.
                    Program program = ProgramManager.instance.getProgram(item.getId());
                    if (program != null) {
                        ProgramContent current = program.getPlayingProgramContent();
                        if (current != null) {
                            channelViewHolder3.programInfo.setVisibility(View.VISIBLE);
                            channelViewHolder3.programInfo.setText(current.getTitle(context));
                        } else {
                            channelViewHolder3.programInfo.setText("");
                            channelViewHolder3.programInfo.setVisibility(View.GONE);
                        }
                    } else {
                        channelViewHolder3.programInfo.setText("");
                        channelViewHolder3.programInfo.setVisibility(View.GONE);
                        String bindUniqueKey = item.getId();
                        String channelId = item.getId();
                        // The binder gets the position, the channel id as key and this holder,
                        // which is what it needs to bind the answer to this row later.
                        ProgramManager.instance.requestProgram(this.context, channelId, new ChannelProgramBinder((ChannelListAdapter) this, position, bindUniqueKey, channelViewHolder3));
                    }
                }
                RelativeLayout.LayoutParams nameLp = (RelativeLayout.LayoutParams) channelViewHolder3.channelName.getLayoutParams();
                int rightMargin;
                // Without a corner image the name may run close to the right edge (p_10); with
                // one, p_88 leaves room for the image.
                if (TextUtils.isEmpty(item.getCornerImage())) {
                    channelViewHolder3.cornerImage.setVisibility(View.INVISIBLE);
                    rightMargin = ScreenAdapter.requireInstance().scaleWidth((int) context.getResources().getDimension(R.dimen.p_10));
                } else {
                    channelViewHolder3.cornerImage.setVisibility(View.VISIBLE);
                    // Clearing first keeps a recycled row from showing the previous channel's
                    // image while the new one loads.
                    if (channelViewHolder3.cornerImage.getDrawable() != null) {
                        channelViewHolder3.cornerImage.setImageDrawable(null);
                    }
                    UserDefinedUtils.loadImageWithListener(context, item.getCornerImage(), channelViewHolder3.cornerImage, (ImageLoadListener) null);
                    rightMargin = ScreenAdapter.requireInstance().scaleWidth((int) context.getResources().getDimension(R.dimen.p_88));
                }
                // Layout params are set only when they change, since setLayoutParams requests a
                // new layout pass.
                if (nameLp.rightMargin != rightMargin) {
                    nameLp.rightMargin = rightMargin;
                    channelViewHolder3.channelName.setLayoutParams(nameLp);
                }
            }
        }
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id does not follow its channel when the list changes.
        return (long) position;
    }

}
