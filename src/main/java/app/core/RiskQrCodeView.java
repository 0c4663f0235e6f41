/*
 * Shows a square QR code with a description and the app version, using the base holder's
 * view_login_tv_risk layout. The constructor takes the description, size and address from the
 * RiskManager config, falling back to defaults. It then hands the address to createQrCode, which
 * appends device query parameters and renders a bitmap decorated for the risk type.
 */
package app.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.riskuser.entity.RiskConfigResponse;

/**
 * 二维码类
 */
public class RiskQrCodeView extends CornerAdHolder {

    public int riskType;
    public TextView descriptionText;
    public ImageView qrImage;
    public TextView versionText;
    public int qrSize = 0;
    public RiskConfigResponse riskConfig;
    public boolean configApplied = false;

    /**
     * The body reads qrImage, descriptionText and riskConfig, which only initViews assigns, so it
     * depends on the base constructor having run initViews first.
     */
    public RiskQrCodeView(Context context, int type) {
        super(R.layout.view_login_tv_risk, context);
        riskType = type;
        Handler handler = new Handler(Looper.getMainLooper());
        if (configApplied) {
            Drawable drawable = qrImage.getDrawable();
            if (drawable != null) return;
        }
        if(riskConfig != null) {
            configApplied = true;
        }
        if (riskConfig != null && !TextUtils.isEmpty(riskConfig.getCornerDescription())) {
            descriptionText.setText(riskConfig.getCornerDescription());
        }

        // The size arrives as a string: "300" gives 300 pixels, while an unparsable value is
        // logged at debug priority and leaves qrSize at 0 for the fallback.
        if(riskConfig != null && !TextUtils.isEmpty(riskConfig.getCornerQrcodeSize())) {
            try {
                qrSize = Integer.parseInt(riskConfig.getCornerQrcodeSize());
            } catch (NumberFormatException e) {
                if (Logger2.level >= 5) {
                    Log.println(3, "tvlog", Logger2.format("QRCodeView", "", e));
                }
            }
        }

        // A missing, unparsable or non-positive configured size falls back to the p_260 dimension.
        if(qrSize <= 0) {
            qrSize = this.context.getResources().getDimensionPixelSize(R.dimen.p_260);
        }

        ViewGroup.LayoutParams llp = qrImage.getLayoutParams();
        if(llp == null) {
            llp = new ViewGroup.LayoutParams(qrSize, qrSize);
        } else {
            llp.width = llp.height = qrSize;
        }
        qrImage.setLayoutParams(llp);

        String url = "http://weixin.qq.com/r/Ky05IfPEv67ArbdC93g5";
        if (riskConfig != null && !TextUtils.isEmpty(riskConfig.getCornerQrcode())) {
            url = riskConfig.getCornerQrcode();
        }

        // A non-null type and a margin of 1 send this call down the decorated createQrBitmap path.
        Bitmap bitmap = createQrCode(Integer.valueOf(riskType), this.context, url, qrSize, 1);
        qrImage.setImageBitmap(bitmap);
    }

    /**
     * Returns null for an empty url. Otherwise rm, dto, rid and c are appended after '?', or after
     * '&' if the url already has a '?'. For example, "a?x=1" becomes "a?x=1&rm=…&dto=…&rid=&c=0",
     * with rid always empty and c set to 1 only when QRUtils.hasCParam holds.
     */
    public static Bitmap createQrCode(Integer type, Context context, String url, int size, int margin) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        if (url.contains("?")) {
            buffer.append(url);
            buffer.append("&rm=" + RiskManager.getInstance(context).getWifiBssid());
            buffer.append("&dto=" + IdProvider.getInstance(context).getDeviceToken());
            buffer.append("&rid=");
            buffer.append("&c=" + (QRUtils.hasCParam(context) ? 1 : 0));
        } else {
            buffer.append(url);
            buffer.append("?rm=" + RiskManager.getInstance(context).getWifiBssid());
            buffer.append("&dto=" + IdProvider.getInstance(context).getDeviceToken());
            buffer.append("&rid=");
            buffer.append("&c=" + (QRUtils.hasCParam(context) ? 1 : 0));
        }
        if (!TextUtils.isEmpty(buffer.toString())) {
            // With a type, a margin of 0 or less picks createPlainQrBitmap and a positive margin
            // picks createQrBitmap, and the result is decorated for that type; any Throwable is
            // logged and null is returned.
            if (type != null) {
                String content = buffer.toString();
                int typeValue = type;
                Bitmap bitmap = null;
                if (!TextUtils.isEmpty(content)) {
                    try {
                        bitmap = margin <= 0
                                ? QRUtils.decorateQrBitmap(QRUtils.createPlainQrBitmap(content, size, margin), context, typeValue)
                                : QRUtils.decorateQrBitmap(QRUtils.createQrBitmap(content, size, margin), context, typeValue);
                    } catch (Throwable e) {
                        Logger2.log("QRUtils", "", e);
                    }
                }
                return bitmap;
            }
            // Without a type the bitmap comes back undecorated, and an Exception yields null.
            try {
                return QRUtils.createQrBitmap(buffer.toString(), size, margin);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void initViews() {
        this.qrImage = (ImageView)rootView.findViewById(R.id.iv_menu_risk_qrcode);
        this.descriptionText = (TextView)rootView.findViewById(R.id.tv_menu_risk_description);
        this.versionText = (TextView)rootView.findViewById(R.id.tv_menu_risk_app_version);
        this.versionText.setText(context.getString(R.string.menu_app_version,
                AppConfig.appSecret));
        // The config is read from the RiskManager singleton at this point, so the constructor sees
        // whatever it held when the view was built.
        this.riskConfig = RiskManager.getInstance(context).riskConfig;
    }
}
