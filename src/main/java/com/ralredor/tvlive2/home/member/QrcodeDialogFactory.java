/*
 * Full-screen dialog that shows a QR code for a URL, with a tip line chosen by an integer type.
 * The static create method stores the URL and type in the fragment arguments and keeps the
 * listener in a static field. setupView reads those arguments back, sets the tip text and draws
 * the QR bitmap. Every dismissal, including a tap on the root view, notifies the listener through
 * onDismiss.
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

public class QrcodeDialogFactory extends BaseDialogFragment
{
    /**
     * Static and shared by all instances; each create call overwrites it, so only the latest
     * listener hears about dismissals.
     */
    static MemberActionListener listener;

    public static QrcodeDialogFactory create(String qrcodeUrl, int type, MemberActionListener listener)
    {
        Bundle args = new Bundle();
        // These "url" and "type" keys must match the ones read in setupView.
        args.putString("url", qrcodeUrl);
        args.putInt("type", type);
        QrcodeDialogFactory fragment = new QrcodeDialogFactory();
        fragment.setArguments(args);
        QrcodeDialogFactory.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogFragmentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_member_qrcode, null);
        setupView(view);
        return view;
    }

    @Override
    protected void setupView(View view)
    {
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismissAllowingStateLoss();
            }
        });

        // An empty or missing URL skips both the tip and the QR image, so the layout's defaults
        // stay visible.
        String url = getArguments().getString("url");
        int type = getArguments().getInt("type");
        if (!TextUtils.isEmpty(url))
        {
            TextView tipView = (TextView) view.findViewById(R.id.tv_member_task_action);
            // Type 0 selects the account tip, 1 the mobile tip and 2 the scan prompt; any other
            // value leaves the tip text as inflated.
            switch (type)
            {
                case 0:
                    tipView.setText(R.string.member_account_task_tip);
                    break;
                case 1:
                    tipView.setText(R.string.member_mobile_task_tip);
                    break;
                case 2:
                    tipView.setText(R.string.member_qrcode_scan);
                    break;
            }

            try
            {
                // The 500 size passes through ScaleManager so the code scales with the screen; any
                // exception here is swallowed and leaves the image view unset.
                Bitmap bitmap = QRUtils.createQrBitmap(url, ScaleManager.getInstance().scale(500), 0);
                ImageView qrView = (ImageView) view.findViewById(R.id.iv_member_task_qr);
                qrView.setImageBitmap(bitmap);
            } catch (Exception e)
            {
            }
        }
    }

    /**
     * The listener runs before the framework's own dismiss handling.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        if (listener != null)
            listener.onQrcodeDismiss();
        super.onDismiss(dialog);
    }
}
