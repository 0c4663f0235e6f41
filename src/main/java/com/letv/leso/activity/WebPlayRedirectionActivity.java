/*
 * Shows a redirection screen for a web video and resolves a playable stream before handing off.
 * onCreate sets the title and start time. For site "letv" it queries MMS info using the first
 * valid comma-separated MMS id; for any other site it requests a video URL. dispatchPlay picks
 * among the model's stream fields and does one of three things: it parses a URL under a ten-second
 * timeout message, finishes with direct stream URLs, or schedules the web fallback.
 * finishWithStreams and scheduleWebFallback post handler messages 1000 and 1001 after a two-second
 * minimum, and onDestroy cancels those and 1002.
 */
package com.letv.leso.activity;

import com.app.res.R;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.letv.core.log.Logger;
import com.letv.core.utils.StringUtils;
import com.letv.coresdk.utils.UrlUtils;
import com.letv.leso.http.params.MmsRequestParams;
import com.letv.leso.http.params.VideoRequestParams;
import com.letv.leso.http.request.MmsInfoRequest;
import com.letv.leso.http.request.ParseUrlTask;
import com.letv.leso.http.request.VideoUrlRequest;
import com.letv.leso.model.WebPlayModel;
import com.letv.leso.play.PlayUrlService;
import com.letv.leso.view.ToastUtils;

public class WebPlayRedirectionActivity extends LesoBaseActivity {

    private String mmsVideoId;
    private TextView titleView;
    String playName;
    String playUrl;
    final Logger log = new Logger("WebPlayRedirectionActivity");
    final Handler handler = new RedirectionHandler(this);
    Intent intent;
    String website;
    boolean netsSource;
    private long startTime;
    String sourceTag;
    String[] streamUrls;
    private String resolvedUrl;
    static final String[] qualityLabels = { "720p", "1300", "1000", "800", "350", "1080p", "1080p6m", "4k" };

    /**
     * Splits on commas and returns the first trimmed entry that is non-empty and passes
     * StringUtils.isValid, so for " , x1" the blank first entry is skipped. Returns null when no
     * entry qualifies, which resolveLetvVideo then reports as an error.
     */
    private String pickValidUrl(String urlString) {
        for (String line : urlString.split(",")) {
            String trimmed = line.trim();
            if (!StringUtils.isEmpty(trimmed) && StringUtils.isValid(trimmed)) {
                return trimmed;
            }
        }
        return null;
    }

    /**
     * streamOne is leg, falling back to toe, and streamTwo is arm, falling back to foot; leg
     * implies the m3u8 scheme and toe alone implies mp4. With neither stream the web fallback is
     * scheduled. With only streamTwo, the arm/foot URLs go straight into the intent under
     * "web_play_key". Otherwise streamOne is parsed asynchronously.
     */
    final void dispatchPlay(final WebPlayModel model) {
        String streamOne;
        String streamTwo;
        String schemeOne;
        if (!StringUtils.isEmpty(model.leg)) {
            streamOne = model.leg;
        } else {
            streamOne = model.toe;
        }
        if (!StringUtils.isEmpty(model.leg)) {
            schemeOne = "m3u8";
        } else {
            schemeOne = "mp4";
        }
        if (!StringUtils.isEmpty(model.arm)) {
            streamTwo = model.arm;
        } else {
            streamTwo = model.foot;
        }
        if (StringUtils.isEmpty(streamOne) && StringUtils.isEmpty(streamTwo)) {
            log.info("no enable steam,go to web");
            scheduleWebFallback();
        } else {
            if (StringUtils.isEmpty(streamOne)) {
                // Reaching here means leg and toe are empty but arm or foot is set, so
                // buildStreamUrls returns at least one URL.
                String[] combined = buildStreamUrls(model);
                intent.putExtra("web_play_key", combined);
                finishWithStreams(combined);
            } else if (!StringUtils.isEmpty(model.leg) && !StringUtils.isEmpty(model.toe)) {
                loadPlayUrl("m3u8", model, model.leg);
            } else {
                loadPlayUrl(schemeOne, model, streamOne);
            }
        }
    }

    private void loadPlayUrl(final String scheme, final WebPlayModel model, String url) {
        // Message 1002 acts as a timeout while the url is being parsed.
        Message message = new Message();
        message.obj = model;
        message.what = 1002;
        // 10000 ms gives the parse ten seconds; the message carries the model and is dropped in
        // onDestroy if the activity goes away first.
        handler.sendMessageDelayed(message, 10000L);
        new ParseUrlTask(new ParseUrlCallback(this, scheme, model)).execute(url);
    }

    final void queryPlayInfo(String url, String vid, WebPlayModel model) {
        new PlayUrlService().query(url, new PlayUrlCallback(this, vid, model));
    }

    /**
     * Stores the streams and posts message 1000 after whatever remains of two seconds since
     * startTime: 500 ms elapsed gives a 1500 ms delay, and 2500 ms elapsed gives 0.
     */
    final void finishWithStreams(String[] streams) {
        streamUrls = streams;
        long currentLength = System.currentTimeMillis() - startTime;
        // Keep the redirection screen visible for at least two seconds.
        handler.sendEmptyMessageDelayed(1000, currentLength >= 2000L ? 0L : 2000L - currentLength);
    }

    /**
     * Catches a null id returned by pickValidUrl: shows the error toast and finishes instead of
     * sending an MMS request.
     */
    private void resolveLetvVideo() {
        if (StringUtils.isEmpty(mmsVideoId)) {
            ToastUtils.makeText(this, R.string.web_play_redirection_error, 1).show();
            finish();
            return;
        }
        new MmsInfoRequest(this, new MmsInfoCallback(this)).execute(new MmsRequestParams(mmsVideoId).build());
    }

    /**
     * Requests the video URL for the given page URL together with the site name read in onCreate.
     */
    private void fetchVideoUrl(String url) {
        new VideoUrlRequest(this, new VideoUrlCallback(this, url)).execute(new VideoRequestParams(url, website).build());
    }

    /**
     * Returns {arm, foot} when both are set, and a one-element array for whichever one is set.
     * Returns null when neither is set or model is null.
     */
    private String[] buildStreamUrls(WebPlayModel model) {
        return (model == null) ? null : ((StringUtils.isEmpty(model.arm) || StringUtils.isEmpty(model.foot))
                ? (!StringUtils.isEmpty(model.arm) && StringUtils.isEmpty(model.foot))
                    ? new String[] { model.arm }
                    : ((StringUtils.isEmpty(model.arm) && !StringUtils.isEmpty(model.foot))
                        ? new String[] { model.foot } : null)
                : new String[] { model.arm, model.foot });
    }

    /**
     * Same two-second minimum as finishWithStreams, but posts message 1001; 800 ms elapsed gives a
     * 1200 ms delay.
     */
    final void scheduleWebFallback() {
        long w = System.currentTimeMillis() - startTime;
        handler.sendEmptyMessageDelayed(1001, w >= 2000L ? 0L : 2000L - w);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_play_redirection);
        intent = getIntent();
        playName = intent.getStringExtra("web_play_name");
        playUrl = intent.getStringExtra("web_play_url");
        website = intent.getStringExtra("web_play_website");
        titleView = (TextView)findViewById(R.id.web_play_redirection_title);
        if (StringUtils.isEmpty(playName)) {
            titleView.setText(getString(R.string.web_play_redirection_goto_play));
        } else {
            titleView.setText(getString(R.string.web_play_redirection_playing, new Object[] { playName }));
        }
        // startTime is taken before any request starts, so the minimum delays in finishWithStreams
        // and scheduleWebFallback count from this point.
        startTime = System.currentTimeMillis();
        if ("letv".equals(website)) {
            String mmsId = intent.getStringExtra("web_play_mms_id");
            if (StringUtils.isEmpty(mmsId)) {
                com.letv.leso.view.ToastUtils.makeText(this, R.string.web_play_redirection_error, 1).show();
                finish();
            } else {
                // Only the first valid comma-separated id is used; a null result ends in the error
                // toast inside resolveLetvVideo.
                String usableUrl = pickValidUrl(mmsId);
                mmsVideoId = usableUrl;
                resolveLetvVideo();
            }
        } else {
            if (StringUtils.isEmpty(playUrl)) {
                com.letv.leso.view.ToastUtils.makeText(this, R.string.web_play_redirection_error, 1).show();
                finish();
            } else {
                // For "nets" the URL is passed unchanged and netsSource is set; every other site
                // has its URL run through UrlUtils.convertUrl first.
                if ("nets".equals(website)) {
                    netsSource = true;
                    resolvedUrl = playUrl;
                } else {
                    String convertedUrl = UrlUtils.convertUrl(playUrl);
                    resolvedUrl = convertedUrl;
                }
                fetchVideoUrl(resolvedUrl);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all three delayed message kinds so none is delivered after the activity is
        // destroyed.
        handler.removeMessages(1000);
        handler.removeMessages(1001);
        handler.removeMessages(1002);
    }
}
