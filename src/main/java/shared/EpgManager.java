package shared;

import android.content.Context;
import android.text.TextUtils;

import com.ralredor.tvcore.epg.Program;
import com.ralredor.tvcore.epg.ProgramContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.core.ProgramManager;
import core.Analytics;
import core.MemberManager;

/**
 * The guide of the newer screen: a channel's day as loaded (app.core's ProgramManager), the
 * programme at a time, and what a programme asks of the viewer (a member for a paid programme, a
 * sign-in for a replay).
 */
public class EpgManager {
    private static final EpgManager instance = new EpgManager();

    public static EpgManager getInstance() {
        return instance;
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date(time));
    }

    public Program getCachedProgram(String channelId, String date) {
        ProgramManager manager = ProgramManager.instance;
        return manager.programs == null || TextUtils.isEmpty(channelId) ? null
                : manager.programs.get(ProgramManager.buildKey(channelId, date));
    }

    public Program getProgram(String channelId, String date) {
        return getCachedProgram(channelId, date);
    }

    public Program getSchedule(String channelId, String date) {
        return getCachedProgram(channelId, date);
    }

    public Program getPrograms(String channelId, String date) {
        return getCachedProgram(channelId, date);
    }

    /**
     * The programme of the channel at the time, from that day's guide.
     */
    public ProgramContent getProgram(String channelId, long time) {
        Program program = getCachedProgram(channelId, formatDate(time));
        if (program == null || program.getContent() == null) {
            return null;
        }
        for (ProgramContent content : program.getContent()) {
            if (content.getStartTime() <= time && time < content.getEndTime()) {
                return content;
            }
        }
        return null;
    }

    public void loadProgram(Context context, String channelId, String date, ProgramCallback callback) {
        ProgramManager.instance.requestProgram(context, channelId, date, callback::onLoaded);
    }

    public void loadRecommendProgram(Context context, String channelId, String date, ProgramCallback callback) {
        loadProgram(context, channelId, date, callback);
    }

    public void refresh() {
        if (ProgramManager.instance.programs != null) {
            ProgramManager.instance.programs.clear();
        }
    }

    /**
     * A programme of a paid channel's list is a VIP item.
     */
    public boolean isVipItem(ProgramContent content) {
        return content != null && content.getPayProgram() != null;
    }

    public boolean isFreeProgram(ProgramContent content) {
        return content != null && !isVipItem(content);
    }

    public boolean isFreeReplay(ProgramContent content) {
        return isFreeProgram(content);
    }

    public boolean isLocked(ProgramContent content) {
        return isVipItem(content) && !MemberManager.getInstance().isVip();
    }

    /**
     * A replay (a programme already begun) needs a signed-in viewer.
     */
    public boolean isLoginBlocked(ProgramContent content) {
        return content != null && !MemberManager.getInstance().isLoggedIn()
                && content.getStartTime() < TimeManager.getInstance().currentTimeMillis();
    }

    /**
     * A programme that has ended can be played again from where it was left.
     */
    public boolean isResumable(ProgramContent content) {
        return content != null && content.getEndTime() < TimeManager.getInstance().currentTimeMillis();
    }

    public void reportProgram(ProgramContent content, String playId) {
        if (content != null) {
            Analytics.logEvent("program_play_" + content.getChannelId());
        }
    }

    public interface ProgramCallback {
        void onLoaded(Program program);
    }
}
