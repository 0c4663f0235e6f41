/*
 * Runnable that starts one batch of queued RecyclerView move animations. Each MoveInfo's item view
 * animates its translation back to zero over the animator's move duration. The holder is
 * registered in moveAnimations, and a MoveAnimationListener receives both deltas. Afterwards the
 * batch is emptied and dropped from movesList.
 */
package app.core;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

//PendingAnimationsRunner 类用于在合适的时机执行待处理的移动动画
//它会遍历所有待处理的移动项，并为它们设置动画
public class PendingAnimationsRunner implements Runnable {
    public final PendingItemAnimator animator; //PendingItemAnimator 类的引用
    public final ArrayList pendingChanges; //待处理的变更列表

    //构造函数初始化 animator 和 pendingChanges 变量
    public PendingAnimationsRunner(PendingItemAnimator animator, ArrayList pendingChanges) {
        this.animator = animator;
        this.pendingChanges = pendingChanges;
    }

    //run() 方法是 Runnable 接口的实现，它会在特定的时间来执行动画
    //遍历 pendingChanges 中的每个移动项，为它们启动位移动画
    //动画启动后，它会将 pendingChanges 列表清空，并从 movesList 中移除
    @Override
    public void run() {
        //遍历所有待处理的移动项，为它们设置动画
        for (PendingItemAnimator.MoveInfo moveInfo : (ArrayList<PendingItemAnimator.MoveInfo>) this.pendingChanges) {
            PendingItemAnimator itemAnimator = this.animator;
            RecyclerView.ViewHolder holder = moveInfo.holder;
            int fromX = moveInfo.fromX;
            int fromY = moveInfo.fromY;
            int toX = moveInfo.toX;
            int toY = moveInfo.toY;
            View view = holder.itemView;
            int deltaX = toX - fromX;
            int deltaY = toY - fromY;
            // Only axes that moved are animated: from (0,40) to (0,100) gives deltaX 0 and deltaY
            // 60, so only translationY goes to 0.
            if (deltaX != 0) {
                view.animate().translationX(0.0F);
            }
            if (deltaY != 0) {
                view.animate().translationY(0.0F);
            }
            ViewPropertyAnimator viewAnimator = view.animate();
            // The holder is listed as running before start, so the animator counts it while its
            // animation plays.
            itemAnimator.moveAnimations.add(holder);
            viewAnimator.setDuration(itemAnimator.getMoveDuration())
                    .setListener(new MoveAnimationListener(itemAnimator, holder, deltaX, view, deltaY, viewAnimator)).start();
        }
        // Clearing happens after the loop, because changing the list while iterating it would
        // throw ConcurrentModificationException.
        this.pendingChanges.clear(); //清空 pendingChanges 列表
        this.animator.movesList.remove(this.pendingChanges); //从 movesList 中移除 pendingChanges 列表
    }
}
