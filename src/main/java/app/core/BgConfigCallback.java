/*
 * Receives a background-config request's outcome. On success it stores two values on the
 * BgConfigManager and posts a MenuBgUpdateTask carrying backgroundUrl to the menu fragment's main
 * handler. On error, or if reading the result throws, it posts the task with null instead.
 */
package app.core;

import com.ralredor.tvcore.entity.BgConfigEntity;
import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class BgConfigCallback implements ResultCallback2 {
    public final BgConfigManager host;
    public final BgConfigManager.BgConfigListener listener;


    public BgConfigCallback(BgConfigManager host, BgConfigManager.BgConfigListener listener) {
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void onError(Exception e) {
        if (listener != null) {
            // A non-null listener must be a MenuFragmentHolder, or the cast throws.
            MenuFragment fragment = ((MenuFragmentHolder) listener).fragment;
            fragment.mainHandler.post(new MenuBgUpdateTask(fragment, null));
        }
    }

    @Override
    public void onSuccess(Object result) {
        try {
            host.productBg31 = ((BgConfigEntity)result).getProduct_bg_3_1();
            host.backgroundUrl = ((BgConfigEntity)result).getProduct_bg_2_1();
            if (listener != null) {
                MenuFragment fragment = ((MenuFragmentHolder) listener).fragment;
                fragment.mainHandler.post(new MenuBgUpdateTask(fragment, host.backgroundUrl));
            }
        } catch (Throwable e) {
            if (listener != null) {
                MenuFragment fragment = ((MenuFragmentHolder) listener).fragment;
                fragment.mainHandler.post(new MenuBgUpdateTask(fragment, null));
            }
        }
    }
}
