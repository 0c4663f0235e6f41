/*
 * Chooses, per Android SDK level, how a View's alpha is set, and shares that choice through the
 * static instance and its impl field. Callers go through impl.setAlpha. Only the setter chosen on
 * Lollipop (API 21) and later forwards to View.setAlpha; the other two leave the view unchanged.
 */
package app.core;

import android.os.Build;
import android.view.View;

public final class AlphaHelper {

    public interface AlphaSetter {
        void setAlpha(View v, float alpha);
    }

    public static final class NoopAlphaSetter implements AlphaSetter {
        @Override
        public void setAlpha(View v, float alpha) {
        }
    }

    public static final class Api18AlphaSetter implements AlphaSetter {
        @Override
        public void setAlpha(View v, float alpha) {
        }
    }

    public static final class Api21AlphaSetter implements AlphaSetter {
        @Override
        public void setAlpha(View v, float alpha) {
            v.setAlpha(alpha);
        }
    }

    public static final AlphaHelper instance = new AlphaHelper();

    public AlphaSetter impl;

    public AlphaHelper() {
        // Levels are tested from newest to oldest, so the first match wins; for example SDK 19
        // fails the Lollipop test and takes the API 18 branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            impl = new Api21AlphaSetter();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            impl = new Api18AlphaSetter();
        } else {
            impl = new NoopAlphaSetter();
        }
    }


}
