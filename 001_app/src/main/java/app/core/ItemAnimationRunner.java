package app.core;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public class ItemAnimationRunner implements Runnable
{
    public final RecyclerAdapter itemAnimator;
    public final ArrayList pending;

    public ItemAnimationRunner(RecyclerAdapter adapter1, ArrayList animationQueue)
    {
        itemAnimator = adapter1;
        this.pending = animationQueue;
    }

    @Override
    public void run()
    {
        for (Iterator iterator = this.pending.iterator(); iterator.hasNext(); )
        {
            RecyclerAdapter.PendingMove move = (RecyclerAdapter.PendingMove)iterator.next();
            RecyclerAdapter adapter1 = itemAnimator;
            RecyclerView.ViewHolder holder = move.holder;
            int fromX = move.left,
                    fromY = move.top,
                    toX = move.right,
                    toY = move.bottom;
            if (adapter1 == null) {
                throw null;
            }
            View view = holder.itemView;
            int deltaX = toX - fromX;
            int deltaY = toY - fromY;
            if (deltaX != 0) {
                view.animate().translationX(0.0F);
            }
            if (deltaY != 0) {
                view.animate().translationY(0.0F);
            }
            ViewPropertyAnimator animation = view.animate();
            adapter1.moveAnimations.add(holder);
            animation.setDuration(adapter1.moveDuration).setListener(new MoveAnimatorListener(adapter1, holder, deltaX, view, deltaY, animation)).start();

        }
        this.pending.clear();
        this.itemAnimator.pendingMoveLists.remove(this.pending);
    }
}
