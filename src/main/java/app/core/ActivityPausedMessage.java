package app.core;

import android.app.Activity;

public final class ActivityPausedMessage implements AppLog.LogMessage {

    public final Activity activity;

    public ActivityPausedMessage(Activity activity) {
        this.activity = activity;
    }

    /**
     * The text is built only when getMessage is called: "onActivityPaused " followed by the
     * activity's class name.
     */
    @Override
    public final String getMessage() {
        return StringUtils2.wrap("onActivityPaused ")
                             .append(activity.getClass().getName())
                             .toString();
    }
}
