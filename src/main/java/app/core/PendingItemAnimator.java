/*
 * RecyclerView item animator base that tracks work in three stages: pending lists filled by the
 * animate calls, batched lists (movesList, additionsList, changesList) and running lists per
 * animation type. isRunning reports work while any of these eleven lists is non-empty.
 * endAnimation finishes one holder in every stage and endAnimations finishes everything, both by
 * resetting the view's translation and alpha and dispatching the finished callbacks. animateMove
 * offsets a view back to its old place and queues a MoveInfo; starting the queued work is left to
 * subclasses.
 */
package app.core;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.List;

public abstract class PendingItemAnimator extends SimpleItemAnimator {

    /**
     * Shared default ValueAnimator interpolator, created on first use in cancelRunningAnimation.
     */
    public static TimeInterpolator interpolator;

    /**
     * Filled by the animate calls and held until the subclass starts them.
     */
    public ArrayList<RecyclerView.ViewHolder> pendingRemovals = new ArrayList<>();
    public ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();
    public ArrayList<MoveInfo> pendingMoves = new ArrayList<>();
    public ArrayList<ChangeInfo> pendingChanges = new ArrayList<>();

    /**
     * Each inner list is one batch; empty batches are removed so isRunning can turn false.
     */
    public ArrayList<ArrayList<RecyclerView.ViewHolder>> additionsList = new ArrayList<>();
    public ArrayList<ArrayList<MoveInfo>> movesList = new ArrayList<>();
    public ArrayList<ArrayList<ChangeInfo>> changesList = new ArrayList<>();

    /**
     * Holders whose view animations are running now; cancelAll cancels their
     * ViewPropertyAnimators.
     */
    public ArrayList<RecyclerView.ViewHolder> addAnimations = new ArrayList<>();
    public ArrayList<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();
    public ArrayList<RecyclerView.ViewHolder> removeAnimations = new ArrayList<>();
    public ArrayList<RecyclerView.ViewHolder> changeAnimations = new ArrayList<>();

    @Override
    public void endAnimations() {
        // Every loop runs backwards so remove(i) never shifts an item not yet visited.
        for (int i = pendingMoves.size() - 1; i >= 0; i--) {
            MoveInfo moveInfo = pendingMoves.get(i);
            View view = moveInfo.holder.itemView;
            // Clearing translation puts the view at its laid-out, final position.
            view.setTranslationY(0);
            view.setTranslationX(0);
            dispatchAnimationFinished(moveInfo.holder);
            pendingMoves.remove(i);
        }
        for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
            dispatchAnimationFinished(pendingRemovals.get(i));
            pendingRemovals.remove(i);
        }
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder holder = pendingAdditions.get(i);
            // Alpha 1 is the fully shown end state of an addition.
            holder.itemView.setAlpha(1);
            dispatchAnimationFinished(holder);
            pendingAdditions.remove(i);
        }
        for (int i = pendingChanges.size() - 1; i >= 0; i--) {
            ChangeInfo changeInfo = pendingChanges.get(i);
            RecyclerView.ViewHolder oldHolder = changeInfo.oldHolder;
            if (oldHolder != null) {
                endChangeAnimationForHolder(changeInfo, oldHolder);
            }
            RecyclerView.ViewHolder newHolder = changeInfo.newHolder;
            if (newHolder != null) {
                endChangeAnimationForHolder(changeInfo, newHolder);
            }
        }
        // Each change's holders were ended above, so the whole list is cleared at once.
        pendingChanges.clear();
        // When nothing beyond the pending lists was active, return here without the final
        // dispatch.
        if (!isRunning()) {
            return;
        }
        for (int i = movesList.size() - 1; i >= 0; i--) {
            ArrayList<MoveInfo> moves = movesList.get(i);
            for (int j = moves.size() - 1; j >= 0; j--) {
                MoveInfo moveInfo = moves.get(j);
                View view = moveInfo.holder.itemView;
                view.setTranslationY(0);
                view.setTranslationX(0);
                dispatchAnimationFinished(moveInfo.holder);
                moves.remove(j);
                if (moves.isEmpty()) {
                    movesList.remove(moves);
                }
            }
        }
        for (int i = additionsList.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = additionsList.get(i);
            for (int j = additions.size() - 1; j >= 0; j--) {
                RecyclerView.ViewHolder holder = additions.get(j);
                holder.itemView.setAlpha(1);
                dispatchAnimationFinished(holder);
                additions.remove(j);
                if (additions.isEmpty()) {
                    additionsList.remove(additions);
                }
            }
        }
        for (int i = changesList.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = changesList.get(i);
            for (int j = changes.size() - 1; j >= 0; j--) {
                ChangeInfo changeInfo = changes.get(j);
                RecyclerView.ViewHolder oldHolder = changeInfo.oldHolder;
                if (oldHolder != null) {
                    endChangeAnimationForHolder(changeInfo, oldHolder);
                }
                RecyclerView.ViewHolder newHolder = changeInfo.newHolder;
                if (newHolder != null) {
                    endChangeAnimationForHolder(changeInfo, newHolder);
                }
                // Entries here are not removed from changes, so this removes a batch only when it
                // was already empty.
                if (changes.isEmpty()) {
                    changesList.remove(changes);
                }
            }
        }
        // View animations are cancelled after all queued work is ended, then one overall finished
        // callback follows.
        cancelAll(removeAnimations);
        cancelAll(moveAnimations);
        cancelAll(addAnimations);
        cancelAll(changeAnimations);
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingAdditions.isEmpty() || !pendingChanges.isEmpty()
                || !pendingMoves.isEmpty() || !pendingRemovals.isEmpty()
                || !moveAnimations.isEmpty() || !removeAnimations.isEmpty()
                || !addAnimations.isEmpty() || !changeAnimations.isEmpty()
                || !movesList.isEmpty() || !additionsList.isEmpty()
                || !changesList.isEmpty();
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        final View view = holder.itemView;
        // The current translation is added so a view already shifted starts from where it is
        // drawn: fromX 100 with translationX -20 gives 80.
        fromX += (int) view.getTranslationX();
        fromY += (int) holder.itemView.getTranslationY();
        // Ends any earlier animation of this holder before new offsets are set.
        cancelRunningAnimation(holder);
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        // No distance means no animation; returning false tells the caller no run is needed for
        // this holder.
        if (deltaX == 0 && deltaY == 0) {
            dispatchAnimationFinished(holder);
            return false;
        }
        if (deltaX != 0) {
            // Continuing the example, toX 50 gives deltaX -30, so translationX 30 draws the view
            // at 80 although it is laid out at 50.
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        pendingMoves.add(new MoveInfo(holder, fromX, fromY, toX, toY));
        return true;
    }

    public void cancelAll(List<RecyclerView.ViewHolder> viewHolders) {
        for (int i = viewHolders.size() - 1; i >= 0; i--) {
            viewHolders.get(i).itemView.animate().cancel();
        }
    }

    /**
     * Sends the overall finished callback only once every list is empty.
     */
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /**
     * Clears the matching holder in each ChangeInfo and drops an entry once both its holders are
     * cleared.
     */
    public final void endChangeAnimation(List<ChangeInfo> infoList, RecyclerView.ViewHolder item) {
        for (int i = infoList.size() - 1; i >= 0; i--) {
            ChangeInfo changeInfo = infoList.get(i);
            if (endChangeAnimationForHolder(changeInfo, item)) {
                if (changeInfo.oldHolder == null && changeInfo.newHolder == null) {
                    infoList.remove(changeInfo);
                }
            }
        }
    }
    @Override
    public void endAnimation(final RecyclerView.ViewHolder item) {
        // Ends every stage for one holder in turn, pending moves, changes, removals, additions,
        // then batched changes, moves and additions, then the running lists.
        final View view = item.itemView;
        // 停止动画
        view.animate().cancel();
        for (int i = this.pendingMoves.size() - 1; i >= 0; --i) {
            MoveInfo moveInfo = this.pendingMoves.get(i);
            if (moveInfo.holder == item) {
                view.setTranslationY(0);
                view.setTranslationX(0);
                dispatchAnimationFinished(item);
                this.pendingMoves.remove(i);
            }
        }
        endChangeAnimation(this.pendingChanges, item);
        // remove returns true only when the holder was listed, so each finish is dispatched at
        // most once.
        if (pendingRemovals.remove(item)) {
            view.setAlpha(1);
            dispatchAnimationFinished(item);
        }
        if (pendingAdditions.remove(item)) {
            view.setAlpha(1);
            dispatchAnimationFinished(item);
        }
        for (int i = changesList.size() - 1; i >= 0; i--) {
            ArrayList<ChangeInfo> changes = changesList.get(i);
            endChangeAnimation(changes, item);
            if (changes.isEmpty()) {
                changesList.remove(i);
            }
        }
        for (int j = movesList.size() - 1; j >= 0; --j) {
            final ArrayList<MoveInfo> moves = movesList.get(j);
            for (int k = moves.size() - 1; k >= 0; --k) {
                MoveInfo moveInfo = moves.get(k);
                if (moveInfo.holder == item) {
                    view.setTranslationY(0);
                    view.setTranslationX(0);
                    dispatchAnimationFinished(item);
                    moves.remove(k);
                    if (moves.isEmpty()) {
                        movesList.remove(j);
                    }
                    // Stops scanning this batch after the first match, since the batch may have
                    // just been removed.
                    break;
                }
            }
        }
        for (int j = additionsList.size() - 1; j >= 0; --j) {
            final ArrayList<RecyclerView.ViewHolder> additions = additionsList.get(j);
            if (additions.remove(item)) {
                view.setAlpha(1);
                dispatchAnimationFinished(item);
                if (additions.isEmpty()) {
                    additionsList.remove(j);
                }
            }
        }
        // 清除当前处于动画中的item
        this.removeAnimations.remove(item);
        this.addAnimations.remove(item);
        this.changeAnimations.remove(item);
        this.moveAnimations.remove(item);
        // If this holder was the last piece of work, the overall finished callback follows.
        dispatchFinishedWhenDone();
    }

    /**
     * newHolder is checked first; returns false when the holder is in neither slot, so nothing is
     * reset or dispatched.
     */
    public final boolean endChangeAnimationForHolder(ChangeInfo changeInfo, RecyclerView.ViewHolder item) {
        if (changeInfo.newHolder == item) {
            changeInfo.newHolder = null;
        } else if (changeInfo.oldHolder == item) {
            changeInfo.oldHolder = null;
        } else {
            return false;
        }
        item.itemView.setAlpha(1);
        item.itemView.setTranslationY(0);
        item.itemView.setTranslationX(0);
        dispatchAnimationFinished(item);
        return true;
    }

    public final void cancelRunningAnimation(final RecyclerView.ViewHolder holder) {
        // Built once and reused for every later holder.
        if (interpolator == null) {
            interpolator = new ValueAnimator().getInterpolator();
        }

        // The default interpolator is applied to the view animator before endAnimation cancels its
        // running animation.
        holder.itemView.animate().setInterpolator(interpolator);
        endAnimation(holder);
    }

    /**
     * One queued move: the holder and its start and end positions after translation adjustment.
     */
    public static class MoveInfo {

        public RecyclerView.ViewHolder holder;

        public int fromX, fromY, toX, toY;

        public MoveInfo(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
            this.holder = holder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }
    }
    public static class ChangeInfo {

        /**
         * A slot set to null means that side of the change has finished.
         */
        public RecyclerView.ViewHolder oldHolder, newHolder;

        public int fromX, fromY, toX, toY;

        public ChangeInfo(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromX, int fromY, int toX, int toY) {
            this.oldHolder = oldHolder;
            this.newHolder = newHolder;
            this.fromX = fromX;
            this.fromY = fromY;
            this.toX = toX;
            this.toY = toY;
        }

        @Override
        public String toString() {
            return "ChangeInfo{" +
                    "oldHolder=" + oldHolder +
                    ", newHolder=" + newHolder +
                    ", fromX=" + fromX +
                    ", fromY=" + fromY +
                    ", toX=" + toX +
                    ", toY=" + toY +
                    '}';
        }
    }
}
