package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The interceptor installed by default: it creates no view of its own, so every tag is left to
 * the next factory and then to the inflater.
 */
public class DefaultViewInterceptor implements LayoutInflaterFactory {
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return null;
    }
}
