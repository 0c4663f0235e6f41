/*
 * Shows a full-screen dialog with a QR code made from a URL and a tip text chosen by an integer
 * type. Both values are passed through the fragment arguments. Tapping anywhere closes the dialog.
 * Every dismissal reports onQrcodeDismiss to a listener that is shared by all instances.
 */
package com.ralredor.tvlive2.home.member;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.QRUtils;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvlive2.R;
import com.letv.core.scaleview.ScaleManager;

public class MemberQrcodeDialogFragment extends BaseDialogFragment {

    /**
     * This is static and set by newInstance, so a later newInstance call overwrites it for dialogs
     * that are already showing.
     */
    static MemberActionListener listener;

    public static MemberQrcodeDialogFragment newInstance(String url, int type, MemberActionListener listener) {

        Bundle args = new Bundle();
        // url and type go into the arguments, so they survive the fragment being recreated, unlike
        // the static listener.
        args.putString("url", url);
        args.putInt("type", type);
        MemberQrcodeDialogFragment fragment = new MemberQrcodeDialogFragment();
        fragment.setArguments(args);
        MemberQrcodeDialogFragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogFragmentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_member_qrcode, null);
        setupView(root);
        return root;
    }

    @Override
    protected void setupView(View rootView) {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        String url = getArguments().getString("url");
        int type = getArguments().getInt("type");

        // The dismiss click handler is already attached, so a null or empty URL still gives a
        // dialog that can be closed. The tip and the image keep their layout defaults.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        TextView actionTip = (TextView) rootView.findViewById(R.id.tv_member_task_action);
        // Types 0, 1 and 2 each pick a tip string. Any other value leaves the tip text as the
        // layout defines it.
        switch (type) {
            case 0:
                actionTip.setText(R.string.member_account_task_tip);
                break;
            case 1:
                actionTip.setText(R.string.member_mobile_task_tip);
                break;
            case 2:
                actionTip.setText(R.string.member_qrcode_scan);
                break;
        }
        // Any exception while making or setting the bitmap is swallowed. The tip text stays
        // visible and the image view stays unset.
        try {
            ImageView qrImage = (ImageView) rootView.findViewById(R.id.iv_member_task_qr);

            // The base size of 500 goes through ScaleManager, so the bitmap's side length follows
            // the current screen scale.
            int size = ScaleManager.getInstance().scale(500);
            Bitmap bitmap = QRUtils.createQrBitmap(url, size, 0);
            qrImage.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is told before super.onDismiss. This happens on every way of closing the
        // dialog, including a tap on the root.
        if (listener != null) {
            listener.onQrcodeDismiss();
        }
        super.onDismiss(dialog);
    }
}
