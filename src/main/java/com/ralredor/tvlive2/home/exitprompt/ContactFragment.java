package com.ralredor.tvlive2.home.exitprompt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.core.ContactUsFragment;
import com.ralredor.tvlive2.R;

/**
 * The menu's "contact us" panel: it shows the live screen's contact page (app.core
 * ContactUsFragment: support QR codes, the LAN console, log and device upload) inside the menu.
 */
public class ContactFragment extends MemberBaseFragment {

    public static ContactFragment newInstance() {
        Bundle args = new Bundle();
        ContactFragment fragment = new ContactFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout rootView = new FrameLayout(context);
        rootView.setId(R.id.frame_contact_container);
        if (getChildFragmentManager().findFragmentById(R.id.frame_contact_container) == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.frame_contact_container, ContactUsFragment.newInstance())
                    .commitAllowingStateLoss();
        }
        return rootView;
    }

    @Override
    public void onShown() {
        Fragment page = getChildFragmentManager().findFragmentById(R.id.frame_contact_container);
        if (page instanceof ContactUsFragment && page.getView() != null) {
            ((ContactUsFragment) page).requestDefaultFocus();
        }
    }
}
