/*
 * Shows a right-side pay ad: a background image, a pay QR view borrowed from PayManager and a
 * countdown of the display time. onBeforeBind loads the background, places the QR view and starts
 * a pay session through showAdView, then enables the rule click and the countdown; onAfterBind
 * anchors the root view. A rule click with time left pauses the countdown, clears RightAdManager's
 * pending handler messages and waits for a RESUME_RIGHT_AD broadcast, which restarts the countdown
 * from remainingSeconds and reposts message 2. detach stops the timer and, when attached, ends the
 * pay session and unregisters the receiver.
 */
package app.core;

import android.support.v4.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.AdRightMaterial;

public class CountdownAdView extends RightAdView implements View.OnClickListener {
    public ImageView backgroundImage;//广告背景
    public TextView ruleView;
    public TextView countdownView;
    /**
     * Created and registered only by onClick when time remains; detach unregisters and clears it
     * while attached.
     */
    public CountdownAdView.ResumeReceiver resumeReceiver;
    public CountDownTimer countDownTimer;
    /**
     * Set by onClick so that repeated clicks do nothing; cleared by a successful bind and by
     * detach.
     */
    public boolean clicked;
    /**
     * Written on every timer tick and zeroed on finish; onClick and ResumeReceiver read it to
     * pause and to resume.
     */
    public int remainingSeconds;//剩余秒数
    /**
     * Created once by showAdView and reused for every later pay session started from this view.
     */
    public PayManager.PayCallback payCallback;
    /**
     * Set from the bound data in onBeforeBind even when showAdView then returns false; detach
     * clears it only while attached.
     */
    public String pCode;
    public boolean adShowing = false;

    public CountdownAdView(Context context, int type, RelativeLayout ownerView) {
        super(context, type, ownerView);
        backgroundImage = (ImageView) this.rootView.findViewById(R.id.iv_ad_right_bg);
        ruleView = (TextView) this.rootView.findViewById(R.id.tv_ad_right_rule);
        countdownView = (TextView) this.rootView.findViewById(R.id.tv_ad_right_countdown);
        clicked = false;
    }

    @Override
    public boolean bind(AdRightMaterial data) {
        // A successful bind resets the click guard and moves focus to the rule view.
        boolean binded = super.bind(data);
        if (binded) {
            clicked = false;
            this.ruleView.requestFocus();
        }
        return binded;
    }

    @Override
    public void initViews() {
        // Repeats the constructor's lookups and also registers this view as the key listener on
        // ruleView.
        this.backgroundImage = (ImageView) this.rootView.findViewById(R.id.iv_ad_right_bg);
        this.ruleView = (TextView) this.rootView.findViewById(R.id.tv_ad_right_rule);
        this.countdownView = (TextView) this.rootView.findViewById(R.id.tv_ad_right_countdown);
        // 注册按键监听
        this.ruleView.setOnKeyListener(this);
    }

    @Override
    public void onAfterBind() {
        // 调整rootView的尺寸
        int adWidth = (int) this.rootView.getResources().getDimension(R.dimen.p_400);
        // Each dimension resource is read in pixels and then passed through ScreenAdapter's width
        // or height scaling before use.
        adWidth = ScreenAdapter.requireInstance().scaleWidth(adWidth);
        int adHeight = (int) this.rootView.getResources().getDimension(R.dimen.p_675);
        adHeight = ScreenAdapter.requireInstance().scaleHeight(adHeight);
        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(adWidth, adHeight);
        int topMargin = (int) this.rootView.getResources().getDimension(R.dimen.p_184);
        topMargin = ScreenAdapter.requireInstance().scaleWidth(topMargin);
        int rightMargin = (int) this.rootView.getResources().getDimension(R.dimen.p_60);
        rightMargin = ScreenAdapter.requireInstance().scaleWidth(rightMargin);
        // Pins the ad to the parent's top-right corner, offset by the scaled top and right
        // margins.
        adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        adParams.topMargin = topMargin;
        adParams.rightMargin = rightMargin;
        this.rootView.setLayoutParams(adParams);
    }

    @Override
    public void onBeforeBind() {
        // Each early return leaves the view without background, click handling or countdown: no
        // data, no background URL, or a QR view that could not be placed.
        if (data == null) {
            return;
        }
        // 背景图片
        String bgPicUrl = data.getBgPicUrl();
        if (StringUtils2.isEmpty(bgPicUrl)) {
            return;
        }
        // The QR view and the pay session are set up before the background loads; a false result
        // stops the rest of the setup.
        if (!showAdView(pCode = data.getpCode())) {
            return;
        }
        UserDefinedUtils.loadImageWithListener(context,bgPicUrl,this.backgroundImage, (ImageLoadListener) null);
        // Click handling and the countdown are only set up once the QR view is in place. The
        // countdown gets the duration in milliseconds divided to whole seconds, e.g. 15000 gives
        // 15, while anything under 1000 gives 0 and starts no timer.
        this.ruleView.setClickable(true);
        this.ruleView.setOnClickListener(this);
        // 重置倒计时
        this.startCountdown((int) data.getDuration() / 1000);
    }

    public void startCountdown(int seconds) {
        // A missing countdown view or a count of zero or less starts nothing and leaves any
        // running timer alone.
        if (this.countdownView == null || seconds <= 0) {
            return;
        }
        // Only one timer runs at a time: any previous timer is cancelled before the new one is
        // created.
        this.cancelCountdown();
        // The full time is shown at once through formatTime, so the label is correct before the
        // first tick arrives.
        String countdownText = this.context.getResources().getString(R.string.video_right_ad_pay_countdown, this.formatTime(seconds));
        this.countdownView.setText(countdownText);
        // Ticks every second. Each tick stores the floor of the remaining seconds, so 14999 ms
        // gives 14. onFinish sets remainingSeconds to 0.
        this.countDownTimer = new CountDownTimer((seconds * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingSeconds = (int) (millisUntilFinished / 1000);
                String countDownStr = context.getResources().getString(R.string.video_right_ad_pay_countdown,
                        formatTime(remainingSeconds));
                countdownView.setText(countDownStr);
            }

            @Override
            public void onFinish() {
                remainingSeconds = 0;
            }
        };
        this.countDownTimer.start();
    }

    public final String formatTime(int time) {
        // Pads 0 to 9 to two digits, e.g. 5 gives "05"; values of 10 and above, and negative
        // values, are printed as they are.
        return time < 10 && time >= 0 ? StringUtils.concat("0", time) : String.valueOf(time);
    }

    public final void cancelCountdown() {
        // Nulling the field makes repeated cancels, including the one in detach, do nothing.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
    }

    public void onRelease() {
    }

    @Override
    public boolean detach() {
        // The flags and the timer are reset whether or not the view is attached.
        adShowing = false;
        clicked = false;
        cancelCountdown();
        // Pay-session teardown runs only while attached: PayManager gets result "5", the pay code
        // is dropped, and the resume receiver is unregistered so that a later RESUME_RIGHT_AD
        // broadcast cannot restart this view's countdown.
        if (attached) {
            final PayManager payManager = PayManager.getInstance(context);
            payManager.onPayResult("5");
            pCode = null;
            if (resumeReceiver != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(resumeReceiver);
                resumeReceiver = null;
            }
        }
        // The superclass result is ignored; this method always returns true.
        super.detach();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (clicked) {
            // 防止点击过快，重复点击
            return;
        }
        // When the view is not attached, the click still disables the rule view below but sends no
        // broadcast and pauses nothing.
        if (attached) {
            final LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(context);
            localBroadcast.sendBroadcast(new Intent("com.ralredor.base.action.SHOW_PAY_RULE"));
            // Pausing needs time left; with 0 seconds remaining the ad is not held and no receiver
            // is registered.
            if (remainingSeconds > 0) {
                this.cancelCountdown();
                final RightAdManager adManager = RightAdManager.getInstance(context);
                // removeCallbacksAndMessages(null) drops every pending message on the manager's
                // handler, and only while it has a current material and is running, so nothing
                // scheduled there fires until ResumeReceiver posts message 2 again.
                if (adManager.currentMaterial != null && adManager.running) {
                    Handler handler = adManager.handler;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                }
                // The receiver is reused across clicks. Registering it lets a RESUME_RIGHT_AD
                // broadcast, such as the one sent on pay timeout, restart the countdown.
                if (resumeReceiver == null) {
                    resumeReceiver = new CountdownAdView.ResumeReceiver();
                }
                localBroadcast.registerReceiver(resumeReceiver, new IntentFilter("com.ralredor.base.action.RESUME_RIGHT_AD"));
            }
        }
        // Removing the listener as well as setting clicked makes the rule clickable once per bind;
        // onBeforeBind enables it again.
        this.ruleView.setOnClickListener(null);
        this.ruleView.setClickable(false);
        this.clicked = true;
    }

    /**
     * 显示支付二维码
     */
    public final boolean showAdView(String pCode) {
        // A missing prerequisite or an absent PayManager QR view returns false, and onBeforeBind
        // then skips the rest of its setup.
        if (context == null || rootView == null || pCode == null) {
            return false;
        }
        PayManager payManager  = PayManager.getInstance(context);
        View qrView = payManager.qrView;
        if (qrView == null) {
            return false;
        }
        // The QR view is sized from p_280 in both directions after scaling, centred horizontally
        // below a scaled p_266 top margin.
        int backgroundWidth = (int) rootView.getResources().getDimension(R.dimen.p_280);
        backgroundWidth = ScreenAdapter.requireInstance().scaleWidth(backgroundWidth);

        int backgroundHeight = (int) rootView.getResources().getDimension(R.dimen.p_280);
        backgroundHeight = ScreenAdapter.requireInstance().scaleHeight(backgroundHeight);

        int topMargin = (int) rootView.getResources().getDimension(R.dimen.p_266);
        topMargin = ScreenAdapter.requireInstance().scaleHeight(topMargin);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(backgroundWidth, backgroundHeight);
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        params.topMargin = topMargin;
        qrView.setLayoutParams(params);

        // A View can have only one parent, so the shared QR view is removed from wherever it was
        // last shown before being added here, and errors from that removal are ignored. The add
        // below requires rootView to be a FrameLayout.
        try {
            if (qrView.getParent() != null) {
                ((ViewGroup) qrView.getParent()).removeView(qrView);
            }
        } catch (Throwable ignore) {
        }
        ((FrameLayout)rootView).addView(qrView);
        if (payCallback == null) {
            payCallback = new PayCallbackAdapter(this);
        }
        // Starts the pay session with the larger scaled side as the QR size; the results arrive
        // through payCallback.
        payManager.startPay("5", Math.max(backgroundWidth, backgroundHeight), pCode, payCallback);
        return true;
    }

    /**
     * 继续播放右侧广告
     */
    public class ResumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the resume action is handled; other intents are ignored.
            if (intent != null && "com.ralredor.base.action.RESUME_RIGHT_AD".equals(intent.getAction())) {
                startCountdown(remainingSeconds);
                final RightAdManager adManager = RightAdManager.getInstance(context);
                // 通知右侧广告图片还剩多长时间消失
                long delayMillis = remainingSeconds * 1000;
                // With 7 seconds left, the countdown restarts at 7 and message 2 is posted 7000 ms
                // later. With 0 left, no timer starts, but the message is still posted with no
                // delay.
                if (adManager.currentMaterial != null && adManager.running) {
                    Handler handler = adManager.handler;
                    if (handler != null) {
                        handler.sendEmptyMessageDelayed(2, delayMillis);
                    }
                }
            }
        }
    }

    /**
     * Pay results of the right-side pay QR code. Results are announced as local broadcasts on
     * action_pay_result; a timeout resumes the countdown.
     */
    public static class PayCallbackAdapter implements PayManager.PayCallback {
        public final CountdownAdView host;

        public PayCallbackAdapter(CountdownAdView host) {
            this.host = host;
        }

        @Override
        public void onQrSuccess() {
            // Tracking needs bound data, because it reports the data's pay code.
            if (host.data != null) {
                UserDefinedUtils.trackPaymentShown(host.context, "right", host.data.getpCode(), "", "右侧");
            }
        }

        @Override
        public void onQrFail(int err, String msg) {
            // A QR failure only resets PayManager's state; nothing here touches the countdown or
            // broadcasts a result.
            PayManager.getInstance(host.context).resetPayState();
        }

        @Override
        public void onPayTimeout() {
            // Resetting and then broadcasting RESUME_RIGHT_AD lets a registered ResumeReceiver
            // continue the paused countdown.
            PayManager.getInstance(host.context).resetPayState();
            LocalBroadcastManager.getInstance(host.context)
                    .sendBroadcast(new Intent("com.ralredor.base.action.RESUME_RIGHT_AD"));
        }

        @Override
        public void onPayFail(int err, String msg) {
            PayManager.getInstance(host.context).resetPayState();
            // Only failure code 11005 is announced; other failures just end the session.
            if (err == 11005) {
                Intent intent = new Intent("action_pay_result");
                intent.putExtra("param_result", false);
                intent.putExtra("param_icon", R.drawable.ic_fail);
                intent.putExtra("param_result_info", R.string.pay_fail);
                intent.putExtra("param_load_info", msg);
                LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
            }
        }

        @Override
        public void onPaySuccess() {
            PayManager.getInstance(host.context).resetPayState();
            // After the reset, onLoginChanged is called before the success broadcast goes out.
            PayManager.getInstance(host.context).onLoginChanged();
            Intent intent = new Intent("action_pay_result");
            intent.putExtra("param_result", true);
            intent.putExtra("param_icon", R.drawable.ic_success);
            intent.putExtra("param_result_info", R.string.pay_success);
            intent.putExtra("param_load_info", host.context.getString(R.string.pay_success_info));
            LocalBroadcastManager.getInstance(host.context).sendBroadcast(intent);
        }
    }
}
