/*
 * Click listener that forwards every click on its view to the owning CouponDialogFragment's
 * handleClick.
 */
package app.core;

import android.view.View;

public class ClickDelegate implements View.OnClickListener {
    public ClickDelegate(final CouponDialogFragment owner) {
        
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.handleClick();
    }
    
    public final CouponDialogFragment owner;
}
