/*
 * Wraps a Context so that getResources and getAssets come from a ContextDrawableResources built
 * over the base context's resources, and caches one wrapper per base context. wrap returns the
 * context unchanged when it is already wrapped, already uses ContextDrawableResources or
 * NoopResources, or runs on API 21 or later. Otherwise wrap reuses or creates a wrapper under a
 * static lock. Wrappers are held weakly, and cleared entries are pruned on each wrap call that
 * reaches the cache.
 */
package app.core;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThemedContextWrapper extends ContextWrapper {
   /**
    * Weak references keep the cache from holding contexts alive; the list is created lazily and
    * accessed only under lock.
    */
   public static ArrayList<WeakReference<ThemedContextWrapper>> wrappers;
   public static final Object lock = new Object();
   public final Resources mResources;

   public final Resources.Theme mTheme;

   public ThemedContextWrapper(Context context) {
      super(context);
      NoopResources.isSupported();
      this.mResources = new ContextDrawableResources(this, context.getResources());

      // With mTheme null, getTheme and setTheme always use the plain ContextWrapper behaviour.
      this.mTheme = null;
   }

   public static Context wrap(Context context) {
      int wrapNeeded;
      label58: {
         // Example: on API 19 a plain Activity context reaches wrapNeeded = 1, while on API 21 and
         // later every context falls through to 0.
         if (!(context instanceof ThemedContextWrapper) && !(context.getResources() instanceof ContextDrawableResources) && !(context.getResources() instanceof NoopResources)) {
            if (Build.VERSION.SDK_INT >= 21) {
               NoopResources.isSupported();
            } else {
               wrapNeeded = 1;
               break label58;
            }
         }

         wrapNeeded = 0;
      }

      if (wrapNeeded == 0) {
         return context;
      } else {
         synchronized(lock) {
            if (wrappers == null) {
               wrappers = new ArrayList();
            } else {
               int i;
               // The first pass removes cleared references, walking backwards so each removal
               // doesn't shift indexes not yet visited.
               for(i = wrappers.size() - 1; i >= 0; --i) {
                  WeakReference reference = (WeakReference)wrappers.get(i);
                  if (reference == null || reference.get() == null) {
                     wrappers.remove(i);
                  }
               }

               for(i = wrappers.size() - 1; i >= 0; --i) {
                  WeakReference reference = (WeakReference)wrappers.get(i);
                  ThemedContextWrapper wrapper;
                  if (reference != null) {
                     wrapper = (ThemedContextWrapper)reference.get();
                  } else {
                     wrapper = null;
                  }

                  // The base context is compared by identity, so wrapping the same context again
                  // returns the cached wrapper instead of a new one.
                  if (wrapper != null && wrapper.getBaseContext() == context) {
                     return wrapper;
                  }
               }
            }

            context = new ThemedContextWrapper(context);
            // The new wrapper is registered while the lock is still held, so two threads cannot
            // create separate wrappers for the same context.
            wrappers.add(new WeakReference(context));
            return context;
         }
      }
   }

   @Override
   public AssetManager getAssets() {
      // Assets come from the replacement resources, so assets and resources stay consistent.
      return this.mResources.getAssets();
   }

   @Override
   public Resources getResources() {
      return this.mResources;
   }

   @Override
   public Resources.Theme getTheme() {
      Resources.Theme theme = this.mTheme;
      if (theme == null) {
         theme = super.getTheme();
      }

      return theme;
   }

   @Override
   public void setTheme(int resid) {
      Resources.Theme theme = this.mTheme;
      if (theme == null) {
         super.setTheme(resid);
      } else {
         theme.applyStyle(resid, true);
      }

   }
}
