/*
 * Shows the event view through EventViewController and cancels the main menu's pending auto-hide
 * while open; closing restarts a 20-second hide.
 */
package com.ralredor.tvlive2.home.panel;

import androidx.fragment.app.Fragment;
import android.view.View;

import com.ralredor.tvcore.event.view.EventViewController;
import com.ralredor.tvlive2.home.cache.MainMenuHider;

public class EventPanel extends AnimatedPanel{
    private EventViewController eventHandler;

    public EventPanel(Fragment fragment) {
        super(fragment);
    }

    public void bindView(View view) {
        this.view = view;
        // The controller is created once and rebound to each new view.
        if(eventHandler == null){
            eventHandler = new EventViewController();
        }
        eventHandler.bindView(view);
    }

    @Override
    public void show(boolean immediate) {
        // Only a change from hidden to shown cancels the hide timer, while the content is
        // refreshed on every call.
        if(!isVisible()){
            MainMenuHider.getInstance(context).cancelHide();
        }
        if(eventHandler != null) {
            eventHandler.refresh();
        }
        super.show(immediate);
    }

    @Override
    public void hide(boolean immediate) {
        if(isVisible()){
            MainMenuHider.getInstance(context).scheduleHideLong();
        }
        super.hide(immediate);
    }
}
