/*
 * Full-screen dialog shown after a payment, showing the paid amount, an optional image or QR code,
 * and two horizontal grids of promoted items. loadData creates a FlowAdManager as presenter and
 * starts an async request for pay ads. handleMaterialClick and the nested download callback later
 * cast presenter back to FlowAdManager, so loadData must run before either of them. A 30-second
 * CountDownTimer, restarted on resume and on back, hides the result panel when it expires and
 * moves focus into the grids. Clicking an ad performs its jump, launches an installed app, or
 * downloads and installs the APK, with progress shown on the item's holder.
 */
package app.core;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.leanback.widget.HorizontalGridView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.ad.model.AdJump;
import com.ralredor.tvcore.ad.model.FlowMaterial;
import com.ralredor.tvcore.pay.ad.model.PayAdData;
import com.ralredor.tvcore.tea.TeaTracker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultDialogFragment extends BaseDialogFragment implements Marker {
    /**
     * Owned timer: it is cancelled and nulled before a new one starts and in onDestroyView, so at
     * most one runs at a time.
     */
    public CountDownTimer mCountDownTimer;
    public FrameLayout mResultContainer;
    public TextView mCountDownText;
    public TextView mHotEventNameView;
    public HorizontalGridView mHotEventGrid;
    public TextView mHotProgramNameView;
    public HorizontalGridView mHotProgramGrid;
    public FrameLayout mQrCodeContainer;
    public ImageView mQrImageView;
    public HotEventAdapter mHotEventAdapter;
    public AdFlowAdapter mHotProgramAdapter;
    /**
     * Set by loadData to a FlowAdManager; click handling and download callbacks cast and
     * dereference it, so it must be set before they run.
     */
    public PayAdPresenter presenter;
    /**
     * Payment details: position is formatted as an amount in hundredths, logoUrl picks whether the
     * image or the QR container shows, and a non-empty url starts QrCodeLoader2.
     */
    public ChannelInfo2 mPayResult;
    public PayResultDialogFragment() {
        // Applies the full-screen dialog theme.
        setStyle(0, R.style.FullScreenDialogFragmentTheme);
    }

    // Handles a click on an ad item: opens the jump target, or starts downloading the app if it is not installed.
    public static void handleMaterialClick(PayResultDialogFragment fragment, AdFlowAdapter.AdFlowViewHolder holder, Object item, String adType) {
        if (item != null && item instanceof FlowMaterial) {
            FlowMaterial material = (FlowMaterial) item;
            String name = material.getName();
            // Every FlowMaterial click is tracked with its name and ad type before the jump is
            // attempted; a JSONException just leaves the event object partly filled.
            JSONObject object = new JSONObject();
            try {
                object.put("pay_ad_name", name);
                object.put("ad_type", adType);
            } catch (JSONException e) {
            }
            TeaTracker.track("click_pay_ad", object);
            // Assumes loadData has already set presenter to a FlowAdManager.
            FlowAdManager manager = (FlowAdManager) fragment.presenter;
            AdJump jump = material.getJump();
            // 0: nothing done, 1: app needs to be downloaded, 3: jump handled
            int result;
            if (jump != null) {
                // Type 2 targets another app by package name: an empty name does nothing, a
                // missing package leads to a download, and an installed one is launched directly.
                if (material.getJump().getType() == 2) {
                    String packageName = Utils.getJumpPackageName(material.getJump());
                    if (TextUtils.isEmpty(packageName)) {
                        result = 0;
                    } else if (!AppUtils.isInstalled(manager.context, packageName)) {
                        result = 1;
                    } else {
                        Utils.launchJumpApp(manager.context, material.getJump(), adType);
                        result = 3;
                    }
                } else {
                    // Other jump types go through JumpManager, whose boolean result decides
                    // between 0 and 3.
                    if (!JumpManager.jump(manager.context, material.getJump(), adType, "支付跳转")) {
                        result = 0;
                    } else {
                        result = 3;
                    }
                }
            } else {
                result = 0;
            }
            if (result == 3) {
                // After a handled jump the dialog closes, except for type 7 jumps that carry a
                // non-empty param, which leave it open.
                if (material.getJump().getType() != 7 || StringUtils.isEmpty(Utils.getJumpParam(material.getJump()))) {
                    fragment.dismiss();
                }
            } else if (result == 1 && holder != null) {
                // A non-null callback means a download for this holder is already in flight, so
                // repeat clicks do not queue duplicate tasks.
                if (holder.downloadCallback == null) {
                    holder.downloadCallback = new MaterialDownloadCallback(fragment, holder, material);
                    MaterialDownloadCallback callback = holder.downloadCallback;
                    FlowAdManager downloadManager = (FlowAdManager) fragment.presenter;
                    DownloadTaskManager downloader = DownloadTaskManager.getInstance(downloadManager.context);
                    File file = DrainageDownloader.getInstance().getSaveFile(material);
                    if (file == null) {
                        LogUtils.e("PayResultPresenter", "can't get save location");
                        // Clearing the callback lets a later click try again.
                        holder.downloadCallback = null;
                    } else {
                        // The task is described by the jump's download URL, title, MD5 and APK
                        // size; the callback receives progress and the result for this holder.
                        downloader.addTask(Utils.getJumpDownloadUrl(material.getJump()), Utils.getJumpTitle(material.getJump()),
                                Utils.getJumpMd5(material.getJump()), Utils.getApkSize(material.getJump()),
                                file.getAbsolutePath(), callback);
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pay_result;
    }

    @Override
    public void loadData() {
        // Creates the presenter first, because every later use of presenter casts it to
        // FlowAdManager.
        FlowAdManager manager = (FlowAdManager) (this.presenter = new FlowAdManager(context, this));
        PayResultModel model = manager.model;
        Context managerContext = manager.context;
        PayResultPresenter callback = new PayResultPresenter(manager);
        PayResultModelImpl modelImpl = (PayResultModelImpl) model;
        // Requests ad types 15 and 16 asynchronously; PayAdDataCallback delivers the response
        // through the model implementation to a PayResultPresenter wrapping the manager.
        HttpHelper.getAsync(ApiUrls.PAY_AD.build("?type=15,16"), PayAdData.class, new PayAdDataCallback(modelImpl, callback, managerContext));
        // With a logo URL the image is loaded into mQrImageView and the QR container is hidden;
        // otherwise the container is shown.
        if (this.mPayResult != null && !TextUtils.isEmpty(this.mPayResult.logoUrl)) {
            Utils.loadImageSafely(context, this.mPayResult.logoUrl, this.mQrImageView);
            this.mQrCodeContainer.setVisibility(View.GONE);
        } else {
            this.mQrCodeContainer.setVisibility(View.VISIBLE);
        }
        if (this.mPayResult != null) {
            TextView tvPayResult = (TextView) this.rootView.findViewById(R.id.tv_pay_result);
            String prefix = "支付成功￥";
            StringBuilder sb = StringUtils2.createBuilder(prefix);
            // position holds the amount in hundredths; the sign is kept apart so the digits come
            // from its absolute value.
            int minute = this.mPayResult.position;
            int m = Math.abs(minute);
            String temp = "";
            if (minute < 0) {
                temp = "-";
            }
            String price;
            // Trailing zeros are dropped: 2000 gives "20", 1990 gives "19.9", 1999 gives "19.99",
            // 5 gives "0.05", and -150 gives "-1.5".
            if (m % 100 == 0) {
                price = StringUtils2.createBuilder(temp).append(m / 100).toString();
            } else if (m % 10 == 0) {
                price = StringUtils2.createBuilder(temp).append(m / 100).append(".").append((m / 10) % 10).toString();
            } else {
                price = StringUtils2.createBuilder(temp).append(m / 100).append(".").append((m / 10) % 10).append(m % 10).toString();
            }
            String msg = sb.append(price).toString();
            SpannableStringBuilder builder = new SpannableStringBuilder(msg);
            // Index 4 is the currency sign at the end of the five-character prefix, so the sign
            // and the amount are bold while the leading words stay regular.
            builder.setSpan(new StyleSpan(Typeface.BOLD), 4, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvPayResult.setText(builder);
            // A non-empty url starts QrCodeLoader2 on the shared thread pool; both branches
            // return, so the plain text below is set only when mPayResult is null.
            if (!StringUtils.isEmpty(this.mPayResult.url)) {
                new QrCodeLoader2(this).executeOnExecutor(ThreadPool.THREAD_POOL_EXECUTOR, new Void[0]);
                return;
            }
            return;
        }
        ((TextView) this.rootView.findViewById(R.id.tv_pay_result)).setText("支付成功");
    }

    @Override
    public void initView() {
        // loadData later toggles mQrCodeContainer and loads into mQrImageView, so these lookups
        // must run before it.
        this.mHotEventNameView = (TextView) findView(R.id.tv_hot_event_name);
        this.mHotEventGrid = (HorizontalGridView) findView(R.id.hgv_hot_events);
        this.mQrImageView = (ImageView) findView(R.id.im_right);
        // Both grids get the same 14-unit horizontal spacing, scaled to the screen width.
        this.mHotEventGrid.setHorizontalMargin(ScreenScaler.getInstance().scaleWidth(14));
        this.mHotProgramNameView = (TextView) findView(R.id.tv_hot_program_name);
        this.mHotProgramGrid = (HorizontalGridView) findView(R.id.hgv_hot_programs);
        this.mHotProgramGrid.setHorizontalMargin(ScreenScaler.getInstance().scaleWidth(14));
        this.mResultContainer = (FrameLayout) findView(R.id.frame_pay_result_container);
        this.mCountDownText = (TextView) findView(R.id.tv_count_down);
        this.mQrCodeContainer = (FrameLayout) findView(R.id.fl_qrcode_bg);
        // The QR container is made a square 560 units wide after scaling.
        int size = ScreenScaler.getInstance().scaleWidth(560);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.mQrCodeContainer.getLayoutParams();
        params.width = size;
        params.height = size;
    }

    @Override
    public boolean onKeyBack(int keyCode) {
        // Only the back key is handled; returning false lets other keys reach default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // When any promoted items are present, the first back press hides the result panel,
        // restarts the countdown and moves focus into the grids; once the panel is hidden, back is
        // no longer consumed here. With no items at all, back closes the dialog.
        if (this.mHotEventGrid.getChildCount() > 0 || this.mHotProgramGrid.getChildCount() > 0) {
            if (this.mResultContainer.getVisibility() != View.VISIBLE) {
                return false;
            }
            restartCountDown();
            this.mResultContainer.setVisibility(View.GONE);
            requestGridFocus();
            return true;
        }
        dismiss();
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops later onTick and onFinish calls from touching views that are gone.
        if (this.mCountDownTimer != null) {
            this.mCountDownTimer.cancel();
            this.mCountDownTimer = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fresh 30-second countdown.
        restartCountDown();
    }


    public final void restartCountDown() {
        if (this.mCountDownTimer != null) {
            this.mCountDownTimer.cancel();
            this.mCountDownTimer = null;
        }
        // Thirty seconds with one-second ticks; onTick shows whole seconds remaining, so 12,400 ms
        // left displays 12.
        this.mCountDownTimer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                int tick = (int) (millisUntilFinished / 1000);
                PayResultDialogFragment.this.mCountDownText.setText(PayResultDialogFragment.this.context.getResources().getString(R.string.layout_back_countdown, new Object[]{String.valueOf(tick)}));
            }

            // On expiry the result panel hides and focus moves into the grids, the same end state
            // as the first back press.
            public void onFinish() {
                PayResultDialogFragment.this.mResultContainer.setVisibility(View.GONE);
                PayResultDialogFragment.this.requestGridFocus();
            }
        };
        this.mCountDownTimer.start();
    }

    /**
     * Keeps focus in a grid that already holds it, event grid first; otherwise it picks the first
     * grid that has children. With both grids empty nothing changes.
     */
    public final void requestGridFocus() {
        if (this.mHotEventGrid.findFocus() != null) {
            this.mHotEventGrid.requestFocusFromTouch();
            this.mHotEventGrid.requestFocus();
        } else if (this.mHotProgramGrid.findFocus() != null) {
            this.mHotProgramGrid.requestFocusFromTouch();
            this.mHotProgramGrid.requestFocus();
        } else if (this.mHotEventGrid.getChildCount() > 0) {
            this.mHotEventGrid.requestFocusFromTouch();
            this.mHotEventGrid.requestFocus();
        } else if (this.mHotProgramGrid.getChildCount() > 0) {
            this.mHotProgramGrid.requestFocusFromTouch();
            this.mHotProgramGrid.requestFocus();
        }
    }

    @Override
    public String getTitle() {
        return "支付完成推广界面";
    }

    /**
     * Download listener for one ad holder. The fragment is held weakly so a long download does not
     * keep a closed dialog alive, and each callback does nothing once the fragment is gone or
     * detached.
     */
    public static class MaterialDownloadCallback extends DownloadCallback {
        public WeakReference<PayResultDialogFragment> activityRef;

        public AdFlowAdapter.AdFlowViewHolder holder;

        public FlowMaterial material;

        public MaterialDownloadCallback(PayResultDialogFragment activity, AdFlowAdapter.AdFlowViewHolder holder, FlowMaterial material) {
            this.activityRef = new WeakReference<>(activity);
            this.holder = holder;
            this.material = material;
        }


        @Override
        public void onSuccess(File file) {
            if (this.holder != null) {
                WeakReference<PayResultDialogFragment> ref = this.activityRef;
                if (ref != null && ref.get() != null && !this.activityRef.get().isDetached()) {
                    PayResultDialogFragment fragment = this.activityRef.get();
                    AdFlowAdapter.AdFlowViewHolder viewHolder = this.holder;
                    FlowMaterial material = this.material;
                    // Clearing downloadCallback re-enables clicks on this holder; the holder is
                    // then reset and rebound so it shows the material again.
                    viewHolder.downloadCallback = null;
                    AdFlowAdapter adapter = fragment.mHotProgramAdapter;
                    adapter.resetProgress(viewHolder);
                    adapter.bindMaterial(viewHolder, material);
                    FlowAdManager manager = (FlowAdManager) fragment.presenter;
                    // Records the material in the manager's installing list, which is created on
                    // first use.
                    if (manager.installingMaterials == null) {
                        manager.installingMaterials = new ArrayList<>();
                    }
                    manager.installingMaterials.add(material);
                    // Opens the APK to all users, not only the owner, so processes other than this
                    // app can read it.
                    file.setReadable(true, false);
                    file.setExecutable(true, false);
                    // Listen for the package being installed
                    if (manager.packageReceiver == null) {
                        manager.packageReceiver = manager.new PackageReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("android.intent.action.PACKAGE_ADDED");
                        filter.addDataScheme("package");
                        manager.context.registerReceiver(manager.packageReceiver, filter);
                    }
                    AppUtils.installApk(manager.context, file);
                }
            }
        }

        @Override
        public void onFailure(Throwable ex) {
            if (this.holder != null) {
                WeakReference<PayResultDialogFragment> ref = this.activityRef;
                if (ref != null && ref.get() != null && !this.activityRef.get().isDetached()) {
                    PayResultDialogFragment fragment = this.activityRef.get();
                    AdFlowAdapter.AdFlowViewHolder viewHolder = this.holder;
                    FlowMaterial material = this.material;
                    // The holder is freed and rebound after a toast that joins the failure and
                    // retry messages, so the user can click again.
                    viewHolder.downloadCallback = null;
                    Toast.makeText(fragment.context, fragment.context.getText(R.string.download_fail) + fragment.context.getString(R.string.ok_repeat), Toast.LENGTH_SHORT)
                            .show();
                    AdFlowAdapter adapter = fragment.mHotProgramAdapter;
                    adapter.resetProgress(viewHolder);
                    adapter.bindMaterial(viewHolder, material);
                }
            }
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {
            if (this.holder != null && this.activityRef != null && this.activityRef.get() != null && !this.activityRef.get().isDetached()) {
                // Whole percent of bytes received: 5,000,000 of 20,000,000 gives 25. A totalSize
                // of 0 makes the float division NaN or infinite, which the cast turns into 0 or
                // Integer.MAX_VALUE.
                int progress = (int) (((float) currentSize / ((float) totalSize)) * 100.0f);
                // Skipping unchanged values limits updates to one per whole-percent step.
                if (this.holder.progressBar.getProgress() != progress) {
                    this.holder.progressBar.setProgress(progress);
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
