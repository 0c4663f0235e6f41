/*
 * Shows the upgrade dialog for an AppUpdateInfo. onCreateView finds the views and picks an image
 * or text layout, then sets up either forced or optional mode. Optional mode runs a countdown,
 * while forced mode either starts the update at once or shows a single update button. startUpdate
 * either opens an installed market app or starts a download through UpdateChecker, and the shared
 * UpdateSwitches.downloading flag stops a second download from starting. updateInfo must be set
 * before the view is created, or the dialog dismisses itself; dismissal and home-key presses are
 * reported as analytics events and passed to updateCallback.
 */
package com.ralredor.tvlive2.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralredor.tvcore.ui.widget.CountdownView;
import com.ralredor.tvcore.upgrade.AppUpdateInfo;
import com.belviza.tvlive2.R;

import java.io.File;

import app.core.BaseDialogFragment;
import app.core.StringUtils;
import app.core.UpdateChecker;
import app.core.UpdateSwitches;
import common.CountdownFinishListener;
import common.DownloadProgressListener;
import common.ForceUpdateClickListener;
import com.ralredor.tvcore.glide.ImageLoader;
import common.NegativeClickListener;
import common.NegativeFocusListener;
import common.PositiveClickListener;
import common.PositiveFocusListener;
import common.UpdateCallback;
import com.umeng.analytics.MobclickAgent;

/**
 * 升级弹窗
 */
public class UpgradeFragment extends BaseDialogFragment {

    public TextView versionText;
    public LinearLayout versionInfoLayout;
    public TextView contentText;
    public Button positiveButton;
    public Button negativeButton;
    public Button forceUpdateButton;
    public ProgressBar progressBar;
    public CountdownView countdownView;
    public LinearLayout buttonContainer;
    //背景图片相关
    public ImageView backgroundImage;

    /**
     * Must be assigned before onCreateView; when it is null, both init steps dismiss the dialog
     * and onDismiss neither reports nor calls back.
     */
    public AppUpdateInfo updateInfo;
    public UpdateCallback updateCallback;
    /**
     * A local copy of the background image, used only when the update has an image URL and this
     * file exists; otherwise the URL is loaded.
     */
    public File imageFile;
    public boolean loaded = false;

    /**
     * The full-screen, no-title style is set here before the dialog is created; the arguments
     * bundle stays empty.
     */
    public static UpgradeFragment newInstance() {
        Bundle args = new Bundle();
        UpgradeFragment fragment = new UpgradeFragment();
        fragment.setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initViewData, which writes text into the views initView finds.
        View view = inflater.inflate(R.layout.fragment_new_upgrade, container, false);
        initView(view);
        initViewData();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without update info the dialog was never filled in, so no event or callback fires.
        if (updateInfo == null) {
            return;
        }
        reportClick("click_back");
        // A forced update calls onForceExit when the dialog is dismissed, while an optional one
        // calls onRemindLater; both pass an empty string.
        if (updateInfo.isForceUpdate()) {
            if (updateCallback != null) {
                updateCallback.onForceExit("");
            }
        } else {
            Log.i("UpdateAgent", "CountDownLatch [back from upgrade]");
            if (updateCallback != null) {
                updateCallback.onRemindLater("");
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The receiver is registered in onStart and removed in onStop, so it listens only while
        // the dialog is started; clearing the field in onStop keeps it from being unregistered
        // twice.
        homeKeyReceiver = new HomeKeyEventReceiver();
        getActivity().registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void onStop() {
        super.onStop();
        if (homeKeyReceiver != null) {
            getActivity().unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
    }

    /**
     * The event id depends on the mode ("force_update" or "recommend_update") and the element is
     * the label, e.g. "click_back"; nothing is sent without update info.
     */
    public void reportClick(String element) {
        if (updateInfo == null) {
            return;
        }
        if (updateInfo.isForceUpdate()) {
            MobclickAgent.onEvent(context, "force_update", element);
        } else {
            MobclickAgent.onEvent(context, "recommend_update", element);
        }
    }

    /**
     * 初始化视图
     */
    private void initView(View view) {
        versionText = (TextView) findView(view, R.id.tv_dialog_version);
        versionInfoLayout = (LinearLayout) findView(view, R.id.linear_version_info);
        contentText = (TextView) findView(view, R.id.tv_dialog_content);
        positiveButton = (Button) findView(view, R.id.btn_dialog_positive);
        negativeButton = (Button) findView(view, R.id.btn_dialog_negative);
        buttonContainer = (LinearLayout) findView(view, R.id.relative_button_container);
        forceUpdateButton = (Button) findView(view, R.id.btn_force_update);
        progressBar = (ProgressBar) findView(view, R.id.pb_dialog);
        countdownView = (CountdownView) findView(view, R.id.view_countdown);
        //图片背景相关视图
        backgroundImage = (ImageView) findView(view, R.id.im_bg);
        if (updateInfo == null) {
            dismissDialog();
            return;
        }
        // There are three cases: an image URL with an existing local file decodes that file; an
        // image URL alone loads it from the network; in both, the version and message texts are
        // hidden. With no URL, the texts are shown and the image view is hidden.
        if (!TextUtils.isEmpty(updateInfo.getImageUrl()) && imageFile != null && imageFile.exists()) {
            backgroundImage.setImageBitmap(BitmapFactory.decodeFile(imageFile.getAbsolutePath()));
            versionInfoLayout.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(updateInfo.getImageUrl())) {
            ImageLoader.load(context, backgroundImage, updateInfo.getImageUrl());
            versionInfoLayout.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
        } else {
            versionInfoLayout.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            backgroundImage.setVisibility(View.GONE);
        }
        // Interval type 1 labels the negative button "next time"; any other value labels it "next
        // week".
        if (updateInfo == null || updateInfo.getIntervalType() == 1) {
            negativeButton.setText(this.getResources().getText(R.string.reminder_next_time));
        } else {
            negativeButton.setText(this.getResources().getText(R.string.reminder_next_week));
        }
        //如果存在下载任务，将ui换成下载ui
        if (UpdateSwitches.downloading) {
            forceUpdateButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            buttonContainer.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }

        positiveButton.requestFocus();
        positiveButton.setOnClickListener(new PositiveClickListener(this));
        negativeButton.setOnClickListener(new NegativeClickListener(this));
        forceUpdateButton.setOnClickListener(new ForceUpdateClickListener(this));
        positiveButton.setOnFocusChangeListener(new PositiveFocusListener(this));
        negativeButton.setOnFocusChangeListener(new NegativeFocusListener(this));
        // The click fires as soon as the finger goes down, which is consumed, so the release does
        // not click a second time.
        negativeButton.setOnTouchListener(new TouchClickListener());
        positiveButton.setOnTouchListener(new TouchClickListener());
    }

    /**
     * 初始化数据
     */
    private void initViewData() {
        if (updateInfo == null) {
            dismissDialog();
            return;
        }
        // The version gets a "v" prefix, e.g. "2.3.1" shows as "v2.3.1".
        contentText.setText(updateInfo.getMessage(context));
        versionText.setText("v" + updateInfo.getVersion());

        if (updateInfo.isForceUpdate()) {
            initDialogForForceUpdate();
        } else {
            initDialogForNormalUpdate();
        }
    }

    /**
     * 初始化非强制更新弹窗数据
     */
    private void initDialogForNormalUpdate() {
        // Optional mode shows both choice buttons and removes the force-update button from the
        // layout.
        buttonContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        forceUpdateButton.setVisibility(View.GONE);
        positiveButton.requestFocusFromTouch();
        positiveButton.setSelected(true);
        // The countdown starts only when no download is running; a sleep time of zero or less
        // falls back to 20, e.g. 0 gives 20 and 45 stays 45.
        if (!UpdateSwitches.downloading) {
            countdownView.setVisibility(View.VISIBLE);
            countdownView.setCountdownTime(updateInfo.getSleepTime() > 0 ? updateInfo.getSleepTime() : 20);
            countdownView.startCountdown(new CountdownFinishListener(this));
        }
    }

    /**
     * 初始化强制更新弹窗数据
     */
    private void initDialogForForceUpdate() {
        buttonContainer.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
        // Auto-download starts at once only when neither market-app route applies; otherwise the
        // user has to press the force-update button.
        if (updateInfo.isAutoDownload() && !(StringUtils.isDalsariaMarket(context, updateInfo) || StringUtils.isShafaInstalled(context, updateInfo))) {
            startUpdate();
        } else {
            forceUpdateButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            forceUpdateButton.requestFocusFromTouch();
        }
    }

    /**
     * 开始更新
     */
    public final void startUpdate() {
        // The countdown is cancelled first, so its finish listener cannot fire once the update has
        // begun.
        countdownView.cancelCountdown();
        //隐藏倒计时
        countdownView.setVisibility(View.GONE);
        // The market-app routes return before any download UI change and before a download is
        // started.
        if (StringUtils.isDalsariaMarket(context, updateInfo)) {
            MobclickAgent.onEvent(context, "goto_dalsaria_update");
            StringUtils.openDalsariaMarket(context, updateInfo.getDalsariaMarketUrl());
            return;
        } else if (StringUtils.isShafaInstalled(context, updateInfo)) {
            MobclickAgent.onEvent(context, "goto_shafa_update");
            StringUtils.openShafa(context);
            return;
        }
        // A forced update keeps the dialog and shows progress; an optional update shows a toast
        // and dismisses the dialog while the download goes on.
        if (updateInfo.isForceUpdate()) {
            forceUpdateButton.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            app.core.ToastUtils.showToast(context, context.getString(R.string.downloading_backgroubd), R.drawable.ic_positive);
            dismissDialog();
        }
        //下载最新版本 (the shared flag keeps a second download from starting while one runs)
        if (!UpdateSwitches.downloading) {
            // The application context is passed so the download does not depend on this dialog,
            // whose context is cleared in onDetach.
            UpdateChecker.check(context.getApplicationContext(), updateInfo, new DownloadProgressListener(this, context.getApplicationContext()));
        }
    }

    /**
     * A home-key press is recognised by the "homekey" reason extra on the close-system-dialogs
     * broadcast; any other reason is ignored.
     */
    public class HomeKeyEventReceiver extends BroadcastReceiver {
        public String reasonKey = "reason";
        public String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                if (TextUtils.equals(reason, homeKeyValue)) {
                    reportClick("click_home");
                }
            }
        }
    }

    public HomeKeyEventReceiver homeKeyReceiver;

    public class TouchClickListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.performClick();
                return true;
            }
            // Any event other than a press returns false, so the view's own handling still
            // receives it.
            return false;
        }
    }
}
