/*
 * Handles arrow keys on a menu fragment's view. Left plays a slide animation, right expands the
 * child menu, and up moves focus to the channel item. These three keys are consumed; all others
 * pass through.
 */
package app.core;

import android.view.KeyEvent;
import android.view.View;

import com.ralredor.tvlive2.home.fragment.MenuFragment;

public class MenuKeyListener extends MenuFragment.KeyDownListener {

    public final MenuFragment menuFragment;

    public MenuKeyListener(MenuFragment menuFragment) {
        // Qualified super call: the inner KeyDownListener is bound to this MenuFragment instance
        // and is passed null.
        menuFragment.super(null);
        this.menuFragment = menuFragment;
    }


    /**
     * 实现父类单方法，消费按键处理
     *
     * @return 是否消费事件
     */
    @Override
    public boolean handleKeyDown(View view, int keyCode, KeyEvent event) {


        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            ToastUtils.animateViewSlide(menuFragment.getContext(), view, keyCode);
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            menuFragment.expandChildMenu();
            return true;
        }

        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            menuFragment.channelItem.requestFocusFromTouch();
            return true;
        }

        return false;
    }


}
