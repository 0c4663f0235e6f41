package support;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import common.QrCodeUtils;
import core.BaseDialogFragment;

/**
 * The QR of a member product, to scan and buy.
 */
public class MemberQrDialog extends BaseDialogFragment {
    public MemberProduct product;
    public Object listener;

    public static MemberQrDialog newInstance(MemberProduct product) {
        MemberQrDialog dialog = new MemberQrDialog();
        dialog.product = product;
        return dialog;
    }

    public void setListener(Object listener) {
        this.listener = listener;
    }

    public void setProduct(MemberProduct product) {
        this.product = product;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn(product == null || product.getName() == null ? "会员" : product.getName(), "扫码开通");
        if (product != null && product.getQrUrl() != null) {
            ImageView qr = new ImageView(getActivity());
            Bitmap bitmap = QrCodeUtils.createQrBitmap(product.getQrUrl(), 260, 0);
            qr.setImageBitmap(bitmap);
            column.addView(qr);
        }
        addButton(column, "关闭", v -> dismissDialog()).requestFocus();
        return column;
    }
}
