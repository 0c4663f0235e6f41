/*
 * Handles the result of a coupon request by choosing and showing a coupon dialog sized to the
 * number of coupons returned. For a non-empty list it first reloads ads, refreshes the current
 * source's flow channel and fires the dismiss listener. It then hands the coupons and the same
 * listener to the chosen dialog on the given fragment manager. Errors and null results are only
 * logged.
 */
package app.core;

import androidx.fragment.app.FragmentManager;

import com.ralredor.tvcore.coupons.model.CouponInfo;

import java.util.List;

public final class CouponsDialogCallback implements RequestCallback {
    public final DismissListener dismissListener;
    public final FragmentManager fragmentManager;

    public CouponsDialogCallback(DismissListener dismissListener, FragmentManager fragmentManager) {
        this.dismissListener = dismissListener;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onSuccess(Object result) {
        // A null result is logged as a parse error, while an empty list returns without logging or
        // dismissing.
        if (result == null) {
            ElinkLogger.error("CouponsManager", "parser error");
            return;
        }
        List coupons = (List) result;
        if (coupons.isEmpty()) return;
        AdManager.instance.loadAds();
        LiveChannelManager.instance.currentSource.updateFlowChannel();
        dismissListener.onDismiss();
        // One coupon with deduct type 1 gets the single-money dialog, and any other type gets the
        // plain coupon dialog; both are shown under the same tag.
        if (coupons.size() == 1) {
            CouponInfo couponInfo = (CouponInfo) coupons.get(0);
            if (couponInfo == null) return;
            if (couponInfo.getDeductType() == 1) {
                CouponSingleMoneyDialogFragment dialogFragment = new CouponSingleMoneyDialogFragment();
                dialogFragment.coupon = couponInfo;
                dialogFragment.dismissListener = dismissListener;
                dialogFragment.show(fragmentManager, "CouponsSingleMoneyDialog");
                return;
            }
            CouponDialogFragment dialogFragmentCash = new CouponDialogFragment();
            dialogFragmentCash.coupon = couponInfo;
            dialogFragmentCash.dismissListener = dismissListener;
            dialogFragmentCash.show(fragmentManager, "CouponsSingleMoneyDialog");
        } else if (coupons.size() <= 3) {
            CouponThreeDialogFragment threeDialogFragment = new CouponThreeDialogFragment();
            threeDialogFragment.coupons = coupons;
            threeDialogFragment.dismissListener = dismissListener;
            threeDialogFragment.show(fragmentManager, "CouponsThreeDialog");
        } else if (coupons.size() > 3) {
            CouponSixDialogFragment couponSixDialogFragment = new CouponSixDialogFragment();
            couponSixDialogFragment.coupons = coupons;
            couponSixDialogFragment.dismissListener = dismissListener;
            couponSixDialogFragment.show(fragmentManager, "CouponsSixDialog");
        }
    }

    @Override
    public void onError(Exception e) {
        // Failures are logged with an empty message and the exception; no dialog is shown and the
        // listener is not called.
        ElinkLogger.errorWithThrowable("CouponsManager", "", e);
    }
}
