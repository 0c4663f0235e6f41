package app.core;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * Focus of a card of the cancel-account reason grid: the focused card (which SelectionListener
 * enlarges) is lifted above its neighbours, the others lie flat.
 */
public class ReasonFocusListener implements FocusChangeListener {
    public final CancelAccountFragment fragment;

    public ReasonFocusListener(CancelAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChanged(View v, boolean hasFocus) {
        ViewCompat.setTranslationZ(v, hasFocus ? 1f : 0f);
    }
}
