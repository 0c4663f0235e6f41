package app.core;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.Fragment;

import com.belviza.tvlive2.R;

/**
 * A side panel of the channel menu (the login panel, the event panel): the container it shows in
 * and whether it shows. onResume / onPause / onVisibilityChanged are the steps of showing and
 * hiding that the panels extend; nullOrVisible tells them whether the panel was showing before
 * (so the menu's auto-hide is paused once and resumed once).
 */
public class BasePresenter {
    public final Fragment fragment;
    public final Context context;
    /**
     * The menu panel's layout, and the container in it where this panel shows.
     */
    public View rootView;
    public View container;
    public boolean active;
    public boolean nullOrVisible;
    /**
     * Takes the keys the panel does not use itself (its owner's navigation).
     */
    public PanelKeyHandler keyHandler;

    public BasePresenter(Fragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.rootView = fragment instanceof ChannelFragment ? ((ChannelFragment) fragment).rootView : fragment.getView();
    }

    public void setActive(boolean active) {
        this.active = active;
        if (container != null) {
            container.setVisibility(active ? View.VISIBLE : View.GONE);
        }
    }

    public void show(boolean immediate) {
        nullOrVisible = active;
        setActive(true);
        if (!immediate && !nullOrVisible && container != null) {
            container.startAnimation(AnimationUtils.loadAnimation(context, R.anim.left_in));
        }
        onResume(!nullOrVisible);
    }

    public void hide(boolean immediate) {
        nullOrVisible = active;
        setActive(false);
        onPause(false);
    }

    public void onResume(boolean isCreate) {
    }

    public void onPause(boolean isDestroy) {
    }

    /**
     * The menu hid the panel (or the menu itself hid).
     */
    public void onVisibilityChanged(boolean hidden) {
        setActive(false);
    }

    public void requestFocus() {
        if (container != null) {
            container.requestFocus();
        }
    }
}
