// A plain stand-in for the exit prompt's ad presenter of the other version (ad service, not
// rebuilt): it shows no ad, so the prompt keeps its buttons and QR code only.
package com.ralredor.tvcore.ad.source;

import android.view.ViewGroup;

public class ExitAdContract {

    /** What the exit prompt asks of its ad presenter. */
    public interface Presenter {
        void show(ViewGroup root, AdSourceFactory.Callback callback);

        void release();

        void onExit();

        void onDismiss();

        boolean isAdShowing();
    }

    /** Shows no ad. */
    public static class NoAd implements Presenter {
        private AdSourceFactory.Callback callback;

        @Override
        public void show(ViewGroup root, AdSourceFactory.Callback callback) {
            this.callback = callback;
        }

        @Override
        public void release() {
            callback = null;
        }

        @Override
        public void onExit() {
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public boolean isAdShowing() {
            return false;
        }
    }
}
