/*
 * No-op AnimListener so subclasses override only the callbacks they need.
 */
package app.core;

import android.view.View;

/**
 * {@link AnimListener}的空实现
 */
public class ViewCallbackAdapter implements AnimListener {


    @Override
    public void onShown(View view) {

    }

    @Override
    public void onHidden(View view) {

    }
}
