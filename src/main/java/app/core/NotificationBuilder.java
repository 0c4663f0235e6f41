/*
 * Mutable holder of notification settings that build() turns into a platform Notification via
 * NotificationBuildHelper. Setters cut text to 5120 characters and, below API 27, shrink oversized
 * large icons; setFlag edits the flags of the internal Notification directly. build() chooses a
 * path by SDK level: API 26 and up take the helper's builder result as is, while older levels copy
 * extras, custom RemoteViews and action extras onto the result by hand. Levels 20 to 25 also
 * silence alerts for group members according to groupAlertBehavior. A non-null contentView on the
 * helper's source is applied last, on every path.
 */
package app.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.core.R;

import java.util.ArrayList;

public class NotificationBuilder {
    public Bundle extras;
    public Notification publicNotification;
    public RemoteViews contentView;
    public RemoteViews bigContentView;
    public RemoteViews headsUpContentView;
    public String shortcutId;
    public long timeout;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public PendingIntent deleteIntent;
    public RemoteViews tickerView;
    public Bitmap largeIcon;
    public CharSequence contentInfo;
    public int number;
    public boolean useChronometer;
    public CharSequence subText;
    public CharSequence[] textLines;
    public int progressMax;
    public int progress;
    public boolean progressIndeterminate;
    public String groupKey;
    public boolean groupSummary;
    public String sortKey;
    public boolean colorized;
    public boolean colorizedSet;
    public String category;
    public ArrayList<NotificationAction> actions = new ArrayList<>();
    public ArrayList<NotificationAction> wearActions = new ArrayList<>();
    public boolean showWhen = true;
    public boolean localOnly = false;
    public int color = 0;
    public int visibility = 0;
    public int badgeIcon = 0;
    public int groupAlertBehavior = 0;
    /**
     * Base Notification created in the constructor; setFlag writes its flags and the constructor
     * stamps its time.
     */
    public Notification notification;
    public Context context;
    public String channelId;
    public int priority;
    @Deprecated
    public ArrayList<String> people;

    /**
     * Stamps the base notification with the current time and an audio stream type of -1; people
     * starts empty and priority starts at 0.
     */
    public NotificationBuilder(Context context, String channelId) {
        Notification notification = this.notification = new Notification();
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
        this.notification.audioStreamType = -1;
        priority = 0;
        people = new ArrayList<>();
    }

    /**
     * Keeps the first 5120 characters; null and shorter text pass through unchanged, so a
     * 6000-character title keeps characters 0 to 5119.
     */
    public static CharSequence limitText(CharSequence t) {
        if (t != null && t.length() > 5120) {
            return t.subSequence(0, 5120);
        }
        return t;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        contentText = limitText(text);
        return this;
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        contentTitle = limitText(title);
        return this;
    }

    /**
     * Below API 27, an icon larger than the compat maximum is scaled down with its aspect ratio
     * kept; from API 27 on, and for null, the icon is stored as given.
     */
    public NotificationBuilder setLargeIcon(Bitmap icon) {
        if (icon != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            Resources res = context.getResources();
            int maxWidth = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = res.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
            if (icon.getWidth() > maxWidth || icon.getHeight() > maxHeight) {
                // The smaller ratio wins, so both sides fit: a 400x200 icon with a 100x100 maximum
                // gives min(0.25, 0.5) = 0.25 and a 100x50 result. Math.max(1, ...) keeps a zero
                // dimension from dividing by zero.
                double scaleFactor = Math.min((double) maxWidth / (double) Math.max(1, icon.getWidth()),
                        (double) maxHeight / (double) Math.max(1, icon.getHeight()));
                icon = Bitmap.createScaledBitmap(icon,
                        (int) Math.ceil(icon.getWidth() * scaleFactor),
                        (int) Math.ceil(icon.getHeight() * scaleFactor), true);
            }
        }
        largeIcon = icon;
        return this;
    }

    /**
     * Sets or clears only the mask bits; for example, mask 4 with false clears that one bit and
     * keeps all the others.
     */
    public final void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public Notification build() {
        NotificationBuildHelper helper = new NotificationBuildHelper(this);
        int sdkInt = Build.VERSION.SDK_INT;
        Notification notification;
        // On API 26 and above, the helper's builder result is used without further processing
        // here.
        if (sdkInt >= 26) {
            notification = helper.builder.build();
        } else if (sdkInt >= 24) {
            notification = helper.builder.build();
            // 0x200 is Notification.FLAG_GROUP_SUMMARY; silence the summary or the children as configured
            if (helper.groupAlertBehavior != 0) {
                // Behavior 2 applies only to a summary (flag bit set) and behavior 1 only to
                // non-summary members; a notification with no group key is never silenced.
                if (notification.getGroup() != null && (notification.flags & 0x200) != 0 && helper.groupAlertBehavior == 2) {
                    helper.suppressAlerts(notification);
                }
                if (notification.getGroup() != null && (notification.flags & 0x200) == 0 && helper.groupAlertBehavior == 1) {
                    helper.suppressAlerts(notification);
                }
            }
        } else if (sdkInt >= 21) {
            helper.builder.setExtras(helper.extras);
            notification = helper.builder.build();
            RemoteViews helperContentView = helper.contentView;
            if (helperContentView != null) {
                notification.contentView = helperContentView;
            }
            RemoteViews helperBigContentView = helper.bigContentView;
            if (helperBigContentView != null) {
                notification.bigContentView = helperBigContentView;
            }
            RemoteViews helperHeadsUpContentView = helper.headsUpContentView;
            if (helperHeadsUpContentView != null) {
                notification.headsUpContentView = helperHeadsUpContentView;
            }
            if (helper.groupAlertBehavior != 0) {
                if (notification.getGroup() != null && (notification.flags & 0x200) != 0 && helper.groupAlertBehavior == 2) {
                    helper.suppressAlerts(notification);
                }
                if (notification.getGroup() != null && (notification.flags & 0x200) == 0 && helper.groupAlertBehavior == 1) {
                    helper.suppressAlerts(notification);
                }
            }
        } else if (sdkInt >= 20) {
            helper.builder.setExtras(helper.extras);
            notification = helper.builder.build();
            RemoteViews helperContentView = helper.contentView;
            if (helperContentView != null) {
                notification.contentView = helperContentView;
            }
            RemoteViews helperBigContentView = helper.bigContentView;
            if (helperBigContentView != null) {
                notification.bigContentView = helperBigContentView;
            }
            if (helper.groupAlertBehavior != 0) {
                if (notification.getGroup() != null && (notification.flags & 0x200) != 0 && helper.groupAlertBehavior == 2) {
                    helper.suppressAlerts(notification);
                }
                if (notification.getGroup() != null && (notification.flags & 0x200) == 0 && helper.groupAlertBehavior == 1) {
                    helper.suppressAlerts(notification);
                }
            }
        } else if (sdkInt >= 19) {
            SparseArray<Bundle> actionExtras = ActionExtrasUtils.getActionExtras(helper.actionExtrasList);
            if (actionExtras != null) {
                helper.extras.putSparseParcelableArray("android.support.actionExtras", actionExtras);
            }
            helper.builder.setExtras(helper.extras);
            notification = helper.builder.build();
            RemoteViews helperContentView = helper.contentView;
            if (helperContentView != null) {
                notification.contentView = helperContentView;
            }
            RemoteViews helperBigContentView = helper.bigContentView;
            if (helperBigContentView != null) {
                notification.bigContentView = helperBigContentView;
            }
        } else if (sdkInt >= 16) {
            notification = helper.builder.build();
            // merge the builder extras without overwriting keys the notification already has
            Bundle notificationExtras = NotificationExtrasUtils.getExtras(notification);
            // Example: if both the helper and the built notification hold key A, only the
            // notification's A survives, while keys that only the helper has are copied over.
            Bundle mergedExtras = new Bundle(helper.extras);
            for (String key : helper.extras.keySet()) {
                if (notificationExtras.containsKey(key)) {
                    mergedExtras.remove(key);
                }
            }
            notificationExtras.putAll(mergedExtras);
            // Action extras are written after the merge, so they replace any value the
            // notification already had under that key.
            SparseArray<Bundle> actionExtras = ActionExtrasUtils.getActionExtras(helper.actionExtrasList);
            if (actionExtras != null) {
                NotificationExtrasUtils.getExtras(notification).putSparseParcelableArray("android.support.actionExtras", actionExtras);
            }
            RemoteViews helperContentView = helper.contentView;
            if (helperContentView != null) {
                notification.contentView = helperContentView;
            }
            RemoteViews helperBigContentView = helper.bigContentView;
            if (helperBigContentView != null) {
                notification.bigContentView = helperBigContentView;
            }
        } else {
            notification = helper.builder.getNotification();
        }
        // Runs after every branch, so the source's content view overrides whatever the
        // SDK-specific path produced.
        RemoteViews customContentView = helper.source.contentView;
        if (customContentView != null) {
            notification.contentView = customContentView;
        }
        return notification;
    }
}
