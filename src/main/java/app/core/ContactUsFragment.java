/*
 * Builds the contact screen. It fills a text view from a stored preference or a string resource,
 * underlines the disclaimer, and queues one QR image to load later on the UI thread. It shows a
 * second QR for a console URL served by WebServer, handing off to ConsoleStartTask when the server
 * is not running yet. Clicks open agreement dialogs or start one of two upload tasks, each guarded
 * by a busy flag and a two-minute cooldown, while D-pad keys at the screen's edges hand focus back
 * through returnFocus.
 */
package app.core;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import com.ralredor.tvlive2.debug.server.WebServer;
import com.belviza.tvlive2.R;

public class ContactUsFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener {
    public TextView consoleView;
    public TextView disclaimerView;
    public ImageView supportQrView;
    public ImageView wechatQrView;
    /**
     * True from the moment a device upload task starts until its callback runs, whether or not it
     * succeeded; clicks in between only show a toast.
     */
    public boolean deviceUploading = false;
    /**
     * Uptime in milliseconds of the last successful device upload; -1 means none yet, which the
     * click check treats as no cooldown.
     */
    public long deviceUploadTime = -1;
    /**
     * Busy flag and success time for the log upload button, kept apart from the device pair so
     * neither cooldown blocks the other.
     */
    public boolean logUploading = false;
    public long logUploadTime = -1;

    /**
     * Creates the fragment with an empty arguments bundle; nothing is read back from it in this
     * class.
     */
    public static ContactUsFragment newInstance() {
        Bundle bundle = new Bundle();
        ContactUsFragment contactUsFragment = new ContactUsFragment();
        contactUsFragment.setArguments(bundle);
        return contactUsFragment;
    }

    @Override
    public void requestDefaultFocus() {
        // disclaimerView is set only in onCreateView, so calling this before the view exists
        // throws NullPointerException.
        this.disclaimerView.requestFocus();
    }

    // Shows the support console address and its QR code; any failure is ignored.
    public final void showConsoleQrCode() {
        try {
            Object[] objArr = new Object[2];
            objArr[0] = AdUtils.getHostAddress();
            objArr[1] = WebServer.getPort();
            // The URL is built from the host address and the WebServer port, then shown as text
            // and also encoded into the QR image.
            String format = String.format("http://%s:%s/console", objArr);
            this.consoleView.setText(format);
            // The QR side comes from scaling 240 through the screen adapter; if a later step
            // throws, the text may already be set while the image stays unchanged.
            Bitmap bitmap = QRUtils.createQrBitmap(format, ScreenAdapter.requireInstance().scaleHeight(240), 2);
            this.supportQrView.setImageBitmap(bitmap);
        } catch (Throwable th) {
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        switch (view.getId()) {
            // Disclaimer and pay open the same dialog type under the same tag, differing only in
            // the argument 0 or 1 passed to newInstance.
            case R.id.tv_connect_disclaimer:
                AgreementDialogFragment.newInstance(0).showDialog(getFragmentManager(), "AgreementFragment");
                return;
            case R.id.tv_connect_pay:
                AgreementDialogFragment.newInstance(1).showDialog(getFragmentManager(), "AgreementFragment");
                return;
            case R.id.tv_device_upload:
                if (this.deviceUploading) {
                    Toast.makeText(this.context, "正在上传", Toast.LENGTH_SHORT).show();
                    return;
                } else if (this.deviceUploadTime <= 0 || SystemClock.uptimeMillis() - this.deviceUploadTime >= 120000) {
                    // The flag is set before the task starts, so repeat clicks while it runs take
                    // the in-progress branch.
                    this.deviceUploading = true;
                    new LogUploadTask(this.context, new FinishCallback2() {

                        @Override
                        public void onFinish(boolean z) {
                            // Cleared on both outcomes, but only success records a time, so a
                            // failed upload can be retried at once.
                            ContactUsFragment.this.deviceUploading = false;
                            if (z) {
                                ContactUsFragment.this.deviceUploadTime = SystemClock.uptimeMillis();
                            }
                        }
                    }).execute(new Void[0]);
                    return;
                } else {
                    Toast.makeText(this.context, "日志已经上传", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.tv_log_upload:
                if (this.logUploading) {
                    Toast.makeText(this.context, "正在上传", Toast.LENGTH_SHORT).show();
                    return;
                } else if (this.logUploadTime <= 0 || SystemClock.uptimeMillis() - this.logUploadTime >= 120000) {
                    this.logUploading = true;
                    new LogUploadTask2(this.context, new FinishCallback2() {

                        @Override
                        public void onFinish(boolean z) {
                            ContactUsFragment.this.logUploading = false;
                            if (z) {
                                ContactUsFragment.this.logUploadTime = SystemClock.uptimeMillis();
                            }
                        }
                    }).execute(new Void[0]);
                    return;
                } else {
                    Toast.makeText(this.context, "日志已经上传", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_contact_us, (ViewGroup) null);
        this.wechatQrView = (ImageView) inflate.findViewById(R.id.iv_wechat_qcode);
        this.disclaimerView = (TextView) inflate.findViewById(R.id.tv_connect_disclaimer);
        TextView textView = (TextView) inflate.findViewById(R.id.tv_connect_qq);
        // The stored text may contain literal backslash-n pairs, which become real line breaks; a
        // missing or empty value falls back to the contact string resource.
        String string = GlobalSwitchConfig.getInstance(this.context).prefs.preferences.getString("contract_us_content", "");
        if (!TextUtils.isEmpty(string)) {
            string = string.replace("\\n", "\n");
        }
        if (TextUtils.isEmpty(string)) {
            string = this.context.getString(R.string.contact_us_email);
        }
        textView.setText(string);
        String charSequence = this.disclaimerView.getText().toString();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE; the underline covers the whole disclaimer text as
        // set in the layout.
        spannableStringBuilder.setSpan(new UnderlineSpan(), 0, charSequence.length(), 33);
        this.disclaimerView.setText(spannableStringBuilder);
        // QrCodeLoader is queued on the view's message queue, so it runs after this method
        // returns, not during inflation.
        this.wechatQrView.post(new QrCodeLoader(this));
        this.consoleView = (TextView) inflate.findViewById(R.id.tv_contact_us_support_console);
        this.supportQrView = (ImageView) inflate.findViewById(R.id.iv_support_qcode);
        // consoleView and supportQrView are looked up just above because showConsoleQrCode writes
        // to both.
        if (WebServer.started) {
            showConsoleQrCode();
        } else {
            new ConsoleStartTask(this).execute(new Void[0]);
        }
        // Pay, both upload views and the disclaimer share this fragment as key and click listener;
        // onClick and onKey tell them apart by view id.
        TextView textView2 = (TextView) inflate.findViewById(R.id.tv_connect_pay);
        textView2.setOnKeyListener(this);
        textView2.setOnClickListener(this);
        TextView textView3 = (TextView) inflate.findViewById(R.id.tv_device_upload);
        textView3.setOnKeyListener(this);
        textView3.setOnClickListener(this);
        TextView textView4 = (TextView) inflate.findViewById(R.id.tv_log_upload);
        textView4.setOnKeyListener(this);
        textView4.setOnClickListener(this);
        this.disclaimerView.setOnKeyListener(this);
        this.disclaimerView.setOnClickListener(this);
        return inflate;
    }

    @Override // android.view.View.OnKeyListener
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Only key-down events are handled.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
            // Returning false for releases leaves them to default handling.
            return false;
        }
        // Up on the upload buttons, down on disclaimer or pay, and left on disclaimer or device
        // upload call returnFocus and consume the key.
        if ((view.getId() != R.id.tv_device_upload && view.getId() != R.id.tv_log_upload) || i != KeyEvent.KEYCODE_DPAD_UP) {
            if ((view.getId() != R.id.tv_connect_disclaimer && view.getId() != R.id.tv_connect_pay) || i != KeyEvent.KEYCODE_DPAD_DOWN) {
                if ((view.getId() != R.id.tv_connect_disclaimer && view.getId() != R.id.tv_device_upload) || i != KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Any other key or view is not consumed, so normal focus movement applies.
                    return false;
                }
                returnFocus();
                return true;
            }
            returnFocus();
            return true;
        }
        returnFocus();
        return true;
    }
}
