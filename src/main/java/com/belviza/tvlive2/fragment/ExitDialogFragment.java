/*
 * Shows the exit prompt on a TV screen. It has a version line, texts and a QR image from the exit
 * response, a switch for starting with the device, an optional app recommendation and an optional
 * ad. initViews, run from onCreateView, finds the views, fills in the texts and wires the nested
 * static listeners, then runs setupBootSwitch, setupRecommend and setupExitAd in that order. Each
 * nested listener holds the fragment and reads its package-visible fields, such as exitRecommend,
 * progressBar, promptButton, adContainer and attached. A timer hides the ad after its close time,
 * and a package receiver registered by the prompt button is released in onDestroy.
 */
package com.belviza.tvlive2.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belviza.base.log.Logger;
import com.belviza.base.util.AppUtils;
import com.belviza.tvlive2.BuildInfo;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.advertisement.recommend.RecommendManager;
import com.belviza.tvlive2.entity.Admob;
import com.belviza.tvlive2.entity.ExitRecommend;
import com.belviza.tvlive2.exit.ExitManager;
import com.belviza.tvlive2.exit.ExitResponse;
import com.belviza.tvlive2.settings.AppSettings;
import com.belviza.tvlive2.utils.AdConfigLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ralredor.tvlive2.common.ui.widget.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class ExitDialogFragment extends BaseDialogFragment implements View.OnKeyListener {

    /**
     * Single shared object handed out by getInstance, so state from an earlier showing stays;
     * admob, adView and the package receiver, for example, are only created while null.
     */
    static ExitDialogFragment instance;
    RecommendManager recommendManager;
    ExitRecommend exitRecommend;

    private LinearLayout bootSwitchLayout;
    private Button positiveButton;
    private Button negativeButton;
    Button promptButton;
    private View focusedView;
    private ExitResponse exitResponse;
    private ExitManager exitManager;
    /**
     * True between onAttach and onDetach; RecommendLoadListener.onFail checks it before restarting
     * the animation.
     */
    boolean attached;
    private TextView versionView;
    private Admob admob;
    private AdView adView;
    RelativeLayout adContainer;
    private TextView contactView;
    private TextView titleView;
    private ImageView qrView;
    private SwitchButton bootSwitch;
    private ImageView promptImage;
    TextView bootMessageView;
    AppSettings appSettings;
    /**
     * Set in onKey to the view that last received a DPAD_RIGHT key-down that was not consumed
     * earlier in onKey.
     */
    View lastKeyView;
    private ScaleAnimation recommendAnimation;
    private com.belviza.tvlive2.listener.RecommendCallback recommendCallback;
    private PackageAddedReceiver packageReceiver;
    private final int showDelay = 400;
    private RelativeLayout exitLayout;
    /**
     * Ad close timer and its task: scheduleTimeout creates new ones on each call, setupExitAd
     * cancels the previous pair first, and onDestroy cancels the timer.
     */
    private TimerTask promptTimerTask;
    private Timer promptTimer;
    /**
     * Optional caller listener; when set, the positive button runs it instead of finishing the
     * activity.
     */
    View.OnClickListener clickListener;
    private RelativeLayout promptLayout;
    private RelativeLayout recommendLayout;
    ProgressBar progressBar;
    ImageView bgImage;

    /**
     * Builds two-line button text: main text, a newline, then sub text, with null parts turned
     * into empty strings. The size span runs from the end of the main text to the end, so it
     * covers the newline and the sub text. It uses the scaled p_23 size when the sub text has more
     * than five characters, else p_25. Example: "Open" and "Free app" give "Open\nFree app", span
     * 4 to 13, and p_23 since 8 > 5.
     */
    private SpannableString buildPromptText(String mainText, String subText) {
        mainText = orEmpty(mainText);
        subText = orEmpty(subText);
        String text = mainText + "\n" + subText;
        SpannableString ss = new SpannableString(text);
        int blankTextSize;
        if (subText != null && subText.length() > 5) {
            blankTextSize = (int) com.letv.core.scaleview.ScaleManager.getInstance().
                    scale(getResources().getDimension(R.dimen.p_23));
        } else {
            blankTextSize = (int) com.letv.core.scaleview.ScaleManager.getInstance().
                    scale(getResources().getDimension(R.dimen.p_25));
        }
        ss.setSpan(new AbsoluteSizeSpan(blankTextSize), mainText.length(), text.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Creates the instance and sets the full-screen dialog style only on the first call; later
     * calls return the same object unchanged.
     */
    public static ExitDialogFragment getInstance() {
        if (instance == null) {
            instance = new ExitDialogFragment();
            instance.setStyle(STYLE_NORMAL, R.style.FullScreenDialogFragmentTheme);
        }
        return instance;
    }

    private String orEmpty(String input) {
        return input == null ? "" : input;
    }

    /**
     * Schedules PromptTimerTask once, delay milliseconds from now; a zero or negative delay
     * schedules nothing, so the ad stays shown. Each call makes a new Timer.
     */
    private void scheduleTimeout(long delay) {
        if (delay > 0) {
            promptTimer = new Timer();
            promptTimerTask = new PromptTimerTask(this);
            promptTimer.schedule(promptTimerTask, delay);
        }
    }

    /**
     * Returns with nothing added if any argument is null. Only when the given view has no ad unit
     * id does it build a new medium-rectangle ad view with the config's id, add that new view to
     * the container and request an ad for it.
     */
    private void addAdView(ViewGroup adContainer, AdView adView, Admob admob) {
        if (adContainer == null || adView == null || admob == null) {
            return;
        }
        boolean adViewReceived = TextUtils.isEmpty(adView.getAdUnitId());
        if (adViewReceived) {
            AdView newAdView = new AdView(this.context);
            newAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            newAdView.setAdUnitId(admob.getId());
            adContainer.addView(newAdView);
            AdRequest adRequest = new AdRequest.Builder().build();
            newAdView.loadAd(adRequest);
        }
    }

    /**
     * With no exit recommendation it returns at once, and the recommendation views stay unbound;
     * onResume and the nested listeners test exitRecommend before using them. Otherwise the
     * background picture is loaded in a post, so it runs after layout. The prompt layout is hidden
     * when the recommendation has no button, and the animation starts in both cases.
     */
    private void setupRecommend(View contentView) {
        recommendManager = RecommendManager.getInstance(this.context);
        exitRecommend = recommendManager.getExitRecommend();
        if (exitRecommend == null) {
            return;
        }
        bgImage = (ImageView) findView(contentView, R.id.iv_dialog_exit_bg);
        promptLayout = (RelativeLayout) findView(contentView, R.id.relative_prompt_layout);
        recommendLayout = (RelativeLayout) findView(contentView, R.id.relative_recommend);
        promptImage = (ImageView) findView(contentView, R.id.iv_exit_prompt);
        promptButton = (Button) findView(contentView, R.id.btn_exit_prompt);
        progressBar = (ProgressBar) findView(contentView, R.id.pb_vertical);
        // The progress bar's visibility also serves as the sign that a download is running; the
        // focus listener and onResume read it before restarting the animation.
        progressBar.setVisibility(View.GONE);
        promptLayout.setVisibility(View.VISIBLE);
        bgImage.post(new RecommendStartRunnable(this));
        if (exitRecommend.isShowBtn()) {
            setupPromptButton();
        } else {
            promptLayout.setVisibility(View.GONE);
        }
        startRecommendAnimation();
    }


    /**
     * Registers for package-added broadcasts with the "package" data scheme. The null check keeps
     * it to one receiver; onDestroy unregisters it and clears the field.
     */
    final void registerPackageReceiver() {
        if (packageReceiver == null) {
            packageReceiver = new PackageAddedReceiver(this);
            IntentFilter installFilter = new IntentFilter();
            installFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            installFilter.addDataScheme("package");
            context.registerReceiver(packageReceiver, installFilter);
        }
    }

    private void setupPromptButton() {
        promptButton.setText(buildPromptText(exitRecommend.getBtnText(), exitRecommend.getBtnSubText()));
        promptButton.setOnFocusChangeListener(focusListener);
        promptButton.setOnKeyListener(this);
        promptButton.setOnClickListener(new PromptClickListener(this));
    }

    private boolean paused = false;

    /**
     * Builds the callback once and reuses it for every download; recommendManager must already be
     * set by setupRecommend.
     */
    final void loadRecommend() {
        if (recommendCallback == null) {
            recommendCallback = new RecommendLoadListener(this);
        }
        recommendManager.load(exitRecommend, recommendCallback);
    }

    /**
     * The stored state is applied before the check listener is attached, so this first setChecked
     * does not write the setting back through BootCheckListener.
     */
    private void setupBootSwitch() {
        bootSwitch.setChecked(appSettings.isBootStartEnabled());
        updateSwitchBackground();
        bootSwitch.setOnKeyListener(this);
        bootSwitch.setOnFocusChangeListener(new BootFocusListener(this));
        bootSwitch.setOnCheckChangeListener(new BootCheckListener(this));
    }

    /**
     * Picks one of four backgrounds from focus and checked state: focused on, focused off,
     * unfocused on, unfocused off.
     */
    final void updateSwitchBackground() {
        if (bootSwitch.hasFocus() && bootSwitch.isChecked()) {
            bootSwitch
                    .setBackgroundResource(R.drawable.boot_switch_open_focused);
        } else if (bootSwitch.hasFocus() && !bootSwitch.isChecked()) {
            bootSwitch
                    .setBackgroundResource(R.drawable.boot_switch_close_focused);
        } else if (!bootSwitch.hasFocus() && bootSwitch.isChecked()) {
            bootSwitch
                    .setBackgroundResource(R.drawable.boot_switch_open_normal);
        } else {
            bootSwitch
                    .setBackgroundResource(R.drawable.boot_switch_close_normal);
        }
    }

    private View.OnFocusChangeListener focusListener = new PromptFocusListener(this);

    /**
     * Starts the prompt image's frame animation (its drawable must be an AnimationDrawable, or the
     * cast throws) and a pulsing scale on the recommendation layout. The scale runs from 60% to
     * 90% around its centre, 400 ms each way, reversing and repeating up to Integer.MAX_VALUE
     * times. The scale animation is built once and reused.
     */
    final void startRecommendAnimation() {
        ((AnimationDrawable) promptImage.getDrawable()).start();
        if (recommendAnimation == null) {
            recommendAnimation = new ScaleAnimation(0.6f, 0.9f, 0.6f, 0.9f, Animation.RELATIVE_TO_SELF,
                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            recommendAnimation.setDuration(400);
            recommendAnimation.setRepeatMode(Animation.REVERSE);
            recommendAnimation.setRepeatCount(Integer.MAX_VALUE);
            recommendAnimation.setInterpolator(new DecelerateInterpolator(2));
        }
        recommendLayout.startAnimation(recommendAnimation);
    }

    /**
     * Stops both animations that startRecommendAnimation starts.
     */
    final void stopRecommendAnimation() {
        recommendLayout.clearAnimation();
        ((AnimationDrawable) promptImage.getDrawable()).stop();
    }

    final void refreshChannels() {
        com.belviza.tvlive2.util.ChannelManager.getInstance().refresh();
    }

    /**
     * The "exit_page" ad config is loaded only while admob is null and then kept; with no config,
     * no ad is shown. Otherwise any earlier timer and task are cancelled before a new one is
     * scheduled, so showing again restarts the close countdown instead of adding a second timer.
     */
    private void setupExitAd() {
        if (admob == null) {
            admob = AdConfigLoader.getInstance(context)
                    .getAdmob("exit_page");
        }
        if (admob != null) {
            if (adView == null) {
                adView = new AdView(context);
                adView.setFocusable(false); // prevent handling focus
            }
            addAdView(adContainer, adView, admob);
            if (promptTimerTask != null) {
                promptTimerTask.cancel();
            }
            if (promptTimer != null) {
                promptTimer.cancel();
            }
            if (adContainer.getVisibility() != View.VISIBLE) {
                adContainer.setVisibility(View.VISIBLE);
            }
            scheduleTimeout(admob.getCloseTime());
        }
    }


    @Override
    public void showDialog(FragmentManager manager, String tag) {
        super.showDialog(manager, tag);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Runs from onCreateView. appSettings must already be set by onAttach, because setupBootSwitch
     * reads it, and adContainer must be found before setupExitAd uses it.
     */
    @Override
    public void initViews(View contentView) {
        versionView = (TextView) findView(contentView,
                R.id.tv_prompt_version);
        com.belviza.tvlive2.util.ChannelManager channelManager =
                com.belviza.tvlive2.util.ChannelManager.getInstance();
        long channelVersion = channelManager.getVersion();
        String channelName = channelManager.getName();
        exitManager = ExitManager.getInstance();
        exitResponse = exitManager.getExitResponse();
        String releaseBrand;
        if ("release".equals("release")) {
            releaseBrand = BuildInfo.BRAND;
        } else {
            releaseBrand = "release";
        }
        // Example: channel name "A" with version 12 gives "<brand> 2.7.5 (A 12)".
        versionView.setText(releaseBrand + " 2.7.5 (" + channelName
                + " " + channelVersion + ")");
        titleView = (TextView) findView(contentView, R.id.tv_prompt_title);
        contactView = (TextView) findView(contentView, R.id.tv_prompt_contact_us);
        negativeButton = (Button) findView(contentView, R.id.btn_prompt_negative);
        positiveButton = (Button) findView(contentView, R.id.btn_prompt_positive);
        qrView = (ImageView) findView(contentView, R.id.iv_prompt_qr);
        bootSwitch = (SwitchButton) findView(contentView, R.id.switch_btn_prompt_boot);
        bootSwitchLayout = (LinearLayout) findView(contentView, R.id.linear_promp_boot_switch);
        bootMessageView = (TextView) findView(contentView, R.id.tv_prompt_boot_meg);
        adContainer = (RelativeLayout) findView(contentView, R.id.relative_exit_ad_container);
        // Response texts replace the layout's defaults only when the exit feature is enabled, a
        // response exists and that text is not empty; the QR image is loaded the same way.
        if (exitManager.isEnabled() && exitResponse != null) {
            if (!TextUtils.isEmpty(exitResponse.getTitle())) {
                titleView.setText(exitResponse.getTitle());
            }
            if (!TextUtils.isEmpty(exitResponse.getContact())) {
                contactView.setText(exitResponse.getContact());
            }
            if (!TextUtils.isEmpty(exitResponse.getBtncancelText())) {
                negativeButton.setText(exitResponse.getBtncancelText());
            }
            if (!TextUtils.isEmpty(exitResponse.getBtnokText())) {
                positiveButton.setText(exitResponse.getBtnokText());
            }
            if (!TextUtils.isEmpty(exitResponse.getExitQr())) {
                ImageLoader
                        .getInstance()
                        .displayImage(exitManager.getExitResponse().getExitQr(),
                                qrView);
            }
        }
        // Dialog-level key handling, so Back is caught even when no button takes the key.
        getDialog().setOnKeyListener(new DialogKeyListener(this));
        negativeButton.setOnKeyListener(this);
        positiveButton.setOnKeyListener(this);
        exitLayout = (RelativeLayout) findView(contentView, R.id.ll_dialog_exit);
        positiveButton.requestFocusFromTouch();
        // Cleared so that onResume after a fresh creation does not restore focus or restart the
        // animation.
        paused = false;
        positiveButton.setOnClickListener(new PositiveClickListener(this));
        negativeButton.setOnClickListener(new NegativeClickListener(this));
        exitLayout.setOnClickListener(new LayoutClickListener(this));
        // Pressing up from the positive button moves focus to the boot switch.
        positiveButton
                .setNextFocusUpId(R.id.switch_btn_prompt_boot);
        setupBootSwitch();
        setupRecommend(contentView);
        setupExitAd();
    }

    @Override
    public void onAttach(Activity activity) {
        // Set before super.onAttach and before onCreateView, since setupBootSwitch and
        // BootCheckListener use it.
        appSettings = AppSettings.getInstance(activity);
        attached = true;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug("ExitDialogFragment", "onCreateView");
        View contentView = inflater.inflate(R.layout.dialog_exit_prompt, null);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Cancels the timer so its task does not run after the fragment is destroyed, and
        // unregisters the receiver; both fields are cleared so a later showing can create them
        // again.
        if (promptTimer != null) {
            promptTimer.cancel();
            promptTimer = null;
        }
        if (packageReceiver != null) {
            context.unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        attached = false;
        super.onDetach();
    }

    /**
     * Handles key-down only. On the prompt button, up, down and right are consumed, so focus
     * cannot leave it in those directions. On the boot switch, left turns it off and right turns
     * it on, each consumed only when it changes the state; otherwise the key falls through.
     * Channel up or down and digits 0 to 9 close the dialog and return the activity's onKeyDown
     * result. Any other key returns false, so normal focus movement runs.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (v.getId() == R.id.btn_exit_prompt
                    && (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                return true;
            } else {
                if (v.getId() == R.id.switch_btn_prompt_boot) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                            && bootSwitch.isChecked()) {
                        bootSwitch.setChecked(false);
                        return true;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                            && !bootSwitch.isChecked()) {
                        bootSwitch.setChecked(true);
                        return true;
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    lastKeyView = v;
                }
                if (keyCode == KeyEvent.KEYCODE_CHANNEL_UP
                        || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN
                        || (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)) {
                    dismiss();
                    return  getActivity().onKeyDown(keyCode, event);
                }
            }
        }
        return false;
    }

    @Override
    public void onPause() {
        paused = true;
        // Keeps the focused view so onResume can give focus back to it.
        focusedView = getView().findFocus();
        super.onPause();
    }

    @Override
    public void onResume() {
        Logger.debug("ExitDialogFragment", "onResume");
        super.onResume();
        // Runs only after a pause. Focus is restored, and the animation restarts unless the prompt
        // button has focus (PromptFocusListener keeps it stopped then) or a download shows its
        // progress bar.
        if (paused) {
            if (focusedView != null) {
                focusedView.requestFocusFromTouch();
            }
            if (exitRecommend != null && !promptButton.hasFocus() && progressBar.getVisibility() != View.VISIBLE) {
                startRecommendAnimation();
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }


    /**
     * The ad's time is up: the ad is hidden.
     */
    static class PromptTimerTask extends TimerTask {
        private final ExitDialogFragment fragment;

        PromptTimerTask(ExitDialogFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Runs on the timer's own thread, so the visibility change is posted to the container to
         * run on the UI thread.
         */
        @Override
        public void run() {
            final RelativeLayout container = fragment.adContainer;
            if (container != null) {
                container.post(new Runnable() {
                    @Override
                    public void run() {
                        container.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Shows the recommendation's background picture once the dialog is laid out.
     */
    static class RecommendStartRunnable implements Runnable {
        private final ExitDialogFragment fragment;

        RecommendStartRunnable(ExitDialogFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Does nothing when there is no recommendation, its background URL is empty, or the image
         * loader is not initialised.
         */
        @Override
        public void run() {
            ExitRecommend recommend = fragment.exitRecommend;
            if (recommend != null && !TextUtils.isEmpty(recommend.getBgPicUrl())
                    && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(recommend.getBgPicUrl(), fragment.bgImage);
            }
        }
    }

    /**
     * The recommended app was installed: the button says so and the progress goes.
     */
    static class PackageAddedReceiver extends BroadcastReceiver {
        private final ExitDialogFragment fragment;

        PackageAddedReceiver(ExitDialogFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Compares the installed package name, taken from the intent data's scheme-specific part,
         * with the recommended apk name; any other install is ignored. On a match it hides the
         * progress and shows the button's "up" texts.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            ExitRecommend recommend = fragment.exitRecommend;
            if (recommend == null || intent.getData() == null
                    || !intent.getData().getSchemeSpecificPart().equals(recommend.getApkName())) {
                return;
            }
            fragment.progressBar.setVisibility(View.GONE);
            fragment.promptButton.setText(fragment.buildPromptText(recommend.getBtnUpText(),
                    recommend.getBtnUpSubText()));
        }
    }

    /**
     * The recommendation's button: opens the app when it is installed, else downloads it.
     */
    static class PromptClickListener implements View.OnClickListener {
        private final ExitDialogFragment fragment;

        PromptClickListener(ExitDialogFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * When the app is installed it is launched and nothing else happens. Otherwise the
         * receiver is registered before loading starts, so the install broadcast is caught. The
         * progress is reset to 0 and shown, and while it is shown neither the focus listener nor
         * onResume restarts the animation.
         */
        @Override
        public void onClick(View v) {
            ExitRecommend recommend = fragment.exitRecommend;
            if (AppUtils.isInstalled(fragment.context, recommend.getApkName())) {
                AppUtils.launchApp(fragment.context, recommend.getApkName());
                return;
            }
            fragment.registerPackageReceiver();
            fragment.stopRecommendAnimation();
            fragment.progressBar.setProgress(0);
            fragment.progressBar.setVisibility(View.VISIBLE);
            fragment.loadRecommend();
        }
    }

    /**
     * The download of the recommended app: progress, then the install; on failure the button
     * comes back.
     */
    static class RecommendLoadListener implements com.belviza.tvlive2.listener.RecommendCallback {
        private final ExitDialogFragment fragment;

        RecommendLoadListener(ExitDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onProgress(int progress) {
            // The value goes straight to the progress bar, which limits it to its own range.
            fragment.progressBar.setProgress(progress);
        }

        @Override
        public void onSuccess(String apkPath) {
            // Hides the progress and hands the file to the installer; the button text changes
            // later, when PackageAddedReceiver sees the package arrive.
            fragment.progressBar.setVisibility(View.GONE);
            AppUtils.install(fragment.context, new File(apkPath));
        }

        @Override
        public void onFail() {
            // Hides the progress, and restarts the animation only while the fragment is still
            // attached.
            fragment.progressBar.setVisibility(View.GONE);
            if (fragment.attached) {
                fragment.startRecommendAnimation();
            }
        }
    }

    static class BootFocusListener implements View.OnFocusChangeListener {
        private final ExitDialogFragment fragment;

        BootFocusListener(ExitDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Redraws on both gaining and losing focus, since the background depends on focus.
            fragment.updateSwitchBackground();
        }
    }

    /**
     * The boot switch: whether the app starts with the device.
     */
    static class BootCheckListener implements SwitchButton.OnCheckChangeListener {
        private final ExitDialogFragment fragment;

        BootCheckListener(ExitDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCheckedChanged(boolean checked) {
            // Saves the new state first, then redraws the background for it.
            fragment.appSettings.setAutoBoot(checked);
            fragment.updateSwitchBackground();
        }
    }

    /**
     * The recommendation's animation stops while its button has the focus.
     */
    static class PromptFocusListener implements View.OnFocusChangeListener {
        private final ExitDialogFragment fragment;

        PromptFocusListener(ExitDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus stops the animation; losing it restarts it only when no download
            // progress is showing.
            if (hasFocus) {
                fragment.stopRecommendAnimation();
            } else if (fragment.progressBar.getVisibility() != View.VISIBLE) {
                fragment.startRecommendAnimation();
            }
        }
    }

    /**
     * Back closes the dialog.
     */
    static class DialogKeyListener implements DialogInterface.OnKeyListener {
        private final ExitDialogFragment fragment;

        DialogKeyListener(ExitDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back is consumed on both down and up, but the dialog closes only on up, so one press
            // closes it once; other keys return false.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    fragment.dismiss();
                }
                return true;
            }
            return false;
        }
    }

    /**
     * Exit: the dialog closes and the caller's listener exits (without one the screen finishes).
     */
    static class PositiveClickListener implements View.OnClickListener {
        private final ExitDialogFragment fragment;

        PositiveClickListener(ExitDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            // With a caller listener set, the activity is not finished here; the listener gets the
            // clicked button.
            Activity activity = fragment.getActivity();
            fragment.dismiss();
            if (fragment.clickListener != null) {
                fragment.clickListener.onClick(v);
            } else if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Stay: the dialog closes.
     */
    static class NegativeClickListener implements View.OnClickListener {
        private final ExitDialogFragment fragment;

        NegativeClickListener(ExitDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.dismiss();
        }
    }

    /**
     * A click beside the buttons closes the dialog.
     */
    static class LayoutClickListener implements View.OnClickListener {
        private final ExitDialogFragment fragment;

        LayoutClickListener(ExitDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            fragment.dismiss();
        }
    }
}
