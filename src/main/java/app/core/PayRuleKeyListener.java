package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.ralredor.tvlive2.home.fragment.ProductFragment;

/**
 * Left from the pay rule goes back to the product list.
 */
public class PayRuleKeyListener implements View.OnKeyListener {
    public final ProductFragment fragment;

    public PayRuleKeyListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            fragment.requestDefaultFocus();
            return true;
        }
        return false;
    }
}
