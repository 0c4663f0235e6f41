/*
 * Shows the delegate's popup at the top of the window across its full width and refreshes its
 * layout. Then it reveals the content in one of two ways: a fade from transparent to opaque when
 * shouldAnimate allows it, or at once. In the animated case the listener restores full alpha when
 * the fade ends and clears delegate.animator so later code sees no running fade.
 */
package app.core;

import android.view.Gravity;
import android.view.View;

public class PopupShowTask implements Runnable {
      public final ActionModeDelegate delegate;

      public PopupShowTask(ActionModeDelegate delegate) {
          this.delegate = delegate;
      }

      @Override
      public void run() {
          delegate.popupWindow.showAtLocation(delegate.contentView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);

          delegate.updateLayout();
          if (delegate.shouldAnimate()) {
              // Starts fully transparent so the fade to 1 is visible from the first frame.
              delegate.contentView.setAlpha(0);
              ViewPropertyAnimCompat fadeIn = ViewAnimations.animate(delegate.contentView);
              fadeIn.alpha(1f);
              delegate.animator = fadeIn;
              ViewPropertyAnimCompat animator = delegate.animator;
              ViewCallbackAdapter listener = new ViewCallbackAdapter() {
                  @Override
                  public void onHidden(View view) {
                      delegate.contentView.setVisibility(View.VISIBLE);
                  }

                  @Override
                  public void onEnd(View view) {
                      delegate.contentView.setAlpha(1f);
                      // Detaches the listener before dropping the reference, so the animator stops
                      // calling back into this delegate.
                      delegate.animator.setListener(null);
                      delegate.animator = null;
                  }
              };
              // The listener is bound only while the animator's view can still be retrieved;
              // otherwise the fade runs without end handling.
              View view = animator.viewRef.get();
              if (view != null) {
                  animator.bindListener(view, listener);
              }
          } else {
              delegate.contentView.setAlpha(1f);
              delegate.contentView.setVisibility(View.VISIBLE);
          }
      }
  }
