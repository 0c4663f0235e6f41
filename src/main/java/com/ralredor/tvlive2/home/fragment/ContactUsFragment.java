/*
 * Contact page shown in the menu content area. initViews sets the contact text from
 * GlobalSwitchConfig, falling back to a string resource, and underlines the disclaimer. It draws
 * one QR code for ExitManager's exit text once the image view has a width, and another for a
 * console URL built from the host address and the web server port. The disclaimer is the default
 * focus. Left, up and down on it return focus to the menu, and clicking it opens the agreement
 * dialog.
 */
package com.ralredor.tvlive2.home.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.config.GlobalSwitchConfig;
import app.core.AdUtils;
import app.core.AgreementDialogFragment;
import app.core.ExitManager;
import app.core.QRUtils;
import app.core.RiskQrCodeView;
import com.ralredor.tvlive2.R;
import com.ralredor.tvlive2.debug.server.WebServer;
import com.letv.core.scaleview.ScaleManager;

/**
 * 联系我们
 */

public class ContactUsFragment extends MenuContentFragment {

    /**
     * Shows the QR code built from ExitManager's exit text.
     */
    private ImageView wechatQrView; // 二维码
    /**
     * Shows the QR code for the console URL.
     */
    private ImageView supportQrView;
    private TextView consoleView; // 控制台内网地址
    private TextView disclaimerView, qqView;
    private String disclaimerText; // 免责声明文字
    private SpannableStringBuilder underlinedText; // 有下划线的文字

    public static ContactUsFragment newInstance() {
        Bundle args = new Bundle();
        ContactUsFragment fragment = new ContactUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_us, null);
        initViews(view);
        return view;
    }

    @Override
    public void onHide() {
    }

    @Override
    public void requestDefaultFocus() {
        disclaimerView.requestFocus();
    }

    private void initViews(View rootView) {
        wechatQrView = (ImageView) findView(rootView, R.id.iv_wechat_qcode);
        consoleView = (TextView) findView(rootView, R.id.tv_contact_us_support_console);
        disclaimerView = (TextView) findView(rootView, R.id.tv_connect_disclaimer);
        supportQrView = (ImageView) findView(rootView, R.id.iv_support_qcode);
        qqView = (TextView) findView(rootView, R.id.tv_connect_qq);

        String qqContent = GlobalSwitchConfig.getInstance(context).getContactInfo();

        // The config text may contain a literal backslash followed by n. Here each such pair
        // becomes a real line break, so a\nb is shown as two lines.
        if (!TextUtils.isEmpty(qqContent)){
            qqContent = qqContent.replace("\\n", "\n");
        }

        // A null or empty config value falls back to the contact_us_email resource.
        if (TextUtils.isEmpty(qqContent)) {
            qqContent = context.getString(R.string.contact_us_email);
        }

        qqView.setText(qqContent);
        disclaimerText = disclaimerView.getText().toString();
        // The underline covers the whole disclaimer, from 0 to its length, using whatever text the
        // layout supplied.
        underlinedText = new SpannableStringBuilder(disclaimerText);
        underlinedText.setSpan(new UnderlineSpan(), 0, disclaimerText.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        disclaimerView.setText(underlinedText);

        final String exitInfo = ExitManager.getInstance().getExitQr();

        // Posted so it runs after layout. Before the view is measured, getWidth() returns 0, which
        // would produce a zero-size QR code.
        wechatQrView.post(new Runnable() {
            @Override
            public void run() {
                wechatQrView.setImageBitmap(RiskQrCodeView.
                        createQrCode(R.drawable.ic_launcher, context, exitInfo, wechatQrView.getWidth(), 2));
            }
        });
        // If building the console address or its QR code throws, both views stay as inflated and
        // the rest of the setup still runs.
        try {

            String console = String.format("http://%s:%s/console", AdUtils.getHostAddress(),
                    WebServer.getPort());
            consoleView.setText(console);
            Bitmap qrBitmap = QRUtils.createQrBitmap(console, ScaleManager.getInstance().scale(240), 2);
            supportQrView.setImageBitmap(qrBitmap);
        } catch (Exception e) {

        }

        disclaimerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Key-up events are passed on, so only the down event of each press moves focus to
                // the menu. Right and center keys fall through to default handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return false;
                }
                boolean result = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        result = true;
                        requestMenuFocus();
                        break;
                    }
                }
                return result;
            }
        });
        disclaimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Argument 0 is passed to AgreementDialogFragment as given; its meaning is decided
                // inside that class.
                AgreementDialogFragment.newInstance(0).showDialog(getFragmentManager(), "AgreementFragment");
            }
        });

    }

}
