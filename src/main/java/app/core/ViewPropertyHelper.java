/*
 * Drives a view's ViewPropertyAnimator through a weak reference, so each chained call does nothing
 * once the view has been collected. setListener wraps the callback in an Animator listener. On
 * platforms below Jelly Bean it instead stores the callback in a view tag and routes events
 * through AnimatorCallbackProxy. That proxy runs the one-shot start and end actions and switches
 * the view's layer type around the animation. layerType, startAction and endAction are the state
 * the helper and the proxy share.
 */
package app.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorUpdateListener;

import java.lang.ref.WeakReference;

public final class ViewPropertyHelper {
   public WeakReference<View> viewRef;
   public Runnable startAction = null;
   public Runnable endAction = null;
   /**
    * A value of -1 means no layer type is waiting to be restored. Any value above -1 is applied
    * again when the animation ends.
    */
   public int layerType = -1;

   public ViewPropertyHelper(View view) {
      this.viewRef = new WeakReference<>(view);
   }

   public ViewPropertyHelper setDuration(long duration) {
      View view = this.viewRef.get();
      if(view != null) {
         view.animate().setDuration(duration);
      }

      return this;
   }

   public ViewPropertyHelper setTranslationY(float value) {
      View view = this.viewRef.get();
      if(view != null) {
         view.animate().translationY(value);
      }

      return this;
   }

   public ViewPropertyHelper setAlpha(float value) {
      View view = this.viewRef.get();
      if(view != null) {
         view.animate().alpha(value);
      }

      return this;
   }

   public void cancel() {
      View view = this.viewRef.get();
      if(view != null) {
         view.animate().cancel();
      }

   }

   public ViewPropertyHelper setListener(ViewPropertyAnimatorListener callback) {
      View view = this.viewRef.get();
      if(view != null) {
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.setListenerInternal(view, callback);
         } else {
            // Older platforms: keep the callback on the view and route events through the proxy.
            view.setTag(2113929216, callback);
            this.setListenerInternal(view, new ViewPropertyHelper.AnimatorCallbackProxy(this));
         }
      }

      return this;
   }

   public final void setListenerInternal(final View view, final ViewPropertyAnimatorListener callback) {
      // A null callback clears the animator's listener; otherwise the Animator callbacks are
      // translated into view-based calls.
      if(callback != null) {
         view.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
               callback.onAnimationCancel(view);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
               callback.onAnimationEnd(view);
            }

            @Override
            public void onAnimationStart(Animator animator) {
               callback.onAnimationStart(view);
            }
         });
      } else {
         view.animate().setListener(null);
      }

   }

   /**
    * Below API 19 no update listener is set. Each frame is passed on to the callback with the
    * view.
    */
   public ViewPropertyHelper setUpdateListener(final ViewPropertyAnimatorUpdateListener callback) {
      View view = this.viewRef.get();
      if(view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
         ValueAnimator.AnimatorUpdateListener updateListener;
         // A null callback clears the update listener instead of installing one.
         if(callback != null) {
            updateListener = new ValueAnimator.AnimatorUpdateListener() {
               @Override
               public void onAnimationUpdate(ValueAnimator animator) {
                  callback.onAnimationUpdate(view);
               }
            };
         } else {
            updateListener = null;
         }

         view.animate().setUpdateListener(updateListener);
      }

      return this;
   }

   public static class AnimatorCallbackProxy implements ViewPropertyAnimatorListener {
      /**
       * Set true once end handling has run and reset by each start, so on older platforms repeated
       * end events after one start are handled only once.
       */
      public boolean started;
      public ViewPropertyHelper helper;

      public AnimatorCallbackProxy(ViewPropertyHelper helper) {
         this.helper = helper;
      }

      @Override
      public void onAnimationCancel(View view) {
         // Cancel events only reach the callback stored in the view tag; the start and end actions
         // are left alone.
         Object tag = view.getTag(2113929216);
         ViewPropertyAnimatorListener callback = null;
         if(tag instanceof ViewPropertyAnimatorListener) {
            callback = (ViewPropertyAnimatorListener) tag;
         }

         if(callback != null) {
            callback.onAnimationCancel(view);
         }

      }

      @Override
      public void onAnimationEnd(View view) {
         int type = this.helper.layerType;
         ViewPropertyAnimatorListener callback = null;
         // The saved layer type is restored and then reset to -1. For example, a saved type of 0
         // is applied to the view and layerType becomes -1.
         if(type > -1) {
            view.setLayerType(type, null);
            this.helper.layerType = -1;
         }

         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN || !this.started) {
            ViewPropertyHelper owner = this.helper;
            Runnable action = owner.endAction;
            // Each action is cleared before it runs, so it fires at most once even if it triggers
            // another animation.
            if(action != null) {
               owner.endAction = null;
               action.run();
            }

            Object tag = view.getTag(2113929216);
            if(tag instanceof ViewPropertyAnimatorListener) {
               callback = (ViewPropertyAnimatorListener) tag;
            }

            if(callback != null) {
               callback.onAnimationEnd(view);
            }

            this.started = true;
         }

      }

      @Override
      public void onAnimationStart(View view) {
         this.started = false;
         int type = this.helper.layerType;
         ViewPropertyAnimatorListener callback = null;
         // The view switches to a hardware layer only while a type is saved for restoring, and
         // onAnimationEnd undoes the switch.
         if(type > -1) {
            // While a restore type is pending, the view uses a hardware layer for the animation.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
         }

         ViewPropertyHelper owner = this.helper;
         Runnable action = owner.startAction;
         if(action != null) {
            owner.startAction = null;
            action.run();
         }

         Object tag = view.getTag(2113929216);
         if(tag instanceof ViewPropertyAnimatorListener) {
            callback = (ViewPropertyAnimatorListener) tag;
         }

         if(callback != null) {
            callback.onAnimationStart(view);
         }

      }
   }
}
