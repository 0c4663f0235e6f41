/*
 * Starts the change animations for one batch of pending item changes in a RecyclerView item
 * animator. For each change, the old view moves by the change offset and fades out, while the new
 * view moves back to zero translation and fades in. Both use the animator's change duration. Each
 * holder is added to the animator's changeAnimations before its animation starts. The listeners
 * get the animator, the change and the view, and handle each animation's end.
 */
package app.core;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class ChangeAnimationRunner implements Runnable {
    public final PendingItemAnimator adapter;
    public final ArrayList<PendingItemAnimator.ChangeInfo> pendingChanges;

    public ChangeAnimationRunner(PendingItemAnimator adapter, ArrayList<PendingItemAnimator.ChangeInfo> pendingChanges) {
        this.adapter = adapter;
        this.pendingChanges = pendingChanges;
    }

    @Override // java.lang.Runnable
    public void run() {
        for (PendingItemAnimator.ChangeInfo changeInfo : this.pendingChanges) {
            PendingItemAnimator adapter = this.adapter;
            View view = null;
            if (adapter == null) {
                throw null;
            }
            // Either holder may be null, so a change can animate only its old view, only its new
            // view, or neither.
            View oldView = changeInfo.oldHolder == null ? null : changeInfo.oldHolder.itemView;
            RecyclerView.ViewHolder viewHolder = changeInfo.newHolder;
            View newView = viewHolder == null ? null : viewHolder.itemView;
            if (oldView != null) {
                ViewPropertyAnimator oldViewAnim = oldView.animate().setDuration(adapter.getChangeDuration());
                adapter.changeAnimations.add(changeInfo.oldHolder);
                // Translation is the delta between the positions. For example, fromX 0 and toX 120
                // moves the old view 120 px right of where it sits.
                oldViewAnim.translationX(changeInfo.toX - changeInfo.fromX);
                oldViewAnim.translationY(changeInfo.toY - changeInfo.fromY);
                oldViewAnim.alpha(0.0f).setListener(new OldViewAnimListener(adapter, changeInfo, oldViewAnim, oldView)).start();
            }
            if (newView != null) {
                ViewPropertyAnimator newViewAnim = newView.animate();
                adapter.changeAnimations.add(changeInfo.newHolder);
                // Whatever offset and alpha the new view has when this runs, it is animated to
                // zero translation and full opacity.
                newViewAnim.translationX(0.0f).translationY(0.0f).setDuration(adapter.getChangeDuration()).alpha(1.0f).setListener(new NewViewAnimListener(adapter, changeInfo, newViewAnim, newView)).start();
            }
        }
        // The batch is emptied and dropped from changesList only after every animation in it
        // has started.
        this.pendingChanges.clear();
        this.adapter.changesList.remove(this.pendingChanges);
    }
}
