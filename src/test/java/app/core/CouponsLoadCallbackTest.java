package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.coupons.model.CouponInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The coupons received on the product page: one discount coupon gets its own dialog, two or three
 * one card each in a row, more in rows of three; nothing or a failed answer shows nothing; closing
 * a dialog tells the product page (which reloads its list).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CouponsLoadCallbackTest {

    private static List<CouponInfo> coupons(int count, int deductType) {
        List<CouponInfo> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            CouponInfo coupon = new CouponInfo();
            coupon.setDeductType(deductType);
            coupon.setDeductNum(500);
            coupon.setEtime(1800000000L);
            list.add(coupon);
        }
        return list;
    }

    @Test
    public void dialogChosenByCountAndDismissHeard() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        final int[] dismissed = {0};
        CouponsLoadCallback callback = new CouponsLoadCallback(new OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissed[0]++;
            }
        }, fm);

        callback.onSuccess(null);
        callback.onSuccess(Collections.emptyList());
        fm.executePendingTransactions();
        assertTrue(fm.getFragments().isEmpty());

        callback.onSuccess(coupons(1, CouponInfo.DEDUCT_TYPE_DISCOUNT));
        fm.executePendingTransactions();
        assertEquals(DeductCouponDialogFragment.class, fm.findFragmentByTag("CouponsSingleMoneyDialog").getClass());

        callback.onSuccess(coupons(3, CouponInfo.DEDUCT_TYPE_MONEY));
        fm.executePendingTransactions();
        CouponsThreeDialogFragment three = (CouponsThreeDialogFragment) fm.findFragmentByTag("CouponsThreeDialog");
        assertEquals(3, three.getView().<android.view.ViewGroup>findViewById(R.id.ll_coupons).getChildCount());

        callback.onSuccess(coupons(5, CouponInfo.DEDUCT_TYPE_MONEY));
        fm.executePendingTransactions();
        assertEquals(CouponsSixDialogFragment.class, fm.findFragmentByTag("CouponsSixDialog").getClass());

        // the close button of the three-card dialog
        three.getView().findViewById(R.id.count_down).performClick();
        fm.executePendingTransactions();
        ShadowLooper.idleMainLooper();
        assertNull(fm.findFragmentByTag("CouponsThreeDialog"));
        assertEquals(1, dismissed[0]);
    }
}
