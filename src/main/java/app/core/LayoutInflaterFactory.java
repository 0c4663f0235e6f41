/*
 * Deprecated callback that creates a View from a parent, a tag name, a context and attributes.
 */
package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

   @Deprecated
   public interface LayoutInflaterFactory {
      View onCreateView(View parent, String name, Context context, AttributeSet attrs);
   }
