package app.core;

import android.app.Activity;

public final class ActivityPausedMessage implements AppLog.LogMessage {

    public final Activity activity;

    public ActivityPausedMessage(Activity activity) {
        this.activity = activity;
    }

    /**
     * The text is built only when getMessage is called: "onActivityPaused " followed by the
     * activity's label.
     */
    @Override
    public final String getMessage() {
        return MessageBuilder.start("onActivityPaused ")
                             .append(ActivityLabel.describe(activity))
                             .toString();
    }
}
