package app.core;

import com.ralredor.tvcore.R;

/**
 * The dialog of four or more coupons: the cards in rows of three.
 */
public class CouponsSixDialogFragment extends CouponsThreeDialogFragment {

    @Override
    public int getCouponsLayout() {
        return R.layout.dialog_coupons_six;
    }
}
