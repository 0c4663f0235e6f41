/*
 * Checks each entry of channels by playing its stream in an embedded player, one at a time, with
 * every step driven by messages to handler. A channel finishes with status 1 when it has no
 * source, has an empty URL, or its 20-second timer fires; it is then counted and its URL is
 * collected in cleanedUrls, while the status-0 cases keep it. After the last channel,
 * onChannelDone calls saveCachedChannels, which rewrites each file in channelsByFile without the
 * collected URLs. onResume clears stopped and starts CacheCleanTask; onDismiss sets stopped,
 * cancels pending steps and saves whatever is left.
 */
package app.core;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belviza.tvlive2.utils.ToastUtil;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.belviza.tvlive2.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CleanChannelFragment extends BaseDialogFragment implements View.OnKeyListener {
    public static CleanChannelFragment instance;
    public Button confirmButton;

    /**
     * Static, so one flag is shared by all instances; while it is true the handler drops every
     * message, which halts the chain between steps.
     */
    public static boolean stopped = true;
    public int total = 0;
    /**
     * index and progress are both reset in loadData and both incremented in onChannelDone, so they
     * stay equal; index picks the channel to test.
     */
    public int index = 0;
    public int cleanedCount = 0;
    public List<ChannelItem2> channels;
    public PlayerHolder player;
    public ProgressBar progressBar;
    public TextView contentText;
    public int progress = 0;
    public ChannelItem2 currentChannel;
    /**
     * Each file's entry is written once by saveCachedChannels and then removed from the map.
     */
    public Map<File, List<ChannelItem2>> channelsByFile;
    public Set<String> cleanedUrls;


    /**
     * Message codes: 0 tests the channel at index, 1 shows the summary, 2 updates progress, 3
     * plays the URL in obj, and 4 is the timeout. Because it is built without a Looper argument,
     * it runs on the looper of the thread that created the fragment.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (stopped) {
                return;
            }
            switch (msg.what) {
                case 0:

                    // With an empty list, onChannelDone(0) moves index to 1, which is not below
                    // the size, so the run ends with a save and the summary.
                    if (channels == null || channels.size() <= 0 || index < 0 || index >= channels.size()) {
                        onChannelDone(0);
                        return;
                    }
                    currentChannel = channels.get(index);
                    // A null entry is passed over with status 0, so index still advances and the
                    // next step is posted.
                    if (currentChannel == null) {
                        onChannelDone(0);
                        return;
                    }
                    StreamEntry2 source = currentChannel.getSource();
                    // When offline, every remaining channel finishes with status 0, so an offline
                    // run removes nothing.
                    if (!StringUtils2.isNetworkAvailable(context)) {
                        onChannelDone(0);
                        return;
                    }
                    if (source == null) {
                        onChannelDone(1);
                        return;
                    }
                    player.videoView.stopPlayback();
                    if (TextUtils.isEmpty(source.url)) {
                        onChannelDone(1);
                        return;
                    }
                    // Only http or https URLs are played, through message 3, with message 4 queued
                    // to end the check after 20 seconds; other schemes are kept with status 0.
                    if (URLUtil.isNetworkUrl(source.url)) {
                        Message playMessage = Message.obtain();
                        playMessage.what = 3;
                        playMessage.obj = source.url;
                        CleanChannelFragment.this.handler.sendMessage(playMessage);
                        CleanChannelFragment.this.handler.sendEmptyMessageDelayed(4, 20000L);
                    } else {
                        onChannelDone(0);
                        return;
                    }
                    CleanChannelFragment.this.handler.sendEmptyMessageDelayed(4, 20000L);
                    player.videoView.start();

                    break;
                case 1:
                    contentText.setText(context.getString(R.string.finish_clean_content, String.valueOf(cleanedCount),
                            String.valueOf(total - cleanedCount)));
                    confirmButton.setText(R.string.ok);
                    player.videoView.stopPlayback();
                    break;
                case 2:
                    // Example: total 10 and progress 3 set the bar to 4 and show 10 - 3 = 7 still
                    // to check.
                    progressBar.setProgress(progress + 1);
                    contentText.setText(context.getString(R.string.have_been_cleaned, String.valueOf(cleanedCount), String.valueOf(total - progress)));
                    break;
                case 3:
                    removeMessages(3);
                    String videoUrl = (String) msg.obj;
                    player.videoView.setVideoPath(videoUrl, null);
                    player.videoView.start();
                    break;
                case 4:
                    // 超时仍未播放，按失效频道处理
                    CleanChannelFragment.this.handler.removeMessages(4);
                    onChannelDone(1);
                    break;
                default:
                    break;
            }
        }
    };
    public CustomChannelManager cacheManager = CustomChannelManager.getInstance(context);

    @Override
    public void initView() {
        progressBar = (ProgressBar) findView(R.id.pb_clean_channel);
        contentText = (TextView) findView(R.id.tv_clean_channel_content);
        confirmButton = (Button) findView(R.id.btn_clean_channel);
        FrameLayout playerLayout = (FrameLayout) findView(R.id.vp_clean_channel);
        player = new PlayerHolder(context, 0, 0, PluginInvoker2.getNeedRefreshRender());
        if (playerLayout != null) {
            playerLayout.removeAllViews();
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            playerLayout.addView(player.videoView, params);
        }
        confirmButton.requestFocusFromTouch();
    }

    @Override
    public void loadData() {
        // All counters and collections restart empty, so setMax(total) below sets a maximum of 0.
        channels = new ArrayList<>();
        channelsByFile = new HashMap<>();
        total = 0;
        progress = 0;
        cleanedCount = 0;
        index = 0;

        progressBar.setProgress(0);
        confirmButton.setText(context.getString(R.string.stop_clean));
        confirmButton.setOnKeyListener(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.trackClick(v);
                dismissDialog();
            }

        });
        player.completionListener = new PlaybackCompletionListener(this);
        player.errorListener = new PlayerErrorListener(this);
        player.preparedListener = new PlayerPreparedListener(this);
        progressBar.setMax(total);
        contentText.setText(context.getString(R.string.have_been_cleaned, "...", "..."));
        ((LiveVideoActivity) getActivity()).getPlayerController().stopPlayback();
    }

    @Override
    public String getTitle() {
        return "自定义频道清理弹窗";
    }

    /**
     * Arrow presses on the button are consumed and shake it instead of moving focus; other keys
     * and all key-up events fall through to default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                ToastUtil.shakeView(context, confirmButton, keyCode);
                return true;
            default:
                return false;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clean_channel;
    }

    @Override
    public void onPause() {
        super.onPause();
        player.videoView.stopPlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        confirmButton.requestFocusFromTouch();
        stopped = false;
        new CacheCleanTask(this).execute();
    }

    /**
     * The work runs on a background task. stopped is set first, so later messages are ignored. The
     * refresh runnable is posted as a callback, which bypasses handleMessage and so still runs.
     * Pending codes 0, 1, 2 and 4 are removed, then leftover files are saved and the channel
     * manager reloads.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        new SafeAsyncTask2() {

            @Override
            public Object doInBackgroundSafely() {
                stopped = true;
                handler.post(new HostRefreshRunnable(CleanChannelFragment.this));
                handler.removeMessages(4);
                handler.removeMessages(0);
                handler.removeMessages(1);
                handler.removeMessages(2);
                saveCachedChannels();
                cacheManager.reloadChannels();
                return null;
            }

        }.execute();

        if (getActivity() != null) {
            ((LiveVideoActivity) getActivity()).checkLoginTipState();
        }
        super.onDismiss(dialog);
    }

    /**
     * Status 1 marks the current channel dead and counts it; any other value keeps it. Either way
     * both counters advance, and a progress update is posted before the next test or the finish.
     */
    public final synchronized void onChannelDone(int status) {
        if (status == 1) {
            if (cleanedUrls == null) {
                cleanedUrls = new HashSet<>();
            }
            if (currentChannel != null && !TextUtils.isEmpty(currentChannel.getUrl())) {
                cleanedUrls.add(currentChannel.getSource().url);
            }
            cleanedCount++;
        }

        index++;
        progress++;
        handler.sendEmptyMessage(2);
        Message message = Message.obtain();
        // Example: with three channels, finishing index 2 makes index 3, which is not below 3, so
        // the files are saved and message 1 shows the summary.
        if (channels != null && index < channels.size()) {
            message.what = 0;
            handler.sendMessage(message);
        } else {
            saveCachedChannels();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Shares the instance lock with onChannelDone, so the save after the last channel and the one
     * from onDismiss cannot interleave; whichever runs second finds the map already emptied.
     */
    public final synchronized void saveCachedChannels() {
        if (channelsByFile != null && channelsByFile.size() > 0) {

            Iterator<Map.Entry<File, List<ChannelItem2>>> iterator = channelsByFile.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<File, List<ChannelItem2>> entry = iterator.next();
                if (entry == null) {
                    iterator.remove();
                    continue;
                }
                List<ChannelItem2> cachedChannels = entry.getValue();
                // With no cleaned URLs the list is written back as is; otherwise null entries and
                // entries with an empty URL are dropped along with the cleaned ones.
                if (cleanedUrls != null && cleanedUrls.size() > 0) {
                    Iterator<ChannelItem2> channelInfoIterator = cachedChannels.iterator();
                    while (channelInfoIterator.hasNext()) {
                        ChannelItem2 channelInfo = channelInfoIterator.next();
                        if (channelInfo == null || TextUtils.isEmpty(channelInfo.getUrl())) {
                            channelInfoIterator.remove();
                            continue;
                        }
                        if (cleanedUrls.contains(channelInfo.getUrl())) {
                            channelInfoIterator.remove();
                        }
                    }
                }

                Utils.writeChannelFile(cachedChannels, entry.getKey());

                // Removing the entry after writing keeps a file from being written twice.
                iterator.remove();
            }
        }
    }
}
