package app.core;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Starts a slide out animation on the target view.
 */
public class AnimationStarter implements Runnable {
  public final SlideController parent;
  public final SlideHolder holder;
  public final View target;

  public AnimationStarter(SlideController parent, SlideHolder holder,
      View target) {
    this.parent = parent;
    this.holder = holder;
    this.target = target;
  }

  @Override
  public void run() {
    // The holder builds its animation only on the first run. Later runs reuse it and only replace
    // the listener.
    if (holder.animation == null) {
      holder.bindContainer(holder.container);
      View container = holder.container;
      // The slide out animation is created once and shared
      if (UserDefinedUtils.slideOutAnimation == null) {
        // The slide distance comes from the first measured container. The shared instance keeps
        // that width.
        UserDefinedUtils.slideOutAnimation =
            new TranslateAnimation(0.0F, container.getMeasuredWidth(), 0.0F, 0.0F);
        UserDefinedUtils.slideOutAnimation.setDuration(1000L);
        // Keeps the view at its slid-out position after the animation ends.
        UserDefinedUtils.slideOutAnimation.setFillAfter(true);
      }
      // Each holder gets its own instance, sized to its own container.
      TranslateAnimation slideOut =
          new TranslateAnimation(0.0F, container.getMeasuredWidth(), 0.0F, 0.0F);
      slideOut.setDuration(UserDefinedUtils.slideOutAnimation.getDuration());
      slideOut.setFillAfter(true);
      holder.animation = slideOut;
    }

    // Replaces any listener set earlier. When the animation ends, the holder moves to state 2.
    holder.animation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {}

      @Override public void onAnimationEnd(Animation animation) {
        SlideController.setState(parent, holder, 2);
      }

      @Override public void onAnimationRepeat(Animation animation) {}
    });
    target.startAnimation(holder.animation);
  }
}
