/*
 * Serializes notification popups on the main thread, since this main-looper Handler funnels every
 * step through messages. enqueue posts a show message, delayed by the popup's display duration if
 * positive; handling it appends the popup to the static pending queue and tries to show the head.
 * Showing goes through the TaskManager entry under PUSH_TAG, whose DismissTask adds the view,
 * slides it in and schedules its hide; hiding dismisses the popup, which removes its view and
 * checks the queue again five seconds later.
 */
package com.ralredor.tvcore.notification;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.ralredor.tvcore.display.task.Task;
import com.ralredor.tvcore.display.task.TaskManager;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

class NotificationQueue extends Handler {

    private static NotificationQueue instance;
    /**
     * Static but assigned in the private constructor, so it exists only after getInstance() has
     * run once.
     */
    private static Queue<NotificationPopup> pending;

    private NotificationQueue() {
        super(Looper.getMainLooper());
        pending = new LinkedBlockingQueue<>();
    }

    public static NotificationQueue getInstance() {
        if (instance == null) {
            synchronized (NotificationQueue.class) {
                if (instance == null) {
                    instance = new NotificationQueue();
                }
            }
        }
        return instance;
    }

    /**
     * The display duration is a delay before the popup joins the pending queue; 0 or less adds it
     * as soon as the main thread handles the message.
     */
    public synchronized void enqueue(NotificationPopup popup) {
        scheduleMessage(popup, MSG_SHOW_POPUP, (popup.getDisplayDuration() > 0 ? popup.getDisplayDuration() : 0));
    }

    public synchronized void dismiss(NotificationPopup popup) {
        cancelMessages(popup);
        View view = popup.getView();
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        popup.clearActivity();
        // showNext only peeks, so the popup on screen stays at the head until this poll removes
        // it. The polled popup rides as the message object; with an empty queue poll gives null
        // and handleMessage drops the message at its null check.
        scheduleMessage(pending.poll(), MSG_DECIDE_NEXT, 5000);
    }

    private void showNext() {
        if (!pending.isEmpty()) {
            NotificationPopup nextPopup = pending.peek();
            // Popups without an activity, dismissed or never built, are discarded, recursing until
            // a live head or an empty queue is reached.
            if (nextPopup.getActivity() == null) {
                pending.poll();
                showNext();
                return;
            }

            // A head already on screen is left alone, so a repeated show or decide message cannot
            // add its view twice.
            if (!nextPopup.isShowing()) {
                postMessage(nextPopup, MSG_EXPOSE_POPUP);
            }
        }
    }

    /**
     * 消息传递与处理机制
     */

    private static final int MSG_EXPOSE_POPUP = 0x01;
    private static final int MSG_HIDE_POPUP = 0x02;
    private static final int MSG_SHOW_POPUP = 0x03;
    private static final int MSG_DECIDE_NEXT = 0x04;

    /**
     * A task that shows its popup over the activity's content and, on hide, dismisses it only if
     * it had been shown.
     */
    public class DismissTask<T> extends Task {

        private NotificationPopup popup;

        public DismissTask(T target, String tag, int priority) {
            super(target, tag, priority);
        }

        public void setPopup(NotificationPopup popup) {
            this.popup = popup;
        }

        @Override
        protected boolean show() {
            // Slides the popup in from the right; it is hidden once the slide-in and its stay
            // duration have passed.
            View view = popup.getView();
            popup.getActivity().addContentView(view, view.getLayoutParams());
            Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
            slideIn.setDuration(1000L);
            view.startAnimation(slideIn);
            // Hide fires after the 1000 ms slide-in plus the stay duration, e.g. 1000 + 4000 =
            // 5000 ms for a stay of 4000.
            scheduleMessage(popup, MSG_HIDE_POPUP, slideIn.getDuration() + popup.getStayDuration());
            return true;
        }

        @Override
        protected boolean hide() {
            // shown is inherited from Task; dismissing only when it is set keeps hide() from
            // removing a popup that never went on screen.
            if (shown) {
                NotificationQueue.this.dismiss(popup);
                return true;
            }
            return false;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        NotificationPopup popup = (NotificationPopup) msg.obj;
        if (popup == null) {
            return;
        }

        Task task;
        switch (msg.what) {
            case MSG_EXPOSE_POPUP:
                // Reuses the task under PUSH_TAG while it has a target. Otherwise it registers a
                // new DismissTask with the push tag and priority.
                task = TaskManager.find(TaskManager.PUSH_TAG);
                if (task == null || task.target == null) {
                    task = new DismissTask<>(this, TaskManager.PUSH_TAG, TaskManager.PUSH_PRIORITY);
                    TaskManager.register(task);
                }
                ((DismissTask) task).setPopup(popup);
                TaskManager.activate(task);
                break;
            case MSG_HIDE_POPUP:
                task = TaskManager.find(TaskManager.PUSH_TAG);
                if (task != null) {
                    ((DismissTask) task).setPopup(popup);
                    // The popup is set on the task first so hide() dismisses the popup this
                    // message was scheduled for.
                    TaskManager.deactivate(task);
                }
                break;
            case MSG_SHOW_POPUP:
                pending.add(popup);
                showNext();
                break;
            case MSG_DECIDE_NEXT:
                showNext();
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    private void postMessage(NotificationPopup popup, int what) {
        scheduleMessage(popup, what, 0);
    }

    private void scheduleMessage(NotificationPopup popup, int what, long delay) {
        final Message message = this.obtainMessage(what);
        message.obj = popup;
        this.sendMessageDelayed(message, delay);
    }

    /**
     * removeMessages matches on msg.obj, so only this popup's pending messages of each of the four
     * kinds are dropped.
     */
    private void cancelMessages(NotificationPopup popup) {
        this.removeMessages(MSG_EXPOSE_POPUP, popup);
        this.removeMessages(MSG_HIDE_POPUP, popup);
        this.removeMessages(MSG_SHOW_POPUP, popup);
        this.removeMessages(MSG_DECIDE_NEXT, popup);
    }

}
