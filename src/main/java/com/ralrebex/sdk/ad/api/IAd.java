package com.ralrebex.sdk.ad.api;

import android.view.ViewGroup;

/**
 * An ad: opened once, shown in its parent view (or the activity's content), closed by the app.
 */
public interface IAd {

    void open();

    void close();

    boolean isBeforeDisplaying();

    boolean isDisplaying();

    void setOnAdListener(OnAdListener listener);

    void setParentView(ViewGroup parentView);
}
