/*
 * A channel banner for a TV screen that inflates its layout into itself and shows the channel
 * number and name plus the current and next program titles with start times. The constructor finds
 * the child views, rounds the background, hides two help views for one package, and hands the ad
 * container to AdScreenManager. setChannel and setPlayBill fill the text. bindChannel remembers a
 * channel and pulls its recent programs from ProgramManager, and refresh and reset build on it.
 * Visibility is controlled through show, hide, setExpanded, setFavorite and dismiss.
 */
package com.ralredor.tvcore.ui.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;
import com.letv.core.scaleview.ScaleLinearLayout;
import com.letv.core.scaleview.ScaleManager;

import app.core.AdScreenManager;
import app.core.Logger2;
import app.core.ProgramManager;
import app.core.StringUtils2;

/**
 * 节目单
 */
public class PlayBillView extends ScaleLinearLayout {

    public TextView channelNameView;
    public ArialBlackTextView channelNumView;
    public TextView nowContentView;
    public TextView nowTimeView;
    public TextView nextContentView;
    public TextView nextTimeView;
    public TextView memberView;
    public TextView timeShiftView;
    public TextView favoriteView;
    public RelativeLayout adContainer;
    /**
     * Kept for resolving program titles and placeholder strings after construction.
     */
    public final Context context;

    /**
     * Returns the child with the given id as whatever view type the caller assigns it to; a cast
     * failure caught here is logged and rethrown.
     */
    public final <E extends View> E findTypedView(int id) {
        try {
            return (E) this.findViewById(id);
        } catch (ClassCastException e) {
            Logger2.error("TAG", "Could not cast View to concrete class", e);
            throw e;
        }
    }

    public PlayBillView(Context context) {
        this(context, null);
    }

    public PlayBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout makes the inflated views children of the bill, so the lookups
        // below search inside it.
        inflater.inflate(R.layout.view_channel_playbill, this, true);

        channelNameView = findTypedView(R.id.tv_playbill_channel_name);
        // Raised above its siblings so the name draws on top of any views that overlap it.
        bringChildToFront(channelNameView);
        try {
            // Any failure here, such as a background that is not a GradientDrawable, is swallowed
            // and leaves the background as laid out.
            View bgView = findTypedView(R.id.v_bg_playbill);
            GradientDrawable gradientDrawable = (GradientDrawable) bgView.getBackground();
            // getDimension returns pixels, which are then scaled by ScaleManager.
            int roundCorner = (int) getResources().getDimension(R.dimen.p_50);
            gradientDrawable.setCornerRadius(ScaleManager.getInstance().scaleSize(roundCorner));
            bgView.setBackgroundDrawable(gradientDrawable);
        } catch (Throwable ignored) {
        }
        memberView = this.findTypedView(R.id.tv_member);
        timeShiftView = this.findTypedView(R.id.tv_time_shift);
        favoriteView = this.findTypedView(R.id.tv_playbill_favorite);

        channelNumView = findTypedView(R.id.tv_playbill_channel_num);
        nowContentView = findTypedView(R.id.tv_playbill_now_content);
        nowTimeView = findTypedView(R.id.tv_playbill_now_time);
        nextContentView = findTypedView(R.id.tv_playbill_next_content);
        nextTimeView = findTypedView(R.id.tv_playbill_next_time);
        adContainer = findTypedView(R.id.relative_playbill_ad);

        // Only under this package name are the left/right help icon and its label hidden.
        if ("com.belviza.tvlive2".equals(this.context.getPackageName())) {
            ImageView leftRightHelp = findTypedView(R.id.iv_left_right);
            TextView leftRightHelpTitle = findTypedView(R.id.tv_left_right);
            leftRightHelp.setVisibility(GONE);
            leftRightHelpTitle.setVisibility(GONE);
        }

        // The ad manager is a shared instance, so the most recently built bill's container is the
        // one that receives ads.
        AdScreenManager.getInstance(context).container = adContainer;
    }

    /**
     * nameResId is shown as text exactly as given; null or empty shows a blank name.
     */
    public void setChannel(String nameResId, int selectChannelIndex) {
        channelNumView.setText(String.valueOf(selectChannelIndex));
        String selectedChannelNum = channelNumView.getText().toString();
        // Wider numbers are squeezed by digit count: 1 or 2 digits keep full width, 3 digits use
        // 0.6, and 4 or more (for example 1024) use 0.5.
        if (selectedChannelNum.length() == 3) {
            channelNumView.setTextScaleX(0.6f);
        } else if (selectedChannelNum.length() > 3) {
            channelNumView.setTextScaleX(0.5f);
        } else {
            channelNumView.setTextScaleX(1);
        }
        channelNameView.setText(TextUtils.isEmpty(nameResId) ? "" : nameResId);
    }

    /**
     * Index 0 is the current program; the next program is read only when the array has exactly two
     * entries. Null, empty or longer arrays leave it as the placeholder with a blank time.
     */
    public void setPlayBill(ProgramContent[] billArray) {
        String nowContent = "";
        String nextContent = "";
        String nowTime = "";
        String nextTime = "";
        if (billArray != null && billArray.length > 0) {
            nowContent = billArray[0].getTitle(context);
            nowTime = StringUtils2.formatTime(billArray[0].getStartTime(), "HH:mm");
            if (billArray.length == 2) {
                nextContent = billArray[1].getTitle(context);
                nextTime = StringUtils2.formatTime(billArray[1].getStartTime(), "HH:mm");
            }
        }
        // An empty title shows the placeholder text, while the time stays blank.
        if (TextUtils.isEmpty(nowContent)) {
            nowContentView.setText(context.getString(R.string.playbill_content_null));
        } else {
            nowContentView.setText(nowContent);
        }
        nowTimeView.setText(nowTime);
        if (TextUtils.isEmpty(nextContent)) {
            nextContentView.setText(context.getString(R.string.playbill_content_null));
        } else {
            nextContentView.setText(nextContent);
        }
        nextTimeView.setText(nextTime);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Expanded, the bill also shows its ad below the programs.
     */
    public void setExpanded(boolean expanded) {
        adContainer.setVisibility(expanded ? VISIBLE : GONE);
    }

    /**
     * Marks the channel as one of the user's favourites.
     */
    public void setFavorite(boolean favorite) {
        favoriteView.setVisibility(favorite ? VISIBLE : GONE);
    }

    // The play bill as the newer live screen (com.ralredor.newlive) drives it: bound to a channel
    // (its name, number and the day's guide as loaded), refreshed, reset and dismissed.
    public ChannelGroupOuterClass.Channel boundChannel;

    /**
     * The bill as the newer screen sets it, with the number of channel changes made so far.
     */
    public void setPlayBill(ProgramContent[] billArray, int changeCount) {
        setPlayBill(billArray);
    }

    /**
     * Public route to the typed lookup, for callers outside this class.
     */
    public <E extends View> E findChildView(int id) {
        return findTypedView(id);
    }

    /**
     * A null channel resets the bill. Otherwise it sets the name and number, then looks up the
     * channel's program by id. A channel with no program data gets placeholders.
     */
    public void bindChannel(ChannelGroupOuterClass.Channel channel) {
        boundChannel = channel;
        if (channel == null) {
            reset();
            return;
        }
        setChannel(channel.getName(), channel.getNum());
        Program program = ProgramManager.instance.getProgram(channel.getId());
        setPlayBill(program == null ? null : program.getRecentProgramContent());
    }

    /**
     * Rebinding re-reads ProgramManager, so guide data loaded since the last bind now shows.
     */
    public void refresh() {
        bindChannel(boundChannel);
    }

    /**
     * Clears the binding and shows a blank name, the number 0 and placeholder programs.
     */
    public void reset() {
        boundChannel = null;
        setChannel("", 0);
        setPlayBill(null);
    }

    /**
     * Only hides the view; boundChannel is kept, so a later refresh still has a channel to rebind.
     */
    public void dismiss() {
        hide();
    }
}
