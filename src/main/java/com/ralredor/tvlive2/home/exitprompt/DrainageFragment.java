/*
 * Shows a menu panel that either offers a promoted app (install, track its download, or launch it)
 * or, when no promotion can be shown, displays a QR code image instead. onCreateView decides which
 * layout to use and looks up the promotion once, storing it in drainage. initViews then wires only
 * the views of the chosen layout. In the promotion layout, bindDrainageButton registers
 * progressListener on the shared AdManager.instance.drainageView, and onDestroyView removes it
 * again. Install state is checked through AppUtils.isInstalled on the package name taken from
 * drainage.getJump().
 */
package com.ralredor.tvlive2.home.exitprompt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import app.core.AdManager;
import app.core.AppUtils;
import app.core.DrainageManager;
import app.core.QRUtils;
import app.core.SystemInfo;
import app.core.UserDefinedUtils;
import com.ralredor.tvcore.ad.model.Drainage;
import com.ralredor.tvlive2.R;
import com.letv.core.scaleview.ScaleManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Menu child for level 3; MenuFragment creates it and calls onShown when focus moves right into
 * it.
 */
public class DrainageFragment extends MemberBaseFragment {

    /**
     * Event id passed to MobclickAgent for every click report made by reportAction.
     */
    private static String eventName="mobile_fragment";
    private Button okButton;
    /**
     * Attached only to okButton. Key-up events are ignored, so one press acts once. Left D-pad
     * calls showMenu and consumes the key; every other key falls through to default focus
     * handling.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                showMenu();
                return true;
            }
            return false;
        }
    };
    private Button cancelButton;
    private Button deviceButton;
    private FrameLayout drainageContainer;
    private ProgressBar progressBar;
    private Drainage drainage;
    /**
     * Kept so that onDestroyView can tell whether the listener still registered on the shared
     * drainageView is this view's own.
     */
    private DrainageManager.DrainageListener progressListener;

    /**
     * 创建DrainageFragment实例
     *
     * @return DrainageFragment
     */
    public static DrainageFragment newInstance() {
        Bundle args = new Bundle();
        DrainageFragment fragment = new DrainageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The promotion layout needs both a non-mobile device and an available drainage. If
        // drainageView is null, drainage stays null and the QR layout is used.
        boolean isDrainageAvailable = !SystemInfo.getInstance(context).isMobile();
        drainage = AdManager.instance.drainageView == null ? null : AdManager.instance.drainageView.findAvailableDrainage(false);
        boolean isReady = isDrainageAvailable && drainage != null;
        View rootView;
        if (isReady) {
            rootView = inflater.inflate(R.layout.layout_popularize_for_mobile, container, false);
        } else {
            rootView = inflater.inflate(R.layout.layout_popularize_for_tv, container, false);
        }

        // In the QR layout the button and progress fields stay null, which is why onShown checks
        // okButton for null.
        initViews(rootView, isReady);
        return rootView;
    }

    private void initViews(View rootView, boolean isReady) {
        if (isReady) {//如果可用
            drainageContainer = rootView.findViewById(R.id.frame_drainage_download_container);
            progressBar = rootView.findViewById(R.id.pb_drainage);
            okButton = rootView.findViewById(R.id.btn_drainage_ok);
            cancelButton = rootView.findViewById(R.id.btn_drainage_cancel);
            deviceButton = rootView.findViewById(R.id.btn_drainage_device);
            // Only the OK button stays visible in the promotion layout.
            cancelButton.setVisibility(View.GONE);
            deviceButton.setVisibility(View.GONE);
            // The cast relies on the container's parent being a LinearLayout. Only the top margin
            // is replaced, with 860 scaled by screen height; the other margins are kept.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) drainageContainer.getLayoutParams();
            params.setMargins(params.leftMargin, ScaleManager.getInstance().scaleHeight(860), params.rightMargin, params.bottomMargin);
            drainageContainer.setLayoutParams(params);
            bindDrainageButton();
        } else {
            // If the QR bitmap cannot be built, the exception is swallowed and the image keeps
            // whatever the layout sets. The side is 281 scaled by height.
            try {
                ImageView mobileQr = rootView.findViewById(R.id.iv_mobile_qr);
                Bitmap qrBmp = QRUtils.createQrBitmap("https://mobile-download.example/app", ScaleManager.getInstance().scaleHeight(281), 0);
                mobileQr.setImageBitmap(qrBmp);
            } catch (Exception e) {

            }
        }
    }

    private void bindDrainageButton() {
        // The button starts as "watch" if the package from the jump target is installed, otherwise
        // "install".
        String drainageUrl = UserDefinedUtils.getApkName(drainage.getJump());
        boolean isDrainageDownloaded = AppUtils.isInstalled(context, drainageUrl);
        okButton.setText(isDrainageDownloaded ? R.string.drainage_ok_watch : R.string.drainage_ok_install);
        // On progress the bar is updated. At 100 or more the bar is hidden, the label returns to
        // "install" and the normal button background comes back.
        progressListener = new DrainageManager.DrainageListener() {
            @Override
            public void onProgress(int percentage) {
                progressBar.setProgress(percentage);
                if (percentage >= 100) {
                    progressBar.setVisibility(View.GONE);
                    okButton.setText(R.string.drainage_ok_install);
                    drainageContainer.setBackgroundResource(R.drawable.selector_bg_drainage_btn);
                }
            }
        };
        // This replaces any listener set earlier on the shared drainageView. drainageView is
        // non-null here because drainage was found through it.
        AdManager.instance.drainageView.setProgressListener(progressListener);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Install state is checked again on each click, not taken from binding time, so an
                // app installed after the download is launched instead of downloaded again.
                String drainageUrl = UserDefinedUtils.getApkName(drainage.getJump());
                boolean isDrainageDownloaded = AppUtils.isInstalled(context, drainageUrl);
                if (isDrainageDownloaded) {
                    // reportAction checks install state on its own, so the report shows the state
                    // at click time.
                    reportAction("立即使用");
                    AppUtils.launchApp(context, UserDefinedUtils.getApkName(drainage.getJump()));
                } else {
                    reportAction("立即安装");
                    // Progress UI is shown before the download starts. Updates come back through
                    // progressListener.
                    progressBar.setVisibility(View.VISIBLE);
                    okButton.setText(R.string.drainage_ok_download);
                    drainageContainer.setBackgroundResource(R.drawable.bg_drainage_download);
                    AdManager.instance.drainageView.downloadDrainageAd(drainage);
                }
            }
        });
        okButton.setOnKeyListener(keyListener);
    }

    @Override
    public void onShown() {
        // Focus goes to the OK button only in the promotion layout.
        if (okButton != null) {
            okButton.requestFocus();
            okButton.requestFocusFromTouch();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only this view's own listener is let go; one set later by another screen stays.
        if (progressListener != null && AdManager.instance.drainageView != null
                && AdManager.instance.drainageView.progressListener == progressListener) {
            AdManager.instance.drainageView.setProgressListener(null);
        }
    }

    /**
     * 统计点击次数
     */
    private void reportAction(String action) {
        // Example: clicking install while the app is missing sends action 立即安装 with install 未安装.
        Map<String, String> map=new HashMap<>();
        map.put("action",action);
        String drainageUrl=UserDefinedUtils.getApkName(drainage.getJump());
        if(AppUtils.isInstalled(context,drainageUrl)){
            map.put("install","已安装");
        }else{
            map.put("install","未安装");
        }
        MobclickAgent.onEvent(context, eventName,map );


    }
}
