package app.core;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Base of the menu's content fragments: keeps the context and moves the focus to the fragment's
 * first control when the menu opens it.
 */
public class BaseFragment extends Fragment {
    public Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /**
     * Hands the focus back to the menu that opened this fragment.
     */
    public void returnFocus() {
        Fragment menu = getFragmentManager() == null ? null : getFragmentManager().findFragmentByTag("MenuFragment");
        if (menu != null && menu.getView() != null) {
            menu.getView().requestFocus();
        }
    }

    public final <E extends View> E findView(View view, int id) {
        return view.findViewById(id);
    }

    /**
     * Moves the focus to the fragment's first control; fragments without one keep it where it is.
     */
    public void requestDefaultFocus() {
    }
}
