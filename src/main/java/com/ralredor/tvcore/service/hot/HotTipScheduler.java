/*
 * Turns loaded tip entries into delayed messages on a main-looper Handler, which shows a
 * HotTipDialog for each message it receives. start() loads entries first; once loading ends, it
 * queues one random boot tip 5 to 10 minutes later, when the start came from boot, and then one
 * message for each daily prompt time that is still ahead today. The bound flag, set by bind() and
 * unbind(), is checked only when a message arrives. A message that arrives while bound is dropped,
 * not deferred.
 */
package com.ralredor.tvcore.service.hot;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.core.StringUtils2;
import com.ralredor.tvcore.service.hot.model.HotInfo;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class HotTipScheduler {

    private Context context;

    private TipHandler handler;

    /**
     * Read on the main thread in handleMessage; true makes every arriving tip message be
     * discarded.
     */
    private boolean bound = false;

    private HotInfoLoader loader;

    public HotTipScheduler(Context context) {
        this.context = context;
        handler = new TipHandler();
        loader = new HotInfoLoader(context);
    }

    public void start(final boolean isFromBoot) {
        // onLoaded runs on the loader's background thread, so scheduling happens there, and the
        // Handler moves the dialog work onto the main thread.
        loader.loadHotInfo(new HotInfoLoader.LoadListener() {
            @Override
            public void onLoaded() {
                if (isFromBoot) {
                    showBootTip();
                }

                scheduleDailyTips();
            }
        });
    }

    private void showBootTip() {
        HotInfo info = loader.pickBootInfo();
        Log.i("Hot", "boot tip:" + info);
        if (info != null) {
            Message msg = handler.obtainMessage();
            msg.what = 1;
            msg.obj = info;

            Random random = new Random();
            // nextInt(6) gives 0 to 5, so minutes is 5 to 10. For example, 7 gives 60 × 1000 × 7 =
            // 420,000 ms.
            int minutes = random.nextInt(6) + 5;
            Log.i("Hot", "boot tip:" + minutes);

            handler.sendMessageDelayed(msg, 60 * 1000 * minutes);
        }
    }

    /**
     * Entries with no prompt times are never scheduled. One Calendar instance is shared by every
     * conversion.
     */
    private void scheduleDailyTips() {
        List<HotInfo> list = loader.getDailyList();

        if (list != null && list.size() > 0) {
            Calendar calendar = Calendar.getInstance();
            Random random = new Random();

            for (HotInfo info : list) {
                if (info.getPromptTime() != null && info.getPromptTime().size() > 0) {
                    for (String time : info.getPromptTime()) {
                        long showTime = StringUtils2.getTimeOfDayMillis(time, calendar);
                        // Adds 0 to 19 random minutes. For example, with a prompt time of 20:00
                        // and a random value of 7, the tip is due at 20:07; if the time is already
                        // 20:10, delay is negative and that time is skipped.
                        int randomMinutes = random.nextInt(20);
                        showTime += 1000 * 60 * randomMinutes;
                        long delay = showTime - System.currentTimeMillis();
                        if (delay > 0) {
                            Message msg = handler.obtainMessage();
                            msg.what = 1;
                            msg.obj = info;
                            handler.sendMessageDelayed(msg, delay);
                        }
                    }
                }
            }

        }
    }

    public void bind() {
        this.bound = true;
    }

    public void unbind() {
        this.bound = false;
    }

    /**
     * Bound to the main looper, so dialogs are created on the UI thread whichever thread queued
     * the message.
     */
    class TipHandler extends Handler {
        public TipHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Log.i("Hot", "show isBind:" + bound);

            if (!bound) {
                if (msg.what == 1) {
                    // Failures in creating or showing the overlay are only logged, so one failed
                    // tip does not stop later messages.
                    try {
                        HotInfo info = (HotInfo) msg.obj;
                        HotTipDialog dialog = new HotTipDialog(context);
                        dialog.setInfo(info);
                        dialog.show();
                    } catch (Exception e) {
                        Log.w("Hot", "", e);
                    }
                }
                super.handleMessage(msg);
            }
        }
    }

}
