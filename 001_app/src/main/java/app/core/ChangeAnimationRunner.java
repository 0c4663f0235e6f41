package app.core;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Runs one batch of change animations. The old view slides by the position delta while fading out,
 * and the new view returns to zero offset while fading in.
 */
public class ChangeAnimationRunner implements Runnable {
    public final RecyclerAdapter adapter;
    public final ArrayList<RecyclerAdapter.ChangeInfo> pendingChanges;

    public ChangeAnimationRunner(RecyclerAdapter adapter, ArrayList<RecyclerAdapter.ChangeInfo> pendingChanges) {
        this.adapter = adapter;
        this.pendingChanges = pendingChanges;
    }

    @Override // java.lang.Runnable
    public void run() {
        for (RecyclerAdapter.ChangeInfo changeInfo : this.pendingChanges) {
            RecyclerAdapter adapter = this.adapter;
            View view = null;
            if (adapter == null) {
                throw null;
            }
            View view2 = changeInfo.oldHolder == null ? null : changeInfo.oldHolder.itemView;
            RecyclerView.ViewHolder viewHolder = changeInfo.newHolder;
            View view3 = viewHolder == null ? null : viewHolder.itemView;
            if (view2 != null) {
                ViewPropertyAnimator oldViewAnim = view2.animate().setDuration(adapter.changeDuration);
                adapter.animatingHolders.add(changeInfo.oldHolder);
                // The old view moves by the difference, so fromX 10 and toX 60 translate it by 50.
                oldViewAnim.translationX(changeInfo.toX - changeInfo.fromX);
                oldViewAnim.translationY(changeInfo.toY - changeInfo.fromY);
                oldViewAnim.alpha(0.0f).setListener(new OldViewAnimListener(adapter, changeInfo, oldViewAnim, view2)).start();
            }
            if (view3 != null) {
                ViewPropertyAnimator newViewAnim = view3.animate();
                adapter.animatingHolders.add(changeInfo.newHolder);
                newViewAnim.translationX(0.0f).translationY(0.0f).setDuration(adapter.changeDuration).alpha(1.0f).setListener(new NewViewAnimListener(adapter, changeInfo, newViewAnim, view3)).start();
            }
        }
        // The batch is emptied and dropped from pendingChangeSets only after every animation in it
        // has started.
        this.pendingChanges.clear();
        this.adapter.pendingChangeSets.remove(this.pendingChanges);
    }
}
