package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.ProductFragment;

/**
 * Keys at the edge of the product list: left goes back to the menu, up stays, down goes to the
 * pay rule.
 */
public class ProductItemKeyListener implements KeyActionListener {
    public final ProductFragment fragment;

    public ProductItemKeyListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View view, TransitionHelper.TransitionHolder holder, int direction) {
        if (direction == 0) {
            fragment.returnFocus();
            return true;
        }
        if (direction == 1) {
            return true;
        }
        if (direction == 3) {
            fragment.payRuleText.requestFocus();
            return true;
        }
        return false;
    }
}
