/*
 * Shows the app-upgrade dialog described by updateInfo in one of two modes. A forced update shows
 * a single update button that becomes a progress bar while downloading; a recommended update shows
 * accept and cancel buttons plus a countdown. startDownload either hands off to a market app
 * accepted by StringUtils or starts UpdateChecker. Dismissal reports an analytics event and,
 * through callback, either finishes the splash activity or counts down its presenter. updateInfo
 * and callback are plain fields to set before the view is created, and a home-key receiver lives
 * from onStart to onStop.
 */
package app.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.belviza.tvlive2.R;
import com.belviza.tvlive2.activity.SplashActivity;
import com.umeng.analytics.MobclickAgent;

public class UpgradeDialogFragment2 extends BaseDialogFragment {
    public TextView contentView;
    public TextView versionView;
    public LinearLayout versionInfoLayout;
    public Button positiveButton;
    public Button negativeButton;
    public RelativeLayout buttonContainer;
    public Button forceUpdateButton;
    public ProgressBar progressBar;
    /**
     * Set before onCreateView. When it is null, the dialog dismisses itself, and reportUpdateEvent
     * and onDismiss do nothing.
     */
    public AppUpdateInfo updateInfo;
    public boolean dialogShown = false;
    public HomeKeyReceiver homeKeyReceiver;

    public CountdownView countdownView;

    /**
     * Builds the fragment with an empty argument bundle and the full-screen dialog theme; update
     * info and callback are assigned on the returned instance.
     */
    public static UpgradeDialogFragment2 newInstance() {
        Bundle args = new Bundle();
        UpgradeDialogFragment2 fragment = new UpgradeDialogFragment2();
        fragment.setStyle(1, R.style.FullScreenDialogFragmentTheme);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onDismiss casts this to SplashActivity.SplashUpgradeCallback, so it must be of that type
     * when set.
     */
    public UpgradeCallback callback;

    /**
     * Sends the event under the force_update or recommend_update id, depending on the update mode,
     * with the event name as its value.
     */
    public void reportUpdateEvent(String event) {
        if (updateInfo == null) {
            return;
        }
        if (updateInfo.isForceUpdate()) {
            MobclickAgent.onEvent(context, "force_update", event);
        } else {
            MobclickAgent.onEvent(context, "recommend_update", event);
        }
    }

    public final void startDownload() {
        // Stops and hides the countdown first, whichever path follows.
        countdownView.cancelCountdown();
        countdownView.setVisibility(View.GONE);
        // When either StringUtils market check accepts the update, a market app takes over and no
        // download starts here.
        if (StringUtils.isDalsariaMarket(context, updateInfo)) {
            MobclickAgent.onEvent(context, "goto_dalsaria_update");
            StringUtils.openDalsariaMarket(context, updateInfo.getDalsariaMarketUrl());
            return;
        }
        if (StringUtils.isShafaInstalled(context, updateInfo)) {
            MobclickAgent.onEvent(context, "goto_shafa_update");
            StringUtils.openShafa(context);
            return;
        }
        // A forced update keeps the dialog open and swaps its button for the progress bar. A
        // recommended one shows a toast and closes the dialog, and the download still starts
        // below.
        if (updateInfo.isForceUpdate()) {
            forceUpdateButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            Context toastContext = context;
            String message = toastContext.getString(R.string.downloading_backgroubd);
            context.getResources().getDimension(R.dimen.p_40);
            ToastUtils.showToast(
                    toastContext,
                    message,
                    R.drawable.ic_positive);
            dismissDialog();
        }
        // The listener gets the application context because onDetach clears context once the
        // dialog is detached. The download starts only while UpdateSwitches.downloading is false.
        Context applicationContext = context.getApplicationContext();
        AppUpdateInfo info = updateInfo;
        UpgradeDownloadListener downloadListener = new UpgradeDownloadListener(this, applicationContext);
        if (info != null && !UpdateSwitches.downloading) {
            UpdateChecker.check(applicationContext, info, downloadListener);
        }
    }

    /**
     * Fires the click on touch-down and consumes that event, so the view does not click again on
     * touch-up. Returning false lets the view handle the rest of the touch as usual.
     */
    public class PerformClickOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.performClick();
                return true;
            }
            return false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_upgrade, container, false);
        versionView = (TextView) contentView.findViewById(R.id.tv_dialog_version);
        versionInfoLayout = (LinearLayout) contentView.findViewById(R.id.linear_version_info);
        this.contentView = (TextView) contentView
                .findViewById(R.id.tv_dialog_content);
        positiveButton = (Button) contentView
                .findViewById(R.id.btn_dialog_positive);
        negativeButton = (Button) contentView
                .findViewById(R.id.btn_dialog_negative);
        buttonContainer = (RelativeLayout) contentView
                .findViewById(R.id.relative_button_container);
        forceUpdateButton = (Button) contentView
                .findViewById(R.id.btn_force_update);
        progressBar = (ProgressBar) contentView
                .findViewById(R.id.pb_dialog);
        countdownView = (CountdownView) contentView
                .findViewById(R.id.view_countdown);

        // The initial state follows the shared download flag; the updateInfo branches below
        // override these visibilities.
        if (UpdateSwitches.downloading) {
            forceUpdateButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        positiveButton.requestFocus();
        // Both update buttons share one click handler, and the touch listeners make the accept and
        // cancel buttons fire on touch-down.
        positiveButton.setOnClickListener(new UpdateClickListener(this));
        negativeButton.setOnClickListener(new UpgradeCancelClickListener(this));
        forceUpdateButton.setOnClickListener(new UpdateClickListener(this));
        negativeButton.setOnTouchListener(new PerformClickOnTouchListener());
        positiveButton.setOnTouchListener(new PerformClickOnTouchListener());
        if (updateInfo == null) {
            dismissDialog();
        } else {
            this.contentView.setText(updateInfo.getMessage(context));
            versionView.setText(updateInfo.getVersion());
            // In forced mode the accept, cancel and countdown views are hidden, and the margins
            // switch to the forced layout.
            if (updateInfo.isForceUpdate()) {
                buttonContainer.setVisibility(View.GONE);
                countdownView.setVisibility(View.GONE);
                adjustLayoutMargins(true);
                // Auto-starts only when the info asks for it and StringUtils.canAutoDownload
                // returns false; otherwise the single update button takes focus.
                if (updateInfo.isAutoDownload() && !StringUtils.canAutoDownload(context, updateInfo)) {
                    startDownload();
                } else {
                    forceUpdateButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.INVISIBLE);
                    forceUpdateButton.requestFocusFromTouch();
                }
            } else {
                buttonContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.INVISIBLE);
                forceUpdateButton.setVisibility(View.GONE);
                adjustLayoutMargins(false);
                positiveButton.requestFocusFromTouch();
                positiveButton.setSelected(true);
                // The countdown runs only when no download is in progress, and
                // UpgradeCountdownListener handles what happens when it ends.
                if (!UpdateSwitches.downloading) {
                    countdownView.setVisibility(View.VISIBLE);
                    countdownView.startCountdown(new UpgradeCountdownListener(this));
                }
            }
        }
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Anything that reads context, such as reportUpdateEvent or adjustLayoutMargins, has to
        // run while the fragment is attached.
        context = null;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without update info there is nothing to report and no callback to notify.
        if (updateInfo == null) return;
        reportUpdateEvent("click_back");

        // Dismissing a forced update finishes the splash activity; dismissing a recommended one
        // counts down the splash presenter instead. Each dismissal with update info is first
        // reported as click_back.
        if (updateInfo.isForceUpdate()) {
            if (callback != null) {
                ((SplashActivity.SplashUpgradeCallback) callback).outer.finish();
            }
        } else {
            Log.i("UpdateAgent", "CountDownLatch [back from upgrade]");
            if (callback != null) {
                ((BaseSplashPresenter) ((SplashActivity.SplashUpgradeCallback) callback).outer.presenter).countDown();
            }
        }
    }

    /**
     * Reports click_home when the system close-dialogs broadcast carries a reason extra equal to
     * homekey. TextUtils.equals lets a missing reason simply not match.
     */
    public class HomeKeyReceiver extends BroadcastReceiver {
        public String reasonKey = "reason";
        public String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                final String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKeyValue))
                    reportUpdateEvent("click_home");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is registered on every start and unregistered on the matching stop.
        homeKeyReceiver = new HomeKeyReceiver();
        final Activity activity = getActivity();
        activity.registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check and reset keep a stop without a registered receiver from unregistering,
        // which the platform rejects with an exception.
        if (homeKeyReceiver != null) {
            final Activity activity = getActivity();
            activity.unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
    }

    /**
     * Replaces the version block's and content text's layout params with centred FrameLayout
     * params, with the content at a fixed p_320 height. The two modes differ only in their top
     * margins, taken from different dimen resources and scaled through ScreenScaler.
     */
    public final void adjustLayoutMargins(boolean isForceUpdate) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        FrameLayout.LayoutParams layoutParamsContent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int) context.getResources().getDimension(R.dimen.p_320));
        layoutParamsContent.gravity = Gravity.CENTER_HORIZONTAL;
        if (isForceUpdate) {
            layoutParams.topMargin = ScreenScaler.getInstance().scale((int) context.getResources().getDimension(R.dimen.p_186));
            layoutParamsContent.topMargin = ScreenScaler.getInstance().scale((int) context.getResources().getDimension(R.dimen.p_357));
        } else {
            layoutParams.topMargin = ScreenScaler.getInstance().scale((int) context.getResources().getDimension(R.dimen.p_131));
            layoutParamsContent.topMargin = ScreenScaler.getInstance().scale((int) context.getResources().getDimension(R.dimen.p_280));
        }
        versionInfoLayout.setLayoutParams(layoutParams);
        contentView.setLayoutParams(layoutParamsContent);
    }

}
