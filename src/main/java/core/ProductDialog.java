package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Map;

import common.PayCallback;
import common.QrCodeUtils;

/**
 * The product page: the pay QR of a product (its code), opened from a rights page or a trial end.
 */
public class ProductDialog extends BaseDialogFragment {
    public String productUrl;
    public int type;
    public String productCode;

    public static ProductDialog newInstance() {
        return new ProductDialog();
    }

    public void setProduct(String url, int type) {
        productUrl = url;
        this.type = type;
    }

    public void setProductCode(String code) {
        productCode = code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("开通会员", "扫码支付");
        ImageView qr = new ImageView(getActivity());
        column.addView(qr);
        MemberManager.getInstance().requestPayQr(new PayCallback() {
            @Override
            public void onSuccess(String payId, String qrText, Map<String, String> extras) {
                android.graphics.Bitmap bitmap = QrCodeUtils.createQrBitmap(qrText, 260, 0);
                qr.post(() -> qr.setImageBitmap(bitmap));
            }

            @Override
            public void onError() {
            }
        }, "product_dialog_" + type, 10, productUrl, productCode, "", "");
        addButton(column, "关闭", v -> dismissDialog()).requestFocus();
        return column;
    }
}
