/*
 * Runnable that starts the move animations for a batch of PendingItemAnimator.MoveInfo entries,
 * then empties the batch and removes it from the animator's movesList. For each entry it animates
 * the item view's translation back to zero on each axis that moved, records the holder in
 * moveAnimations and hands the deltas to a MoveAnimationListener.
 */
package app.core;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemAnimationRunner implements Runnable
{
    public final PendingItemAnimator itemAnimator;
    public final ArrayList pending;

    public ItemAnimationRunner(PendingItemAnimator adapter1, ArrayList animationQueue)
    {
        itemAnimator = adapter1;
        this.pending = animationQueue;
    }

    @Override
    public void run()
    {
        for (Iterator iterator = this.pending.iterator(); iterator.hasNext(); )
        {
            PendingItemAnimator.MoveInfo move = (PendingItemAnimator.MoveInfo)iterator.next();
            PendingItemAnimator adapter1 = itemAnimator;
            RecyclerView.ViewHolder holder = move.holder;
            int fromX = move.fromX,
                    fromY = move.fromY,
                    toX = move.toX,
                    toY = move.toY;
            if (adapter1 == null) {
                throw null;
            }
            View view = holder.itemView;
            int deltaX = toX - fromX;
            int deltaY = toY - fromY;
            // An axis with no change, for example fromX equal to toX, gets no translation target,
            // so only the moved axis animates.
            if (deltaX != 0) {
                view.animate().translationX(0.0F);
            }
            if (deltaY != 0) {
                view.animate().translationY(0.0F);
            }
            // view.animate() returns the same animator for a given view, so the translation
            // targets set above are part of the animation started here.
            ViewPropertyAnimator animation = view.animate();
            adapter1.moveAnimations.add(holder);
            animation.setDuration(adapter1.getMoveDuration()).setListener(new MoveAnimationListener(adapter1, holder, deltaX, view, deltaY, animation)).start();

        }
        this.pending.clear();
        this.itemAnimator.movesList.remove(this.pending);
    }
}
