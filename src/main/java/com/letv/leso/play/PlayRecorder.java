package com.letv.leso.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.letv.core.activity.ActivityLifecycleTracker;
import com.letv.core.utils.CoreInitializer;
import com.letv.core.utils.StringUtils;
import com.letv.leso.activity.DetailActivity;
import com.letv.leso.activity.MobileOnlyTipActivity;
import com.letv.leso.activity.PlayActivity;
import com.letv.leso.activity.PlayerDetailsActivity;
import com.letv.leso.activity.StarDetailsActivity;
import com.letv.leso.activity.WebPlayRedirectionActivity;
import com.letv.leso.model.QueryReportBean;
import com.letv.leso.model.SearchLive;
import com.letv.leso.model.SportPlayModel;
import com.letv.leso.model.VideoPlayModel;
import com.letv.leso.report.ReportSender;
import com.letv.leso.utils.PlatformUtils;

/**
 * Where a click goes: it opens an album's detail, a star's page, a special topic, plays a video
 * or a live channel, and records the result click. Sport plays go to the player that hosts the
 * screens (recorder), when the host has set one.
 */
public class PlayRecorder {

    /**
     * The host's player for sport plays; null when the screens run on their own.
     */
    public static PlayRecorder recorder;

    private static SportPlayModel playing;

    private static void start(Intent intent) {
        Activity front = ActivityLifecycleTracker.getInstance().getResumedActivity();
        Context context = front != null ? front : CoreInitializer.getContext();
        if (front == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(CoreInitializer.getContext(), screen);
    }

    /**
     * Opens an album; one the TV may not play (its push flags lack the TV) gets the mobile-only
     * tip instead.
     */
    public static void record(String aid, String src, String pushFlag) {
        if (!StringUtils.isEmpty(pushFlag) && !PlatformUtils.containsFlag(pushFlag, PlatformUtils.FLAG_TV)) {
            start(intent(MobileOnlyTipActivity.class));
            return;
        }
        start(intent(DetailActivity.class).putExtra("detail_id", aid).putExtra("detail_src", src));
    }

    /**
     * Opens a star: stars of the sport source ("2") have a player page, the others a star page.
     */
    public static void record(String starSrc, String sid) {
        Class<?> screen = "2".equals(starSrc) ? PlayerDetailsActivity.class : StarDetailsActivity.class;
        start(intent(screen).putExtra("star_sid", sid));
    }

    /**
     * Opens a special topic in the TV's topic screen (another app); fullType "1" a topic of
     * videos, "2" of albums.
     */
    public static void openTopic(String topicId, String fullType) {
        Intent intent = new Intent("com.letv.tv.action.TOPIC").putExtra("topic_id", topicId).putExtra("topic_type", fullType);
        if (intent.resolveActivity(CoreInitializer.getContext().getPackageManager()) != null) {
            start(intent);
        }
    }

    /**
     * Plays a video: the redirection screen finds the site's stream or falls back to its page.
     */
    public static void record(VideoPlayModel model) {
        Intent intent = intent(WebPlayRedirectionActivity.class);
        intent.putExtra("web_play_url", model.playUrl);
        intent.putExtra("web_play_name", model.videoName);
        intent.putExtra("web_play_website", model.website);
        intent.putExtra("web_play_mms_id", model.mid);
        start(intent);
    }

    /**
     * Plays a live channel or match in the web player.
     */
    public static void record(SearchLive live) {
        if (live != null && !StringUtils.isEmpty(live.getPlayUrl())) {
            start(intent(PlayActivity.class).putExtra("web_play_url", live.getPlayUrl()));
        }
    }

    public static void record(QueryReportBean bean) {
        ReportSender.getInstance().send(bean);
    }

    /**
     * A sport play for the host's player; without a URL nothing is played.
     */
    public void record(SportPlayModel model) {
        String url = model.getUrl() != null ? model.getUrl() : model.getPlayUrl();
        if (StringUtils.isEmpty(url)) {
            return;
        }
        playing = model;
        start(intent(PlayActivity.class).putExtra("web_play_url", url).putExtra("web_play_name", model.getSportTitle()));
    }

    /**
     * Forgets the sport play in progress (one the TV can't play).
     */
    public static void stop() {
        playing = null;
    }
}
