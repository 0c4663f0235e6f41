package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvcore.R;

/**
 * The dialog of one discount coupon (deduct type 1): the single coupon dialog with the discount
 * ("8.5折券") in place of the amount.
 */
public class DeductCouponDialogFragment extends CouponDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        TextView tvCouponsNum = view.findViewById(R.id.tv_coupons_num);
        tvCouponsNum.setText(getString(R.string.coupon_discount, Utils.formatPrice(coupon.getDeductNum())));
        return view;
    }
}
