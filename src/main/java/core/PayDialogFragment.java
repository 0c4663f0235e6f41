package core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

/**
 * The pay page of the membership: the pay QR of the member product.
 */
public class PayDialogFragment extends BaseDialogFragment {
    public static final String TAG = "PayDialogFragment";
    public int type;

    public static PayDialogFragment newInstance(int type) {
        PayDialogFragment fragment = new PayDialogFragment();
        fragment.type = type;
        return fragment;
    }

    public void show(FragmentManager manager, String tag) {
        showDialog(manager, tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = buildColumn("开通会员", "扫码支付，开通后即可观看");
        android.widget.ImageView qr = new android.widget.ImageView(getActivity());
        column.addView(qr);
        MemberManager.getInstance().requestPayQr(new common.PayCallback() {
            @Override
            public void onSuccess(String payId, String qrText, java.util.Map<String, String> extras) {
                android.graphics.Bitmap bitmap = common.QrCodeUtils.createQrBitmap(qrText, 260, 0);
                qr.post(() -> qr.setImageBitmap(bitmap));
            }

            @Override
            public void onError() {
            }
        }, "paydialog", 10, "", ConfigStore.getInstance().getProductCode(), "", "");
        addButton(column, "关闭", v -> dismissDialog()).requestFocus();
        return column;
    }
}
