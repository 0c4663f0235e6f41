package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.coupons.model.CouponInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The dialog of two or three coupons received at once, one card each; it closes on the button
 * or when its countdown runs out, like the single coupon dialog.
 */
public class CouponsThreeDialogFragment extends CouponDialogFragment {
    public List<CouponInfo> coupons;

    public int getCouponsLayout() {
        return R.layout.dialog_coupons_three;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getCouponsLayout(), null);
        ViewGroup couponList = view.findViewById(R.id.ll_coupons);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("到期时间：yyyy年MM月dd日");
        for (CouponInfo item : coupons) {
            if (item == null) {
                continue;
            }
            View itemView = inflater.inflate(R.layout.item_coupon, couponList, false);
            TextView tvCouponsNum = itemView.findViewById(R.id.tv_coupons_num);
            if (item.getDeductType() == CouponInfo.DEDUCT_TYPE_DISCOUNT) {
                tvCouponsNum.setText(getString(R.string.coupon_discount, Utils.formatPrice(item.getDeductNum())));
            } else {
                tvCouponsNum.setText(getString(R.string.coupon_money, ProductStore.instance.formatPrice(item.getDeductNum())));
            }
            // etime is in seconds.
            TextView tvCouponsUseTime = itemView.findViewById(R.id.tv_coupons_use_time);
            tvCouponsUseTime.setText(simpleDateFormat.format(new Date(item.getEtime() * 1000L)));
            couponList.addView(itemView);
        }
        View cancelTxt = view.findViewById(R.id.count_down);
        cancelTxt.setOnClickListener(new ClickDelegate(this));
        countDownTimer = new CouponCountdown(context, cancelTxt, 15);
        countDownTimer.listener = new CountDownFinishListener(this);
        countDownTimer.start();
        return view;
    }
}
