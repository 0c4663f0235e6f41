// A plain stand-in for the exit dialog's ad presenter of the other version (ad service, not
// rebuilt): it binds no poster into the dialog, so the dialog keeps its buttons and QR code only.
package com.ralredor.tvcore.ad.presenter;

import android.view.ViewGroup;

public class AdViewBinder {

    /** What the exit dialog asks of its ad presenter. */
    public interface Callback {
        void bind(ViewGroup root, AdHelper.Listener listener);

        void unbind();

        void onExitConfirmed();

        void onOutsideClick();

        boolean hasPoster();
    }

    /** Binds no poster: the dialog shows its buttons and QR code only. */
    public static class NoPoster implements Callback {
        private ViewGroup root;
        private AdHelper.Listener listener;

        @Override
        public void bind(ViewGroup root, AdHelper.Listener listener) {
            this.root = root;
            this.listener = listener;
        }

        @Override
        public void unbind() {
            root = null;
            listener = null;
        }

        @Override
        public void onExitConfirmed() {
        }

        @Override
        public void onOutsideClick() {
        }

        @Override
        public boolean hasPoster() {
            return false;
        }
    }
}
