/*
 * Checks saved channel lists one stream at a time and drops the channels whose streams fail.
 * setupUi loads every non-empty list from the external channel directory and from the internal
 * user-defined file, keeping files and channelGroups aligned by index. Message 0 on CleanHandler
 * makes checkChannel play a stream; onResume sends the first one through notifyProgress. The
 * prepared, completion, error and timeout callbacks all end a check through onCheckResult.
 * onCleanStep then nulls a bad channel, advances the indexes and saves each group when it is
 * finished. On dismiss the current group is saved and the channel files go to FileCleaner.
 */
package com.belviza.tvlive2.cleardefine;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belviza.base.util.FileUtils;
import com.belviza.base.util.NetworkUtils;
import com.belviza.mediaplayer.BaseVideoView;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.entity.Channel;
import com.belviza.tvlive2.fragment.BaseDialogFragment;
import com.belviza.tvlive2.util.ChannelManager;
import com.belviza.tvlive2.utils.FileCleaner;
import com.belviza.tvlive2.utils.KeyNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ChannelCleanDialogFragment extends BaseDialogFragment implements
        View.OnKeyListener {

    TextView titleView;
    ProgressBar progressBar;
    TextView contentView;
    Button stopButton;
    BaseVideoView videoView;
    /**
     * totalCount is every loaded channel, processedCount counts finished checks and removedCount
     * the bad ones, and channelIndex and groupIndex point at the channel being checked.
     */
    int totalCount = 0;
    int channelIndex = 0;
    int removedCount = 0;
    int processedCount = 0;
    private int groupIndex = 0;
    private static ChannelCleanDialogFragment instance;
    private ArrayList<File> files;
    private ArrayList<ArrayList<Channel>> channelGroups;
    ArrayList<Channel> currentChannels;
    ChannelManager channelManager;
    private final Handler handler = new CleanHandler(this);

    /**
     * One shared fragment is created on the first call, and the full-screen style is set again on
     * every call. Because the fragment is shared, setupUi resets all counters and lists each time
     * the view is created.
     */
    public static ChannelCleanDialogFragment getInstance() {
        if (instance == null)
            instance = new ChannelCleanDialogFragment();
        instance.setStyle(STYLE_NORMAL,
                R.style.FullScreenDialogFragmentTheme);
        return instance;
    }

    /**
     * ok 1 nulls the channel in place rather than removing it, so channelIndex keeps pointing at
     * the right entries until the group is saved and compacted.
     */
    private synchronized void onCleanStep(int ok) {
        if (ok == 1) {
            currentChannels.set(channelIndex, null);
            removedCount++;
        }
        channelIndex++;
        processedCount++;
        // 2: progress changed
        handler.sendEmptyMessage(2);

        // 0: check next channel, 1: cleaning finished
        Message msg = Message.obtain();
        // This branch is taken once channelIndex reaches the group size. For a group of 3, after
        // the third check channelIndex is 3 and 3+1 > 3, so the group is saved and the next group
        // starts at index 0.
        if ((channelIndex + 1) > currentChannels.size()) {
            saveGroup(currentChannels);
            channelIndex = 0;
            groupIndex++;
            if ((groupIndex + 1) > channelGroups.size()) {
                msg.what = 1;
                // Past the last group, groupIndex steps back so it still points at the last list
                // and file, which finishClean saves again; message 1 ends the run.
                groupIndex--;
            } else {
                currentChannels = channelGroups.get(groupIndex);
                msg.what = 0;
            }
        } else {
            msg.what = 0;
        }
        handler.sendMessage(msg);
    }

    private void checkChannel(final Channel channel) {
        if (channel == null)
            return;
        final String url = channel.getDefaultStreamUrl();
        // With no network checking stops until refresh; an empty stream URL counts as bad (ok 1).
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            onCleanStep(1);
            return;
        }
        // Playback starts on the view's thread through post. The check then waits for a player
        // callback or the timeout to call onCheckResult.
        this.videoView.post(new ChannelCheckTask(this, url, channel));
    }

    private void saveGroup(ArrayList<Channel> currentChannels2) {
        if (currentChannels2 == null)
            return;
        // Deletes the nulled channels, stepping index back after each removal so the next entry
        // isn't skipped: [A, null, null, B] becomes [A, B]. The group is then written to the file
        // at groupIndex, so this must run before groupIndex moves on.
        for (int index = 0; index < currentChannels2.size(); index++) {
            if (currentChannels2.get(index) == null) {
                currentChannels2.remove(index);
                index--;
            }
        }
        File file = files.get(groupIndex);
        ChannelFileStore.save(context, currentChannels2, file);
    }

    /**
     * Groups load external files first and the user-defined file last, and the progress bar's
     * maximum is the total channel count. With no channels totalCount is 0, so notifyProgress
     * returns at once and no check starts.
     */
    private void setupUi() {
        channelManager = ChannelManager.getInstance();
        totalCount = 0;
        channelIndex = 0;
        removedCount = 0;
        processedCount = 0;
        groupIndex = 0;
        files = new ArrayList();
        channelGroups = new ArrayList();
        progressBar.setProgress(0);
        titleView.setText(R.string.clean_user_defined_fragment_title);
        stopButton.setText(context.getString(R.string.stop_clean));
        stopButton.setOnKeyListener(this);
        stopButton.setOnClickListener(new StopClickListener(this));
        bindListeners();
        loadChannelFiles();
        loadUserDefinedChannels();
        progressBar.setMax(totalCount);
        // The second number is the channels still to check, totalCount minus processedCount, so 40
        // loaded with 10 processed shows 30.
        contentView.setText(context.getString(R.string.have_been_cleaned,
                Integer.valueOf(removedCount), Integer.valueOf(totalCount
                        - processedCount)));
        contentView.append("\n" + context.getString(R.string.clean_tip));
        if (channelGroups != null && channelGroups.size() > 0) {
            currentChannels = channelGroups.get(groupIndex);
        }
    }

    private void bindListeners() {
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnErrorListener(new ErrorListener(this));
        videoView.setOnPreparedListener(new PreparedListener(this));
    }

    private void loadUserDefinedChannels() {
        // The user-defined list is added only when its file exists and holds at least one channel.
        // Its file and its list are appended together, so their indexes match.
        File file = new File(FileUtils.getInternalDir(context,
                "channel"), "user_defined_channel.data");
        if (file.exists()) {
            ArrayList<Channel> channels = ChannelFileStore
                    .load(file);
            if (channels != null) {
                int size = channels.size();
                if (size > 0) {
                    files.add(file);
                    channelGroups.add(channels);
                    totalCount += size;
                }
            }
        }
    }

    private void loadChannelFiles() {
        File dir = FileUtils.getExternalDir(context,
                "channel");
        if (dir != null) {
            File[] fs = dir.listFiles();
            if (fs == null || fs.length == 0)
                return;
            for (int index = 0; index < fs.length; index++) {
                files.add(fs[index]);
            }
            // Entries that load as null or empty are dropped, and index steps back after each
            // removal. This keeps files and channelGroups aligned, so group i is saved back to
            // files.get(i).
            for (int index = 0; index < files.size(); index++) {
                File file = files.get(index);
                ArrayList<Channel> channels = ChannelFileStore
                        .load(file);
                if (channels == null || channels.size() == 0) {
                    files.remove(file);
                    index--;
                    continue;
                }
                channelGroups.add(channels);
                totalCount += channels.size();
            }
        }
    }

    /**
     * Restarts or ends the run. While channels remain it updates the bar and sends 0 to check the
     * channel at the current indexes; once all are processed it sends 1 to show the final counts.
     * onResume and refresh call it.
     */
    private void notifyProgress() {
        if (totalCount == 0) {
            return;
        }
        Message msg = Message.obtain();
        if (totalCount > processedCount) {
            progressBar.setProgress(processedCount);
            msg.what = 0;
        } else {
            msg.what = 1;
        }
        handler.sendMessage(msg);
    }

    /**
     * The live screen came back with the network up: checking goes on where it stopped.
     */
    public void refresh() {
        notifyProgress();
    }

    private void pauseCleaning() {
        videoView.post(new PauseTask(this));
    }

    @Override
    protected void initViews(View fragmentView) {
        titleView = (TextView) findView(fragmentView,
                R.id.tv_clean_channel_title);
        progressBar = (ProgressBar) findView(fragmentView,
                R.id.pb_clean_channel);
        contentView = (TextView) findView(fragmentView,
                R.id.tv_clean_channel_content);
        stopButton = (Button) findView(fragmentView,
                R.id.btn_clean_channel);
        videoView = (BaseVideoView) findView(fragmentView,
                R.id.vp_clean_channel);
        // Focus goes to the stop button, the dialog's only control.
        stopButton.requestFocusFromTouch();
    }

    /**
     * Stopping playback and showing the final counts are posted to the view's thread, while the
     * current group is saved right away, so the removals made so far are written even when the run
     * stops midway.
     */
    public void finishClean() {
        videoView.post(new ProgressTask(this));
        saveGroup(currentChannels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(
                R.layout.fragment_clean_channel, null);
        // initViews must run before setupUi, which writes to these views and binds the player
        // listeners.
        initViews(fragmentView);
        setupUi();
        return fragmentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The current group is saved before the user-defined file and every file in the external
        // channel directory are passed to FileCleaner with false as its last argument.
        finishClean();
        File userDefined = new File(FileUtils.getInternalDir(context,
                "channel"), "user_defined_channel.data");
        ArrayList<File> deleteFiles = new ArrayList<File>();
        deleteFiles.add(userDefined);

        File dir = FileUtils.getExternalDir(context,
                "channel");
        if (dir != null) {
            File[] files = dir.listFiles();
            if (files != null) {
                deleteFiles.addAll(Arrays.asList(files));
            }
        }
        FileCleaner.getInstance().clean(context, deleteFiles, false);
        super.onDismiss(dialog);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Arrow-key presses on the stop button are passed to KeyNavigator and consumed here, so
        // the default focus search never sees them. Other keys fall through.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            KeyNavigator.handleKey(context, stopButton, keyCode);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // channelIndex has not advanced, so the notifyProgress call in onResume checks the same
        // channel again.
        pauseCleaning();
    }

    @Override
    public void onResume() {
        super.onResume();
        notifyProgress();
        stopButton.requestFocusFromTouch();
    }

    /** Whether a channel's stream is being tried (the first answer counts). */
    boolean checking;

    /** The pending timeout of the current stream check. */
    Runnable checkTimeout;

    /** How long a stream may take to start before it counts as bad. */
    private static final long CHECK_TIMEOUT = 10 * 1000;

    /** Ends the current stream check: 0 the stream played, 1 it is bad. */
    final void onCheckResult(int ok) {
        // Whichever callback or timeout arrives first ends the check, and the later ones return
        // here. Playback stops before onCleanStep, which may post message 0 for the next channel.
        if (!checking) {
            return;
        }
        checking = false;
        videoView.stopPlayback();
        onCleanStep(ok);
    }

    /** 0: check the next channel, 1: cleaning finished, 2: progress changed. */
    static class CleanHandler extends Handler {
        private final ChannelCleanDialogFragment fragment;

        CleanHandler(ChannelCleanDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive before onCreateView has set up the views are dropped.
            if (fragment.progressBar == null) {
                return;
            }
            switch (msg.what) {
            case 0:
                // Message 0 checks the channel at the current indexes; the bounds check keeps the
                // index inside the current list.
                if (fragment.currentChannels != null && fragment.channelIndex < fragment.currentChannels.size()) {
                    fragment.checkChannel(fragment.currentChannels.get(fragment.channelIndex));
                }
                break;
            case 1:
            case 2:
                fragment.progressBar.setProgress(fragment.processedCount);
                fragment.contentView.setText(fragment.context.getString(R.string.have_been_cleaned,
                        Integer.valueOf(fragment.removedCount),
                        Integer.valueOf(fragment.totalCount - fragment.processedCount)));
                // Message 1 sets the button text to the ok string; message 2 puts the tip back
                // under the counts.
                if (msg.what == 1) {
                    fragment.stopButton.setText(R.string.ok);
                } else {
                    fragment.contentView.append("\n" + fragment.context.getString(R.string.clean_tip));
                }
                break;
            default:
                break;
            }
        }
    }

    /** Tries the channel's stream on the hidden video view; a stream that doesn't start in time is bad. */
    static class ChannelCheckTask implements Runnable {
        private final ChannelCleanDialogFragment fragment;
        private final String url;
        private final Channel channel;

        ChannelCheckTask(ChannelCleanDialogFragment fragment, String url, Channel channel) {
            this.fragment = fragment;
            this.url = url;
            this.channel = channel;
        }

        @Override
        public void run() {
            fragment.checking = true;
            fragment.videoView.setVideoPath(url);
            fragment.videoView.start();
            final Channel checked = channel;
            // The previous timeout is removed before a new one is posted, so only one timeout is
            // pending at a time.
            fragment.videoView.removeCallbacks(fragment.checkTimeout);
            fragment.checkTimeout = new Runnable() {
                @Override
                public void run() {
                    // The timeout marks the channel bad only if the same channel object is still
                    // at channelIndex, so a stale timeout cannot fail the channel that follows;
                    // CHECK_TIMEOUT is 10,000 ms.
                    int index = fragment.channelIndex;
                    if (fragment.currentChannels != null && index < fragment.currentChannels.size()
                            && fragment.currentChannels.get(index) == checked) {
                        fragment.onCheckResult(1);
                    }
                }
            };
            fragment.videoView.postDelayed(fragment.checkTimeout, CHECK_TIMEOUT);
        }
    }

    /** Stops the check in progress while the dialog is hidden; it starts again on resume. */
    static class PauseTask implements Runnable {
        private final ChannelCleanDialogFragment fragment;

        PauseTask(ChannelCleanDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // With checking cleared, any late callback or timeout returns early in onCheckResult,
            // so the interrupted channel isn't counted.
            fragment.checking = false;
            fragment.videoView.stopPlayback();
        }
    }

    /** Cleaning ends: the video view stops and the counts are shown. */
    static class ProgressTask implements Runnable {
        private final ChannelCleanDialogFragment fragment;

        ProgressTask(ChannelCleanDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            // Clearing checking first keeps a late callback from advancing the counts after the
            // run has ended.
            fragment.checking = false;
            fragment.videoView.stopPlayback();
            fragment.handler.sendEmptyMessage(1);
        }
    }

    /** The button stops cleaning: the dialog closes (what is cleaned so far is kept). */
    static class StopClickListener implements View.OnClickListener {
        private final ChannelCleanDialogFragment fragment;

        StopClickListener(ChannelCleanDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // dismissAllowingStateLoss also works after the instance state has been saved;
            // onDismiss then saves the current group and cleans up the files.
            fragment.dismissAllowingStateLoss();
        }
    }

    /** The stream played: the channel is kept. */
    static class PreparedListener implements android.media.MediaPlayer.OnPreparedListener {
        private final ChannelCleanDialogFragment fragment;

        PreparedListener(ChannelCleanDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onPrepared(android.media.MediaPlayer mp) {
            fragment.onCheckResult(0);
        }
    }

    /** The stream ended at once: it played, the channel is kept. */
    static class CompletionListener implements android.media.MediaPlayer.OnCompletionListener {
        private final ChannelCleanDialogFragment fragment;

        CompletionListener(ChannelCleanDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCompletion(android.media.MediaPlayer mp) {
            fragment.onCheckResult(0);
        }
    }

    /** The stream failed: the channel is removed. */
    static class ErrorListener implements android.media.MediaPlayer.OnErrorListener {
        private final ChannelCleanDialogFragment fragment;

        ErrorListener(ChannelCleanDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
            fragment.onCheckResult(1);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        }
    }
}
