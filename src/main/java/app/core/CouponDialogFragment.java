/*
 * Shows one coupon as a full-screen dialog with its amount, its expiry date and a countdown
 * started from 15 on the cancel text. The caller must set coupon before the view is created. A
 * click goes through a ClickDelegate and the countdown's finish goes through a
 * CountDownFinishListener, both wrapping this fragment. handleClick and onCountdownEnd both call
 * dismissDialog, and onDismissed then informs listener. The timer is stopped in onStop and
 * restarted in onResume, with countdownStopped linking the two.
 */
package app.core;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.coupons.model.CouponInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CouponDialogFragment extends BaseDialogFragment {

    public CouponCountdown countDownTimer;
    /**
     * Read in onCreateView without a null check, so it must be assigned before the fragment is
     * shown.
     */
    public CouponInfo coupon;
    /** Told once the dialog is gone (the product list then reloads its prices). */
    public OnDismissListener listener;
    /**
     * Only true between onStop and the next onResume, so the first onResume after creation does
     * not start the timer a second time.
     */
    private boolean countdownStopped;

    public CouponDialogFragment() {
        setStyle(0, R.style.FullScreenDialogFragmentTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_coupons_single_money, null);
        ImageView background = view.findViewById(R.id.iv_bg);
        Utils.loadImageForFragment(this, R.drawable.bg_single_money_coupons, background);
        TextView tvCouponsNum = view.findViewById(R.id.tv_coupons_num);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "num.ttf");
        tvCouponsNum.setTypeface(typeface, Typeface.BOLD);
        tvCouponsNum.setText(Utils.formatPrice(coupon.getDeductNum()));
        TextView tvCouponsUseTime = view.findViewById(R.id.tv_coupons_use_time);
        long eTime = coupon.getEtime();
        // The code treats etime as seconds and multiplies by 1000 because Date takes milliseconds;
        // for example, 1700000000 becomes 1700000000000.
        Date date = new Date(eTime * 1000L);
        // The pattern puts fixed label text around the year, month and day, and uses the default
        // locale and time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("到期时间：yyyy年MM月dd日");
        String format = simpleDateFormat.format(date);
        tvCouponsUseTime.setText(format);
        View cancelTxt = view.findViewById(R.id.count_down);
        cancelTxt.setOnClickListener(new ClickDelegate(this));

        // The timer is bound to the cancel text view and is started immediately, before the view
        // is returned.
        countDownTimer = new CouponCountdown(context, cancelTxt, 15);
        countDownTimer.listener = new CountDownFinishListener(this);
        countDownTimer.start();
        return view;
    }

    /**
     * The cancel text was clicked: the coupon dialog closes.
     */
    public void handleClick() {
        dismissDialog();
    }

    /**
     * The countdown ran out: the coupon dialog closes by itself.
     */
    public void onCountdownEnd() {
        dismissDialog();
    }

    @Override
    public void onDismissed() {
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before restarting so that a second onResume without an onStop does
        // not call start again.
        if (countdownStopped) {
            countdownStopped = false;
            countDownTimer.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        countDownTimer.stop();
        countdownStopped = true;
    }
}
