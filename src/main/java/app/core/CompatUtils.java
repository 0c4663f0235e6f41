package app.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Compatibility helpers.
 */
public class CompatUtils {

    /**
     * Installs the factory on the inflater: it is asked first for every view inflated.
     */
    public static void setInflaterFactory(LayoutInflater inflater, final LayoutInflaterFactory factory) {
        inflater.setFactory2(new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                return factory.onCreateView(parent, name, context, attrs);
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return factory.onCreateView(null, name, context, attrs);
            }
        });
    }
}
