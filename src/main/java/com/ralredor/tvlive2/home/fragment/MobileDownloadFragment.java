/*
 * Shows a promotion screen in one of two layouts, chosen once in onCreateView. The app-promotion
 * layout is used only when SystemInfo reports a non-mobile device and AdManager's drainage view
 * returns an available Drainage. Otherwise the other layout shows a QR code built from a fixed
 * string. In the promotion layout, setupDrainage registers a progress listener on the shared
 * drainage view, and onDestroyView removes it again. The single button launches the promoted app
 * if it is installed, or else starts its download, and reports each choice to MobclickAgent. A
 * left D-pad press hands focus back to the menu.
 */
package com.ralredor.tvlive2.home.fragment;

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

import com.ralredor.tvcore.ad.model.Drainage;
import com.belviza.tvlive2.R;
import com.letv.core.scaleview.ScaleManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import app.core.AdManager;
import app.core.AppUtils;
import app.core.DrainageManager;
import app.core.QRUtils;
import app.core.SystemInfo;
import app.core.UserDefinedUtils;

/**
 * 手机扫码下载
 */
public class MobileDownloadFragment extends MenuContentFragment {

    /**
     * Event id passed to MobclickAgent.onEvent by every reportEvent call.
     */
    private static String eventTag = "mobile_fragment";
    private Button cancelButton;//取消
    private Button deviceButton;//查看设备
    private Button okButton;//下载
    /**
     * Set in onCreateView and null when there is no drainage view or nothing is available; it is
     * dereferenced only on the promotion path.
     */
    private Drainage drainage;
    private ProgressBar drainageProgress;
    private FrameLayout drainageContainer;
    /**
     * Kept so onDestroyView can tell whether the shared drainage view still holds this fragment's
     * listener.
     */
    private DrainageManager.DrainageListener progressListener;


    public static MobileDownloadFragment newInstance() {
        Bundle args = new Bundle();
        MobileDownloadFragment fragment = new MobileDownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starts true only for non-mobile devices, then also needs a Drainage; the if/else below
        // reduces to needDrainage && drainage != null.
        boolean needDrainage = !SystemInfo.getInstance(context).isMobile();
        drainage = AdManager.instance.drainageView == null ? null : AdManager.instance.drainageView.findAvailableDrainage(false);
        if (needDrainage && drainage != null) {
            needDrainage = true;
        } else {
            needDrainage = false;
        }
        View view;
        // The layout chosen here must match the ids initViews looks up for the same flag.
        if (needDrainage) {
            view = inflater.inflate(R.layout.layout_popularize_for_mobile, container, false);
        } else {
            view = inflater.inflate(R.layout.layout_popularize_for_tv, container, false);
        }
        initViews(view, needDrainage);
        return view;
    }

    private void initViews(View view, boolean needDrainage) {
        if (needDrainage) {
            drainageContainer = (FrameLayout) view.findViewById(R.id.frame_drainage_download_container);
            drainageProgress = (ProgressBar) view.findViewById(R.id.pb_drainage);
            okButton = (Button) view.findViewById(R.id.btn_drainage_ok);
            cancelButton = (Button) view.findViewById(R.id.btn_drainage_cancel);
            deviceButton = (Button) view.findViewById(R.id.btn_drainage_device);
            // Only the OK button stays visible in this layout.
            cancelButton.setVisibility(View.GONE);
            deviceButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) drainageContainer.getLayoutParams();
            // Replaces only the top margin, with 860 scaled through ScaleManager, and keeps the
            // other three margins.
            lp.setMargins(lp.leftMargin, ScaleManager.getInstance().scale(860), lp.rightMargin, lp.bottomMargin);
            drainageContainer.setLayoutParams(lp);
            // drainage is non-null here, because needDrainage was true only when a Drainage was
            // found.
            setupDrainage();
        } else {
            // Any exception while finding the view or building the QR bitmap is swallowed, so the
            // image stays empty.
            try {
                ImageView qrImage = (ImageView) view.findViewById(R.id.iv_mobile_qr);
                String qricon_url = "https://0x9.me/m1og";
                // The QR side is 281 scaled units, and the third argument is passed as 0.
                Bitmap bitmap = QRUtils.createQrBitmap(qricon_url, ScaleManager.getInstance().scale(281), 0);
                qrImage.setImageBitmap(bitmap);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 设置导流数据
     */
    private void setupDrainage() {
        // The starting label is decided once from the install state at setup time; clicks re-check
        // that state.
        String appPackageName = UserDefinedUtils.getApkName(drainage.getJump());
        boolean installed = AppUtils.isInstalled(context, appPackageName);
        okButton.setText(installed ? R.string.drainage_ok_watch : R.string.drainage_ok_install);
        // 如果处在下载进度中，就更新进度条
        progressListener = new DrainageManager.DrainageListener() {
            @Override
            public void onProgress(int progress) {
                drainageProgress.setProgress(progress);
                if (progress >= 100) {
                    drainageProgress.setVisibility(View.GONE);
                    okButton.setText(R.string.drainage_ok_install);
                    drainageContainer.setBackgroundResource(R.drawable.selector_bg_drainage_btn);
                }
            }
        };
        // Setting a listener replaces whatever listener the shared drainage view held before,
        // which is why onDestroyView compares before clearing.
        AdManager.instance.drainageView.setProgressListener(progressListener);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Install state is read again on every click, so an app installed after setup
                // makes the button launch it.
                String appPackageName = UserDefinedUtils.getApkName(drainage.getJump());
                boolean installed = AppUtils.isInstalled(context, appPackageName);
                if (installed) { // 如果处在已安装状态
                    reportEvent("立即使用");
                    AppUtils.launchApp(context, UserDefinedUtils.getApkName(drainage.getJump()));
                } else {
                    // reportEvent checks the install state itself, so this event carries action
                    // "立即安装" with install "未安装".
                    reportEvent("立即安装");
                    // Progress, label and background switch before the download starts; onProgress
                    // switches them back when progress reaches 100.
                    drainageProgress.setVisibility(View.VISIBLE);
                    okButton.setText(R.string.drainage_ok_download);
                    drainageContainer.setBackgroundResource(R.drawable.bg_drainage_download);
                    AdManager.instance.drainageView.downloadDrainageAd(drainage);
                }
            }
        });
        okButton.setOnKeyListener(keyListener);
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Key-up events are never consumed, and neither are key-downs other than DPAD_LEFT.
            boolean result = false;
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    result = true;
                    requestMenuFocus();
                    break;
                default:
                    break;
            }
            return result;
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only this view's own listener is let go; one set later by another screen stays.
        if (progressListener != null && AdManager.instance.drainageView != null
                && AdManager.instance.drainageView.progressListener == progressListener) {
            AdManager.instance.drainageView.setProgressListener(null);
        }
    }

    @Override
    public void onHide() {
        // okButton is only found in the promotion layout, so in the QR layout nothing gets focus
        // here.
        if (okButton != null) {
            okButton.requestFocus();
            okButton.requestFocusFromTouch();
        }
    }

    /**
     * 推广手机导流事件统计
     *
     * @param action 动作行为
     */
    private void reportEvent(String action) {
        // Sends the action label plus an "install" attribute that reflects the install state at
        // report time, not at setup.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", action);
        String appPackageName = UserDefinedUtils.getApkName(drainage.getJump());
        boolean installed = AppUtils.isInstalled(context, appPackageName);
        if (installed) {
            map.put("install", "已安装");
        } else {
            map.put("install", "未安装");
        }
        MobclickAgent.onEvent(context, eventTag, map);
    }
}
