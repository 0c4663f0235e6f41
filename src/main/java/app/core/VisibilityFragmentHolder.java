/*
 * Presenter for a fragment that works with the main menu hider. On pause while nullOrVisible
 * holds, it schedules a hide. On resume when nullOrVisible does not hold, it cancels the hide and
 * unbinds any pending action. Each override does its own work before calling the base handling.
 */
package app.core;

import androidx.fragment.app.Fragment;

public class VisibilityFragmentHolder extends BasePresenter {

    public VisibilityFragmentHolder(Fragment fragment) {
        super(fragment);
    }

    @Override
    public void onPause(boolean isDestroy) {
        if (nullOrVisible) {
            MainMenuHider.getInstance(context).scheduleHide();
        }
        super.onPause(isDestroy);
    }

    public EventViewBinder pendingAction;
    public EventViewHolder viewHolder;

    /**
     * The event panel shows the event's texts and code as the config has them now.
     */
    @Override
    public void show(boolean immediate) {
        if (viewHolder != null) {
            viewHolder.bind();
        }
        super.show(immediate);
    }

    @Override
    public void onResume(boolean isCreate) {
        if (!nullOrVisible) {
            MainMenuHider.getInstance(context).cancelHide();
        }
        // The field is read once into a local so that the null check and the unbind use the same
        // object.
        EventViewBinder pendingAction = this.pendingAction;
        if (pendingAction != null) {
            pendingAction.unbind();
        }
        super.onResume(isCreate);
    }
}
