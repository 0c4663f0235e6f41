/*
 * Shows an app-update prompt built from an AppUpdateInfo, either in a forced form or in an
 * optional form, and starts the download or hands off to a store app. initView binds the views,
 * picks image or text content and wires the buttons. loadData fills in the text and chooses the
 * layout, and it may start the update at once or start a countdown. startUpdate is called by both
 * update buttons. The optional form dismisses itself and downloads in the background, while the
 * forced form stays open and shows progress. Dismissal reports to dismissListener, and analytics
 * events are sent throughout.
 */
package app.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.belviza.tvlive2.R;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class UpdateDialog extends BaseDialogFragment {
    public TextView versionText;
    public LinearLayout buttonContainer;
    public Button forceUpdateButton;
    public LinearLayout versionInfoLayout;
    public TextView contentText;
    public ProgressBar progressBar;
    public CountdownView countdownView;
    public Button positiveButton;
    public ImageView imageBackground;
    /**
     * Starts false; while it is false, the remind-later button stores a reminder and dismisses the
     * dialog.
     */
    public boolean nextWeekReminded = false;
    /**
     * Never assigned in this class; when it is null, loadData dismisses, reportEvent does nothing
     * and onDismiss skips its callbacks.
     */
    public AppUpdateInfo updateInfo;
    public HomeKeyReceiver homeKeyReceiver;
    /**
     * Receives onFailure("") when a forced update's dialog is dismissed and onSuccess("") when an
     * optional one is.
     */
    public UpdateListener dismissListener;
    public Button negativeButton;
    /**
     * Style 1 is DialogFragment.STYLE_NO_TITLE, combined with the full-screen theme; the arguments
     * are an empty bundle.
     */
    public static UpdateDialog newInstance() {
        Bundle args = new Bundle();
        UpdateDialog fragment = new UpdateDialog();
        fragment.setStyle(1, R.style.FullScreenDialogFragmentTheme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        // With no update info, nothing is filled in and the dialog closes.
        if (updateInfo == null) {
            dismissDialog();
            return;
        }

        contentText.setText(updateInfo.getMessage(context));
        // Prefixes the version with "v", so 2.3.1 is shown as v2.3.1.
        versionText.setText(new StringBuilder().append("v").append(updateInfo.getVersion()).toString());

        // The forced form hides the choice buttons and the countdown, so only the force button or
        // the progress bar remains.
        if (updateInfo.isForceUpdate()) {
            buttonContainer.setVisibility(View.GONE);
            countdownView.setVisibility(View.GONE);

            // The update starts immediately only when auto-download is set and
            // StringUtils.canAutoDownload returns false; returning here skips showing the force
            // button.
            if (updateInfo.isAutoDownload() && !StringUtils.canAutoDownload(context, updateInfo)) {
                startUpdate();
                return;
            }

            forceUpdateButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            // requestFocusFromTouch gives the button focus even in touch mode, so remote input
            // lands on it.
            forceUpdateButton.requestFocusFromTouch();
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            forceUpdateButton.setVisibility(View.GONE);
            positiveButton.requestFocusFromTouch();
            positiveButton.setSelected(true);

            // The countdown runs only when no download is already in progress. A sleep time of
            // zero or less falls back to 20, so 0 gives 20 and 15 stays 15.
            if (!UpdateSwitches.downloading) {
                countdownView.setVisibility(View.VISIBLE);
                countdownView.setCountdownTime(updateInfo.getSleepTime() > 0 ? updateInfo.getSleepTime() : 20);
                countdownView.startCountdown(new CountdownFinishListener(this));
            }
        }
    }

    @Override
    public void initView() {
        versionText = (TextView) findView(R.id.tv_dialog_version);
        versionInfoLayout = (LinearLayout) findView(R.id.linear_version_info);
        contentText = (TextView) findView(R.id.tv_dialog_content);
        positiveButton = (Button) findView(R.id.btn_dialog_positive);
        negativeButton=(Button) findView(R.id.btn_dialog_negative);
        buttonContainer = (LinearLayout) findView(R.id.relative_button_container);
        forceUpdateButton = (Button) findView(R.id.btn_force_update);
        progressBar = (ProgressBar) findView(R.id.pb_dialog);
        countdownView = (CountdownView) findView(R.id.view_countdown);
        imageBackground = (ImageView) findView(R.id.im_bg);

        // An image URL replaces the version and message text with the image; without one, the
        // image view is hidden instead.
        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.getImageUrl())) {
            Utils.loadImageSafely(context, updateInfo.getImageUrl(), imageBackground);
            versionInfoLayout.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
        } else {
            versionInfoLayout.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            imageBackground.setVisibility(View.GONE);
        }

        // Null info or interval type 1 gets the next-time label, and any other type gets the
        // next-week label, matching the branches of the negative button's click handler.
        if(updateInfo!=null && updateInfo.getIntervalType() != 1) {
            negativeButton.setText(getResources().getText(R.string.reminder_next_week));
        } else {
            negativeButton.setText(getResources().getText(R.string.reminder_next_time));
        }

        // When the dialog is reopened during a download, it shows the progress bar in place of the
        // force button.
        if (UpdateSwitches.downloading) {
            forceUpdateButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        positiveButton.requestFocus();
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.onViewClicked(v);
                UpdateDialog.this.reportEvent("click_update");
                Log.i("UpdateAgent", "CountDownLatch [start update]");
                UpdateDialog.this.startUpdate();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.onViewClicked(v);
                // The positive button gives up focus so it cannot take focus back while the dialog
                // closes.
                UpdateDialog.this.positiveButton.setFocusableInTouchMode(false);
                UpdateDialog.this.positiveButton.setFocusable(false);
                UpdateDialog.this.positiveButton.clearFocus();
                UpdateDialog.this.reportEvent("click_cancel");

                // Null info or interval type 1 just closes the dialog and stores no reminder.
                if (updateInfo == null || updateInfo.getIntervalType() == 1) {
                    UpdateDialog.this.dismissDialog();
                } else if (!UpdateDialog.this.nextWeekReminded) {
                    Context context = UpdateDialog.this.context;
                    String version = updateInfo.getVersion();
                    // Remind again at the start of the day one week from now.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    Calendar calendar = Calendar.getInstance();
                    calendar.add(Calendar.DATE, 7);
                    long time;
                    try {
                        // The format-then-parse round trip drops the time of day, so a press at
                        // 15:30 gives midnight in the default time zone seven days later, in epoch
                        // milliseconds. If parsing fails, time stays 0 and nothing is saved.
                        time = format.parse(format.format(calendar.getTime())).getTime();
                    } catch (ParseException e) {
                        Log.e("UpdateAgent", "", e);
                        time = 0L;
                    }
                    // The context becomes null once the dialog is detached, and that case is
                    // rejected here before any preference write.
                    if (context == null) {
                        throw new IllegalArgumentException();
                    }
                    SharedPreferences.Editor editor = (StringUtils.isEmpty(null)
                            ? PreferenceManager.getDefaultSharedPreferences(context)
                            : context.getSharedPreferences((String) null, 0)).edit();
                    if (time > 0L) {
                        // The time is stored as a decimal string next to the version name it
                        // applies to; each apply commits separately.
                        editor.putString("remind_upgrade_time", "" + time).apply();
                        editor.putString("next_version_name", version).apply();
                    }
                    Log.i("UpdateAgent", "CountDownLatch [next week notice]");
                    UpdateDialog.this.dismissDialog();
                } else {
                    UpdateDialog.this.nextWeekReminded = true;
                }
            }
        });

        forceUpdateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHelper.onViewClicked(v);
                UpdateDialog.this.reportEvent("click_update");
                UpdateDialog.this.startUpdate();
            }
        });

        // Focus swaps the button between the focused background with white text and the normal
        // background with color_3 text; the negative button below mirrors this.
        positiveButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ViewHelper.onFocusChanged(v);
                if(hasFocus) {
                    positiveButton.setBackground(context.getResources().getDrawable(R.drawable.update_btn_focus));
                    positiveButton.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    positiveButton.setBackground(context.getResources().getDrawable(R.drawable.update_btn_normal));
                    positiveButton.setTextColor(context.getResources().getColor(R.color.color_3));
                }

            }
        });
        negativeButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ViewHelper.onFocusChanged(v);
                if(hasFocus) {
                    negativeButton.setBackground(context.getResources().getDrawable(R.drawable.update_btn_focus));
                    negativeButton.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    negativeButton.setBackground(context.getResources().getDrawable(R.drawable.update_btn_normal));
                    negativeButton.setTextColor(context.getResources().getColor(R.color.color_3));
                }

            }
        });
        // A touch fires the click on touch-down, and both buttons share this behaviour.
        negativeButton.setOnTouchListener(new TouchClickListener());
        positiveButton.setOnTouchListener(new TouchClickListener());
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The context is cleared here, so code reading context expects the dialog to still be
        // attached.
        this.context = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (updateInfo == null) {
            return;
        }

        // click_back is reported on every dismissal that has update info, including dismissals
        // caused by the dialog's own buttons.
        reportEvent("click_back");
        // A forced update that is dismissed counts as a failure; an optional one counts as
        // success, which also covers the dismissal in startUpdate.
        if (updateInfo.isForceUpdate()) {
            if (dismissListener != null) {
                dismissListener.onFailure("");
            }
        } else {
            Log.i("UpdateAgent", "CountDownLatch [back from upgrade]");
            if (dismissListener != null) {
                dismissListener.onSuccess("");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so the receiver only listens while the
        // dialog is started.
        homeKeyReceiver = new HomeKeyReceiver();
        getActivity().registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check and the reset make a second onStop skip unregistering.
        if (homeKeyReceiver != null) {
            getActivity().unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
    }

    /**
     * The optional update's download failed after the dialog closed: the failure is counted.
     */
    public void onDownloadFailed() {
        reportEvent("download_fail");
    }

    public void reportEvent(String event) {
        if (updateInfo == null) {
            return;
        }

        // The event id reflects the kind of update, and the event text becomes the label; for
        // example, the back press on an optional update sends recommend_update with click_back.
        if (updateInfo.isForceUpdate()) {
            MobclickAgent.onEvent(context, "force_update", event);
        } else {
            MobclickAgent.onEvent(context, "recommend_update", event);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_upgrade;
    }

    @Override
    public String getTitle() {
        return "升级弹窗";
    }

    public final void startUpdate() {
        // The countdown is stopped and hidden first, so it does not keep running once the update
        // begins.
        countdownView.cancelCountdown();
        countdownView.setVisibility(View.GONE);
        Context context = this.context;

        // Checked in order: the Dalsaria market, then Shafa, then the app's own download; the
        // first match returns and skips the rest.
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

        // The forced form stays open and shows progress; the optional form shows a toast and
        // closes, which triggers onSuccess through onDismiss.
        if (updateInfo.isForceUpdate()) {
            forceUpdateButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            String downloading1 = context.getString(R.string.downloading_backgroubd);
            float p40 = context.getResources().getDimension(R.dimen.p_40);

            ToastUtils.showToast(context, downloading1, R.drawable.ic_positive);
            dismissDialog();
        }

        // The download gets the application context, so it is not tied to this dialog.
        Context applicationContext = this.context.getApplicationContext();
        AppUpdateInfo appUpdateInfo = updateInfo;
        UpdateDownloadListener updateUploadCallback = new UpdateDownloadListener(this, applicationContext);

        // A download that is already running is not started again.
        if (appUpdateInfo != null && !UpdateSwitches.downloading) {
            UpdateChecker.check(applicationContext, appUpdateInfo, updateUploadCallback);
        }
    }

    public class HomeKeyReceiver extends BroadcastReceiver {
        public String reasonKey;
        public String homeKeyValue;
        HomeKeyReceiver() {
            reasonKey = "reason";
            homeKeyValue = "homekey";
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A close-system-dialogs broadcast whose reason is "homekey" signals a Home press,
            // which is reported as click_home.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                    && TextUtils.equals(intent.getStringExtra(reasonKey), homeKeyValue)) {
                UpdateDialog.this.reportEvent("click_home");
            }
        }
    }

    /**
     * A touch down fires the click at once and consumes the down, so the following up does not
     * fire a second click. Other events pass on to normal touch handling.
     */
    public class TouchClickListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                view.performClick();
                return true;
            }
            return false;
        }
    }
}
