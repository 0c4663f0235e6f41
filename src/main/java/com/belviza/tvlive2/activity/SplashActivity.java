/*
 * Shows the splash screen, drives startup through a presenter it owns, and hands off to
 * LiveVideoActivity. onCreate creates a SplashAdPresenter and then prepares it directly: a
 * 30-second timeout message, a connectivity receiver, a cap on music volume and a storage
 * permission request. The lifecycle callbacks update the presenter's flags, and onDestroy releases
 * what onCreate set up. Through UpgradeHost, the presenter calls back here to show the upgrade or
 * no-network dialogs and to launch the live screen.
 */
package com.belviza.tvlive2.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralredor.tvcore.ui.BaseActivity;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.ralredor.tvlive2.home.LiveVideoActivity;
import com.ralredor.tvlive2.rpc.IntentService;
import com.belviza.tvlive2.R;

import app.core.SplashLaunchThread;
import app.core.BaseSplashAdSwitcher;
import app.core.StoragePermissionListener;
import app.core.SplashTimeoutHandler;
import app.core.AppConfig;
import app.core.AdManager;
import app.core.PresenterContract;
import app.core.UpgradeHost;
import app.core.SplashAdPresenter;
import app.core.AdLoader;
import app.core.NoNetworkCallback;
import app.core.DrainageManager;
import app.core.AppFlags;
import app.core.AppConfigManager;
import app.core.UpgradeDialogFragment2;
import app.core.NetLogUtils;
import app.core.LogWriter;
import app.core.GlobalFlags;
import app.core.PermissionRequest;
import app.core.StoragePermissions;
import app.core.UpgradeCallback;
import app.core.StringUtils2;
import app.core.NoNetworkDialog;
import app.core.ActivityHolder2;
import app.core.BaseSplashPresenter;
import app.core.BootAdCleanupTask;

public class SplashActivity extends BaseActivity implements UpgradeHost {
    public FrameLayout adContainer;
    public PresenterContract presenter;
    public NoNetworkDialog noNetworkDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("SplashActivity", "onCreate");
        setContentView(R.layout.activity_splash);
        this.adContainer = (FrameLayout) findViewById(R.id.fl_splash_ad_container);
        ((TextView) findViewById(R.id.tv_splash_device_info)).setText(String.format("%s : %s : %s : %s", Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, "2.13.27"));
        // The presenter is created only if none exists yet. The no-network retry path uses the
        // same guard, so both paths share one instance.
        if (this.presenter == null) {
            this.presenter = new SplashAdPresenter(this);
        }
        PresenterContract presenterContract = this.presenter;
        // Every lifecycle method below casts the presenter to BaseSplashPresenter and reads its
        // fields directly, so the presenter must extend that class.
        BaseSplashPresenter baseSplashPresenter = (BaseSplashPresenter) presenterContract;
        if (baseSplashPresenter == null) {
            throw null;
        }
        NetLogUtils.logError("BaseSplashPresenter", "onCreate");
        // AppConfig.isEnabled stays true from here until onStop sets it back to false.
        AppConfig.isEnabled = true;
        baseSplashPresenter.destroyed = false;
        baseSplashPresenter.launchSafeMode = false;
        SplashTimeoutHandler splashTimeoutHandler = new SplashTimeoutHandler(baseSplashPresenter);
        baseSplashPresenter.handler = splashTimeoutHandler;
        // Message 1 goes to the timeout handler once 30000 ms (30 s) have passed after onCreate.
        splashTimeoutHandler.sendEmptyMessageDelayed(1, 30000L);
        baseSplashPresenter.networkReceiver = baseSplashPresenter.new NetworkReceiver(null);
        // This receiver is registered on the activity itself, and onDestroy unregisters it when
        // the field is non-null.
        baseSplashPresenter.host.getActivity().registerReceiver(baseSplashPresenter.networkReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        try {
            AudioManager am = (AudioManager) baseSplashPresenter.host.getActivity().getSystemService("audio");
            // bootAdState keeps the current music volume so it can be compared against the stored
            // cap.
            baseSplashPresenter.bootAdState = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            // A value of -2 is the default, meaning no cap is stored, and the volume is then left
            // alone.
            baseSplashPresenter.launchState = AppConfigManager.instance.liveConfigPrefs.preferences.getInt("splash_ad_volume", -2);
            if (baseSplashPresenter.launchState != -2) {
                // A negative stored cap is clamped to 0, which mutes music.
                if (baseSplashPresenter.launchState < 0) {
                    baseSplashPresenter.launchState = 0;
                }
                // The volume is only ever lowered. With a current volume of 12 and a cap of 5, the
                // volume is set to 5 and launchState stays 5. With a current volume of 3 and a cap
                // of 5, launchState is reset to -2, marking that nothing was changed.
                if (baseSplashPresenter.bootAdState > baseSplashPresenter.launchState) {
                    am.setStreamVolume(AudioManager.STREAM_MUSIC, baseSplashPresenter.launchState, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                } else {
                    baseSplashPresenter.launchState = -2;
                }
            }
        } catch (Exception e) {
        }
        try {
            Activity activity = baseSplashPresenter.host.getActivity();
            ActivityHolder2 activityHolder2 = new ActivityHolder2(activity);
            PermissionRequest permissionRequest = new PermissionRequest(activityHolder2);
            // Request code 101 identifies this storage request. The result is delivered to
            // StoragePermissionListener.
            permissionRequest.requestCode = 101;
            permissionRequest.permissions = StoragePermissions.PERMISSIONS;
            permissionRequest.listener = new StoragePermissionListener(baseSplashPresenter);
            permissionRequest.request();
        } catch (Exception e2) {
            // If building or sending the request throws, the presenter reports device info
            // directly instead of waiting for the listener.
            baseSplashPresenter.reportDeviceInfo();
        }
        NetLogUtils.logError("BaseSplashPresenter", "onCreate end");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("SplashActivity", "onStart");
        BaseSplashPresenter baseSplashPresenter = (BaseSplashPresenter) this.presenter;
        if (baseSplashPresenter == null) {
            throw null;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Log.i("SplashActivity", "onRestart");
        BaseSplashPresenter baseSplashPresenter = (BaseSplashPresenter) this.presenter;
        if (baseSplashPresenter == null) {
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("SplashActivity", "onResume");
        BaseSplashPresenter baseSplashPresenter = (BaseSplashPresenter) this.presenter;
        if (baseSplashPresenter == null) {
            throw null;
        }
        // onResume runs on every return to the foreground, so start is attempted again each time
        // the activity resumes with a network.
        NetLogUtils.logError("BaseSplashPresenter", "onResume");
        Log.i("BaseSplashPresenter", "onResume");
        if (StringUtils2.isNetworkAvailable(baseSplashPresenter.host.getActivity())) {
            baseSplashPresenter.start();
        } else {
            NetLogUtils.logError("BaseSplashPresenter", "no net");
            // With no network, the presenter asks its host to show the offline UI and does not
            // start.
            baseSplashPresenter.host.show();
        }
        // bootAdShown is set to true by onPause. When the activity resumes after a pause, the flag
        // is cleared and the launch thread runs again. compareAndSet prevents a second run from
        // the same pause.
        if (baseSplashPresenter.bootAdShown.get()) {
            baseSplashPresenter.bootAdShown.compareAndSet(true, false);
            new SplashLaunchThread(baseSplashPresenter).start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("SplashActivity", "onPause");
        BaseSplashPresenter baseSplashPresenter = (BaseSplashPresenter) this.presenter;
        if (baseSplashPresenter != null) {
            baseSplashPresenter.bootAdShown.compareAndSet(false, true);
        } else {
            throw null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("SplashActivity", "onStop");
        BaseSplashPresenter baseSplashPresenter = (BaseSplashPresenter) this.presenter;
        if (baseSplashPresenter == null) {
            throw null;
        }
        // This undoes the AppConfig.isEnabled flag set in onCreate. The file logger is disabled as
        // well, when one exists.
        AppConfig.isEnabled = false;
        LogWriter logWriter = NetLogUtils.fileLogger;
        if (logWriter != null) {
            logWriter.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("SplashActivity", "onDestroy");
        BaseSplashPresenter baseSplashPresenter = (BaseSplashPresenter) this.presenter;
        // destroyed is raised before anything is torn down, so the presenter can see that the
        // screen is going away.
        baseSplashPresenter.destroyed = true;
        if (baseSplashPresenter.networkReceiver != null) {
            baseSplashPresenter.host.getActivity().unregisterReceiver(baseSplashPresenter.networkReceiver);
        }
        BaseSplashAdSwitcher baseSplashAdSwitcher = baseSplashPresenter.splashAd;
        // The ad view is released and the listener dropped, so the ad loader keeps no reference to
        // this splash.
        if (baseSplashAdSwitcher != null && baseSplashAdSwitcher.splashManager != null) {
            AdLoader adLoader = baseSplashAdSwitcher.splashManager;
            if (adLoader.adView != null) {
                adLoader.adView.release();
                adLoader.adView = null;
            }
            adLoader.listener = null;
        }
        NetLogUtils.flushLog();
        try {
            // The window background is cleared first. Then any bitmap still on the decor view is
            // recycled. A Throwable from either step is swallowed so onDestroy can finish.
            getWindow().setBackgroundDrawable(null);
            Drawable background = getWindow().getDecorView().getBackground();
            if (background != null && (background instanceof BitmapDrawable)) {
                ((BitmapDrawable) background).getBitmap().recycle();
            }
        } catch (Throwable th) {
        }
    }

    @Override // app.core.UpgradeHost
    public void showUpdateInfo(AppUpdateInfo updateInfo) {
        // GlobalFlags.enabled is turned off, and the drainage view, when present, is marked as
        // having an update in progress before the dialog appears.
        GlobalFlags.enabled = false;
        AdManager adManager = AdManager.instance;
        DrainageManager upgradeState = adManager.drainageView;
        if (upgradeState != null) {
            upgradeState.updateInProgress = true;
        }
        UpgradeDialogFragment2 upgradeDialog = UpgradeDialogFragment2.newInstance();
        // The dialog gets a callback that holds this activity, along with the update info it
        // should display.
        upgradeDialog.callback = new SplashUpgradeCallback(this);
        upgradeDialog.updateInfo = updateInfo;
        upgradeDialog.showDialog(getSupportFragmentManager(), "UpgradeFragment");
    }

    /**
     * The upgrade dialog's callback: the dialog reaches this splash through outer (finish on a
     * forced update, the presenter's countdown otherwise).
     */
    public static class SplashUpgradeCallback implements UpgradeCallback {
        public final SplashActivity outer;

        public SplashUpgradeCallback(SplashActivity outer) {
            this.outer = outer;
        }
    }

    @Override // app.core.UpgradeHost
    public Context getContext() {
        // The application context is returned rather than the activity, so whoever holds it does
        // not keep this screen alive.
        return getApplicationContext();
    }

    @Override // app.core.UpgradeHost
    public FrameLayout getContainer() {
        return this.adContainer;
    }

    @Override // app.core.UpgradeHost
    public void dismiss() {
        // This closes the no-network dialog if show has ever created one. Otherwise it does
        // nothing.
        NoNetworkDialog noNetworkDialog = this.noNetworkDialog;
        if (noNetworkDialog != null) {
            noNetworkDialog.dismiss();
        }
    }

    @Override // app.core.UpgradeHost
    public void show() {
        // The dialog and its retry callback are built only once. Later calls show the same
        // instance again.
        if (this.noNetworkDialog == null) {
            NoNetworkDialog dialog = new NoNetworkDialog();
            this.noNetworkDialog = dialog;
            dialog.callback = new NoNetworkCallback() {
                @Override // app.core.NoNetworkCallback
                public void onRetry() {
                    // If the retry still finds no network, the splash finishes instead of showing
                    // the dialog again.
                    if (!StringUtils2.isNetworkAvailable(SplashActivity.this.getApplicationContext())) {
                        SplashActivity.this.finish();
                        return;
                    }
                    if (SplashActivity.this.presenter == null) {
                        SplashActivity.this.presenter = new SplashAdPresenter(SplashActivity.this);
                    }
                    Intent intent = SplashActivity.this.getIntent();
                    // IntentService is initialized only when intent handling is enabled and the
                    // launch did not come from this app's own package, as given by the "from"
                    // extra. Any non-empty channel_id, channel_name or channel_num extra triggers
                    // it.
                    if (intent != null && !AppFlags.intentDisabled) {
                        String packageName = intent.getStringExtra("from");
                        if (StringUtils2.isEmpty(packageName) || !packageName.equals(SplashActivity.this.getPackageName())) {
                            if (!StringUtils2.isEmpty(intent.getStringExtra("channel_id"))) {
                                IntentService.initialize(SplashActivity.this.getApplicationContext());
                            } else if (!StringUtils2.isEmpty(intent.getStringExtra("channel_name"))) {
                                IntentService.initialize(SplashActivity.this.getApplicationContext());
                            } else if (!StringUtils2.isEmpty(intent.getStringExtra("channel_num"))) {
                                IntentService.initialize(SplashActivity.this.getApplicationContext());
                            }
                        }
                    }
                    ((SplashAdPresenter) SplashActivity.this.presenter).start();
                }
            };
        }
        this.noNetworkDialog.showFragment(getSupportFragmentManager(), "NoNetworkDialogFragment");
    }

    @Override // app.core.UpgradeHost
    public void showMessage(String message) {
        // The extras are copied from the current intent, which onNewIntent keeps up to date.
        Bundle bundle = null;
        if (getIntent() != null) {
            bundle = getIntent().getExtras();
        }
        // A non-empty message is added as ad_channel_id, creating a bundle if needed. With an
        // empty message and no extras, the live screen opens with no extras.
        if (!TextUtils.isEmpty(message)) {
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("ad_channel_id", message);
        }
        Intent intent = new Intent(this, LiveVideoActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set, and the splash then finishes, so back navigation does not
        // return to it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    @Override // app.core.UpgradeHost
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("SplashActivity", "onNewIntent");
        // setIntent replaces the stored intent, so later getIntent calls in showMessage and
        // onRetry read this newer intent's extras.
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the back key does not close the splash. It only starts the
        // cleanup task when launchSafeMode is set, and onCreate clears that flag.
        BaseSplashPresenter baseSplashPresenter = (BaseSplashPresenter) this.presenter;
        if (baseSplashPresenter.launchSafeMode) {
            new BootAdCleanupTask(baseSplashPresenter).execute(new Void[0]);
        }
    }
}
