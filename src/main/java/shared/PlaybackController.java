package shared;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralredor.tvcore.epg.ProgramContent;
import com.ralredor.tvcore.model.ChannelGroupOuterClass;

import java.util.ArrayList;
import java.util.List;

import common.ToastUtil;
import core.NavigationEntry;

/**
 * The notice over a channel whose programme is off air (its show type and kind), with the purchase
 * and login tips for it; and the layer of the programmes the viewer reserved.
 */
public class PlaybackController implements NavigationEntry.Showable {
    public final Context context;
    public final ViewGroup container;
    public final Object host;
    public TextView view;
    public ChannelGroupOuterClass.Channel channel;
    public List<ChannelGroupOuterClass.Channel> channels = new ArrayList<>();
    public int showType;
    public int type;
    public boolean tipShown;
    public boolean active;
    public final List<String> appointments = new ArrayList<>();

    public PlaybackController(Context context, ViewGroup container, Object host) {
        this.context = context;
        this.container = container;
        this.host = host;
    }

    public static PlaybackController create() {
        return new PlaybackController(AppContext.context, null, null);
    }

    private void showText(String text) {
        if (container == null) {
            if (context != null) {
                ToastUtil.show(context, text);
            }
            return;
        }
        if (view == null) {
            view = new TextView(container.getContext());
            view.setGravity(Gravity.CENTER);
            container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        view.setText(text);
        view.setVisibility(View.VISIBLE);
        active = true;
    }

    public void show(int showType, int type, ChannelGroupOuterClass.Channel channel, boolean hdTrial) {
        this.showType = showType;
        this.type = type;
        this.channel = channel;
        tipShown = false;
        showText((channel == null ? "" : channel.getName()) + " 节目暂停播出");
    }

    @Override
    public void show() {
        if (!appointments.isEmpty()) {
            showText(appointments.get(appointments.size() - 1));
        } else if (channel != null) {
            showText(channel.getName());
        }
    }

    @Override
    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        active = false;
        tipShown = false;
    }

    @Override
    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * A programme off air for long (show type 2) keeps the notice longer.
     */
    public boolean isExtended() {
        return showType == 2;
    }

    public boolean isTipShown() {
        return tipShown;
    }

    public boolean isTrialActive() {
        return false;
    }

    public boolean isUnlockActive() {
        return isShowing() && AppSettings.getInstance().isChannelLocked(channel);
    }

    public void showPurchaseTip() {
        tipShown = true;
        showText((channel == null ? "" : channel.getName()) + " 开通会员观看更多节目");
    }

    public void showLoginHint() {
        tipShown = true;
        showText("登录后观看更多节目");
    }

    public void setChannels(List<ChannelGroupOuterClass.Channel> channels) {
        this.channels = channels == null ? new ArrayList<>() : channels;
    }

    public void bind(ChannelGroupOuterClass.Channel channel, boolean hdTrial) {
        this.channel = channel;
    }

    public void bindChannel(ChannelGroupOuterClass.Channel channel) {
        this.channel = channel;
    }

    public void prepare(ChannelGroupOuterClass.Channel channel, boolean hdTrial) {
        this.channel = channel;
    }

    public void update(ChannelGroupOuterClass.Channel channel) {
        this.channel = channel;
        if (isShowing() && channel != null && view != null) {
            view.setText(channel.getName() + " 节目暂停播出");
        }
    }

    public boolean cancel() {
        boolean wasShowing = isShowing();
        hide();
        return wasShowing;
    }

    public void stop() {
        hide();
        channel = null;
    }

    public void addAppointment(String channelName, ProgramContent program) {
        appointments.add("已预约 " + channelName + (program == null ? "" : " " + program.getTitle()));
    }

    public void replaceAppointment(String channelName, ProgramContent program, String replacedName, ProgramContent replaced) {
        appointments.add("已预约 " + channelName + (program == null ? "" : " " + program.getTitle())
                + "，取消 " + replacedName + (replaced == null ? "" : " " + replaced.getTitle()));
    }
}
