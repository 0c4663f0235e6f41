/*
 * Main-thread Handler that shows NotificationController views one at a time through a "push"
 * BackgroundTask. Controllers are queued in the static pendingQueue (what 3). processQueue looks
 * at the head and schedules a show (what 1), and the task adds the view to its activity with a
 * slide-in. A stop (what 2) leads to dismissItem, which removes the view and re-runs the queue
 * five seconds later (what 4). Every message carries its controller in msg.obj, and a message
 * without one is ignored.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class ViewQueueHandler extends Handler {

    /**
     * Static, so every instance shares it, and each constructor call replaces it with a fresh
     * empty queue.
     */
    public static Queue<NotificationController> pendingQueue;
    public static ViewQueueHandler instance;

    public ViewQueueHandler() {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends
        // the message.
        super(Looper.getMainLooper());
        pendingQueue = new LinkedBlockingQueue<>();
    }

    @Override
    public void handleMessage(Message msg) {
        NotificationController controller = (NotificationController) msg.obj;
        // A null obj also ends a what-4 message, so a delayed recheck posted after polling an
        // empty queue does nothing.
        if (controller == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                BackgroundTask task = Utils.getTaskByKey("push");
                // A registered task is reused only while it still has a host; otherwise a new task
                // with key "push" and sort 3 is registered.
                if (task == null || task.host == null) {
                    task = new QueueTask<>(this, "push", 3);
                    Utils.registerTask(task);
                }
                ((QueueTask) task).item = controller;
                // The controller is stored on the task before it runs, because showItem reads it
                // from item.
                Utils.runTask(task);
                break;
            case 2:
                task = Utils.getTaskByKey("push");
                if (task != null) {
                    ((QueueTask) task).item = controller;
                    // The task's item was just set to this controller, so the dismissal acts on
                    // this view.
                    Utils.stopTask(task);
                }
                break;
            case 3:
                pendingQueue.add(controller);
                processQueue();
                break;
            case 4:
                processQueue();
                break;
            default:
                super.handleMessage(msg);
        }
    }

    public final void processQueue() {
        if (pendingQueue.isEmpty()) {
            return;
        }
        // Only the head is examined; it stays in the queue while it is shown.
        NotificationController nc = pendingQueue.peek();
        // A controller without an activity cannot host a view, for example one already dismissed,
        // so it is dropped and the next head is tried recursively.
        if (nc.activity == null) {
            pendingQueue.poll();
            processQueue();
            return;
        }
        // If the head is already showing, nothing is scheduled, so a controller added meanwhile
        // just waits in the queue.
        if (!nc.isShowing()) {
            scheduleMessage(nc, 1, 0);
        }
    }

    public class QueueTask<T> extends BackgroundTask {

        public NotificationController item;

        public QueueTask(T a, String key, int sort) {
            super(a, key, sort);
        }

        @Override
        public boolean showItem() {
            if (!showing) {
                NotificationController item = this.item;
                if (item != null) {
                    ViewQueueHandler handler = ViewQueueHandler.this;
                    if (!item.isShowing()) {
                        View content = (ViewGroup) item.view;
                        // The view is attached to the activity's content with its own layout
                        // params before any animation starts.
                        item.activity.addContentView(content, content.getLayoutParams());
                        content.requestLayout();
                        // Binding and animation setup happen only on a controller's first show;
                        // later shows reuse item.animation.
                        if (item.animation == null) {
                            item.bindContent((ViewGroup) item.view);
                            View animated = (ViewGroup) item.view;
                            // slide-in animation shared by all queued views
                            if (Utils.slideInAnimation == null) {
                                // The start offset is the measured width of the first view ever
                                // animated, and every later view reuses this same animation.
                                Utils.slideInAnimation = new TranslateAnimation(animated.getMeasuredWidth(), 0.0F, 0.0F, 0.0F);
                                Utils.slideInAnimation.setDuration(1000L);
                                Utils.slideInAnimation.setFillAfter(true);
                            }
                            item.animation = Utils.slideInAnimation;
                        }
                        Animation animation = item.animation;
                        content.startAnimation(animation);
                        animation.setAnimationListener(new ShowAnimationListener(handler, item));
                    }
                }
            }
            // Reports true even when nothing was shown.
            return true;
        }

        @Override
        public boolean dismissItem() {
            if (showing) {
                ViewQueueHandler handler = ViewQueueHandler.this;
                NotificationController item = this.item;
                synchronized (handler) {
                    // Pending messages of all four kinds for this controller are dropped, so a
                    // stale show or stop cannot act on a removed view.
                    handler.removeMessages(1, item);
                    handler.removeMessages(2, item);
                    handler.removeMessages(3, item);
                    handler.removeMessages(4, item);
                    View content = (ViewGroup) item.view;
                    ViewParent parent = content.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(content);
                    }
                    // Clearing activity makes processQueue discard this controller if it is still
                    // at the head.
                    item.activity = null;
                    // The head is polled and sent as obj of a delayed what-4 message, so
                    // processQueue runs five seconds later only if the queue was not empty.
                    handler.scheduleMessage(pendingQueue.poll(), 4, 5000);
                }
                return true;
            }
            return false;
        }
    }

    public final void scheduleMessage(NotificationController ad, int action, long delay) {
        // The controller rides in obj, which is what removeMessages matches on in dismissItem.
        Message msg = obtainMessage(action);
        msg.obj = ad;
        sendMessageDelayed(msg, delay);
    }


}
