// A stand-in for the Euthenia ad SDK's ad container (com.dalsaria.euthenia.ui), an ad service that
// is not rebuilt: the SDK's full-screen ad put into a parent view, with its display events. The
// stand-in SDK has no ads, so DalsariaAdManager creates no container.
package com.dalsaria.euthenia.ui;

import android.view.ViewGroup;

public interface IAdContainer {
    void setParentView(ViewGroup parent);

    void setOnAdDisplayListener(OnAdDisplayListener listener);

    void open();

    interface OnAdDisplayListener {
        void onDisplaying();

        void onFailed(String reason);

        void onSkipped();

        void onTerminated();

        void onTriggered();

        void onClick();

        void onFetch();

        void onFinished();

        void onClosed();
    }
}
