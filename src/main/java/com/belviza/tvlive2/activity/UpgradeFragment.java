/*
 * Shows an app-update prompt with the version name, a localized message and two buttons, and
 * tracks a download through broadcasts. The host activity supplies an UpgradePresenter in
 * onAttach, and setUpgradeInfo must be called before the view is created, because refreshViews and
 * every click handler read upgradeInfo. Button presses and back go to the presenter to start a
 * download, skip the version or continue launching; in forced mode, back or a download error
 * finishes the activity instead. A permission-guarded receiver follows download start, progress,
 * error and finish, while a second receiver, live from onStart to onStop, logs home-key presses to
 * analytics.
 */
package com.belviza.tvlive2.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belviza.tvlive2.R;
import com.belviza.tvlive2.host.base.BaseFragment;
import com.belviza.tvlive2.host.presenter.UpgradePresenter;
import com.belviza.tvlive2.host.update.AppUpdateInfo;
import com.belviza.tvlive2.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class UpgradeFragment extends BaseFragment {

    private TextView titleView;
    private TextView contentView;
    private TextView versionView;

    private Button positiveButton;
    private Button negativeButton;
    private ProgressBar progressBar;

    /**
     * Set only through setUpgradeInfo; refreshViews skips a null value, but the click, back,
     * analytics and error paths dereference it directly.
     */
    private AppUpdateInfo upgradeInfo;
    /**
     * Null when the host activity does not implement UpgradePresenter.Host, and again after
     * onDetach.
     */
    private UpgradePresenter upgradePresenter;
    private HomeKeyReceiver homeKeyReceiver;

    private Context appContext;

    /**
     * Makes the non-forced cancel path run continueLaunch, ignoreVersion and dismiss only once,
     * even if the button is pressed again before the fragment goes away.
     */
    private boolean cancelPressed = false;


    public UpgradeFragment() {
    }

    /**
     * The arguments Bundle stays empty; the update data arrives later through setUpgradeInfo.
     */
    public static UpgradeFragment newInstance() {
        Bundle args = new Bundle();
        UpgradeFragment fragment = new UpgradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof UpgradePresenter.Host) {
            upgradePresenter = ((UpgradePresenter.Host) activity).getUpgradePresenter();
        }
        // The application context is kept for toasts, string lookups and analytics, so these calls
        // do not hold the activity itself.
        appContext = activity.getApplicationContext();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        upgradePresenter = null;
        appContext = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upgrade, container, false);
        bindViews(view);
        refreshViews();
        // Registration happens after the views are bound, because the receiver writes to the
        // progress bar and buttons; it stays registered until onDestroy.
        registerDownloadReceiver();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        homeKeyReceiver = new HomeKeyReceiver();
        // The system sends this action when system dialogs close, with a reason extra that names
        // the trigger; the receiver is held only while the fragment is started.
        getActivity().registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onStop() {
        Log.d(UpgradeFragment.class.getSimpleName(), "onStop");
        super.onStop();
        // The null check and reset keep a second onStop from unregistering the same receiver
        // again.
        if (homeKeyReceiver != null) {
            getActivity().unregisterReceiver(homeKeyReceiver);
            this.homeKeyReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        Log.d(UpgradeFragment.class.getSimpleName(), "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.d(UpgradeFragment.class.getSimpleName(), "onDestroy");
        super.onDestroy();
        getActivity().unregisterReceiver(downloadReceiver);
    }

    public void setUpgradeInfo(AppUpdateInfo info) {
        this.upgradeInfo = info;
    }

    private final BroadcastReceiver downloadReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.belviza.tvlive2.download.progress.Action".equals(action)) {
                // A missing extra counts as 0, and the value goes straight to the bar, whose range
                // comes from the layout.
                int progress = intent.getIntExtra("progress", 0);
                progressBar.setProgress(progress);
            } else if ("com.belviza.tvlive2.download.start.Action".equals(action)) {
                // Hiding both buttons once a download starts keeps the user from starting another
                // one while the bar shows progress.
                negativeButton.setVisibility(View.INVISIBLE);
                positiveButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            } else if ("com.belviza.tvlive2.download.error.Action".equals(action)) {
                ToastUtil.show(appContext, appContext.getString(R.string.toast_update_failed), R.drawable.ic_negative, appContext.getResources().getDimension(R.dimen.px_40));
                // A forced update cannot be skipped, so a failed download closes the activity;
                // otherwise the app carries on launching without the update.
                if(upgradeInfo.isForceUpdate()) {
                    getActivity().finish();
                } else {
                    upgradePresenter.continueLaunch();
                }
            } else if ("com.belviza.tvlive2.download.finish.Action".equals(action)) {
                // The finish broadcast carries the downloaded file's path, which goes to the
                // presenter. The filter also accepts the cancel action, but no branch handles it,
                // so it is ignored.
                String filePath = intent.getStringExtra("file_path");
                upgradePresenter.onDownloadFinished(filePath);
            }
        }
    };

    private void registerDownloadReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.belviza.tvlive2.download.start.Action");
        mIntentFilter.addAction("com.belviza.tvlive2.download.progress.Action");
        mIntentFilter.addAction("com.belviza.tvlive2.download.cancel.Action");
        mIntentFilter.addAction("com.belviza.tvlive2.download.error.Action");
        mIntentFilter.addAction("com.belviza.tvlive2.download.finish.Action");
        // The permission argument means the system delivers only broadcasts from senders that hold
        // it, and the null handler runs onReceive on the main thread, where the view updates must
        // happen.
        getActivity().registerReceiver(downloadReceiver, new IntentFilter(mIntentFilter), "com.belviza.tvlive2.permission.DOWNLOAD", null);
    }



    private void bindViews(View view) {
        titleView = findView(view, R.id.tv_dialog_title);
        versionView = findView(view, R.id.tv_dialog_version);
        contentView = findView(view, R.id.tv_dialog_content);
        positiveButton = findView(view, R.id.btn_dialog_positive);
        negativeButton = findView(view, R.id.btn_dialog_negative);
        progressBar = findView(view, R.id.pb_dialog);

        // The bar stays hidden until the download-start broadcast shows it.
        progressBar.setVisibility(View.INVISIBLE);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClick("click_update");
                upgradePresenter.startDownload(upgradeInfo);
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In forced mode the second button offers no way out, so it starts the download
                // just as the first does.
                if (upgradeInfo.isForceUpdate()) {
                    reportClick("click_update");
                    upgradePresenter.startDownload(upgradeInfo);
                } else {
                    reportClick("click_cancel");
                    if (!cancelPressed) {
                        cancelPressed = true;
                        upgradePresenter.continueLaunch();
                        // The presenter receives the version name so it can skip this particular
                        // version.
                        upgradePresenter.ignoreVersion(upgradeInfo.getVersionName());
                        dismiss();
                    } else {
                        cancelPressed = true;
                    }
                }
            }
        });
    }

    private void refreshViews() {
        if (upgradeInfo != null) {
            contentView.setText(upgradeInfo.getLocalizedMessage(appContext));
            versionView.setText(upgradeInfo.getVersionName());
            if (upgradeInfo.isForceUpdate()) {
                positiveButton.setText(R.string.force_update1);
                negativeButton.setText(R.string.force_update2);
            } else {
                positiveButton.setText(R.string.update);
                negativeButton.setText(R.string.reminder_next_month);
            }
            // Focus goes to the update button so that it is the default choice for key or remote
            // navigation.
            positiveButton.requestFocusFromTouch();
        }
    }

    @Override
    public void handleBack() {
        reportClick("click_back");
        super.handleBack();
        // super.handleBack runs first; after it, a forced update closes the activity, while an
        // optional one lets launching continue.
        if (upgradeInfo.isForceUpdate()) {
            getActivity().finish();
        } else {
            upgradePresenter.continueLaunch();
        }
    }

    public void reportClick(String event_id) {
        // The mode picks the event name, "force_update" or "recommend_update", and the given id is
        // sent as that event's label.
        if (upgradeInfo.isForceUpdate()) {
            MobclickAgent.onEvent(appContext, "force_update", event_id);
        } else {
            MobclickAgent.onEvent(appContext, "recommend_update", event_id);
        }
    }

    private class HomeKeyReceiver extends BroadcastReceiver {
        String reasonKey = "reason";
        String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                // TextUtils.equals handles a null reason, so broadcasts with any other reason or
                // with none are ignored.
                if (TextUtils.equals(reason, homeKeyValue)) {
                    Log.d(UpgradeFragment.class.getSimpleName(), "HOME");
                    reportClick("click_home");
                }
            }
        }
    }

}
