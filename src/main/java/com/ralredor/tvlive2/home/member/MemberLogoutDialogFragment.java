/*
 * Shows a full-screen, frameless dialog that asks the member to confirm logging out. Tapping
 * anywhere outside the logout button closes it. Pressing the button starts LoginManager's logout,
 * and when the StateListener reports onStop, the class-wide listener is notified and the dialog is
 * dismissed.
 */
package com.ralredor.tvlive2.home.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.core.LoginManager;
import app.core.StateListener;
import com.ralredor.tvcore.ui.BaseDialogFragment;
import com.ralredor.tvlive2.R;

public class MemberLogoutDialogFragment extends BaseDialogFragment {

    /**
     * The field is static, so each newInstance call replaces the listener for every instance. The
     * listener is not put in the argument bundle, so a dialog that Android recreates from saved
     * state gets no listener of its own.
     */
    static MemberActionListener listener;
    public static MemberLogoutDialogFragment newInstance(MemberActionListener listener) {

        Bundle args = new Bundle();
        MemberLogoutDialogFragment fragment = new MemberLogoutDialogFragment();
        fragment.setArguments(args);
        MemberLogoutDialogFragment.listener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the Dialog is built, for the frameless
        // full-screen theme to apply.
        setStyle(STYLE_NO_FRAME, R.style.FullScreenDialogFragmentTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_member_logout, null);
        setupView(root);
        return root;
    }

    @Override
    protected void setupView(View rootView) {
        // A click on the root view, meaning any area that is not the button, closes the dialog.
        // dismissAllowingStateLoss avoids the exception that dismiss would throw after the
        // activity has saved its state.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        Button btnLogout = (Button) rootView.findViewById(R.id.btn_member_logout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout ends the same way whatever the login server answers: the listener is
                // told onLogout and the dialog closes.
                LoginManager.instance.logout(new StateListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onStop() {
                        // Logout finishes only on onStop, and onStart does nothing. If onStop is
                        // never called, the dialog stays open.
                        logout();
                    }
                });
            }
        });
    }

    private void logout() {
        // newInstance may have been given null, so the dialog still closes without a listener.
        if (listener != null) {
            listener.onLogout();
        }
        dismissAllowingStateLoss();
    }
}
