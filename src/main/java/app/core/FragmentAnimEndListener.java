/*
 * Finishes a fragment's exit view transition once its animator ends. If the fragment still had an
 * animator recorded and its view has left the container, it asks the transition manager to move
 * the fragment on to the state it was held at while animating.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class FragmentAnimEndListener extends AnimatorListenerAdapter {

    public final ViewGroup container;
    public final View animView;
    public final Fragment fragment;
    public final FragmentTransitionManager manager;
    
    public FragmentAnimEndListener(FragmentTransitionManager manager, ViewGroup container, View animView, Fragment fragment) {
        this.manager = manager;
        this.container = container;
        this.animView = animView;
        this.fragment = fragment;
    }
    
    @Override
    public void onAnimationEnd(Animator animation) {
        // Finish the exit transition
        container.endViewTransition(animView);
        // The animator is read and then cleared, so the fragment is no longer seen as animating
        // and a later end callback finds null and skips the state move.
        Animator anim = fragment.getAnimator();
        fragment.setAnimator(null);
        
        // The state move happens only when an animator was still recorded and the view is gone
        // from the container (index below zero).
        if (anim != null && container.indexOfChild(animView) < 0) {
            manager.moveToState(
                fragment, fragment.getStateAfterAnimating(), 
                0, 0, false
            );
        }
        
    }
    
}
