/*
 * Builds a notification view from pushed notification data and hands itself to NotificationQueue
 * for display. The constructor picks the view class from the type name, fills in title, content
 * and icon, and lays the view out at the top right through ScaleManager. The queue later reads the
 * view, activity and durations, and clears the activity once the popup is dismissed; a null
 * activity marks a popup the queue skips.
 */
package com.ralredor.tvcore.notification;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralredor.tvcore.R;
import com.ralredor.tvcore.net.json.UmengNotification;
import com.letv.core.scaleview.ScaleManager;

public class NotificationPopup {

    private Activity activity;
    private long displayDuration;
    private long stayDuration;
    private NotificationUi view;

    private NotificationPopup(Activity activity, UmengNotification umengNotification) {
        // On a null or finishing activity, or null data, the object stays empty with a null view
        // and activity; show() still queues it, and the queue drops it because its activity is
        // null.
        if (activity == null || activity.isFinishing() || umengNotification == null) {
            return;
        }
        this.activity = activity;
        // A non-positive stay duration in the data leaves the field at 0, so the popup hides right
        // after its one-second slide-in.
        if (umengNotification.getStayDuration() > 0) {
            stayDuration = umengNotification.getStayDuration();
        }
        if (view == null) {
            view = new NotificationView(activity);
        }
        if ("新增".equals(umengNotification.getTypeName())) {
            view = new NotificationView(activity);
            view.loadIcon(umengNotification.getBgUrl());
        } else if ("通知".equals(umengNotification.getTypeName())) {
            view = new NotificationView(activity);
            view.loadIcon(umengNotification.getBgUrl());
        } else if ("提醒".equals(umengNotification.getTypeName())) {
            view = new NotificationView(activity);
            view.loadIcon(umengNotification.getBgUrl());
        } else if ("节日".equals(umengNotification.getTypeName())) {
            // Only the 节日 type uses the holiday view and applies the data's text color; every
            // other type name, known or not, gets a plain NotificationView.
            view = new NotificationHolidayView(activity);
            view.loadIcon(umengNotification.getBgUrl());
            view.setTextColor(umengNotification.getTextColor());
        } else {
            view = new NotificationView(activity);
            view.loadIcon(umengNotification.getBgUrl());
        }
        view.setTitleAndContent(umengNotification.getTitle(), umengNotification.getContent());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ScaleManager.getInstance().scaleSize((int) activity.getResources().getDimension(R.dimen.p_0));
        layoutParams.gravity = Gravity.RIGHT;
        ((ViewGroup) view).setLayoutParams(layoutParams);
        ScaleManager.getInstance().scaleView((ViewGroup) view);
    }

    public static NotificationPopup create(Activity context, UmengNotification umengNotification) {
        return new NotificationPopup(context, umengNotification);
    }

    public void show() {
        NotificationQueue.getInstance().enqueue(this);
    }

    public void show(long duration) {
        displayDuration = duration > 0 ? duration : displayDuration;
        show();
    }

    ViewGroup getView() {
        return (ViewGroup) view;
    }

    Activity getActivity() {
        return activity;
    }

    void clearActivity() {
        activity = null;
    }

    long getDisplayDuration() {
        return displayDuration;
    }

    long getStayDuration() {
        return stayDuration;
    }

    public boolean isShowing() {
        return activity != null && getView() != null && getView().getParent() != null;
    }

}
