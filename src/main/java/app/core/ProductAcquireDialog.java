/*
 * Shows a product acquire dialog that loads an icon from the KEY_URL argument and, on the first
 * non-back key press, sends one GET to the equity-acquire endpoint. The network callback records
 * the outcome in responseReceived and equityGranted, then calls onAcquireResult, which either
 * posts a view update to the main-thread handler or asks LoginManager to refresh the login. Later
 * key presses read those flags to decide whether to dismiss, notify acquireCallback, or swallow
 * the press. The AtomicBoolean fields keep the request and the refresh from being started twice.
 */
package app.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.R;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Product acquire dialog. The first key press sends one equity-acquire request; later presses
 * dismiss it or hand the result over.
 */
public class ProductAcquireDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    public Bundle arguments;
    public AcquireCallback acquireCallback;
    public ImageView iconView;
    /**
     * Written on the network callback thread and read by onKey on the UI thread, hence volatile.
     */
    public volatile boolean responseReceived = false;
    /**
     * Flipped once by compareAndSet in onKey and not reset anywhere in this class, so later
     * presses cannot send a second request.
     */
    public AtomicBoolean requestStarted = new AtomicBoolean(false);
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts false and is set by the two network callbacks before onAcquireResult runs.
     */
    public volatile boolean equityGranted = false;
    /**
     * Checked by onAcquireResult to skip the refresh, and by onKey to let a granted dialog notify
     * acquireCallback and close.
     */
    public volatile boolean dismissed = false;
    public AtomicBoolean finishPosted = new AtomicBoolean(false);
    public TextView tipText;
    public TextView daysText;
    public TextView actionText;

    /**
     * Failure posts AcquireFailedTask to the main thread. Success refreshes the account at most
     * once (finishPosted), and not after dismissal.
     */
    public static void onAcquireResult(ProductAcquireDialog productAcquireDialog) {
        if (!productAcquireDialog.equityGranted) {
            // This runs on the network callback thread, so the view work is posted to the main
            // looper.
            productAcquireDialog.handler.post(new ProductViewUpdater(productAcquireDialog));
            return;
        }
        if (productAcquireDialog.dismissed) {
            return;
        }
        if (productAcquireDialog.finishPosted.compareAndSet(false, true)) {
            LoginManager.instance.refreshWxLogin(new AcquireRefreshCallback(productAcquireDialog));
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // BACK is not consumed. With setCancelable(false) from onCreateView it does not close
        // the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Only ACTION_DOWN acts; key releases and other actions are consumed without effect.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        // After a response: a failure dismisses, while a grant dismisses only with no callback or
        // once dismissed is set. Otherwise the press is swallowed.
        if (this.responseReceived) {
            if (this.equityGranted) {
                if (this.acquireCallback == null) {
                    dismissDialog();
                    return true;
                } else if (this.dismissed) {
                    this.acquireCallback.onRefresh();
                    dismissDialog();
                    return true;
                } else {
                    return true;
                }
            }
            dismissDialog();
            return true;
        } else if (this.requestStarted.compareAndSet(false, true)) {
            ApiUrls apiUrls = ApiUrls.instance;
            Request.Builder builder = new Request.Builder();
            // The query string is appended after resolveUrl, which assumes the resolved URL has no
            // query of its own.
            builder.url(apiUrls.resolveUrl(ApiEndpoint.API_USER_EQUITY_ACQUIRE) + "?etype=3");
            // Tagging with the endpoint's action lets the request be identified later from its
            // Call.
            builder.tag(ApiEndpoint.API_USER_EQUITY_ACQUIRE.action);
            builder.get();
            NetLogUtils.executeRequest(builder.build(), new NetLogUtils.SafeCallback() {
                @Override
                public void onFailure(Call request, IOException e) {
                    ProductAcquireDialog.this.responseReceived = true;
                    ProductAcquireDialog.this.equityGranted = false;
                    ProductAcquireDialog.onAcquireResult(ProductAcquireDialog.this);
                }

                @Override
                public void onResponseSafely(Call request, Response response) {
                    try {
                        // A missing body throws here as well and falls into the catch below.
                        String responseBody = response.body().string();
                        // optInt returns 0 when errCode is absent, so such a body also counts as
                        // granted. Unparsable bodies count as not granted.
                        ProductAcquireDialog.this.equityGranted = new JSONObject(responseBody).optInt("errCode") == 0;
                    } catch (Throwable e) {
                        ProductAcquireDialog.this.equityGranted = false;
                    }
                    // Written after equityGranted, so a key press that sees responseReceived as
                    // true also sees the final grant value.
                    ProductAcquireDialog.this.responseReceived = true;
                    ProductAcquireDialog.onAcquireResult(ProductAcquireDialog.this);
                }
            });
            return true;
        } else {
            // Presses while the request is still in flight are swallowed.
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so no container is used to resolve the root's layout
        // params.
        View view = inflater.inflate(R.layout.dialog_product, null);
        this.iconView = (ImageView) view.findViewById(R.id.iv_product_tip);
        this.daysText = (TextView) view.findViewById(R.id.tv_product_days);
        this.tipText = (TextView) view.findViewById(R.id.tv_product_tip);
        this.actionText = (TextView) view.findViewById(R.id.tv_product_action);
        Bundle arguments = getArguments();
        this.arguments = arguments;
        // Without arguments there is no icon URL, so the dialog dismisses at once.
        if (arguments == null) {
            dismissDialog();
        } else {
            String url = arguments.getString("KEY_URL");
            ImageLoadOptions options = new ImageLoadOptions();
            options.placeholderResId = R.drawable.bg_product_acquire_tip;
            UserDefinedUtils.loadImageWithOptions(getContext(), url, this.iconView, options);
            // Before the request only the icon and the action label are visible.
            this.daysText.setVisibility(View.GONE);
            this.tipText.setVisibility(View.GONE);
            this.actionText.setText(R.string.product_acquire_now);
            // When the base class's dialog is null, no key listener is installed and no press can
            // start the request.
            Dialog dialog = this.dialog;
            if (dialog != null) {
                dialog.setCancelable(false);
                dialog.setOnKeyListener(this);
            }
        }
        return view;
    }

    public static SpannableString buildSpacedText(ProductAcquireDialog dialog, String text, float scaleX) {
        StringBuilder builder = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            builder.append(StringUtils.newBuilder("").append(text.charAt(i)).toString().toLowerCase());
            i++;
            if (i < text.length()) {
                builder.append("\u00a0");
            }
        }
        SpannableString spannable = new SpannableString(builder.toString());
        int length = builder.toString().length();
        int index = 1;
        // Empty or one-character text has no separator, so no span is set.
        if (length > 1) {
            // scale every inserted non-breaking space
            for (; index < builder.toString().length(); index += 2) {
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                spannable.setSpan(new ScaleXSpan(scaleX), index, index + 1, 33);
            }
        }
        return spannable;
    }
}
