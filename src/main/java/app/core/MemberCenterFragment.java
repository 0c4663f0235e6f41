/*
 * Hosts the member area of the menu, showing a member center view when LoginManager reports a
 * logged-in user and a login view otherwise. showCurrentView makes the switch: it builds each view
 * lazily the first time it is needed, detaches that view from any parent before adding it to its
 * container, and hides or resets the other view. onCreateView, refresh and becoming visible again
 * all go through showCurrentView. Hiding or stopping resets the login view. The MenuFragment found
 * in onAttach is used to clear its pending targets when this fragment is hidden.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.content.LocalBroadcastManager;

import androidx.fragment.app.Fragment;

import com.ralredor.tvlive2.home.fragment.MenuFragment;
import com.belviza.tvlive2.R;

public class MemberCenterFragment extends BaseFragment {
    public Handler handler = new Handler(Looper.getMainLooper());
    public MemberCenterView memberCenterView;
    public MemberLoginView memberLoginView;
    public View rootView;
    /**
     * Set in onAttach to the parent MenuFragment or, failing that, the fragment tagged
     * "MenuFragment"; null when neither is found.
     */
    public MenuFragment menuFragment;

    @Override
    public void requestDefaultFocus() {
        // Focus goes to the member info layout when logged in, otherwise to the login view's tab;
        // nothing happens if the matching view has not been built yet.
        if (LoginManager.instance.isLoggedIn()) {
            MemberCenterView memberCenterView = this.memberCenterView;
            if (memberCenterView != null) {
                memberCenterView.memberInfoLayout.requestFocus();
                // requestFocusFromTouch lets the layout take focus even while the device is in
                // touch mode.
                memberCenterView.memberInfoLayout.requestFocusFromTouch();
                return;
            }
            return;
        }
        MemberLoginView memberLoginView = this.memberLoginView;
        if (memberLoginView != null) {
            memberLoginView.loginView.requestTabFocus();
        }
    }

    public final void showCurrentView() {
        if (LoginManager.instance.isLoggedIn()) {
            // Logged in: any login view state is reset before the member center is shown.
            MemberLoginView memberLoginView = this.memberLoginView;
            if (memberLoginView != null) {
                memberLoginView.reset();
            }
            // Built only once, using this fragment's root as its container and a MemberHost that
            // points back here.
            if (this.memberCenterView == null) {
                this.memberCenterView = new MemberCenterView(this.context, (ViewGroup) this.rootView, getFragmentManager(), new MemberHost(this));
            }
            MemberCenterView memberCenterView = this.memberCenterView;
            try {
                // attached records that rootView is already in the container, so later calls only
                // make it visible again.
                if (memberCenterView.attached) {
                    memberCenterView.rootView.setVisibility(View.VISIBLE);
                } else {
                    // The view is removed from the container and from any other parent first,
                    // because addView throws if the child still has a parent.
                    memberCenterView.container.removeView(memberCenterView.rootView);
                    if (memberCenterView.rootView.getParent() != null) {
                        ((ViewGroup) memberCenterView.rootView.getParent()).removeView(memberCenterView.rootView);
                    }
                    memberCenterView.container.addView(memberCenterView.rootView);
                    memberCenterView.rootView.setVisibility(View.VISIBLE);
                    memberCenterView.attached = true;
                }
                // Each time the member center is shown it reloads user info, member config and the
                // red-envelope step. Any Throwable here, or in the attach above, is caught so the
                // fragment still displays.
                memberCenterView.refreshUserInfo();
                memberCenterView.loadMemberConfig();
                memberCenterView.receiveRedEnvelope();
            } catch (Throwable ignored) {
            }
            return;
        }
        // Logged out: the member center, if built, is marked not showing and hidden.
        MemberCenterView memberCenterView2 = this.memberCenterView;
        if (memberCenterView2 != null) {
            try {
                memberCenterView2.showing = false;
                memberCenterView2.rootView.setVisibility(View.GONE);
            } catch (Throwable ignored) {
            }
        }
        // The login view is built once; its state listener and key handler are a CacheOwner and a
        // RouterKeyListener bound to this fragment.
        if (this.memberLoginView == null) {
            MemberLoginView memberLoginView2 = new MemberLoginView(this.context, (ViewGroup) this.rootView);
            this.memberLoginView = memberLoginView2;
            memberLoginView2.loginView.stateListener = new CacheOwner(this);
            this.memberLoginView.loginView.keyHandler = new RouterKeyListener(this);
        }
        MemberLoginView memberLoginView3 = this.memberLoginView;
        // The content view is detached from the container and from any other parent, then shown
        // and re-added, so repeated calls still leave a single copy in the container.
        memberLoginView3.container.removeView(memberLoginView3.contentView);
        try {
            if (memberLoginView3.contentView.getParent() != null) {
                ((ViewGroup) memberLoginView3.contentView.getParent()).removeView(memberLoginView3.contentView);
            }
        } catch (Exception e) {
            Logger2.error("MemberLoginView", "", e);
        }
        memberLoginView3.loginView.show(null, "vipCenter");
        memberLoginView3.container.addView(memberLoginView3.contentView);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Fragment menu = getParentFragment();
        // When the parent is not a MenuFragment, the fragment manager is searched for the tag
        // "MenuFragment" instead.
        if (!(menu instanceof MenuFragment) && getFragmentManager() != null) {
            menu = getFragmentManager().findFragmentByTag("MenuFragment");
        }
        menuFragment = menu instanceof MenuFragment ? (MenuFragment) menu : null;
    }

    /**
     * Left from the member center goes back to the menu's items.
     */
    public void handleLeftKey() {
        returnFocus();
    }

    /**
     * Closes the menu the member center shows in.
     */
    public void close() {
        // The hide request goes out as a local broadcast, so only receivers registered with
        // LocalBroadcastManager in this process get it.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ralredor.base.action.HIDE_MAIN_MENU"));
    }

    /**
     * Static entry point that re-runs the logged-in or logged-out switch for the given fragment.
     */
    public static void refresh(MemberCenterFragment memberCenterFragment) {
        memberCenterFragment.showCurrentView();
    }

    /**
     * The arguments are an empty Bundle; nothing in this class reads them.
     */
    public static MemberCenterFragment newInstance() {
        Bundle bundle = new Bundle();
        MemberCenterFragment fragment = new MemberCenterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,Bundle bundle) {
        // The root is inflated once and reused when the view is created again; with a null parent,
        // the layout root's layout params are not applied.
        if (this.rootView == null) {
            this.rootView = layoutInflater.inflate(R.layout.fragment_member_center, null);
        }
        // showCurrentView runs on every onCreateView, so login state is checked again each time
        // the view is handed out.
        showCurrentView();
        return this.rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hidden: reset the login view, hide the member center and clear the menu's pending
        // targets. Shown again: check login state anew through showCurrentView.
        if (hidden) {
            MemberLoginView memberLoginView = this.memberLoginView;
            if (memberLoginView != null) {
                memberLoginView.reset();
            }
            MemberCenterView memberCenterView = this.memberCenterView;
            if (memberCenterView != null) {
                try {
                    memberCenterView.showing = false;
                    memberCenterView.rootView.setVisibility(View.GONE);
                } catch (Throwable ignored) {
                }
            }
            MenuFragment menuFragment = this.menuFragment;
            if (menuFragment != null) {
                menuFragment.pendingTargets = null;
                return;
            }
            return;
        }
        showCurrentView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping resets the login view the same way hiding does.
        MemberLoginView memberLoginView = this.memberLoginView;
        if (memberLoginView != null) {
            memberLoginView.reset();
        }
    }
}
