/*
 * Base for side panels that appear and disappear with slide animations. show and hide set the
 * visible flag first, then change the view either at once or through the left_in and left_out
 * animations. Subclasses must assign view before either is called.
 */
package com.ralredor.tvlive2.home.panel;

import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralredor.tvlive2.R;

public abstract class AnimatedPanel {
    protected Context context;
    protected boolean visible = false;
    private Animation showAnimation;
    private Animation hideAnimation;
    protected View view;
    protected Fragment fragment;
    public AnimatedPanel(Fragment fragment){
        this.fragment = fragment;
        // The context is taken once, here; Fragment.getContext returns null before the fragment is
        // attached.
        this.context = fragment.getContext();
    }

    public boolean isVisible() {
        return visible;
    }

    public void show(boolean immediate){
        // The flag changes before the view does, so a subclass that checks isVisible before
        // calling super.show sees the earlier state.
        visible = true;
        if(immediate){
            showImmediately();
            return;
        }
        showAnimated();
    }

    public void hide(boolean immediate){
        visible = false;
        if(immediate){
            hideImmediately();
            return;
        }
        hideAnimated();
    }

    private void showImmediately(){
        view.setVisibility(View.VISIBLE);
    }

    private void hideImmediately(){
        view.setVisibility(View.GONE);
    }

    private void showAnimated(){
        if(showAnimation == null){
            showAnimation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        }
        view.setVisibility(View.VISIBLE);
        // A new animation object is loaded on every animated show.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.left_in);
        view.startAnimation(animation);
    }

    private void hideAnimated(){
        if(hideAnimation == null){
            hideAnimation = AnimationUtils.loadAnimation(context, R.anim.left_out);
        }
        Animation animation = hideAnimation;
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }


}
