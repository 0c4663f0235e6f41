/*
 * Takes the result of a coupon load and picks a dialog by how many coupons came back: one, up to
 * three, or more. Errors and a null result are only logged under the "CouponsManager" tag, and an
 * empty list or a null single coupon shows nothing. Each dialog gets the coupons and the stored
 * dismiss listener, and is shown on the stored fragment manager.
 */
package app.core;

import com.ralredor.tvcore.coupons.model.CouponInfo;

import java.util.List;
import androidx.fragment.app.FragmentManager;

public final class CouponsLoadCallback implements ResultCallback2 {
    public final FragmentManager fragmentManager;
    public final OnDismissListener context;

    public CouponsLoadCallback(OnDismissListener context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onError(Exception e) {
        Logger2.error("CouponsManager", "", e);
    }

    @Override
    public void onSuccess(Object o) {
        if (o == null) {
            Logger2.error("CouponsManager", "parser error");
        } else {
            // This unchecked cast assumes the loader delivers a List of CouponInfo; a result of
            // any other type throws ClassCastException here.
            List<CouponInfo> coupons = (List<CouponInfo>) o;
            if (coupons.isEmpty()) {
                return;
            }

            // With one coupon, a deduct type of 1 opens DeductCouponDialogFragment and any other
            // type opens CouponDialogFragment, both under the same tag.
            if (coupons.size() == 1) {
                CouponInfo coupon = coupons.get(0);
                if (coupon == null) {
                    return;
                }

                if (coupon.getDeductType() == 1) {
                    DeductCouponDialogFragment dialogFragment = new DeductCouponDialogFragment();
                    dialogFragment.coupon = coupon;
                    dialogFragment.listener = this.context;
                    dialogFragment.show(this.fragmentManager, "CouponsSingleMoneyDialog");
                } else {
                    CouponDialogFragment dialogFragment = new CouponDialogFragment();
                    dialogFragment.coupon = coupon;
                    dialogFragment.listener = this.context;
                    dialogFragment.show(this.fragmentManager, "CouponsSingleMoneyDialog");
                }
            } else if (coupons.size() <= 3) {
                CouponsThreeDialogFragment dialogFragment = new CouponsThreeDialogFragment();
                dialogFragment.coupons = coupons;
                dialogFragment.listener = this.context;
                dialogFragment.show(this.fragmentManager, "CouponsThreeDialog");
            } else if (coupons.size() > 3) {
                CouponsSixDialogFragment sixDialogFragment = new CouponsSixDialogFragment();
                sixDialogFragment.coupons = coupons;
                sixDialogFragment.listener = this.context;
                sixDialogFragment.show(this.fragmentManager, "CouponsSixDialog");
            }

        }

    }
}
