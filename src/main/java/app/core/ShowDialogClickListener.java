/*
 * Opens the agreement dialog, created with argument 1, through the given fragment's
 * FragmentManager on each click.
 */
package app.core;

import android.view.View;

public class ShowDialogClickListener implements View.OnClickListener {
    public final ProductFragment fragment;

    public ShowDialogClickListener(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The fragment manager is looked up at click time, not when the listener is built.
        AgreementDialogFragment.newInstance(1).show(fragment.getFragmentManager(), AgreementDialogFragment.TAG);
    }
}
