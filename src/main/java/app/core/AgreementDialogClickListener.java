/*
 * Click listener for a product screen: each click is tracked, then an agreement dialog created
 * with argument 1 is shown through the fragment's fragment manager under a fixed tag.
 */
package app.core;

import android.view.View;

import com.ralredor.tvlive2.home.fragment.ProductFragment;

public class AgreementDialogClickListener implements View.OnClickListener {

    public final ProductFragment fragment;

    public AgreementDialogClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ViewHelper.trackClick(view);
        AgreementDialogFragment userAgreement = AgreementDialogFragment.newInstance(1);
        userAgreement.show(fragment.getFragmentManager(), "AgreementFragment");
    }
}
